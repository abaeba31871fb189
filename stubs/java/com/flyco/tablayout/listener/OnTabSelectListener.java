// Stand-in for FlycoTabLayout's OnTabSelectListener (not served): tab selected / selected again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
