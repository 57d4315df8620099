package com.dorratro.gamebox.domain;

/**
 * The gift bags of a game.
 */
public class GameDetialGiftBag {
}
