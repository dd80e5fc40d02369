/*
 * Supplies a three-page forecast pager: a temperature chart, a forecast list and the sun arc. Each
 * page gets the arrays or sunrise and sunset strings passed to the constructor. Titles come from
 * the titles array by position.
 */
package com.tallerix.myflat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapterForecast extends FragmentStatePagerAdapter {

	final String TAG = "myLogs";
	final int PAGE_COUNT = 3;
	// Tab Titles
	private  String titles[] ;
	private  int forecastTempLowC[] ;
	private  int forecastTempHighC[] ;
	private  String date[] ;
	private  String AstronomySunrise;
	private  String AstronomySunset;
	private  String imageWeatherForecast[] ;
	private long baseId = 0; 
	
	// Constructor
	public ViewPagerAdapterForecast(FragmentManager fm, String[] titles, 
			String AstronomySunrise, String AstronomySunset,
			int[] forecastTempLowC, int[] forecastTempHighC,
			String[] date, String[] imageWeatherForecast) {
		super(fm);

		this.titles = titles;
		this.forecastTempLowC = forecastTempLowC;
		this.forecastTempHighC = forecastTempHighC;
		this.AstronomySunrise = AstronomySunrise;
		this.AstronomySunset = AstronomySunset;
		this.date = date;
		this.imageWeatherForecast = imageWeatherForecast;
		this.notifyDataSetChanged();
	}
	
	/**
	 * POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) { return POSITION_NONE;  }

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Any position outside 0 to 2 yields null. The pager asks only for positions below
		// getCount(), which is 3.
		switch (position) {
		 	case 0: fragment = FragmentGrafTemp.newInstance(forecastTempLowC, forecastTempHighC, date); break;
		 	case 1: fragment = FragmentForecast.newInstance(forecastTempLowC, forecastTempHighC, date, imageWeatherForecast); break;
		 	case 2: fragment = FragmentSunny.newInstance(AstronomySunrise, AstronomySunset); break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least PAGE_COUNT entries, one for each page.
		return titles[position];
	}
	
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
		

	public void notifyChangeInPosition(int n) {
		// baseId grows by the page count plus n, so n = 2 adds 5.
		baseId += getCount() + n;
		}
	 
}
