/*
 * Shows a text and a title for the current series by chaining two cursor loaders over the local
 * database. Loader 0 reads the Series row whose _id equals series and stores its hPeopleName value
 * in people, then starts loader 1. Loader 1 reads the PeopleName row with that _id and fills the
 * two TextViews from h_Text and h_PeopleName. The parent sets series before adding this fragment
 * and owns the startInfo flag. The database is opened in onCreateView and closed in onDestroy.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallerix.greenhouse.DB;
import com.tallerix.greenhouse.MyCursorLoader;
import com.tallerix.greenhouse.R;

public class FragmentLayoutFlatInfo extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	
	private DB db;
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

	public FragmentLayoutFlatInfo() {

	}
	
	/**
	 * Written by the parent to record whether this overlay is currently shown.
	 */
	public boolean startInfo = false;
	 /**
	  * Row id in Series; when the parent sets nothing, row 1 is used.
	  */
	 public int series = 1;
	 /**
	  * Filled by loader 0 and read by loader 1's selection, so loader 1 must not start before
	  * loader 0 finishes.
	  */
	 public int people;
	 private TextView text, textTitle;
	 final String TAG = "myLogs";

	/**
	 * Returns a new instance of this fragment.
	 */
	public static FragmentLayoutFlatInfo newInstance(
			int sectionNumber) {
		// sectionNumber is not stored, so the arguments bundle stays empty.
		FragmentLayoutFlatInfo fragment = new FragmentLayoutFlatInfo();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_info, container,
				false);
		
		// Both typefaces are loaded from assets again on every view creation.
		Typeface MyriadProCond = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/MyriadProCond.otf");
		Typeface MyriadProBoldCond = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/MyriadProBoldCond.otf");
		
		text = (TextView)rootView.findViewById(R.id.textPlanInfo);
		text.setTypeface(MyriadProCond);
		
		textTitle = (TextView)rootView.findViewById(R.id.textTitleInfo);
		textTitle.setTypeface(MyriadProBoldCond);
		
		// createDataBase runs before open, so the database exists before the first query.
		db = new DB(getActivity());

	    // открываем подключение
	     db.createDataBase();
	     db.open();
	    
	     // initLoader reuses an existing loader with id 0 instead of creating a new one, for
	     // example after the view is recreated.
	     getLoaderManager().initLoader(0, null, this);
	    
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loaders are gone with the fragment, so the connection from onCreateView closes.
		db.close();
	}
	
	//-----------------------функции Лоадера--------------------------
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bndl) {
	    String table ="";
	    String[] from = null;
	    String selection = null;

	    Log.d(TAG, "111111111111111  "+series);
	    if (id == 0) {
			table = "Series";
			from = new String[] { "_id", "hPeopleName" };
			// The id is concatenated into the selection, so series 3 gives "_id = 3".
			selection = "_id = "+series;
		}
	    if (id == 1) {
			table = "PeopleName";
			selection = "_id = "+people;
		}

	    return new MyCursorLoader(getActivity(), db, table, from, selection, null,
			null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		db.logCursor(cursor);

		// Only the first row is read; in case 0, an hPeopleName of 5 makes loader 1 query
		// PeopleName with "_id = 5".
		if (cursor != null) {
			cursor.moveToFirst();
		switch (loader.getId()) {
		case 0:
			people = cursor.getInt(cursor.getColumnIndex("hPeopleName"));
			getLoaderManager().initLoader(1, null, this);
			break;
		case 1:
			text.setText(cursor.getString(cursor.getColumnIndex("h_Text")));
			textTitle.setText(cursor.getString(cursor.getColumnIndex("h_PeopleName")));
			break;
		}}

		
						
	    // ===============лоадеры завершение================
	}	    

	/**
	 * No cursor is kept in a field, so there is nothing to release here.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

}
