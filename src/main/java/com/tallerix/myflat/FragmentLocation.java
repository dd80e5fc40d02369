/*
 * Shows a weather and location panel for one place. The static factory packs every value into the
 * argument Bundle, and onCreateView reads them back to fill the text fields, pick the current
 * weather icon by drawable name, build a forecast pager with sliding tabs, and animate three
 * layout blocks. onAttach must run first, because it stores the host activity that onCreateView
 * later casts and writes the largest absolute forecast temperature into. The host must be
 * com.tallerix.greenhouse.Activity, and each forecast temperature array needs at least five
 * entries.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerix.greenhouse.R;
import com.tallerix.greenhouse.SlidingTabLayoutForecast;

import java.util.Arrays;

public class FragmentLocation extends Fragment {
	final private String TAG = "myLogs";
	private Animation animation_frag1;
	private Animation animation_frag2;

	/**
	 * Host activity saved in onAttach; onCreateView relies on it, and the attach callback runs
	 * before the view is created.
	 */
	private Activity activity;

	private ViewPager pager;
	/**
	 * Tab titles handed to the forecast pager adapter, one per page, in tab order.
	 */
	private String[] titles = new String[] {"Температура", "Прогноз", "Положение солнца" };

	/**
	 * Every key written here must match the key read back in onCreateView exactly. Wind direction
	 * and pressure travel as strings but are later parsed as an int and a float, so they must hold
	 * numeric text.
	 */
	public static FragmentLocation newInstance(String Country, String Region, String City, double MyLat,
			double MyLong, String WindSpeed, String WindDirection,
			String AtmospherePressure, String AtmosphereHumidity,
			String AstronomySunrise, String AstronomySunset, String imageWeatherCurrent,
			int CurrentTempC, int[] forecastTempLowC, int[] forecastTempHighC, String[] date, String[] imageWeatherForecast) {
		FragmentLocation f = new FragmentLocation();
		Bundle b = new Bundle();

		b.putString("Country", Country);
		b.putString("Region", Region);
		b.putString("City", City);
		b.putDouble("MyLat", MyLat);
		b.putDouble("MyLong", MyLong);
		b.putString("WindSpeed", WindSpeed);
		b.putString("WindDirection", WindDirection);
		b.putString("AtmospherePressure", AtmospherePressure);
		b.putString("AtmosphereHumidity", AtmosphereHumidity);
		b.putInt("CurrentTempC", CurrentTempC);
		b.putString("imageWeatherCurrent", imageWeatherCurrent);

		b.putString("AstronomySunrise", AstronomySunrise);
		b.putString("AstronomySunset", AstronomySunset);
		b.putIntArray("forecastTempLowC", forecastTempLowC);
		b.putIntArray("forecastTempHighC", forecastTempHighC);
		b.putStringArray("date", date);
		b.putStringArray("imageWeatherForecast", imageWeatherForecast);

		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both fonts are loaded from assets each time the view is built: the regular one for
		// values and labels, the bold one for section titles.
		Typeface MyrPrCond = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProCond.otf");
		Typeface MyrProBoldCond = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProBoldCond.otf");
		View rootView = inflater.inflate(R.layout.fragment_location, container,
				false);
		TextView textWindSpeed = (TextView) rootView.findViewById(R.id.textViewWindSpeed);
		textWindSpeed.setTypeface(MyrPrCond);
		TextView textWindDirection = (TextView) rootView.findViewById(R.id.textViewWindDirection);
		textWindDirection.setTypeface(MyrPrCond);
		TextView textAtmospherePressure = (TextView) rootView.findViewById(R.id.textViewAtmospherePressure);
		textAtmospherePressure.setTypeface(MyrPrCond);
		TextView textAtmosphereHumidity = (TextView) rootView.findViewById(R.id.textViewAtmosphereHumidity);
		textAtmosphereHumidity.setTypeface(MyrPrCond);
		TextView textCurrentTempC = (TextView) rootView.findViewById(R.id.textViewCurrentTempC);
		textCurrentTempC.setTypeface(MyrPrCond);
		TextView textCountry = (TextView) rootView.findViewById(R.id.textCountry);
		textCountry.setTypeface(MyrPrCond);
		TextView textRegion = (TextView) rootView.findViewById(R.id.textRegion);
		textRegion.setTypeface(MyrPrCond);
		TextView textCity = (TextView) rootView.findViewById(R.id.textCity);
		textCity.setTypeface(MyrPrCond);
		TextView textLongAndLat = (TextView) rootView.findViewById(R.id.textLong);
		textLongAndLat.setTypeface(MyrPrCond);
		TextView textTitleLocation = (TextView) rootView.findViewById(R.id.textTitleLocation);
		textTitleLocation.setTypeface(MyrProBoldCond);
		TextView textLocation1 = (TextView) rootView.findViewById(R.id.textLocation1);
		textLocation1.setTypeface(MyrPrCond);
		TextView textLocation2 = (TextView) rootView.findViewById(R.id.textLocation2);
		textLocation2.setTypeface(MyrPrCond);
		TextView textLocation3 = (TextView) rootView.findViewById(R.id.textLocation3);
		textLocation3.setTypeface(MyrPrCond);
		TextView textLocation4 = (TextView) rootView.findViewById(R.id.textLocation4);
		textLocation4.setTypeface(MyrPrCond);
		TextView textTitleWeather = (TextView) rootView.findViewById(R.id.textTitleWeather);
		textTitleWeather.setTypeface(MyrProBoldCond);
		TextView textTitleСlimate = (TextView) rootView.findViewById(R.id.textTitleСlimate);
		textTitleСlimate.setTypeface(MyrProBoldCond);
		ImageView imageCurrent = (ImageView) rootView.findViewById(R.id.imageViewCurrent);

		LinearLayout linear1 = (LinearLayout) rootView.findViewById(R.id.linearLocation1);
		LinearLayout linear2 = (LinearLayout) rootView.findViewById(R.id.linearLocation2);
		LinearLayout linear3 = (LinearLayout) rootView.findViewById(R.id.linearLocation3);

		// The adapter gets sunrise, sunset and the forecast arrays straight from the arguments;
		// the child fragment manager keeps its pages nested inside this fragment.
		ViewPagerAdapterForecast pagerAdapter = new ViewPagerAdapterForecast(getChildFragmentManager(), titles,
				getArguments().getString("AstronomySunrise"), getArguments().getString("AstronomySunset"),
				getArguments().getIntArray("forecastTempLowC"), getArguments().getIntArray("forecastTempHighC"),
				getArguments().getStringArray("date"), getArguments().getStringArray("imageWeatherForecast") );
		pagerAdapter.notifyDataSetChanged();

		pager = (ViewPager) rootView.findViewById(R.id.viewpager);
		SlidingTabLayoutForecast slidingTabLayoutForecast = (SlidingTabLayoutForecast) rootView.findViewById(R.id.sliding_tabs);
		pager.setAdapter(pagerAdapter);

		// Converts 30 dp to pixels for the current screen, for example 60 px at a density of 2.0,
		// and uses that as the gap between pager pages.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// The tab strip is bound after the adapter is set so it can read the page titles; the
		// colorizer returns the same indicator colour for every position.
		slidingTabLayoutForecast.setViewPager(pager);
		slidingTabLayoutForecast.setCustomTabColorizer(new SlidingTabLayoutForecast.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.textDialog);
			}
		});

		try {
			// Finds the R.drawable field whose name equals the imageWeatherCurrent string and
			// reads its resource id. An unknown name throws NoSuchFieldException, which is printed
			// and leaves the image unset.
			int resID = R.drawable.class.getField(getArguments().getString("imageWeatherCurrent")).getInt(null);
			imageCurrent.setImageResource(resID);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		String textDirection = "";

		// The direction must be integer text in degrees, or parseInt throws NumberFormatException.
		// Because direction is an int it never equals a .5 boundary, so the overlapping ranges
		// never tie: 22 gives north, 23 northeast, and 338 north again. Values outside 0 to 360
		// match no branch and leave the text empty.
		int direction = Integer.parseInt(getArguments().getString("WindDirection"));
		if (direction >= 0 && direction <= 22.5)
			textDirection = "Cеверный";
		else if (direction >= 22.5 && direction <= 67.5)
			textDirection = "Северо-восточный";
		else if (direction >= 67.5 && direction <= 112.5)
			textDirection = "Восточный";
		else if (direction >= 112.5 && direction <= 157.5)
			textDirection = "Юго-восточный";
		else if (direction >= 157.5 && direction <= 202.5)
			textDirection = "Южный";
		else if (direction >= 202.5 && direction <= 247.5)
			textDirection = "Юго-западный";
		else if (direction >= 247.5 && direction <= 292.5)
			textDirection = "Западный";
		else if (direction >= 292.5 && direction <= 337.5)
			textDirection = "Северо-западный";
		else if (direction >= 337.5 && direction <= 360)
			textDirection = "Cеверный";

		// Shows longitude before latitude, each narrowed to float and joined by a vertical bar.
		textLongAndLat.setText((float) getArguments().getDouble("MyLong") + " | " + (float) getArguments().getDouble("MyLat"));
		textCountry.setText(getArguments().getString("Country"));
		textRegion.setText(getArguments().getString("Region"));
		textCity.setText(getArguments().getString("City"));
		textWindSpeed.setText("Скорость ветра: " + getArguments().getString("WindSpeed") + " m/c");
		textWindDirection.setText("Направление ветра: " + textDirection);
		// The pressure string is parsed as a float, multiplied by 25.33 and rounded to two
		// decimals, so 30.0 gives 759.9.
		textAtmospherePressure.setText("Атмосферное давление: "
				+ round(Float.parseFloat(getArguments().getString("AtmospherePressure")) * 25.330000F, 2) + " мм.рт.ст.");
		textAtmosphereHumidity.setText("Влажность воздуха: " + getArguments().getString("AtmosphereHumidity") + "%");
		textCurrentTempC.setText(getArguments().getInt("CurrentTempC") + " °C");

		animation_frag1 = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_frag1);
		animation_frag2 = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_frag2);

		// The two outer blocks share one animation and the middle block uses the other.
		linear1.startAnimation(animation_frag1);
		linear2.startAnimation(animation_frag2);
		linear3.startAnimation(animation_frag1);

		// Largest absolute value among the low and high forecast temperatures
		int[] forecastTempLowC = getArguments().getIntArray("forecastTempLowC");
		int[] forecastTempHighC = getArguments().getIntArray("forecastTempHighC");
		// Slots 0 to 4 take the first five lows and slots 5 to 9 the first five highs; any entries
		// beyond five are ignored.
		int[] forecastAll = new int[10];
		for (int i = 0; i < 5; i++)
			forecastAll[i] = forecastTempLowC[i];
		for (int i = 5, j = 0; i < forecastAll.length; i++, j++)
			forecastAll[i] = forecastTempHighC[j];
		for (int i = 0; i < forecastAll.length; i++)
			forecastAll[i] = Math.abs(forecastAll[i]);
		// After taking absolute values and sorting ascending, slot 9 holds the largest magnitude.
		// For example, lows down to -12 and highs up to 8 store 12 in the host's temp field.
		Arrays.sort(forecastAll);
		((com.tallerix.greenhouse.Activity) activity).temp = forecastAll[9];
		return rootView;
	}

	/**
	 * Scales by 10 raised to scale, adds one when the fractional part is at least 0.5, then
	 * truncates and scales back: 750.2468 at scale 2 becomes 75024.68, then 75025, then 750.25.
	 * For negative numbers the fractional part is negative, so they are always truncated toward
	 * zero.
	 */
	private static float round(float number, int scale) {
		int pow = 10;
		for (int i = 1; i < scale; i++)
			pow *= 10;
		float tmp = number * pow;
		return (float) (int) ((tmp - (int) tmp) >= 0.5f ? tmp + 1 : tmp) / pow;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		// Tells the host a fragment is running and sets the screen title before keeping the
		// reference that onCreateView uses.
		super.onAttach(activity);
		((com.tallerix.greenhouse.Activity) activity).runFragment();
		((com.tallerix.greenhouse.Activity) activity).setTitle("Панель геоданных");
		this.activity = activity;
	}
}
