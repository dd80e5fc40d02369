/*
 * Lets the user narrow a grid of building series by floor count, build year, flat area, room
 * count, lift, balcony and a series name picked from a searchable dialog. Each control stores its
 * choice in a field, with -1 meaning "not set", and restarts loader 0. Loader 0's onCreateLoader
 * turns those fields into an SQL where clause through getSeriesSelection and queries the Series
 * table, while loader 1 lists the PeopleName table filtered by the dialog's search text.
 * onLoadFinished feeds the adapters, rebuilds listSeries and tells the host activity whether its
 * next button should be enabled. The database is opened in onCreateView and closed in onDestroy,
 * and the loaders read through it in between.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tallerix.greenhouse.DB;
import com.tallerix.greenhouse.MyCursorLoader;
import com.tallerix.greenhouse.R;

import java.util.ArrayList;

/**
 * One instance serves as the listener for every control it wires up, so each callback switches on
 * the view or loader id to tell its sources apart.
 */
public class FragmentBuilding extends Fragment implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener{

    static final String TAG = "myLogs";
    private static final String ARG_SECTION_NUMBER = "section_number";
    private Activity activity;
    private ScrollView mainScrollView;
    private DB db;
    private SimpleCursorAdapter adapterCursorSeries;
    /**
     * Holds the _id values of the series currently matched; onLoadFinished rebuilds it from every
     * row of loader 0, and a grid tap replaces it with the single tapped id.
     */
    public ArrayList<String> listSeries = new ArrayList<String>();
    /**
     * Slots 0..9 of butFloor correspond to floorBut values 1..10, so every index into it subtracts
     * one.
     */
    private Button butFloor[] = new Button[10], butSelectSeriaName;
    private CheckBox checkBoxBalcon, checkBoxLift;
    private SeekBar seekBarSquare, seekBarYear, seekBarRoom;
    private TextView textSquare, textYear, textRoom;
    /**
     * A value of -1 means "no filter", and getSeriesSelection adds no clause for it. floor is the
     * floor count read from the pressed button's tag, while floorBut is only that button's slot.
     * PeopleName is an _id in the PeopleName table.
     */
    public int floor = -1, floorBut = -1, rooms = -1, BuildYear = -1, AllArea = -1, PeopleName = -1;
    /**
     * scrollToTop is a one-shot flag: the first non-empty series result scrolls the page up, and
     * onDestroy re-arms it.
     */
    private boolean hBalcony = false, hLift = false, scrollToTop = true;
    private SimpleCursorAdapter adapterCursorPeopleName;
    /**
     * filter is the dialog's search text for loader 1; when it is empty, the name list is loaded
     * without a where clause.
     */
    private String filter = "", PeopleNameString="";


    /**
     * The section number is stored in the arguments but is not read anywhere in this class.
     */
    public static FragmentBuilding newInstance(int sectionNumber) {
        FragmentBuilding fragment = new FragmentBuilding();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    public FragmentBuilding() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((com.tallerix.greenhouse.Activity) activity).runFragment();
        ((com.tallerix.greenhouse.Activity) activity).setTitle("Фильтр здания");
        // The activity is kept so onClick and onLoadFinished can call the host's methods later
        // through a cast.
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_building, container, false);
        final Typeface cond = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProCond.otf");
        Typeface boldCond = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProBoldCond.otf");

        mainScrollView = (ScrollView) rootView.findViewById(R.id.scrollViewBuilding);

