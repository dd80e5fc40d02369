/*
 * Shows a heat-loss score for the walls, windows and floor of a flat. newInstance stores three
 * loss values in Q, and onCreateView turns each one into a percent score capped at 100, marks low
 * scores with a warning icon, and starts an AsyncTask that animates three progress bars up from
 * zero. When the count reaches its last step, the task fills up to three advice slots for the
 * parts that scored low, or else shows a within-norm message. The scores live in fields shared by
 * the fragment and the inner task, which reads them on the UI thread in onProgressUpdate.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallerix.greenhouse.R;

import java.math.BigDecimal;

public class FragmentResult extends Fragment {
	final String TAG = "myLogs";
	/**
	 * Scores set in onCreateView and read in LongOperation.onProgressUpdate to decide where each
	 * bar stops and which advice to show.
	 */
	private int wall;
	private int window;
	private int ground;
	private Animation animation_frag1;
	private TextView textProgressWall;
	private TextView textProgressWindow;
	private TextView textProgressGround;
	private TextView textTitleResult1;
	private TextView textTitleResult2;
	private TextView textTitleResult3;
	private TextView textTitleResult4;
	private TextView textTitleResult5;
	private TextView textTitleResult6;
	private TextView textTitleResult7;
	private TextView textTitleResult8;
	private TextView textTitleResult9;
	private ImageView imageWarningWall;
	private ImageView imageWarningWindow;
	private ImageView imageWarningGround;
	private ScrollView scrollResult;
	private ProgressBar progressWall;
	private ProgressBar progressWindow;
	private ProgressBar progressGround;

	/**
	 * Q must hold at least three values, read in the order wall, window, floor; square is stored
	 * alongside them.
	 */
	public static FragmentResult newInstance(float[] Q, float square) {
		FragmentResult f = new FragmentResult();
		Bundle b = new Bundle();
		b.putFloat("square", square);
		b.putFloatArray("Q", Q);
		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		float[] Q = getArguments().getFloatArray("Q");

		Typeface MyrPrCond = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProCond.otf");
		Typeface MyrProBoldCond = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProBoldCond.otf");

		View rootView = inflater.inflate(R.layout.fragment_result, container, false);

		textTitleResult1 = (TextView) rootView.findViewById(R.id.textTitleResult1);
		textTitleResult1.setTypeface(MyrPrCond);
		textTitleResult2 = (TextView) rootView.findViewById(R.id.textTitleResult2);
		textTitleResult2.setTypeface(MyrPrCond);
		textTitleResult3 = (TextView) rootView.findViewById(R.id.textTitleResult3);
		textTitleResult3.setTypeface(MyrPrCond);
		textTitleResult4 = (TextView) rootView.findViewById(R.id.textTitleResult4);
		textTitleResult4.setTypeface(MyrProBoldCond);
		textTitleResult6 = (TextView) rootView.findViewById(R.id.textTitleResult6);
		textTitleResult6.setTypeface(MyrProBoldCond);
		textTitleResult8 = (TextView) rootView.findViewById(R.id.textTitleResult8);
		textTitleResult8.setTypeface(MyrProBoldCond);
		textTitleResult5 = (TextView) rootView.findViewById(R.id.textTitleResult5);
		textTitleResult5.setTypeface(MyrPrCond);
		textTitleResult7 = (TextView) rootView.findViewById(R.id.textTitleResult7);
		textTitleResult7.setTypeface(MyrPrCond);
		textTitleResult9 = (TextView) rootView.findViewById(R.id.textTitleResult9);
		textTitleResult9.setTypeface(MyrPrCond);
		textProgressWall = (TextView) rootView.findViewById(R.id.textProgressWall);
		textProgressWall.setTypeface(MyrProBoldCond);
		textProgressWindow = (TextView) rootView.findViewById(R.id.textProgressWindow);
		textProgressWindow.setTypeface(MyrProBoldCond);
		textProgressGround = (TextView) rootView.findViewById(R.id.textProgressGround);
		textProgressGround.setTypeface(MyrProBoldCond);

		progressWall = (ProgressBar) rootView.findViewById(R.id.progressBarWall);
		progressWindow = (ProgressBar) rootView.findViewById(R.id.progressBarWindow);
		progressGround = (ProgressBar) rootView.findViewById(R.id.progressBarGround);

		imageWarningWall = (ImageView) rootView.findViewById(R.id.imageWarningWall);
		imageWarningWindow = (ImageView) rootView.findViewById(R.id.imageWarningWindow);
		imageWarningGround = (ImageView) rootView.findViewById(R.id.imageWarningGround);

		// Percent score from the daily heat loss compared with its limit
		wall = 100 - (int) ((((Q[0] * 24 * 3600) / 1000000) - 50) * 100 / 50) ;
		window = 100 - (int) ((((Q[1] * 24 * 3600) / 1000000) - 4) * 100 / 4);
		ground = 100 - (int) ((((Q[2] * 24 * 3600) / 1000000) - 20) * 100 / 20);

		Log.d(TAG, "wall " + wall);
		Log.d(TAG, "window " + window);
		Log.d(TAG, "ground " + ground);

		// Scores above 100 are capped at 100 and negative ones become 1, while exactly 0 stays 0.
		if (wall > 100)
			wall = 100;
		else if (wall < 0)
			wall = 1;
		if (window > 100)
			window = 100;
		else if (window < 0)
			window = 1;
		if (ground > 100)
			ground = 100;
		else if (ground < 0)
			ground = 1;

		// Each part has its own warning threshold: walls at 30 or below, windows at 60, floor at
		// 90. onProgressUpdate repeats these thresholds for the advice text, so change both places
		// together.
		if (wall <= 30)
			imageWarningWall.setBackgroundResource(R.drawable.warning);
		if (window <= 60)
			imageWarningWindow.setBackgroundResource(R.drawable.warning);
		if (ground <= 90)
			imageWarningGround.setBackgroundResource(R.drawable.warning);

		textProgressWall.setText("0%");
		textProgressWindow.setText("0%");
		textProgressGround.setText("0%");

		// Scores are passed in the order wall, window, floor, after the labels are reset to 0% so
		// the count starts from zero.
		new LongOperation().execute(wall,window,ground);

		animation_frag1 = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_frag1);
		scrollResult = (ScrollView) rootView.findViewById(R.id.scrollResult);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((com.tallerix.greenhouse.Activity) activity).runFragment();
		((com.tallerix.greenhouse.Activity) activity).setTitle("Оценка теплопотерь квартиры");
	}

	/**
	 * Counts from 0 up to the highest score in the background and publishes each step so the UI
	 * thread can move the bars and, on the final step, write the advice.
	 */
	private class LongOperation extends AsyncTask<Integer, Integer, String> {
		/**
		 * Highest of the three scores. It is set on the background thread before any progress is
		 * published, and the UI thread compares against it to detect the final step.
		 */
		int mark = 0;

		@Override
		protected String doInBackground(Integer... params) {
			// Picks the maximum, with ties going to the earliest branch; the maximum always
			// satisfies one branch, so mark is always set.
			if (params[0] >= params[1] && params[0] >= params[2])
				mark = params[0];
			else if (params[1] >= params[0] && params[1] >= params[2])
				mark = params[1];
			else if (params[2] >= params[1] && params[2] >= params[0])
				mark = params[2];
			// Publishes 0 through mark with a 50 ms pause before each step, so a top score of 80
			// takes 81 steps, about four seconds. If a sleep is interrupted, that step is not
			// published and the loop continues.
			for (int i = 0; i <= mark; i++)
				try {
					Thread.sleep(50);
					publishProgress(i);
				} catch (InterruptedException e) {
					Thread.interrupted();
				}
			return "Executed";
		}

		/**
		 * Rounds to one decimal with halves going away from zero; the BigDecimal holds the float's
		 * exact binary value, so 2.25 gives 2.3.
		 */
		public BigDecimal pointData(float x) {
			return new BigDecimal(x).setScale(1, BigDecimal.ROUND_HALF_UP);
		}

		@Override
		protected void onPostExecute(String result) {

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Any exception raised while updating the views is swallowed, which drops only that
			// update.
			try {
				boolean ifHaveText1 = false, ifHaveText2 = false;
				// A bar follows the shared count only while the count is within its own score, so
				// it stops at that score while the others keep rising.
				if (wall >= values[0]) {
					progressWall.setProgress(values[0]);
					textProgressWall.setText(values[0] + "%");
				}
				if (window >= values[0]) {
					progressWindow.setProgress(values[0]);
					textProgressWindow.setText(values[0] + "%");
				}
				if (ground >= values[0]) {
					progressGround.setProgress(values[0]);
					textProgressGround.setText(values[0] + "%");
				}
				// On the final step, advice goes to the first free slot pair in the order walls,
				// windows, floor: 4/5, then 6/7, then 8/9. The flags are local to this call, so
				// only the last update fills the slots.
				if (values[0] == mark)
					if (wall <= 30 || window <= 60 || ground <= 90) {
						if (wall <= 30) {
							textTitleResult4.setText("Утепление стен");
							textTitleResult5.setText(getResources().getText(R.string.wall_save_warm));
							ifHaveText1 = true;
						}
						if (window <= 60) {
							if (ifHaveText1 == false) {
								textTitleResult4.setText("Утепление окон");
								textTitleResult5.setText(getResources().getText(R.string.window_save_warm));
								ifHaveText1 = true;
							} else if (ifHaveText2 == false) {
								textTitleResult6.setText("Утепление окон");
								textTitleResult7.setText(getResources().getText(R.string.window_save_warm));
								ifHaveText2 = true;
							} else {
								textTitleResult8.setText("Утепление окон");
								textTitleResult9.setText(getResources().getText(R.string.window_save_warm));
							}
						}
						if (ground <= 90) {
							if (ifHaveText1 == false) {
								textTitleResult4.setText("Утепление пола");
								textTitleResult5.setText(getResources().getText(R.string.ground_save_warm));
							} else if (ifHaveText2 == false) {
								textTitleResult6.setText("Утепление пола");
								textTitleResult7.setText(getResources().getText(R.string.ground_save_warm));
							} else {
								textTitleResult8.setText("Утепление пола");
								textTitleResult9.setText(getResources().getText(R.string.ground_save_warm));
							}
						}
						scrollResult.startAnimation(animation_frag1);
					} else {
						// Shown in the last slot when no part falls under its threshold.
						textTitleResult8.setText("Теплопотери квартиры в пределах в нормы");
					}
			} catch (Exception e) {
			}
		}
	}
}
