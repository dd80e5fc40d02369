/*
 * Computes heat losses and shows them on eight tabbed pages. onCreateView reads plan, temp and
 * roofHeight back from the arguments that newInstance stored, runs CalculationOfHeatLoss, copies
 * its six results into Q, and writes Q and the computed square into the host activity. Each page
 * is built by the inner adapter's getItem from its position and the shared Q array. onAttach must
 * run first, because it stores the activity that onCreateView writes to, and the fragment
 * lifecycle calls it before onCreateView.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.tallerix.greenhouse.CalculationOfHeatLoss;
import com.tallerix.greenhouse.R;

/**
 * Shows heat-loss results as pages. The host must be com.tallerix.greenhouse.Activity, because
 * onAttach and onCreateView cast to it, and any other host throws ClassCastException.
 */
public class FragmentResultGraf extends Fragment {

	private ViewPagerAdapterGrafResultLayout adapter;
	private ViewPager pager;
	private Activity activity;
	/**
	 * Six results in a fixed order: wall, window, ground, roof, air, power. The same array is
	 * handed to the host and to every page.
	 */
	private float[] Q = new float[6];
	final String TAG = "myLogs";
	
	  public static FragmentResultGraf newInstance(int plan, int temp, float roofHeight) {
		  FragmentResultGraf f = new FragmentResultGraf();
		  Bundle b = new Bundle();
		      b.putInt("plan", plan);
		      b.putInt("temp", temp);
		      b.putFloat("roofHeight", roofHeight);
		      f.setArguments(b);
		return f;
	 }
	  
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
	    // Our layout file consists of a View Pager
		  int plan = getArguments().getInt("plan");
		  int temp = getArguments().getInt("temp");
		  float roofHeight = getArguments().getFloat("roofHeight");
		  
		  View rootView = inflater.inflate(R.layout.fragment_result_graf, container, false);
		  Log.d(TAG, "FragmentResultGraf");
		  // calculation runs before powerRadiator, and the Q_* and square fields are read only
		  // after both calls have returned.
		  final CalculationOfHeatLoss calc = new CalculationOfHeatLoss(plan, temp, roofHeight, getActivity());
		  calc.calculation();
		  calc.powerRadiator();
		  Log.d(TAG, "FragmentResultGraf1");
		  
			this.pager = (ViewPager) rootView.findViewById(R.id.pager_graf_layout);
		  
			PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)  rootView.findViewById(R.id.tabs_graf_layout);
			tabs.setShouldExpand(true);
			tabs.setAllCaps(true);
			tabs.setIndicatorHeight(7);
			
			// Dimension for the PageMargin
			final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
					.getDisplayMetrics());
			
			// The pager is wired up before Q is filled; pages read Q only when getItem is later
			// called for them.
			this.adapter = new ViewPagerAdapterGrafResultLayout(getChildFragmentManager());
			adapter.notifyDataSetChanged();
			this.pager.setAdapter(adapter);
			pager.setPageMargin(pageMargin);
			// Attach the view pager to the tab strip
			tabs.setViewPager(pager);
			
			// The indices 0 to 5 here set the order that every page receiving Q sees.
			Q[0] = calc.Q_wall;
			Q[1] = calc.Q_window;
			Q[2] = calc.Q_ground;
			Q[3] = calc.Q_roof;
			Q[4] = calc.Q_air;
			Q[5] = calc.Q_power;
			
			((com.tallerix.greenhouse.Activity) activity).Q = Q;
			((com.tallerix.greenhouse.Activity) activity).square = calc.square;
			
		  return rootView;
	  }
	  
	  @Override
	  public void onAttach(Activity activity) {
		    super.onAttach(activity);
		    // The host is kept for onCreateView, which writes Q and square into it, and the host's
		    // runFragment is called on every attach.
		    this.activity = activity;
		    ((com.tallerix.greenhouse.Activity) activity).runFragment();
		    ((com.tallerix.greenhouse.Activity) activity).setTitle("Графики");
		    
		  }
	  
	  /**
	   * The adapter is an inner, non-static class, so getItem reads the enclosing fragment's
	   * current Q array.
	   */
	  public class ViewPagerAdapterGrafResultLayout extends FragmentStatePagerAdapter {

			public ViewPagerAdapterGrafResultLayout(FragmentManager fm) {
				super(fm);
			}

			@Override
			public CharSequence getPageTitle(int position) {
					// Titles are 1-based, so position 0 shows "1" and position 7 shows "8".
					return ""+(position+1);
			}			

			@Override
			public int getCount() {
				// The count is fixed at 8 whatever Q holds, and each position from 0 to 7 is
				// passed unchanged to FragmentGrafCercleInfo.
				return 8;
			}
			
			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager drop and rebuild every page on
				// notifyDataSetChanged, so the pages are made again from Q.
				return POSITION_NONE;
			}

			@Override
			public Fragment getItem(int position) {
				return FragmentGrafCercleInfo.newInstance(position, Q);
			}
		}
}
