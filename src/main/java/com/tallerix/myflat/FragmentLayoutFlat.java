/*
 * Hosts the flat-plan screen: it builds the child fragments and puts either the editor or the
 * selected-plan fragment into the plan container, chosen by the NotMyFlat argument. Each of the
 * four buttons toggles one overlay. On the first click it adds the overlay (calc replaces into its
 * own frame) under a named back-stack entry, shows the "_a" drawable and raises the host
 * activity's ifHaveBackStack counter. A second click reverses each step. Open/closed state lives
 * in public flags on the child fragments, and the overlays copy plan, heightFlat or series from
 * the selected fragment at click time.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerix.greenhouse.R;

import java.util.ArrayList;

/**
 * onCreateView reads all its inputs through getArguments(), so instances must come from
 * newInstance or that call returns null.
 */
public class FragmentLayoutFlat extends Fragment implements View.OnClickListener{
	
	private FragmentManager fragmentManager;
	private FragmentLayoutFlatStatistics fragmentLayoutFlatStatistics;
	private FragmentLayoutFlatInfo fragmentLayoutFlatInfo;
	private FragmentLayoutFlatSelected fragmentLayoutFlatSelected;
	private FragmentLayoutFlatEditor fragmentLayoutFlatEditor;
	private FragmentLayoutFlatCalc fragmentLayoutFlatCalc;
	
	private Button butPlanCalc, butPlanEditor, butPlanInfo, butPlanStatistics;
	private FrameLayout layoutCalc;
	private Animation animation_frag1;
	
	private Activity activity;
	
	private final String TAG="myLogs";

	 /**
	  * Packs the four values under the keys onCreateView reads back; listSeries is stored as a
	  * string list and passed on unchanged to FragmentLayoutFlatSelected.
	  */
	 public static FragmentLayoutFlat newInstance(boolean NotMyFlat,ArrayList listSeries, int rooms, int AllArea) {
		 FragmentLayoutFlat fragment = new FragmentLayoutFlat();
        Bundle args = new Bundle();
        args.putStringArrayList("listSeries", listSeries);
        args.putBoolean("NotMyFlat", NotMyFlat);
        args.putInt("rooms", rooms);
        args.putInt("AllArea", AllArea);
        fragment.setArguments(args);
        return fragment;
    }
	 
	/**
	 * The framework recreates fragments through this no-argument constructor and restores the
	 * arguments bundle, which is why the inputs travel in arguments rather than constructor
	 * parameters.
	 */
	public FragmentLayoutFlat(){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
							 Bundle saveInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_layout_flat, container,
				false);

		TextView textAboveFubBut;
		layoutCalc= (FrameLayout)rootView.findViewById(R.id.containerCalc);
		textAboveFubBut = (TextView)rootView.findViewById(R.id.textAboveFubBut);
		butPlanEditor = (Button)rootView.findViewById(R.id.butPlanEditor);
		butPlanEditor.setOnClickListener(this);
		butPlanCalc = (Button)rootView.findViewById(R.id.butPlanCalc);
		butPlanCalc.setOnClickListener(this);
		butPlanInfo = (Button)rootView.findViewById(R.id.butPlanInfo);
		butPlanInfo.setOnClickListener(this);
		butPlanStatistics = (Button)rootView.findViewById(R.id.butPlanStatistics);
		butPlanStatistics.setOnClickListener(this);
		butPlanEditor.setBackgroundResource(R.drawable.editor);
		butPlanCalc.setBackgroundResource(R.drawable.calc);
		butPlanInfo.setBackgroundResource(R.drawable.info);
		butPlanStatistics.setBackgroundResource(R.drawable.stat);


