/*
 * Shows a five-day weather forecast. newInstance packs four parallel arrays into the fragment's
 * arguments Bundle. onCreateView reads them back, gives every text view a condensed font, and
 * fills five rows with low and high temperatures, day labels and weather pictures. The Bundle keys
 * written in newInstance must match the keys read in onCreateView exactly, and each array needs at
 * least five entries, with index 0 to 4 feeding rows 1 to 5.
 */
package com.tallerix.myflat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerix.greenhouse.R;

/**
 * A fragment containing a simple view.
 */
public class FragmentForecast extends Fragment {

    /**
     * Daily low and high temperatures, refilled from the arguments in onCreateView; index 0 is the
     * first row.
     */
    private int[] forecastTempLowC;
    private int[] forecastTempHighC;
    /**
     * Day strings, of which only the first two characters are shown.
     */
    private String[] date;
    /**
     * Drawable resource names, turned into ids by reflection on R.drawable.
     */
    private String[] imageWeatherForecast;


    final String TAG = "myLogs";

    // newInstance constructor for creating fragment with arguments
    public static FragmentForecast newInstance(int[] forecastTempLowC, int[] forecastTempHighC, String[] date, String[] imageWeatherForecast) {
        FragmentForecast f = new FragmentForecast();
        Bundle b = new Bundle();
        b.putIntArray("forecastTempHighC", forecastTempHighC);
        b.putIntArray("forecastTempLowC", forecastTempLowC);
        b.putStringArray("date", date);
        b.putStringArray("imageWeatherForecast", imageWeatherForecast);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_weather_forecast, container, false);
        Typeface cond = Typeface.createFromAsset(getActivity().getAssets(),"fonts/MyriadProCond.otf");

        // The fields are read again from the arguments on each onCreateView, so a recreated view
        // shows the data the fragment was built with.
        date = getArguments().getStringArray("date");
        forecastTempLowC = getArguments().getIntArray("forecastTempLowC");
        forecastTempHighC = getArguments().getIntArray("forecastTempHighC");
        imageWeatherForecast = getArguments().getStringArray("imageWeatherForecast");

        TextView textTempLowC1 = (TextView) rootView.findViewById(R.id.textTempLowC1);
        textTempLowC1.setTypeface(cond);
        TextView textTempLowC2 = (TextView) rootView.findViewById(R.id.textTempLowC2);
        textTempLowC2.setTypeface(cond);
        TextView textTempLowC3 = (TextView) rootView.findViewById(R.id.textTempLowC3);
        textTempLowC3.setTypeface(cond);
        TextView textTempLowC4 = (TextView) rootView.findViewById(R.id.textTempLowC4);
        textTempLowC4.setTypeface(cond);
        TextView textTempLowC5 = (TextView) rootView.findViewById(R.id.textTempLowC5);
        textTempLowC5.setTypeface(cond);
        TextView textTempHighC1 = (TextView) rootView.findViewById(R.id.textTempHighC1);
        textTempHighC1.setTypeface(cond);
        TextView textTempHighC2 = (TextView) rootView.findViewById(R.id.textTempHighC2);
        textTempHighC2.setTypeface(cond);
        TextView textTempHighC3 = (TextView) rootView.findViewById(R.id.textTempHighC3);
        textTempHighC3.setTypeface(cond);
        TextView textTempHighC4 = (TextView) rootView.findViewById(R.id.textTempHighC4);
        textTempHighC4.setTypeface(cond);
        TextView textTempHighC5 = (TextView) rootView.findViewById(R.id.textTempHighC5);
        textTempHighC5.setTypeface(cond);
        TextView textDate1 = (TextView) rootView.findViewById(R.id.textDate1);
        textDate1.setTypeface(cond);
        TextView textDate2 = (TextView) rootView.findViewById(R.id.textDate2);
        textDate2.setTypeface(cond);
        TextView textDate3 = (TextView) rootView.findViewById(R.id.textDate3);
        textDate3.setTypeface(cond);
        TextView textDate4 = (TextView) rootView.findViewById(R.id.textDate4);
        textDate4.setTypeface(cond);
        TextView textDate5 = (TextView) rootView.findViewById(R.id.textDate5);
        textDate5.setTypeface(cond);
        ImageView imageForecast1 = (ImageView) rootView.findViewById(R.id.imageForecast1);
        ImageView imageForecast2 = (ImageView) rootView.findViewById(R.id.imageForecast2);
        ImageView imageForecast3 = (ImageView) rootView.findViewById(R.id.imageForecast3);
        ImageView imageForecast4 = (ImageView) rootView.findViewById(R.id.imageForecast4);
        ImageView imageForecast5 = (ImageView) rootView.findViewById(R.id.imageForecast5);

        // Integer and string concatenation gives text such as "-3 °C". An array with fewer than
        // five entries throws ArrayIndexOutOfBoundsException here.
        textTempLowC1.setText(forecastTempLowC[0]+" °C");
        textTempLowC2.setText(forecastTempLowC[1]+" °C");
        textTempLowC3.setText(forecastTempLowC[2]+" °C");
        textTempLowC4.setText(forecastTempLowC[3]+" °C");
        textTempLowC5.setText(forecastTempLowC[4]+" °C");
        textTempHighC1.setText(forecastTempHighC[0]+" °C");
        textTempHighC2.setText(forecastTempHighC[1]+" °C");
        textTempHighC3.setText(forecastTempHighC[2]+" °C");
        textTempHighC4.setText(forecastTempHighC[3]+" °C");
        textTempHighC5.setText(forecastTempHighC[4]+" °C");
        // Characters 0 and 1 are joined through + "" + so the result is a String, because char +
        // char alone would add the two codes as an int. "abcd" shows "ab", and a string shorter
        // than two characters throws StringIndexOutOfBoundsException.
        textDate1.setText(date[0].charAt(0)+""+date[0].charAt(1));
        textDate2.setText(date[1].charAt(0)+""+date[1].charAt(1));
        textDate3.setText(date[2].charAt(0)+""+date[2].charAt(1));
        textDate4.setText(date[3].charAt(0)+""+date[3].charAt(1));
        textDate5.setText(date[4].charAt(0)+""+date[4].charAt(1));


        int resID1;
        try {
            // Each name is matched to the static int field of the same name on R.drawable, so it
            // must equal a drawable file name without its extension. getInt(null) works because
            // the field is static.
            resID1 = R.drawable.class.getField(imageWeatherForecast[0]).getInt(null);
            imageForecast1.setImageResource(resID1);
            int resID2 = R.drawable.class.getField(imageWeatherForecast[1]).getInt(null);
            imageForecast2.setImageResource(resID2);
            int resID3 = R.drawable.class.getField(imageWeatherForecast[2]).getInt(null);
            imageForecast3.setImageResource(resID3);
            int resID4 = R.drawable.class.getField(imageWeatherForecast[3]).getInt(null);
            imageForecast4.setImageResource(resID4);
            int resID5 = R.drawable.class.getField(imageWeatherForecast[4]).getInt(null);
            imageForecast5.setImageResource(resID5);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return rootView;
    }
}
