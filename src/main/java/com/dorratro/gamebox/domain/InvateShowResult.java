package com.dorratro.gamebox.domain;

/**
 * The invitation page data.
 */
public class InvateShowResult {
    // Its fields come with the screen that reads it.
}