        TextView textTitleBuild1 = (TextView) rootView.findViewById(R.id.textTitleBuild1);
        textTitleBuild1.setTypeface(boldCond);
        TextView textHowMatchFloorsTitle = (TextView) rootView.findViewById(R.id.textHowMatchFloorsTitle);
        textHowMatchFloorsTitle.setTypeface(cond);
        TextView textSquareTitle = (TextView) rootView.findViewById(R.id.textSquareTitle);
        textSquareTitle.setTypeface(cond);
        TextView textYearTitle = (TextView) rootView.findViewById(R.id.textYearTitle);
        textYearTitle.setTypeface(cond);
        TextView textNameSeriaTitle = (TextView) rootView.findViewById(R.id.textNameSeriaTitle);
        textNameSeriaTitle.setTypeface(cond);
        TextView textTitleBuild2 = (TextView) rootView.findViewById(R.id.textTitleBuild2);
        textTitleBuild2.setTypeface(cond);
        TextView textRoomTitle = (TextView) rootView.findViewById(R.id.textRoomTitle);
        textRoomTitle.setTypeface(cond);
        // The grid gets a touch listener as well as the click listener, so the enclosing
        // ScrollView does not take over gestures that start on the grid.
        final GridView gridSelectSeries = (GridView) rootView.findViewById(R.id.gridViewSeria);
        gridSelectSeries.setOnItemClickListener(this);
        gridSelectSeries.setOnTouchListener(this);


        seekBarYear = (SeekBar) rootView.findViewById(R.id.seekBarYear);
        seekBarYear.setOnSeekBarChangeListener(this);
        seekBarSquare = (SeekBar) rootView.findViewById(R.id.seekBarSquare);
        seekBarSquare.setOnSeekBarChangeListener(this);
        seekBarRoom = (SeekBar) rootView.findViewById(R.id.seekBarRoom);
        seekBarRoom.setOnSeekBarChangeListener(this);

        textSquare = (TextView) rootView.findViewById(R.id.textSquare);
        textSquare.setTypeface(cond);
        textYear = (TextView) rootView.findViewById(R.id.textYear);
        textYear.setTypeface(cond);
        textRoom = (TextView) rootView.findViewById(R.id.textRoom);
        textRoom.setTypeface(cond);

        final LinearLayout linear1 = (LinearLayout) rootView.findViewById(R.id.linearBuild1);
        final LinearLayout linear2 = (LinearLayout) rootView.findViewById(R.id.linearBuild2);
        final LinearLayout linear3 = (LinearLayout) rootView.findViewById(R.id.linearBuild3);
        final LinearLayout linear4 = (LinearLayout) rootView.findViewById(R.id.linearBuild4);

        butSelectSeriaName = (Button) rootView.findViewById(R.id.butSelectSeriaName);
        butSelectSeriaName.setOnClickListener(this);
        butSelectSeriaName.setTypeface(cond);
        // The fields outlive the view, so when the view is rebuilt a name chosen earlier is shown
        // again on the button.
        if (PeopleName!=-1){
            butSelectSeriaName.setText(PeopleNameString);
        }
        Button butNotHaveLayout = (Button) rootView.findViewById(R.id.butNotHaveLayout);
        Button butResetFilter = (Button) rootView.findViewById(R.id.butResetFilter);
        butNotHaveLayout.setOnClickListener(this);
        butNotHaveLayout.setTypeface(cond);
        butResetFilter.setOnClickListener(this);
        butResetFilter.setTypeface(cond);
        butFloor[0] = (Button) rootView.findViewById(R.id.butFloor1);
        butFloor[1] = (Button) rootView.findViewById(R.id.butFloor2);
        butFloor[2] = (Button) rootView.findViewById(R.id.butFloor3);
        butFloor[3] = (Button) rootView.findViewById(R.id.butFloor4);
        butFloor[4] = (Button) rootView.findViewById(R.id.butFloor6);
        butFloor[5] = (Button) rootView.findViewById(R.id.butFloor8);
        butFloor[6] = (Button) rootView.findViewById(R.id.butFloor10);
        butFloor[7] = (Button) rootView.findViewById(R.id.butFloor11);
        butFloor[8] = (Button) rootView.findViewById(R.id.butFloor12);
        butFloor[9] = (Button) rootView.findViewById(R.id.butFloor13);
        checkBoxBalcon = (CheckBox) rootView.findViewById(R.id.checkBoxBalcon);
        checkBoxBalcon.setOnCheckedChangeListener(this);
        checkBoxBalcon.setTypeface(cond);
        checkBoxLift = (CheckBox) rootView.findViewById(R.id.checkBoxLift);
        checkBoxLift.setOnCheckedChangeListener(this);
        checkBoxLift.setTypeface(cond);

