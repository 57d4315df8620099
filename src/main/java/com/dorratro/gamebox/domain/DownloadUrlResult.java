package com.dorratro.gamebox.domain;

/**
 * A game's download address.
 */
public class DownloadUrlResult {
    // Its fields come with the screen that reads it.
}
