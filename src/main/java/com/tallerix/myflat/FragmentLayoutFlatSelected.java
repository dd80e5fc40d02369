/*
 * Shows the flat plans that match a list of series, a room count and an approximate total area,
 * one plan image per page of a tabbed pager, with the selected plan's number and areas beside it.
 * onCreateView shows a wait dialog, opens the database and starts loader 0, which reads the
 * matching BuildTable rows. When loader 0 finishes, its image names feed the pager adapter, and
 * the row at currentPage fills the text views and starts loader 1 for that series' roof height.
 * onPageSelected repeats that row readout on every page change, sharing the cursor, currentPage,
 * plan and series fields with onLoadFinished. The host activity must be
 * com.tallerix.greenhouse.Activity, because onAttach and both readouts cast to it.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.astuetz.PagerSlidingTabStrip;
import com.tallerix.greenhouse.DB;
import com.tallerix.greenhouse.MyCursorLoader;
import com.tallerix.greenhouse.R;

import java.util.ArrayList;

public class FragmentLayoutFlatSelected extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        ViewPager.OnPageChangeListener {
    private DB db;
    private TextView textNFlat,textHeightFlat, textGrossAreaFlat,textFloorAreaFlat;
    private View rootView;
    public ViewPagerAdapterImageFlatLayout adapter;
    public ViewPager pager;
    /**
     * Ids of the shown plan and its series, -1 until loader 0 delivers a row. onCreateLoader reads
     * series to build loader 1's query, so series must be set before loader 1 is restarted.
     */
    public int plan=-1, series=-1;
    private LinearLayout linear1,linear2;
    private PagerSlidingTabStrip tabs;
    private  Activity activity;
    /**
     * Holds the loader 0 result so onPageSelected can move to the row whose index equals the
     * selected page. It stays null until the first load, which is what onPageSelected checks for.
     */
    private Cursor cursor;
    /**
     * currentPage starts at 0 in the constructor, and only onPageSelected changes it.
     */
    private int pageMargin,currentPage;
    private MaterialDialog dialogWait;
    /**
     * Roof height in metres from loader 1, -1 until that load succeeds.
     */
    public float heightFlat=-1;
    private Animation animation_frag1,animation_frag2;
    private final String TAG = "myLogs";

    public FragmentLayoutFlatSelected() {
        currentPage=0;
    }

    /**
     * Stores the filters under the keys that onCreateLoader reads back. listSeries is a raw list
     * put as a string list, so its items must be strings. Passing -1 for rooms or AllArea turns
     * that filter off in getPlanSelection.
     */
    public static FragmentLayoutFlatSelected newInstance(ArrayList listSeries,int rooms,int AllArea) {
        FragmentLayoutFlatSelected fragment = new FragmentLayoutFlatSelected();
        Bundle args = new Bundle();
        args.putStringArrayList("listSeries", listSeries);
        args.putInt("rooms", rooms);
        args.putInt("AllArea", AllArea);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because onLoadFinished and onPageSelected cast this reference to store the selected
        // plan id in the activity.
        this.activity=activity;
        ((com.tallerix.greenhouse.Activity) activity).runFragment();
        ((com.tallerix.greenhouse.Activity) activity).setTitle("Планировка");
        ((com.tallerix.greenhouse.Activity) activity).setBackground(R.drawable.backgraund_plan);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shown before anything else so it covers the screen until loader 0 finishes;
        // onLoadFinished dismisses it through the dialogWait field.
        dialogWait();
        Typeface tfCond = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProCond.otf");
        Typeface tfBC = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProBoldCond.otf");
        rootView = inflater.inflate(R.layout.fragment_layout_flat_selected, container, false);

        TextView textTitleSelectedFlat1=(TextView)rootView.findViewById(R.id.textTitleSelectedFlat1);
        textTitleSelectedFlat1.setTypeface(tfBC);

        TextView textTitleSelectedFlat2=(TextView)rootView.findViewById(R.id.textTitleSelectedFlat2);
        textTitleSelectedFlat2.setTypeface(tfCond);
        
        TextView textTitleSelectedFlat3=(TextView)rootView.findViewById(R.id.textTitleSelectedFlat3);
        textTitleSelectedFlat3.setTypeface(tfCond);

        TextView textTitleSelectedFlat4=(TextView)rootView.findViewById(R.id.textTitleSelectedFlat4);
        textTitleSelectedFlat4.setTypeface(tfCond);

        TextView textTitleSelectedFlat5=(TextView)rootView.findViewById(R.id.textTitleSelectedFlat5);
        textTitleSelectedFlat5.setTypeface(tfCond);

        TextView textTitleSelectedFlat6=(TextView)rootView.findViewById(R.id.textTitleSelectedFlat6);
        textTitleSelectedFlat6.setTypeface(tfCond);

        textNFlat=(TextView)rootView.findViewById(R.id.textNFlat);
        textNFlat.setTypeface(tfCond);

        textHeightFlat=(TextView)rootView.findViewById(R.id.textHeightFlat);
        textHeightFlat.setTypeface(tfCond);

        textGrossAreaFlat=(TextView)rootView.findViewById(R.id.textGrossAreaFlat);
        textGrossAreaFlat.setTypeface(tfCond);

        textFloorAreaFlat=(TextView)rootView.findViewById(R.id.textFloorAreaFlat);
        textFloorAreaFlat.setTypeface(tfCond);

        animation_frag1= AnimationUtils.loadAnimation(getActivity(), R.anim.anim_frag1);
        animation_frag2= AnimationUtils.loadAnimation(getActivity(), R.anim.anim_frag2);
        // Must be open before restartLoader below, because onCreateLoader hands db to
        // MyCursorLoader; it is closed in onDestroy.
        db=new DB(getActivity());
        db.open();
        linear1=(LinearLayout)rootView.findViewById(R.id.linearLayoutFlatSelected1);
        linear2=(LinearLayout)rootView.findViewById(R.id.linearLayoutFlatSelected2);

        // restartLoader, unlike initLoader, runs a fresh query for each new view instead of
        // reusing a finished cursor.
        getLoaderManager().restartLoader(0, null, this);
        return rootView;
    }
    public void dialogWait(){
        dialogWait= new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .customView(R.layout.fragment_wait, true)
                .show();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * Builds the SQL WHERE text for the plan list. Series ids are joined with " or " inside
     * parentheses, and the room and area filters are appended with " and ". For example, ["1","4"]
     * with rooms 2 and AllArea 50 gives "(h_Series = 1 or h_Series = 4) and f_RoomCount = 2 and
     * f_AllArea <= 60 and f_AllArea >= 40". List items are pasted in unquoted. An empty list gives
     * "(0)", which matches no plan.
     */
    public String getPlanSelection(ArrayList list, int rooms, int AllArea) {
        String or=" or ";
        String selection="(";
        if(list.size()!=0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0)
                    selection = selection.concat("h_Series = " + list.get(i));
                else
                    selection = selection.concat(or + "h_Series = " + list.get(i));
            }
        } else selection = selection.concat("0");
        selection = selection.concat(")");
        // A rooms value of -1, or any value other than 1, 2 or 3, adds no room condition; for
        // example, rooms 4 leaves only the series and area parts.
        if(rooms!=-1) {
            if (rooms == 1)
                selection = selection.concat(" and f_RoomCount = 1");
            else if (rooms == 2)
                selection = selection.concat(" and f_RoomCount = 2");
            else if (rooms == 3)
                selection = selection.concat(" and f_RoomCount = 3");
        }
        // An AllArea value of -1 skips the area range entirely.
        if(AllArea!=-1)
            selection = selection.concat(" and f_AllArea <= "+(AllArea+10)+" and f_AllArea >= "+(AllArea-10));

        Log.d(TAG,"selection"+" :"+selection);
        return  selection;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String nameTable="",query=null;
        String []projection=null;
        // Loader 0 fetches every matching plan row, and loader 1 fetches the single Series row of
        // the plan on screen. Any other id leaves the table name empty and the query null.
        if(id==0) {
            nameTable = "BuildTable";
            projection=new String [6];
            projection[0]="_id";
            projection[1]="h_Series";
            projection[2]="f_LiveArea";
            projection[3]="f_Number";
            projection[4]="f_AllArea";
            projection[5]="f_PlanPict";
            query = getPlanSelection(getArguments().getStringArrayList("listSeries"),getArguments().getInt("rooms"),getArguments().getInt("AllArea"));
        }
        if(id==1) {
            nameTable = "Series";
            projection=new String [1];
            projection[0]="hRoofHeight";
            query = "_id = " + series;
        }

        return new MyCursorLoader(getActivity(),
                db, nameTable,projection,query, null,null
        );
    }
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ArrayList<String> imagesList=new ArrayList<>();
        switch (loader.getId()) {
            case 0:
                if (cursor != null) {
                    // Any exception in this block is caught silently. With no matching rows,
                    // reading the row at currentPage throws, so the text views, loader 1 and the
                    // animations after that line don't run, although the pager was already set up.
                    try {
                        cursor.moveToFirst();
                        this.cursor=cursor;
                        if (cursor.getCount() != 0) {
                            // moveToFirst above puts the cursor on the first row; the do-while
                            // reads it, then advances until moveToNext passes the end. This adds
                            // one image name per row in cursor order, so page i shows row i, which
                            // the readout below and onPageSelected rely on.
                            if (imagesList.size() == 0) do {
                                    imagesList.add(cursor.getString(cursor.getColumnIndex("f_PlanPict")));
                            } while (cursor.moveToNext());
                        }
                        pager = (ViewPager) rootView.findViewById(R.id.pager_flat_layout);
                        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs_flat_layout);
                        tabs.setShouldExpand(true);
                        tabs.setAllCaps(true);
                        tabs.setIndicatorHeight(7);
                        // Converts 30 dp to pixels for the gap between pages; for example, a
                        // screen with density 2 gives 60 px.
                        pageMargin= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                        // Uses the child fragment manager because the pages are fragments nested
                        // inside this one.
                        adapter = new ViewPagerAdapterImageFlatLayout(imagesList,getChildFragmentManager());
                        adapter.notifyDataSetChanged();
                        pager.setAdapter(adapter);
                        pager.setPageMargin(pageMargin);
                        tabs.setViewPager(pager);
                        // The listener is set on the strip, not on the pager: setViewPager makes
                        // the strip the pager's own listener, and the strip forwards page events
                        // to this delegate. That is how onPageSelected is reached.
                        tabs.setOnPageChangeListener(this);

                        // Opens the pager and the cursor on the same row: the page last selected,
                        // which onPageSelected keeps for the next reload of loader 0.
                        pager.setCurrentItem(currentPage);
                        cursor.moveToPosition(currentPage);
                        plan=cursor.getInt(cursor.getColumnIndex("_id"));
                        series=cursor.getInt(cursor.getColumnIndex("h_Series"));
                        textNFlat.setText(cursor.getString(cursor.getColumnIndex("f_Number")));
                        textFloorAreaFlat.setText(cursor.getString(cursor.getColumnIndex("f_LiveArea")));
                        textGrossAreaFlat.setText(cursor.getString(cursor.getColumnIndex("f_AllArea")));
                        ((com.tallerix.greenhouse.Activity)activity).plan=plan;
                        // Restarted only after series has been read from this row, since
                        // onCreateLoader builds loader 1's query from series.
                        getLoaderManager().restartLoader(1, null, this);
                        // The two panels animate in only after the readout above succeeds.
                        linear1.startAnimation(animation_frag1);
                        linear2.startAnimation(animation_frag2);
                    }catch(Exception e){}
                }
                // Closes the wait dialog that was opened in onCreateView, also when no plan matches.
                dialogWait.dismiss();
                break;
            case 1:
                // Any failure here, such as an empty cursor when no Series row matches, is
                // ignored, and the height text stays as it was.
                try {
                    cursor.moveToFirst();
                    // roof height is stored in centimetres
                    heightFlat=cursor.getInt(cursor.getColumnIndex("hRoofHeight"));
                    // getInt drops any fraction before this float division; for example, 275
                    // becomes 2.75 and is shown as "2.75".
                    heightFlat=heightFlat/100;
                    textHeightFlat.setText(heightFlat+"");
                }
                catch(Exception e){
                }
                break;
        }
    }
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "onPageSelected 1" + position);
        // The null check ignores page events that arrive before loader 0 has delivered a cursor.
        // Each selection rereads the row at the page index and restarts loader 1, so the height
        // follows the new plan's series.
        if(cursor!=null) {
            currentPage = position;
            cursor.moveToPosition(position);
            plan = cursor.getInt(cursor.getColumnIndex("_id"));
            series = cursor.getInt(cursor.getColumnIndex("h_Series"));
            textNFlat.setText(cursor.getString(cursor.getColumnIndex("f_Number")));
            textFloorAreaFlat.setText(cursor.getString(cursor.getColumnIndex("f_LiveArea")));
            textGrossAreaFlat.setText(cursor.getString(cursor.getColumnIndex("f_AllArea")));
            ((com.tallerix.greenhouse.Activity) activity).plan = plan;
            getLoaderManager().restartLoader(1, null, this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pager adapter over the image names from loader 0, with one page per name, each titled by its
     * 1-based position; for example, position 0 is titled "1".
     */
    public class ViewPagerAdapterImageFlatLayout extends FragmentStatePagerAdapter {
        private final String TAG = "myLogs";
        private ArrayList<String> imagesList=new ArrayList<String>();

        public ViewPagerAdapterImageFlatLayout(ArrayList imagesList,FragmentManager fm) {
            super(fm);
            // The caller's list replaces the field's initial empty list and is held by reference.
            this.imagesList =imagesList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position + 1 + "";
        }

        @Override
        public int getCount() {
            return imagesList.size();
        }
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so no page keeps a stale image.
            return PagerAdapter.POSITION_NONE;
        }
        @Override
        public Fragment getItem(int i) {
            // Each page fragment receives its index and the whole list, not a single name.
            return FragmentImageFlatLayout.newInstance(i,imagesList);
        }
    }
}
