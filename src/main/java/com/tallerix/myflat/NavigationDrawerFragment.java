/*
 * Fills the drawer's ListView with the sections from R.array.sections. A tapped position goes to
 * the host through NavigationDrawerCallbacks, and the drawer then closes. The host must implement
 * that interface and call setup with the drawer container's id, the DrawerLayout and the Toolbar.
 * openDrawer and closeDrawer read the fields setup fills, so they need it first. On a fresh
 * creation the fragment itself selects position 0, before any view exists.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallerix.greenhouse.R;

/**
 * Боковое меню: семь разделов в порядке переключателя Activity.onNavigationDrawerItemSelected.
 */
public class NavigationDrawerFragment extends Fragment {

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host implements NavigationDrawerCallbacks; onCreate
        // relies on this field being set already.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // при первом создании открываем справку
        if (savedInstanceState == null) mCallbacks.onNavigationDrawerItemSelected(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setBackgroundResource(R.color.white);
        // Rows keep the array's order, and a row's position is passed to the callback unchanged.
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.sections)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCallbacks.onNavigationDrawerItemSelected(position);
                closeDrawer();
            }
        });
        return list;
    }

    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Both accessibility strings are app_name. Registered as a drawer listener, the toggle
        // keeps the toolbar's drawer icon in step with the drawer.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        // Deferred to a later pass of the main looper, so the icon is synced after the current
        // setup code has finished.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                toggle.syncState();
            }
        });
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public boolean isDrawerOpen() {
        // Returns false before setup has run instead of dereferencing a null layout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }
}
