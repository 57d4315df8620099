package com.dorratro.gamebox.domain;

/**
 * The invitation records.
 */
public class InvateMessageResult {
    // Its fields come with the screen that reads it.
}
