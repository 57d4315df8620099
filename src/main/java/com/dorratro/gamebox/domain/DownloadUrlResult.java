package com.dorratro.gamebox.domain;

/**
 * A game's download address.
 */
public class DownloadUrlResult {
}
