/*
 * Shows one flat-plan picture as a pager page. newInstance stores the page index and the list of
 * drawable names in the arguments. onCreateView takes the name at that index, reads the same-named
 * static field of R.drawable by reflection, and sets that resource id on a new ImageView.
 */
package com.tallerix.myflat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallerix.greenhouse.R;

import java.util.ArrayList;

/**
 * One page of the plan pager: the plan picture named images.get(position).
 */
public class FragmentImageFlatLayout extends Fragment {

    public static FragmentImageFlatLayout newInstance(int position, ArrayList<String> images) {
        FragmentImageFlatLayout f = new FragmentImageFlatLayout();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putStringArrayList("images", images);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        // Картинка планировки ищется по имени, как и значки погоды
        try {
            // Any failure is swallowed and the ImageView stays empty: a name with no such drawable
            // field, or an index outside the list.
            image.setImageResource(R.drawable.class.getField(getArguments().getStringArrayList("images")
                    .get(getArguments().getInt("position"))).getInt(null));
        } catch (Exception e) {
        }
        return image;
    }
}
