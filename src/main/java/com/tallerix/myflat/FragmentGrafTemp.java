/*
 * Plots five days of forecast temperatures as a line chart, with a switch choosing between daily
 * lows and daily highs. newInstance stores the dates and both temperature arrays in the arguments.
 * onCreateView finds the chart and the switch, registers this fragment as the switch listener and
 * reads the arrays into fields. onStart draws the series for the current switch state, and
 * onCheckedChanged redraws it on each toggle. The dates label the points, and all three arrays
 * need at least five entries.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.tallerix.greenhouse.R;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;

/**
 * A fragment containing a simple view.
 */
public class FragmentGrafTemp extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_POSITION = "position";
    final String TAG = "myLogs";
    private int position;
    /**
     * Chart found in onCreateView and reused by onStart, onResume and onCheckedChanged, which all
     * need the view to exist.
     */
    ValueLineChart mCubicValueLineChart;
    /**
     * Point labels and the two temperature series, read from the arguments in onCreateView; index
     * i of each array belongs to the same day.
     */
    String [] date;
    int [] forecastTempLowC;
    int [] forecastTempHighC;

    // newInstance constructor for creating fragment with arguments
    public static FragmentGrafTemp newInstance(int [] forecastTempLowC, int [] forecastTempHighC, String [] date ) {
        // The arrays travel in the arguments Bundle, so a fragment recreated by the framework gets
        // the same data back.
        FragmentGrafTemp f = new FragmentGrafTemp();
        Bundle b = new Bundle();
        b.putStringArray("date", date);
        b.putIntArray("forecastTempLowC", forecastTempLowC);
        b.putIntArray("forecastTempHighC", forecastTempHighC);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        position = getArguments().getInt(ARG_POSITION);

        View rootView = inflater.inflate(R.layout.fragment_graf, container, false);

        Switch s = (Switch)rootView.findViewById(R.id.max_switch);

        mCubicValueLineChart = (ValueLineChart) rootView.findViewById(R.id.cubiclinechart);

        // Registering the listener does not call it, so the arrays below are read before any
        // toggle uses them.
        s.setOnCheckedChangeListener(this);

        date = getArguments().getStringArray("date");
        forecastTempLowC = getArguments().getIntArray("forecastTempLowC");
        forecastTempHighC = getArguments().getIntArray("forecastTempHighC");


        return rootView;
    }

    /**
     * These lifecycle overrides only call the superclass and log under TAG, so the order of
     * attach, create, activity created, start and resume can be followed in the log.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "FragmentGrafTemp onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "FragmentGrafTemp onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "FragmentGrafTemp onActivityCreated");
    }

    @Override
    public void onStart() {

        // The series is built in onStart, after onCreateView has found the chart and read the
        // arrays. It follows the switch, as onCheckedChanged does: the daily lows, or the highs
        // when checked. The chart is cleared first, since onStart runs again on each return.
        ValueLineSeries series = new ValueLineSeries();
        mCubicValueLineChart.setAlpha(0.5f);
        mCubicValueLineChart.clearChart();
        series.setColor(getResources().getColor(R.color.text));
        // getView() is set by now because onStart follows onCreateView. Reading the switch here
        // keeps a restored checked state in step with the drawn series.
        int[] forecastTemp = ((Switch) getView().findViewById(R.id.max_switch)).isChecked() ? forecastTempHighC : forecastTempLowC;

        // Each point pairs a date label with that day's temperature. Five points are fixed, so
        // shorter arrays throw ArrayIndexOutOfBoundsException.
        series.addPoint(new ValueLinePoint(date[0], forecastTemp[0]));
        series.addPoint(new ValueLinePoint(date[1], forecastTemp[1]));
        series.addPoint(new ValueLinePoint(date[2], forecastTemp[2]));
        series.addPoint(new ValueLinePoint(date[3], forecastTemp[3]));
        series.addPoint(new ValueLinePoint(date[4], forecastTemp[4]));


        mCubicValueLineChart.addSeries(series);

        mCubicValueLineChart.startAnimation();

        super.onStart();
        Log.d(TAG, "FragmentGrafTemp onStart");
    }

    @Override
    public void onResume() {

        // startAnimation is called here as well as in onStart, so a resume after only a pause also
        // triggers it.
        mCubicValueLineChart.startAnimation();

        super.onResume();
        Log.d(TAG, "FragmentGrafTemp onResume");
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The branches differ only in the array: highs when checked, lows otherwise, the same
        // choice onStart makes.
        if (isChecked) {
            ValueLineSeries series = new ValueLineSeries();

            // Clearing first replaces the previous series instead of drawing a second line beside
            // it.
            mCubicValueLineChart.clearChart();

            series.setColor(getResources().getColor(R.color.text));

            series.addPoint(new ValueLinePoint(date[0], forecastTempHighC[0]));
            series.addPoint(new ValueLinePoint(date[1], forecastTempHighC[1]));
            series.addPoint(new ValueLinePoint(date[2], forecastTempHighC[2]));
            series.addPoint(new ValueLinePoint(date[3], forecastTempHighC[3]));
            series.addPoint(new ValueLinePoint(date[4], forecastTempHighC[4]));


            mCubicValueLineChart.addSeries(series);

            mCubicValueLineChart.startAnimation();

        }
        else {
            ValueLineSeries series = new ValueLineSeries();

            mCubicValueLineChart.clearChart();

            series.setColor(getResources().getColor(R.color.text));

            series.addPoint(new ValueLinePoint(date[0], forecastTempLowC[0]));
            series.addPoint(new ValueLinePoint(date[1], forecastTempLowC[1]));
            series.addPoint(new ValueLinePoint(date[2], forecastTempLowC[2]));
            series.addPoint(new ValueLinePoint(date[3], forecastTempLowC[3]));
            series.addPoint(new ValueLinePoint(date[4], forecastTempLowC[4]));


            mCubicValueLineChart.addSeries(series);

            mCubicValueLineChart.startAnimation();
        }
    }
}
