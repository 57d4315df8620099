package com.dorratro.gamebox.domain;

/**
 * The events list.
 */
public class EventBean {
    // Its fields come with the screen that reads it.
}
