/*
 * Turns sunrise and sunset strings into decimal hours, works out how much of the daylight has
 * passed now, and animates a sun image along an upper semicircle up to that point. A background
 * task steps along the arc, two steps per percent, and its progress callback moves the image and
 * updates the percent text. The sun_is_run flag and the step counter are shared with the task:
 * onPause clears the flag to end the loop, and onResume starts a new task from the saved step.
 */
package com.tallerix.myflat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerix.greenhouse.R;

import java.util.Calendar;

public class FragmentSunny extends Fragment {
	
	private final String TAG = "myLogs";
	
	private View rootView;
	private ImageView imageSun;
	private int SunPercent = 0;
	private TextView textSunPercent;
	/**
	 * Radius of the arc in dp, so x runs from -100 to +100. The x values are scaled by 1.2 when
	 * the animation is built.
	 */
	private float Rad = 100.0f;
	/**
	 * The previous and next arc points. The first update animates from (-100,0) to the same point,
	 * and after it xTo is -99 and yTo is -sqrt(199), about -14.1.
	 */
	private float xFrom = -Rad;
	private float yFrom = 0.0f;
	private float xTo = -Rad;
	private float yTo = 0.0f;
	private boolean sun_is_run = false;
	// Steps of the arc already shown, so a resumed task goes on from there.
	private int step = 0;
	
	 public static FragmentSunny newInstance(String AstronomySunrise, String AstronomySunset) {
		 FragmentSunny f = new FragmentSunny();
		  Bundle b = new Bundle();
		      b.putString("AstronomySunrise", AstronomySunrise);
		      b.putString("AstronomySunset", AstronomySunset);
		      f.setArguments(b);
		return f;
	}
	 
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
		  
		  rootView = inflater.inflate(R.layout.fragment_sun, container, false);
		  Typeface cond = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProCond.otf");
		  
		  imageSun = (ImageView) rootView.findViewById(R.id.imageSun);
		  TextView textSunrise = (TextView) rootView.findViewById(R.id.textSunrise);
		  textSunrise.setTypeface(cond);
		  TextView textSunset = (TextView) rootView.findViewById(R.id.textSunset);
		  textSunset.setTypeface(cond);
		  TextView textRise = (TextView) rootView.findViewById(R.id.textRise);
		  textRise.setTypeface(cond);
		  TextView textSet = (TextView) rootView.findViewById(R.id.textSet);
		  textSet.setTypeface(cond);
		  textSunPercent = (TextView) rootView.findViewById(R.id.textSunPercent);
		  textSunPercent.setTypeface(cond);
		  String[] time = new String[4]; String[] time1 = new String[4];
		  // Both arguments must have the form hour:minutes, a space, then a suffix, for example
		  // "6:30 am": time[0] becomes "6" and time1[0] becomes "30".
		  if (getArguments().getString("AstronomySunrise").contains(":")) {
				time = getArguments().getString("AstronomySunrise").split(":");
				}
		  if (time[1].contains(" ")) {
			  time1 = time[1].split(" ");
		  }
		  textSunrise.setText(time[0] + ":" +time1[0]);
		  // minutes/100*1.665 is close to minutes/60. For "6:30 am" this gives 6 + 0.30*1.665 =
		  // 6.4995 hours.
		  float timeUp = Integer.parseInt(time[0]) + (((float) Integer.parseInt(time1[0]))/100)*1.665f;
		  if (getArguments().getString("AstronomySunset").contains(":")) {
				time = getArguments().getString("AstronomySunset").split(":");
				}
		  if (time[1].contains(" ")) {
			  time1 = time[1].split(" ");
		  }
		  textSunset.setText((Integer.parseInt(time[0])+12)+ ":" +time1[0]);
		  // Sunset is always taken as afternoon, because 12 is added whatever the suffix is. For
		  // "7:45 pm" this gives 19 + 0.45*1.665 = 19.749.
		  float timeDown = Integer.parseInt(time[0])+12 + (((float) Integer.parseInt(time1[0]))/100)*1.665f;
		  
		  Calendar calendar = Calendar.getInstance();
		  float timeNow = calendar.get(Calendar.HOUR_OF_DAY) + ((float)calendar.get(Calendar.MINUTE)/100)*1.665f;