        // Every floor button first gets the unselected style; the remembered slot, if any, is then
        // highlighted again below.
        for (Button aButFloor : butFloor) {
            aButFloor.setOnClickListener(this);
            aButFloor.setTypeface(cond);
            aButFloor.setTextColor(getResources().getColor(R.color.text));
            aButFloor.setBackgroundResource(R.drawable.but_max_floor2);
        }
        if (floorBut != -1) {
            butFloor[floorBut - 1].setBackgroundResource(R.drawable.but_max_floor1);
            butFloor[floorBut - 1].setTextColor(getResources().getColor(R.color.white));
        }
        // The database must be open before the loaders start, because onCreateLoader hands db to
        // MyCursorLoader.
        db = new DB(getActivity());
        db.createDataBase();
        db.open();
        // создаем адаптер и настраиваем список
        int[] to = new int[]{R.id.text1};
        String[] from = new String[]{"h_PeopleName"};
        // Both adapters start with no cursor and map one column into R.id.text1; swapCursor in
        // onLoadFinished fills them.
        adapterCursorPeopleName = new SimpleCursorAdapter(getActivity(), R.layout.list, null, from, to, 0);
        from = new String[]{"hSeries"};
        adapterCursorSeries = new SimpleCursorAdapter(getActivity(), R.layout.list_ram, null, from, to, 0);
        gridSelectSeries.setAdapter(adapterCursorSeries);
        // создаем лоадер для чтения данных
        getLoaderManager().initLoader(0, null, this);
        getLoaderManager().initLoader(1, null, this);
        Animation animation_frag1 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_frag1);
        Animation animation_frag2 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_frag2);
        linear1.startAnimation(animation_frag1);
        linear3.startAnimation(animation_frag2);
        linear4.startAnimation(animation_frag1);
        linear2.startAnimation(animation_frag2);
        return rootView;
    }

    @Override
    public void
    onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position picks the cursor row, and listSeries is narrowed to that one series.
        // If the adapter has no cursor yet, the list is left unchanged.
        Cursor cursor = adapterCursorSeries.getCursor();
        if (cursor != null) {
            cursor.moveToPosition(position);
            listSeries.removeAll(listSeries);
            listSeries.add(cursor.getString(cursor.getColumnIndex("_id")));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        // Checking or unchecking a box stores the flag and reloads the series. reset() also lands
        // here when it unchecks a box that was checked.
        switch (buttonView.getId()) {
            case R.id.checkBoxLift:
                hLift=isChecked;
                restartCursor(0);
                break;
            case R.id.checkBoxBalcon:
                hBalcony = isChecked;
                restartCursor(0);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekBarYear:
                // Maps progress to a year starting at 1930; for example, progress 50 gives
                // (int)42.0 + 1930 = 1972.
                int year = (int) (progress * 0.84f) + 1930;
                textYear.setText(year + " год");
                BuildYear=year;
                break;
            case R.id.seekBarSquare:
                // Maps progress to square metres starting at 9; for example, progress 50 gives
                // (int)35.0 + 9 = 44.
                int square = (int) (progress * 0.7f) + 9;
                textSquare.setText(square + " м\u00B2");
                AllArea=square;
                break;
            case R.id.seekBarRoom:
                // Progress is used as the room count as it is. Only 1, 2 or 3 produce a room
                // clause, and any other value, including 0, also suppresses the area clause in
                // getSeriesSelection.
                textRoom.setText(progress + "");
                rooms=progress;
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The query is rerun only when the drag ends, not on every step of progress.
        restartCursor(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butSelectSeriaName:
                startDialogPeopleName();
                break;
            case R.id.butResetFilter:
                reset();
                break;
            case R.id.butNotHaveLayout:
                ((com.tallerix.greenhouse.Activity) activity).runFragmentLayoutFlat(true);
                break;
            // Button ids name floor counts, but the value passed is the slot: butFloor6 is slot 5.
            // The floor number itself comes from the view's tag in butFloorPressed.
            case R.id.butFloor1:
                butFloorPressed(v, 1);
                break;
            case R.id.butFloor2:
                butFloorPressed(v, 2);
                break;
            case R.id.butFloor3:
                butFloorPressed(v, 3);
                break;
            case R.id.butFloor4:
                butFloorPressed(v, 4);
                break;
            case R.id.butFloor6:
                butFloorPressed(v, 5);
                break;
            case R.id.butFloor8:
                butFloorPressed(v, 6);
                break;
            case R.id.butFloor10:
                butFloorPressed(v, 7);
                break;
            case R.id.butFloor11:
                butFloorPressed(v, 8);
                break;
            case R.id.butFloor12:
                butFloorPressed(v, 9);
                break;
            case R.id.butFloor13:
                butFloorPressed(v, 10);
                break;
        }
    }

    /**
     * Restores every control and filter to "not set", then reloads the series once.
     */
    public void reset(){
        butSelectSeriaName.setText("Выберите название");
        checkBoxBalcon.setChecked(false);
        checkBoxLift.setChecked(false);
        // setProgress fires onProgressChanged whenever the value changes, which writes 1930 or 9
        // into the fields and labels. The label texts and -1 assignments after these calls must
        // therefore stay after them, or the listener's values would win.
        seekBarYear.setProgress(0);
        seekBarSquare.setProgress(0);
        seekBarRoom.setProgress(0);
        textRoom.setText("0");
        textSquare.setText(" м\u00B2");
        textYear.setText("0 год");

        // The previous highlight has to be cleared while floorBut still holds its slot, before the
        // slot is reset to -1.
        if (floorBut != -1) {
            butFloor[floorBut - 1].setBackgroundResource(R.drawable.but_max_floor2);
            butFloor[floorBut - 1].setTextColor(getResources().getColor(R.color.text));
        }

       floor = -1;
       floorBut = -1;
       rooms = -1;
       BuildYear = -1;
       AllArea = -1;
       PeopleName = -1;
      hBalcony = false;
       hLift = false;
        // The checkbox changes above may already have triggered reloads; this one runs with every
        // field cleared.
        restartCursor(0);
    }


    /**
     * Clears the old highlight, records the new slot, and parses the floor count from the view's
     * tag, which must hold an integer string. The chosen button is then highlighted and the series
     * reloaded.
     */
    public void butFloorPressed(View v, int but) {
        if (floorBut != -1) {
            butFloor[floorBut - 1].setBackgroundResource(R.drawable.but_max_floor2);
            butFloor[floorBut - 1].setTextColor(getResources().getColor(R.color.text));
        }
        floorBut = but;
        floor = Integer.parseInt(v.getTag().toString());
        butFloor[floorBut - 1].setBackgroundResource(R.drawable.but_max_floor1);
        butFloor[floorBut - 1].setTextColor(getResources().getColor(R.color.white));
        restartCursor(0);
    }

    /**
     * Builds a dark dialog with a search field and a list backed by adapterCursorPeopleName.
     * Typing restarts loader 1 with the text as a LIKE filter. Picking a row stores its id and
     * name, reloads the series, closes the dialog and clears the filter, so the next opening shows
     * the full list.
     */
    public void startDialogPeopleName() {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Выберите название серии")
                .customView(R.layout.dialog_list_search, false)
                .backgroundColor(getResources().getColor(R.color.text))
                .theme(Theme.DARK)
                .build();

        // СЕТАП ПОИСКОВИКА

        //настраиваем searchview
        SearchView search = (SearchView) dialog.getCustomView().findViewById(R.id.searchView);
        // The SearchView's inner text field is looked up by the platform's resource name so its
        // text can be made white against the dark background.
        int id = search.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) search.findViewById(id);
        textView.setTextColor(Color.WHITE);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke restarts loader 1, which rebuilds its query from filter in
                // onCreateLoader.
                filter = s;
                restartCursor(1);
                return true;
            }
        });

        //настраиваем список
        ListView dialogList = (ListView) dialog.getCustomView().findViewById(R.id.listViewDialogSearch);
        dialogList.setAdapter(adapterCursorPeopleName);
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = adapterCursorPeopleName.getCursor();
                if (cursor != null) {
                    cursor.moveToPosition(position);
                    PeopleName = cursor.getInt(cursor.getColumnIndex("_id"));
                    PeopleNameString = cursor.getString(cursor.getColumnIndex("h_PeopleName"));
                    butSelectSeriaName.setText(PeopleNameString);
                }
                // The series reload uses the PeopleName just stored. Clearing filter before
                // restarting loader 1 resets the name list for the next opening of the dialog.
                restartCursor(0);
                dialog.dismiss();
                filter = "";
                restartCursor(1);
            }
        });

        dialog.show();
    }


    /**
     * The argument is a loader id. restartLoader discards the old query and calls onCreateLoader
     * again, so the current field values take effect.
     */
    public void restartCursor(int cursor) {
        getLoaderManager().restartLoader(cursor, null, this);
    }


    /**
     * Joins one condition per set filter with " and ", adding the separator only when selection is
     * already non-empty, and returns "" when nothing is set. For example, floor 5, lift checked, 2
     * rooms and year 1972 give "hFloor = 5 and hLift = 1 and hRoom2MinSquare != 0 and
     * hBuildYearStart <= 1972 and hBuildYearEnd >= 1972". All inputs are ints, so they are written
     * into the text directly.
     */
    public String getSeriesSelection(int PeopleName,int rooms,int floorMax,int yearHouse,int areaFlat,int hLift,int hBalcony) {
        String selection="";
        String and =" and ";
        String or =" or ";
        if (floorMax!=-1){
            selection=selection.concat("hFloor = "+floorMax);
        }
        if (PeopleName!=-1){
            selection=selection.concat((selection.equals("") ? "" : and ) +"hPeopleName = "+PeopleName);
        }
        if (hLift == 1 ){
            selection=selection.concat((selection.equals("") ? "" : and ) +"hLift = 1");
        }
        if (hBalcony == 1) {
            selection=selection.concat((selection.equals("") ? "" : and ) +"hBalcony = 1");
        }
        // A non-zero minimum square for a room type means the series offers flats with that many
        // rooms.
        if (rooms!=-1){
            if (rooms==1){
                selection=selection.concat((selection.equals("") ? "" : and ) +"hRoom1MinSquare != 0");
            } else
            if (rooms==2){
                selection=selection.concat((selection.equals("") ? "" : and ) +"hRoom2MinSquare != 0");
            } else
            if (rooms==3){
                selection=selection.concat((selection.equals("") ? "" : and ) +"hRoom3MinSquare != 0");
            }
        }
        // The year must fall inside the series' build range, with both ends included.
        if (yearHouse != -1) {
            selection=selection.concat((selection.equals("") ? "" : and ) + "hBuildYearStart <= " + yearHouse + and + "hBuildYearEnd >= " + yearHouse );
        }

        // The area is tested as a range overlap with a tolerance. For example, area 44 with 2
        // rooms gives hRoom2MinSquare <= 54 and hRoom2MaxSquare >= 34.
        if (areaFlat!=-1) {
            if (rooms!=-1){
                if (rooms==1){
                    selection=selection.concat((selection.equals("") ? "" : and ) +"hRoom1MinSquare <= " + (areaFlat + 10) + and +"hRoom1MaxSquare >= " + (areaFlat - 10));
                } else
                if (rooms==2){
                    selection=selection.concat((selection.equals("") ? "" : and ) +"hRoom2MinSquare <= " + (areaFlat + 10) + and +"hRoom2MaxSquare >= " + (areaFlat - 10));
                } else
                if (rooms==3){
                    selection=selection.concat((selection.equals("") ? "" : and ) +"hRoom3MinSquare <= " + (areaFlat + 10) + and +"hRoom3MaxSquare >= " + (areaFlat - 10));
                }
            } else {
                // Without a room count, any of the three room types may match. The OR group is
                // wrapped in parentheses so it binds as a single term against the preceding ands.
                // The one-room upper bound uses +5 where the others use +10.
                selection=selection.concat((selection.equals("") ? "" : and ) +"(" + "hRoom1MinSquare <= " + (areaFlat + 5) + and + "hRoom1MaxSquare >= " + (areaFlat - 10) + or // 1 комн
                + "hRoom2MinSquare <= " + (areaFlat + 10) + and + "hRoom2MaxSquare >= " + (areaFlat - 10) + or// 2 комн
                + "hRoom3MinSquare <= " + (areaFlat + 10) + and + "hRoom3MaxSquare >= " + (areaFlat - 10)+")");//3 комн
            }
        }

        Log.d(TAG, "selection :" + selection);
        return selection;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bndl) {
        // An id other than 0 or 1 leaves the table name empty.
        String tableName="",orderBy=null, selection=null;
        String selectionArgs[] = null;

        if  (id==0) {
            tableName="Series";
            selection=getSeriesSelection(PeopleName,rooms,floor,BuildYear,AllArea,hLift ? 1 : 0,  hBalcony ? 1 : 0);
        }
        if  (id==1){
            tableName="PeopleName";
            orderBy="h_PeopleName";
            if (!filter.equals("")) {
                // The search text is bound as a selection argument wrapped in % wildcards, so it
                // matches anywhere in the name without being pasted into the SQL.
                selection = "h_PeopleName LIKE ?";
                selectionArgs = new String[]{"%" + filter + "%"};
            }
        }

        return new MyCursorLoader(getActivity(), db, tableName, null, selection,selectionArgs, orderBy);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Loader 0 updates the grid and listSeries, and loader 1 updates the dialog list.
        switch (loader.getId()) {
            case 0:
                adapterCursorSeries.swapCursor(cursor);
                if (cursor!=null){
                    // listSeries is emptied and refilled with every row's _id. The host's next
                    // button is enabled only when at least one series matches. With a null cursor,
                    // listSeries keeps its previous contents.
                    listSeries.removeAll(listSeries);
                    cursor.moveToFirst();
                    if (cursor.getCount()!=0){
                        ((com.tallerix.greenhouse.Activity) activity).butNext(true);
                        do {
                            listSeries.add(cursor.getString(cursor.getColumnIndex("_id")));
                        } while (cursor.moveToNext());
                    } else {
                        ((com.tallerix.greenhouse.Activity) activity).butNext(false);
                    }
                }
                // The loop body does work at most once: while listSeries is non-empty and the flag
                // is still set, the page scrolls to the top and the flag is cleared.
                for(int i=0; i<listSeries.size();i++){
                    if (scrollToTop) {
                        mainScrollView.smoothScrollTo(0, 0);
                        scrollToTop=false;
                    }
                }
                break;
            case 1:
                adapterCursorPeopleName.swapCursor(cursor);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The scroll flag is re-armed, loader 0 is destroyed, and the database opened in
        // onCreateView is closed.
        scrollToTop = true;
        super.onDestroy();
        getLoaderManager().destroyLoader(0);
        db.close();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // Allow ScrollView to intercept touch events.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Handle GridView touch events.
        v.onTouchEvent(event);
        return true;
    }
}
