package com.dorratro.gamebox.domain;

/**
 * Details of one trade.
 */
public class DealDetail {
    // Its fields come with the screen that reads it.
}
