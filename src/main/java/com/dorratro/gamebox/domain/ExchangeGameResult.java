package com.dorratro.gamebox.domain;

/**
 * The games a voucher can be exchanged for.
 */
public class ExchangeGameResult {
    // Its fields come with the screen that reads it.
}
