package com.dorratro.gamebox.domain;

/**
 * The event picture shown on the main page.
 */
public class MainEvent {
    // Its fields come with the screen that reads it.
}
