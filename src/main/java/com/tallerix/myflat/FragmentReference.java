/*
 * Shows the help text from R.string.reference_text in an 18-sp TextView inside a ScrollView, both
 * built in code. On attach it calls the host's runFragment and sets the title.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallerix.greenhouse.R;

/**
 * Справка: как пользоваться разделами приложения.
 */
public class FragmentReference extends Fragment {

    public static FragmentReference newInstance() {
        FragmentReference f = new FragmentReference();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setText(R.string.reference_text);
        text.setTextColor(getResources().getColor(R.color.text));
        text.setTextSize(18);
        // The bottom padding lets the last lines scroll clear of the round buttons (16 dp margin + 56 dp).
        float dp = getResources().getDisplayMetrics().density;
        // At density 2 this gives 32 px on the left, top and right and 160 px at the bottom.
        text.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (80 * dp));
        // ScrollView takes a single child; wrapping the text lets help longer than the screen
        // scroll.
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(text);
        return scroll;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((com.tallerix.greenhouse.Activity) activity).runFragment();
        ((com.tallerix.greenhouse.Activity) activity).setTitle("Справка");
    }
}
