package com.dorratro.gamebox.domain;

/**
 * The voucher exchange records.
 */
public class GetExchangeDjqResult {
    // Its fields come with the screen that reads it.
}
