/*
 * Shows an eighteen-row table of facts about one building series, each row made of a label view
 * and a data view. onCreateView binds both view arrays, applies the condensed font, opens the
 * database and starts loader 0 for the Series row whose _id equals the public series field, so
 * that field must be set before the view is created. When that row arrives, onLoadFinished fills
 * the data cells other than cell 1 and starts loader 1 with the row's hPeopleName id. Loader 1
 * reads the PeopleName table and fills cell 1. onDestroy closes the database both loaders were
 * given.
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

public class FragmentLayoutFlatStatistics extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
    private static final String ARG_SECTION_NUMBER = "section_number";
    final String TAG = "myLogs";
    private DB db;
    /**
     * Index i of both arrays is row i of the table. The size 18 must match the views bound in
     * onCreateView and the loop bounds that follow them.
     */
    private TextView[] textTable=new TextView[18];
    private TextView[] textTableData=new TextView[18];
    public boolean startStatistics=false;
    /**
     * Series id for loader 0's query. It defaults to 0 and nothing in this class assigns it, so
     * the caller must set it before onCreateView runs.
     */
    public int series;
    public FragmentLayoutFlatStatistics() {
    }

    public static FragmentLayoutFlatStatistics newInstance(int sectionNumber) {
        FragmentLayoutFlatStatistics fragment = new FragmentLayoutFlatStatistics();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "11");
        View rootView = inflater.inflate(R.layout.fragment_statictics, container, false);
        Typeface tfCond = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadProCond.otf");
        textTable[0]=(TextView) rootView.findViewById(R.id.textTable0);
        textTableData[0]=(TextView) rootView.findViewById(R.id.textTableData0);

        textTable[1]=(TextView) rootView.findViewById(R.id.textTable1);
        textTableData[1]=(TextView) rootView.findViewById(R.id.textTableData1);

        textTable[2]=(TextView) rootView.findViewById(R.id.textTable2);
        textTableData[2]=(TextView) rootView.findViewById(R.id.textTableData2);

        textTable[3]=(TextView) rootView.findViewById(R.id.textTable3);
        textTableData[3]=(TextView) rootView.findViewById(R.id.textTableData3);

        textTable[4]=(TextView) rootView.findViewById(R.id.textTable4);
        textTableData[4]=(TextView) rootView.findViewById(R.id.textTableData4);

        textTable[5]=(TextView) rootView.findViewById(R.id.textTable5);
        textTableData[5]=(TextView) rootView.findViewById(R.id.textTableData5);

        textTable[6]=(TextView) rootView.findViewById(R.id.textTable6);
        textTableData[6]=(TextView) rootView.findViewById(R.id.textTableData6);

        textTable[7]=(TextView) rootView.findViewById(R.id.textTable7);
        textTableData[7]=(TextView) rootView.findViewById(R.id.textTableData7);

        textTable[8]=(TextView) rootView.findViewById(R.id.textTable8);
        textTableData[8]=(TextView) rootView.findViewById(R.id.textTableData8);

        textTable[9]=(TextView) rootView.findViewById(R.id.textTable9);
        textTableData[9]=(TextView) rootView.findViewById(R.id.textTableData9);

        textTable[10]=(TextView) rootView.findViewById(R.id.textTable10);
        textTableData[10]=(TextView) rootView.findViewById(R.id.textTableData10);

        textTable[11]=(TextView) rootView.findViewById(R.id.textTable11);
        textTableData[11]=(TextView) rootView.findViewById(R.id.textTableData11);

        textTable[12]=(TextView) rootView.findViewById(R.id.textTable12);
        textTableData[12]=(TextView) rootView.findViewById(R.id.textTableData12);

        textTable[13]=(TextView) rootView.findViewById(R.id.textTable13);
        textTableData[13]=(TextView) rootView.findViewById(R.id.textTableData13);

        textTable[14]=(TextView) rootView.findViewById(R.id.textTable14);
        textTableData[14]=(TextView) rootView.findViewById(R.id.textTableData14);

        textTable[15]=(TextView) rootView.findViewById(R.id.textTable15);
        textTableData[15]=(TextView) rootView.findViewById(R.id.textTableData15);

        textTable[16]=(TextView) rootView.findViewById(R.id.textTable16);
        textTableData[16]=(TextView) rootView.findViewById(R.id.textTableData16);

        textTable[17]=(TextView) rootView.findViewById(R.id.textTable17);
        textTableData[17]=(TextView) rootView.findViewById(R.id.textTableData17);

        // The code sets only the typeface on the label views, never their text.
        for(int i=0;i<18;i++){
            textTable[i].setTypeface(tfCond);
        }
        for(int i=0;i<18;i++)
            textTableData[i].setTypeface(tfCond);

        // Must be opened before restartLoader, because onCreateLoader passes db to MyCursorLoader.
        db=new DB(getActivity());
        db.open();
        getLoaderManager().restartLoader(0, null, this);
        return rootView;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreateView and passed to both loaders.
        db.close();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String nameTable="",query=null;
        String []projection=null;

        // projection stays null for both ids and is passed as is to MyCursorLoader. Case 0 of
        // onLoadFinished reads 22 Series columns, so the loader's result must contain all of them.
        if(id==0) {
            nameTable = "Series";
            query = "_id = " + series;
        }
        if(id==1) {
            nameTable = "PeopleName";
            // args is non-null only when case 0 restarts this loader with the bundle holding
            // PeopleName, so loader 1 must never be started with null arguments.
            query = "_id = " + args.getInt("PeopleName");
        }
        return new MyCursorLoader(getActivity(),
                db, nameTable,projection,query, null,null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Moves to the first row with no null or empty check; both cases read only that row.
        cursor.moveToFirst();
        switch (loader.getId()) {
            case 0:{
                // A flag stored as 1 maps to the first text and any other value to the second; for
                // example, hLift 1 shows "есть", while 0 or 2 shows "отсутствует". Roof height is
                // divided by 100 and given a metre suffix, so 270 becomes "2.7 м".
                Bundle bundle1 = new Bundle();
                // Room size ranges further down show "min - max м²" only when the minimum is
                // non-zero, so 33 and 38 give "33 - 38 м²". A minimum of 0 shows that room count's
                // fixed no-flats text, whatever the maximum is.
                textTableData[0].setText(cursor.getString(cursor.getColumnIndex("hSeries")));
                //вторая колона
                bundle1.putInt("PeopleName", cursor.getInt(cursor.getColumnIndex("hPeopleName")));
                // Loader 1 is started in the middle of the fill, so cell 1 gets its text only when
                // the second query returns, while the cells below are filled now from the same
                // row.
                getLoaderManager().restartLoader(1, bundle1, this);
                //----------------------------------------------------------------------------------
                //третья колона
                textTableData[2].setText(cursor.getString(cursor.getColumnIndex("hDeveloper")));
                //----------------------------------------------------------------------------------
                //четвертая колона
                textTableData[3].setText(cursor.getString(cursor.getColumnIndex("hBuildYearStart")) + " - " +
                        cursor.getString(cursor.getColumnIndex("hBuildYearEnd")) + " г.");
                //----------------------------------------------------------------------------------
                //пятая колона
                textTableData[4].setText(cursor.getInt(cursor.getColumnIndex("hFloor")) + "");
                //----------------------------------------------------------------------------------
                //шестая колона
                textTableData[5].setText(cursor.getInt(cursor.getColumnIndex("hTechFloor")) == 1 ?
                        "чердак" : "отсутствует");
                //----------------------------------------------------------------------------------
                //седьмая колона
                textTableData[6].setText(cursor.getInt(cursor.getColumnIndex("hTrash")) == 1 ?
                        "есть" : "отсутствует");
                //----------------------------------------------------------------------------------
                //восьмая колона
                textTableData[7].setText(cursor.getInt(cursor.getColumnIndex("hLift")) == 1 ?
                        "есть" : "отсутствует");
                //----------------------------------------------------------------------------------
                //девятая колона
                textTableData[8].setText(cursor.getInt(cursor.getColumnIndex("hFlatOnFloor")) + "");
                //----------------------------------------------------------------------------------
                //десятая колона
                textTableData[9].setText(cursor.getFloat(cursor.getColumnIndex("hRoofHeight"))
                        /100 + " м");
                //----------------------------------------------------------------------------------
                //одинадцатая колона
                textTableData[10].setText(cursor.getInt(cursor.getColumnIndex("hGas")) == 1?
                        "газовая" : "электрическая");
                //----------------------------------------------------------------------------------
                //двенадцатая колона
                textTableData[11].setText(cursor.getInt(cursor.getColumnIndex("hRoom1MinSquare")) != 0 ?
                        cursor.getInt(cursor.getColumnIndex("hRoom1MinSquare")) + " - "
                        + cursor.getInt(cursor.getColumnIndex("hRoom1MaxSquare"))+ " м\u00B2"
                        :"нет однокомнатных");
                //----------------------------------------------------------------------------------
                //тренадцатая колона
                textTableData[12].setText(cursor.getInt(cursor.getColumnIndex("hRoom2MinSquare")) != 0 ?
                        cursor.getInt(cursor.getColumnIndex("hRoom2MinSquare")) + " - "
                        + cursor.getInt(cursor.getColumnIndex("hRoom2MaxSquare"))+ " м\u00B2"
                        :"нет двухкомнатных");
                //----------------------------------------------------------------------------------
                //четырнадцатая колона
                textTableData[13].setText(cursor.getInt(cursor.getColumnIndex("hRoom3MinSquare")) != 0 ?
                        cursor.getInt(cursor.getColumnIndex("hRoom3MinSquare")) + " - "
                        + cursor.getInt(cursor.getColumnIndex("hRoom3MaxSquare"))+ " м\u00B2"
                        :"нет трехкомнатных");
                //----------------------------------------------------------------------------------
                //пятнадцатая колона
                textTableData[14].setText(cursor.getString(cursor.getColumnIndex("hKitcheSquare")) + " м\u00B2");
                //----------------------------------------------------------------------------------
                //16
                textTableData[15].setText(cursor.getString(cursor.getColumnIndex("hHoll")) + " м\u00B2");
                //----------------------------------------------------------------------------------
                //17
                if ( cursor.getInt(cursor.getColumnIndex("hBalcony")) ==0)
                    textTableData[16].setText("отсутствует");
                // The three balcony checks are independent, so a value other than 0, 1 or 2 sets
                // no text and cell 16 keeps whatever it showed before.
                if ( cursor.getInt(cursor.getColumnIndex("hBalcony")) ==1)
                    textTableData[16].setText("балкон");
                if ( cursor.getInt(cursor.getColumnIndex("hBalcony")) ==2)
                    textTableData[16].setText("лоджия");
                //----------------------------------------------------------------------------------
                //18
                textTableData[17].setText(cursor.getString(cursor.getColumnIndex("hBuildWidth")) + " м");
                break;
            }
            case 1:{
                // Fills the one cell that case 0 leaves for this query, using the PeopleName row
                // whose _id came from hPeopleName.
                textTableData[1].setText(cursor.getString(cursor.getColumnIndex("h_PeopleName")));
                break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
