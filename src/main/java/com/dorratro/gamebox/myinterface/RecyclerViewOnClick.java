/*
 * Declares two click callbacks: one for a button, one for an item at a position.
 */
package com.dorratro.gamebox.myinterface;

public interface RecyclerViewOnClick {

           void OnButtonClick();

           void OnItemClick(int position);
}
