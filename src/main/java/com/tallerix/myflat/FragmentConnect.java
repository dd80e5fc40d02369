package com.tallerix.myflat;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallerix.greenhouse.R;

/**
 * Shows a message while the location is searched for, or why it can't be, with the settings
 * button (android:onClick="onClickSetting" reaches Activity.onClickSetting).
 */
public class FragmentConnect extends Fragment {
	final private String TAG = "myLogs";

	// alpha 0.0001f hides the button while searching, 1 shows it with a message
	public static FragmentConnect newInstance(float alpha, String text) {
		FragmentConnect f = new FragmentConnect();
		Bundle b = new Bundle();
		b.putFloat("alpha", alpha);
		b.putString("text", text);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Typeface MyrPrCond = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProCond.otf");
		View rootView = inflater.inflate(R.layout.fragment_connect, container, false);
		TextView textConnect = (TextView) rootView.findViewById(R.id.textConnect);
		textConnect.setTypeface(MyrPrCond);
		textConnect.setText(getArguments().getString("text"));
		rootView.findViewById(R.id.butSetting).setAlpha(getArguments().getFloat("alpha"));
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((com.tallerix.greenhouse.Activity) activity).runFragment();
		((com.tallerix.greenhouse.Activity) activity).setTitle("Соединение");
	}
}
