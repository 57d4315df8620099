package com.dorratro.gamebox.domain;

/**
 * The mall exchange records.
 */
public class ExchageRecordResult {
    // Its fields come with the screen that reads it.
}