		  float percent1 = (timeDown - timeUp)/100;
		  // With the example times and the clock at 13:00, percent1 = 13.2498/100 = 0.1325 and
		  // SunPercent = (13 - 6.4995)/0.1325 = 49.06, which truncates to 49. Before sunrise the
		  // result is zero or negative.
		  SunPercent = (int) ((timeNow - timeUp)/percent1);
		  if (timeUp<timeNow && timeDown>timeNow) {
			  sun_is_run = true;
			  new MyAsyncTask().execute();
		  } else if (timeDown<timeNow) {
			  sun_is_run = true;
			  SunPercent = 100;
			  new MyAsyncTask().execute();
		  } else {
			  // Before sunrise no task runs, and the sun is made nearly transparent.
			  imageSun.setAlpha(0.001f);
			  sun_is_run = false;
		  }
	    return rootView;
	  }
	  
	  @Override
	  public void onPause() {
		super.onPause();
	    sun_is_run = false;
	  }

	  @Override
	  public void onResume() {
		super.onResume();
		// A pause stopped the task part way along the arc: it goes on from the same step.
		if (!sun_is_run && step < SunPercent*2) {
			// On first display onCreateView has already set the flag, so no second task starts.
			// Before sunrise SunPercent*2 is zero or negative, so the test fails and no task
			// starts.
			sun_is_run = true;
			new MyAsyncTask().execute();
		}
	  }
	  
	  
	  public class MyAsyncTask extends AsyncTask<Integer, Integer, Void> {
		  
		  @Override
		protected Void doInBackground(Integer... params) {
				int time = 40;
				if (sun_is_run) {
					// There are two steps per percent, each moving 1 dp along x from -Rad. So 100
					// percent is 200 steps, the full span from -100 to +100. After step 190 each
					// pause grows by 5 ms. The flag is read at every step, so onPause stops the loop.
					for (int i=step; i<SunPercent*2 && sun_is_run; i++) {
						if (i>190) {
							// From i = 191 the pause grows 5 ms per step, so at i = 199 it reaches
							// 40 + 9*5 = 85 ms.
							time += 5;
						}
						SystemClock.sleep(time);
						publishProgress(i);
						// The step is saved only after it is published, so a resumed task does not
						// repeat a frame that was already shown.
						step = i + 1;
					}
				}
			return null;
		}
		  
		  @Override
		  protected void onProgressUpdate(Integer... values) {
		    super.onProgressUpdate(values);
		    
		    // Any exception is caught and that frame is skipped. One case is getActivity()
		    // returning null after the fragment is detached, which makes convertDpToPixel fail.
		    try {
		    TranslateAnimation anim = new TranslateAnimation(
		    		convertDpToPixel((xFrom*1.2f), getActivity()), convertDpToPixel((xTo*1.2f), getActivity()), 
		    		convertDpToPixel(yFrom, getActivity()), convertDpToPixel(yTo, getActivity()));
		    anim.setFillAfter(true);
		    imageSun.startAnimation(anim);
		    
		    // Two steps make one percent: i = 99 gives 49.5, which rounds to 50 %.
		    textSunPercent.setText(Math.round(values[0]/2.0f)+ " %");
		    // 199 is the last step of a full arc, reached only when SunPercent is 100, for example
		    // after sunset. The sun is hidden there and the text is forced to 100 %.
		    if (values[0]==199) {
		    	imageSun.setAlpha(0.001f);
		    	textSunPercent.setText(100+ " %");
		    }
		    
		    xFrom = xTo;
		    xTo = xFrom + 1.0f;
		    yFrom = yTo;
		    // Negative y is up on the screen, so the point stays on the upper half of a circle of
		    // radius Rad. At xTo = 0 it is at its highest, -100.
		    yTo = -(float) Math.sqrt((Rad*Rad) - (xTo*xTo));
		    
		    } catch (Exception e) {}
		  }

		  @Override
		  protected void onPostExecute(Void result) {
		    Log.d(TAG, "onPostExecute");
		    super.onPostExecute(result);
		  }

		  @Override
		  protected void onPreExecute() {
		    Log.d(TAG, "onPreExecute");
		    super.onPreExecute();
		  }

		}
	  
	  public static float convertPixelsToDp(float px,Context context){
	        Resources resources = context.getResources();
	        DisplayMetrics metrics = resources.getDisplayMetrics();
	        // This is the inverse of convertDpToPixel: at 320 dpi the factor is 2, so 20 px gives
	        // 10 dp.
	        return px / (metrics.densityDpi / 160f);
	    }
	 
	 
	    public static float convertDpToPixel(float dp, Context context){
	        Resources resources = context.getResources();
	        DisplayMetrics metrics = resources.getDisplayMetrics();
	        // The scale is densityDpi/160: at 480 dpi the factor is 3, so 10 dp gives 30 px.
	        return dp * (metrics.densityDpi / 160f);
	    }
	 
}