		// Loaded once per view creation and played on the calc frame each time the calculator
		// opens.
		animation_frag1 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_frag1);//loading animation
		// All five children are rebuilt on every view creation, so their start flags begin false
		// again and the buttons start in their inactive drawables.
		fragmentLayoutFlatStatistics = FragmentLayoutFlatStatistics.newInstance(0);
		fragmentLayoutFlatCalc = FragmentLayoutFlatCalc.newInstance(0);
		fragmentLayoutFlatInfo = FragmentLayoutFlatInfo.newInstance(0);
		fragmentLayoutFlatSelected = FragmentLayoutFlatSelected.newInstance(getArguments().getStringArrayList("listSeries"), getArguments().getInt("rooms"), getArguments().getInt("AllArea"));
		fragmentLayoutFlatEditor = FragmentLayoutFlatEditor.newInstance(0);

		// When NotMyFlat is set, zero-size layout params collapse the caption and three of the
		// buttons, leaving only calc usable, and the editor is shown directly with its button
		// drawn active.
		if (getArguments().getBoolean("NotMyFlat")){
			butPlanEditor.setBackgroundResource(R.drawable.editor_a);
			textAboveFubBut.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

			butPlanEditor.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			butPlanInfo.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			butPlanStatistics.setLayoutParams(new LinearLayout.LayoutParams(0,0));

			fragmentLayoutFlatEditor.NotMyFlat = true;
			fragmentManager = getFragmentManager();
			// replace rather than add, so a recreated view does not stack a second plan fragment
			// in containerPlanFlat.
			fragmentManager.beginTransaction().replace(R.id.containerPlanFlat, fragmentLayoutFlatEditor).commit();
		}
		else {
			fragmentLayoutFlatEditor.NotMyFlat = false;
			fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.containerPlanFlat, fragmentLayoutFlatSelected).commit();
		}

		return rootView;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails with ClassCastException unless the host is
		// com.tallerix.greenhouse.Activity.
		this.activity = activity;
		((com.tallerix.greenhouse.Activity) activity).runFragment();
		((com.tallerix.greenhouse.Activity) activity).setTitle("Планировка");
	}

	@Override
	public void onClick(View v) {
		fragmentManager = getFragmentManager();
		switch (v.getId()) {

			case R.id.butPlanEditor:

				// The toggle is decided by the child's startEditor flag, not by the back stack, so
				// the flag, the drawable and the activity counter must change together in both
				// branches.
				if (!fragmentLayoutFlatEditor.startEditor){
					butPlanEditor.setBackgroundResource(R.drawable.editor_a);
					((com.tallerix.greenhouse.Activity) activity).ifHaveBackStack++;
					fragmentLayoutFlatEditor.startEditor = true;
					// The editor copies plan and heightFlat at open time; later changes in the
					// selected fragment reach it only after it is closed and reopened.
					fragmentLayoutFlatEditor.id_line_BuildTable = fragmentLayoutFlatSelected.plan;
					fragmentLayoutFlatEditor.heightFlat = fragmentLayoutFlatSelected.heightFlat;
					// add, not replace, keeps the selected fragment underneath; the entry name
					// "editor" lets the close branch pop exactly this transaction.
					fragmentManager.beginTransaction().add(R.id.containerPlanFlat, fragmentLayoutFlatEditor)
							.addToBackStack("editor").commit();
				}
				else {
					butPlanEditor.setBackgroundResource(R.drawable.editor);
					((com.tallerix.greenhouse.Activity) activity).ifHaveBackStack--;
					fragmentLayoutFlatEditor.startEditor = false;
					// This overlay's own entry goes, by its name.
					fragmentManager.popBackStack("editor", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					// popBackStack and commit are both asynchronous; the remove is queued after
					// the pop and runs later on the main thread.
					fragmentManager.beginTransaction().remove(fragmentLayoutFlatEditor).commit();
					((com.tallerix.greenhouse.Activity) activity).butNext(true);
				}
				break;

			case R.id.butPlanStatistics:
				if (!fragmentLayoutFlatStatistics.startStatistics) {
					butPlanStatistics.setBackgroundResource(R.drawable.stat_a);
					((com.tallerix.greenhouse.Activity) activity).ifHaveBackStack++;
					// Statistics receives the selected fragment's series before it is added, so it
					// can use it as soon as it creates its view.
					fragmentLayoutFlatStatistics.series = fragmentLayoutFlatSelected.series;
					fragmentLayoutFlatStatistics.startStatistics = true;

					fragmentManager.beginTransaction().add(R.id.containerPlanFlat, fragmentLayoutFlatStatistics)
							.addToBackStack("statistics").commit();
				}
				else{
					butPlanStatistics.setBackgroundResource(R.drawable.stat);
					((com.tallerix.greenhouse.Activity) activity).ifHaveBackStack--;
					fragmentLayoutFlatStatistics.startStatistics = false;
					fragmentManager.popBackStack("statistics", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fragmentManager.beginTransaction().remove(fragmentLayoutFlatStatistics).commit();
				}

				break;

			case R.id.butPlanCalc:
				if (!fragmentLayoutFlatCalc.startCalc) {
					butPlanCalc.setBackgroundResource(R.drawable.calc_a);
					fragmentLayoutFlatCalc.startCalc = true;
					// Calc uses its own frame, containerCalc, so it overlays the plan without
					// touching containerPlanFlat; the animation starts on that frame before the
					// transaction is committed.
					layoutCalc.startAnimation(animation_frag1);
					((com.tallerix.greenhouse.Activity) activity).ifHaveBackStack++;
					fragmentManager.beginTransaction().replace(R.id.containerCalc, fragmentLayoutFlatCalc)
							.addToBackStack("calc").commit();
				}
				else{
					butPlanCalc.setBackgroundResource(R.drawable.calc);
					((com.tallerix.greenhouse.Activity) activity).ifHaveBackStack--;
					fragmentManager.popBackStack("calc", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					// Here the flag is cleared after the pop is requested; because the pop is
					// asynchronous, the order relative to the flag changes nothing.
					fragmentLayoutFlatCalc.startCalc = false;
					fragmentManager.beginTransaction().remove(fragmentLayoutFlatCalc).commit();
				}
				break;

			case R.id.butPlanInfo:
				if (!fragmentLayoutFlatInfo.startInfo) {
					butPlanInfo.setBackgroundResource(R.drawable.info_a);
					((com.tallerix.greenhouse.Activity) activity).ifHaveBackStack++;
					// Info reads series in its loader, so the value must be set before the add
					// commits and the fragment creates its view.
					fragmentLayoutFlatInfo.series = fragmentLayoutFlatSelected.series;
					fragmentLayoutFlatInfo.startInfo = true;
					fragmentManager.beginTransaction().add(R.id.containerPlanFlat, fragmentLayoutFlatInfo)
							.addToBackStack("info").commit();
				}
				else{
					butPlanInfo.setBackgroundResource(R.drawable.info);
					((com.tallerix.greenhouse.Activity) activity).ifHaveBackStack--;
					fragmentManager.popBackStack("info", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fragmentLayoutFlatInfo.startInfo = false;
					fragmentManager.beginTransaction().remove(fragmentLayoutFlatInfo).commit();
				}
				break;

			// Views with other ids leave every overlay and counter unchanged.
			default:
				break;
		}
	}



}
