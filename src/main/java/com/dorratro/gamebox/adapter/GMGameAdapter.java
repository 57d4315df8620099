package com.dorratro.gamebox.adapter;

/**
 * The adapter of a GM game list. GMGameActivity only declares a field of this type; no list
 * binds it, so it has no members yet.
 */
public class GMGameAdapter {
}
