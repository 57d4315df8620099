// Stand-in for the OnItemClickListener of com.bigkoo.convenientbanner (not served by any registry
// here): told the position of the ConvenientBanner page that was clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
