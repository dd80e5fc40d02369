package com.tallerix.myflat;

/**
 * Implemented by the activity that hosts NavigationDrawerFragment.
 */
public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
