/*
 * Draws a pie chart of five daily heat-loss amounts, scaled to a unit chosen by the position
 * argument, and shows the value of the focused slice under a heading. newInstance stores the loss
 * array and the position in the arguments. onCreateView reads them, sets the picture, heading and
 * divisor, fills the chart and links slice focus to changeText. changeText and pointData use the
 * Q, fuel and textResultGraf fields that onCreateView sets, so they can only run after it.
 */
package com.tallerix.myflat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerix.greenhouse.R;

import java.math.BigDecimal;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.communication.IOnItemFocusChangedListener;
import org.eazegraph.lib.models.PieModel;

/**
 * Pie chart of the daily heat losses, converted to the selected fuel.
 */
public class FragmentGrafCercleInfo extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    final String TAG = "myLogs";

    /**
     * Unit suffixes for changeText, picked by the position argument rather than by slice index.
     */
    private String [] graf_metric;
    /**
     * Loss values from the arguments; indexes 0 to 4 are charted and index 5 is only logged.
     */
    public float [] Q;
    /**
     * Divisor applied to every value before it is shown; 1 leaves the daily figure unchanged.
     */
    private float fuel;
    private ImageView imagePicture;
    private TextView textResultGraf;
    private TextView text;

    /**
     * Returns a new instance of this fragment for the given position
     * and heat losses.
     */

    public static FragmentGrafCercleInfo newInstance(int position, float[] Q) {
        // Q and position travel in the arguments Bundle, so a recreated fragment gets them back
        // under the keys that onCreateView reads.
        FragmentGrafCercleInfo fragment = new FragmentGrafCercleInfo();
        Bundle args = new Bundle();
        args.putFloatArray("Q",Q);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment, and the
     * data arrives only through the arguments set in newInstance.
     */
    public FragmentGrafCercleInfo() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_graf_circle, container, false);

        Typeface cond = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProCond.otf");

        Q = getArguments().getFloatArray("Q");



        // This reads Q up to index 5, so an array shorter than six entries throws here before
        // anything is drawn.
        Log.d(TAG, "Теплопотери наружных стен до3="+Q[0]+", окон="+Q[1]+", пола="+Q[2]+", потолка="+Q[3]+", воздух="+Q[4]+", мощность радиатора="+Q[5] );

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated

        // Slice labels in the same order as Q indexes 0 to 4: walls, windows, floor, ceiling, air.
        String [] graf_names = {"через наружные стены","через окнa","через пол","через потолок","на нагрев проточного воздуха"};
        graf_metric = new String[]{" МДж/день"," м³/день"," кг/день"," кг/день"," кг/день"," кг/день"," кг/день"," м³/день"} ;

        // fuel is reset before the position checks, so each onCreateView picks its divisor again
        // from the arguments.
        fuel = 0;

        text = (TextView) rootView.findViewById(R.id.textGrafName);
        text.setTypeface(cond);

        textResultGraf = (TextView) rootView.findViewById(R.id.textResultGraf);
        textResultGraf.setTypeface(cond);

        final ImageView imageGraf = (ImageView) rootView.findViewById(R.id.imageGraf);
        // The picture is a square one third of the screen width on each side, so a width of 1080
        // px gives 360 by 360.
        imageGraf.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 3));

        // Positions 0 to 7 choose the fuel divisor, heading and picture, and also index
        // graf_metric, which has exactly eight units. Any other position leaves fuel at 0, so the
        // division gives infinity or NaN, and new BigDecimal then throws NumberFormatException.
        if (getArguments().getInt("position")==0) {
            imageGraf.setBackgroundResource(R.drawable.graf1);
            text.setText("Потери в МДж/день");
            // A divisor of 1 keeps the value in the unit of graf_metric[0], and every later
            // position divides that same figure by its own constant.
            fuel=1;
        }
        if (getArguments().getInt("position")==1) {
            imageGraf.setBackgroundResource(R.drawable.graf2);
            text.setText("Потрачено природного газа");
            fuel=31.8F;
        }
        if (getArguments().getInt("position")==2) {
            imageGraf.setBackgroundResource(R.drawable.graf3);
            text.setText("Потрачено каменного угля");
            fuel=22F;
        }
        if (getArguments().getInt("position")==3) {
            imageGraf.setBackgroundResource(R.drawable.graf4);
            text.setText("Потрачено бурого угля");
            fuel=15F;
        }
        if (getArguments().getInt("position")==4) {
            imageGraf.setBackgroundResource(R.drawable.graf5);
            text.setText("Потрачено антрацита");
            fuel=28F;
        }

        if (getArguments().getInt("position")==5) {
            imageGraf.setBackgroundResource(R.drawable.graf6);
            text.setText("Потрачено древесного угля ");
            fuel=31F;
        }
        if (getArguments().getInt("position")==6) {
            imageGraf.setBackgroundResource(R.drawable.graf7);
            text.setText("Потрачено древесины ");
            fuel=14.4F;

        }
        if (getArguments().getInt("position")==7) {
            imageGraf.setBackgroundResource(R.drawable.graf8);
            text.setText("Потрачено рапсового масла");
            fuel=39.6F;
        }

        // Fills the result line with slice 0's value so it is not blank before the user focuses a
        // slice.
        changeText(0);

        PieChart mPieChart = (PieChart) rootView.findViewById(R.id.piechartCircle);
        // Value is Q[i]/fuel*86400/10^6. For example, Q=500 with fuel=1 gives 500*86400/1000000 =
        // 43.2, and with fuel=31.8 it gives about 1.36, shown as 1.4. Slice order must match the
        // graf_names and Q indexes, because the focused slice index goes straight to changeText.
        mPieChart.addPieSlice(new PieModel(graf_names[0], pointData(Q[0]/fuel*24*3600/1000000).floatValue(), getResources().getColor(R.color.seek_bar)));
        // Colors repeat, so slice 3 reuses slice 0's color and slice 4 reuses slice 1's.
        mPieChart.addPieSlice(new PieModel(graf_names[1], pointData(Q[1]/fuel*24*3600/1000000).floatValue(), getResources().getColor(R.color.text)));
        mPieChart.addPieSlice(new PieModel(graf_names[2], pointData(Q[2]/fuel*24*3600/1000000).floatValue(), getResources().getColor(R.color.white)));
        mPieChart.addPieSlice(new PieModel(graf_names[3], pointData(Q[3]/fuel*24*3600/1000000).floatValue(), getResources().getColor(R.color.seek_bar)));
        mPieChart.addPieSlice(new PieModel(graf_names[4], pointData(Q[4]/fuel*24*3600/1000000).floatValue(), getResources().getColor(R.color.text)));
        // The chart reports the focused slice index, and changeText uses it directly as a Q index.
        mPieChart.setOnItemFocusChangedListener(new IOnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(int i) {
                changeText(i);
            }
        });

        return rootView;
    }

    /**
     * Recomputes the slice's daily value, rounds it with pointData and appends the unit for the
     * current position. For example, Q[i]=500 at position 0 gives 43.2 followed by the MJ-per-day
     * suffix. BigDecimal + String is string concatenation.
     */
    public void changeText(int i) {

        textResultGraf.setText(pointData(Q[i]/fuel*24*3600/1000000)+graf_metric[getArguments().getInt("position")]);
    }

    /**
     * Widens the float to double, takes its exact binary value and rounds half up to one decimal
     * place, so 2.25 gives 2.3 and 1.04 gives 1.0.
     */
    public BigDecimal pointData(float value) {
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP);

    }
}
