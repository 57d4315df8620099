package com.dorratro.gamebox.domain;

/**
 * Answer to entering an invitation code.
 */
public class InvateResult {
    // Its fields come with the screen that reads it.
}
