/*
 * Drives the whole app under Robolectric. Each test builds a fresh Activity through its full
 * lifecycle and opens the building filter at drawer position 2. It then checks the series grid,
 * the plan pager, the overlay fragments and the raw selection strings against the bundled
 * database. Loaders run on background threads, so every expectation about loaded data goes through
 * waitFor, which polls a condition while advancing the main looper's clock. grid renders the
 * adapter's series names as one comma-terminated string, so a whole result is compared in one
 * assert.
 */
package com.tallerix.greenhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDebug;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallerix.myflat.FragmentBuilding;
import com.tallerix.myflat.FragmentLayoutFlatSelected;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Building filter, flat plans and their overlays, from the app's start on the real myDB.db. */
@RunWith(RobolectricTestRunner.class)
public class BuildingPlansTest {

    /**
     * A field initializer: JUnit makes a new test instance per test method, so every test starts
     * from a new activity and database state.
     */
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    /** Loaders run on real threads: run the main looper, moving its clock, until done. */
    static void waitFor(BooleanSupplier done) throws Exception {
        // Polls every 10 ms of wall time for at most 5 s. Each pass also advances the paused main
        // looper by 10 ms, so loader callbacks and delayed messages get delivered.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
            // Checked before each idle step, so a condition that never holds fails with "timed
            // out" instead of looping for ever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    String grid() {
        GridView g = (GridView) a.findViewById(R.id.gridViewSeria);
        // Null while the filter screen is not shown; gridIs then sees a mismatch and keeps
        // waiting.
        if (g == null) return null;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < g.getAdapter().getCount(); i++)
            s.append(((Cursor) g.getAdapter().getItem(i)).getString(1)).append(','); // hSeries
        return s.toString();
    }

    void gridIs(String series) throws Exception {
        waitFor(() -> series.equals(grid()));
    }

    FragmentBuilding building() throws Exception {
        // Drawer position 2 is the building filter. The expected string is the full unfiltered
        // list of eight series, which also proves the initial load finished.
        a.onNavigationDrawerItemSelected(2);
        gridIs("1-447,1-464,Инд. проект,II-18,II-49,П-44,П-44Т,КОПЭ,");
        return (FragmentBuilding) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void slide(FragmentBuilding f, int id, int progress) {
        SeekBar bar = (SeekBar) a.findViewById(id);
        bar.setProgress(progress);
        // setProgress fires only onProgressChanged, so the test calls the fragment's
        // onStopTrackingTouch itself, as a finished drag would.
        f.onStopTrackingTouch(bar);
    }

    @Test
    public void buildingFilter() throws Exception {
        FragmentBuilding f = building();
        assertEquals("Фильтр здания", text(R.id.toolbar_title));
        Button five = (Button) a.findViewById(R.id.butFloor2), nine = (Button) a.findViewById(R.id.butFloor4);
        // Floor buttons narrow the grid and swap backgrounds: the pressed one shows but_max_floor1
        // and the previously pressed one goes back to but_max_floor2.
        five.performClick();
        gridIs("1-447,1-464,");
        assertEquals(R.drawable.but_max_floor1, shadowOf(five.getBackground()).getCreatedFromResId());
        nine.performClick();
        gridIs("II-49,");
        assertEquals(R.drawable.but_max_floor2, shadowOf(five.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.but_max_floor1, shadowOf(nine.getBackground()).getCreatedFromResId());

        a.findViewById(R.id.butSelectSeriaName).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView names = (ListView) d.findViewById(R.id.listViewDialogSearch);
        // The name dialog's list loads asynchronously: five names before typing, one after the
        // query "ста".
        waitFor(() -> names.getCount() == 5);
        ((SearchView) d.findViewById(R.id.searchView)).setQuery("ста", false);
        waitFor(() -> names.getCount() == 1);
        names.performItemClick(null, 0, 0);
        assertEquals("Сталинка", text(R.id.butSelectSeriaName));
        assertFalse(d.isShowing());
        // With floor 9 still chosen, the picked name leaves an empty grid and fabButtonNext's
        // width drops to 0.
        gridIs("");
        assertEquals(0, a.findViewById(R.id.fabButtonNext).getLayoutParams().width);
        // Reopening the dialog shows all five names again, so the earlier query is not kept.
        a.findViewById(R.id.butSelectSeriaName).performClick();
        ListView again = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewDialogSearch);
        waitFor(() -> again.getCount() == 5);
        ShadowDialog.getLatestDialog().dismiss();

        // Reset clears every filter: full grid, year 0, empty area, 0 rooms, placeholder name,
        // floor buttons unpressed, and a non-zero width for the next button.
        a.findViewById(R.id.butResetFilter).performClick();
        gridIs("1-447,1-464,Инд. проект,II-18,II-49,П-44,П-44Т,КОПЭ,");
        assertEquals("0 год| м²|0", text(R.id.textYear) + "|" + text(R.id.textSquare) + "|" + text(R.id.textRoom));
        assertEquals("Выберите название", text(R.id.butSelectSeriaName));
        assertEquals(R.drawable.but_max_floor2, shadowOf(nine.getBackground()).getCreatedFromResId());
        assertTrue(a.findViewById(R.id.fabButtonNext).getLayoutParams().width > 0);

        // Lift and balcony checkboxes each narrow the grid, and together they narrow it further.
        a.findViewById(R.id.checkBoxLift).performClick();
        gridIs("Инд. проект,II-18,II-49,П-44,П-44Т,КОПЭ,");
        a.findViewById(R.id.checkBoxBalcon).performClick();
        gridIs("Инд. проект,II-49,");
        a.findViewById(R.id.butResetFilter).performClick();
        // Progress 50 on the year slider reads "1972 год" and keeps two series; progress 70 on the
        // area slider reads "58 м²".
        slide(f, R.id.seekBarYear, 50);
        assertEquals("1972 год", text(R.id.textYear));
        gridIs("II-18,II-49,");
        slide(f, R.id.seekBarSquare, 70);
        assertEquals("58 м²", text(R.id.textSquare));
        gridIs("II-49,");
        // Under the year and area filters above, rooms 3 and 2 keep II-49 but room count 1 removes
        // it.
        slide(f, R.id.seekBarRoom, 3);
        assertEquals("3", text(R.id.textRoom));
        gridIs("II-49,");
        slide(f, R.id.seekBarRoom, 1);
        gridIs("");
        slide(f, R.id.seekBarRoom, 2);
        gridIs("II-49,");

        a.findViewById(R.id.butResetFilter).performClick();
        gridIs("1-447,1-464,Инд. проект,II-18,II-49,П-44,П-44Т,КОПЭ,");
        ((GridView) a.findViewById(R.id.gridViewSeria)).performItemClick(null, 3, 0);
        assertEquals(Arrays.asList("4"), f.listSeries);

        // butNotHaveLayout leads to the editor screen, recognised by its save button.
        a.findViewById(R.id.butNotHaveLayout).performClick();
        waitFor(() -> a.findViewById(R.id.butSaveData) != null);
        assertEquals("Редактор", text(R.id.toolbar_title));
    }

    @Test
    public void plans() throws Exception {
        building();
        ((GridView) a.findViewById(R.id.gridViewSeria)).performItemClick(null, 2, 0);
        a.findViewById(R.id.fabButtonNext).performClick();
        // The plan screen counts as loaded once the height label reads 3.1.
        waitFor(() -> a.findViewById(R.id.textHeightFlat) != null && text(R.id.textHeightFlat).equals("3.1"));
        assertEquals("Планировка", text(R.id.toolbar_title));
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager_flat_layout);
        assertEquals(2, pager.getAdapter().getCount());
        // Pager pages are child fragments of the plan fragment held in containerPlanFlat.
        assertSame(a.getSupportFragmentManager().findFragmentById(R.id.containerPlanFlat),
                ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getParentFragment());
        assertEquals("СТ-2К 58 38.7", text(R.id.textNFlat) + " " + text(R.id.textGrossAreaFlat) + " " + text(R.id.textFloorAreaFlat));
        // Activity.plan follows the shown page: 5 on the first page, 6 after paging to the second.
        assertEquals(5, a.plan);
        pager.setCurrentItem(1);
        waitFor(() -> text(R.id.textNFlat).equals("СТ-3К"));
        assertEquals("82.5 56.6 3.1", text(R.id.textGrossAreaFlat) + " " + text(R.id.textFloorAreaFlat) + " " + text(R.id.textHeightFlat));
        assertEquals(6, a.plan);

        // Back on the filter, floor button 1 leaves no series. Asking for plans through drawer
        // position 3 then only toasts and keeps the filter screen.
        building();
        a.findViewById(R.id.butFloor1).performClick();
        gridIs("");
        a.onNavigationDrawerItemSelected(3);
        assertEquals("Планировок, удовлетворяющих условиям поиска нет. Создайте свою квартиру при помощи редактора.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("Фильтр здания", text(R.id.toolbar_title));
    }

    @Test
    public void filterWithoutPlans() throws Exception {
        slide(building(), R.id.seekBarSquare, 1); // 9 m²: the series pass, but no plan is that small
        gridIs("1-447,1-464,Инд. проект,II-18,II-49,П-44,П-44Т,КОПЭ,");
        // With no plan in range the plan screen still opens, its loading dialog closes, and plan
        // stays -1.
        a.findViewById(R.id.fabButtonNext).performClick();
        waitFor(() -> a.findViewById(R.id.textNFlat) != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(-1, a.plan);
        a.findViewById(R.id.fabButtonNext).performClick(); // nothing to chart: the plans stay
        assertEquals(ResultTest.NO_PLAN, ShadowToast.getTextOfLatestToast());
        // fabButtonLast returns to the filter screen.
        a.findViewById(R.id.fabButtonLast).performClick();
        waitFor(() -> a.findViewById(R.id.gridViewSeria) != null);
        assertEquals("Фильтр здания", text(R.id.toolbar_title));
    }

    @Test
    public void overlays() throws Exception {
        building();
        a.findViewById(R.id.fabButtonNext).performClick();
        waitFor(() -> a.findViewById(R.id.textHeightFlat) != null && text(R.id.textHeightFlat).equals("2.5"));
        assertEquals("1-447-1К", text(R.id.textNFlat));
        // Baseline count of SQLite connections while only the plan screen is open.
        int connections = SQLiteDebug.getDatabaseInfo().dbStats.size();

        // The info and statistics buttons each toggle their overlay: the first click shows it, the
        // second removes it.
        a.findViewById(R.id.butPlanInfo).performClick();
        waitFor(() -> a.findViewById(R.id.textTitleInfo) != null && text(R.id.textTitleInfo).equals("Хрущёвка"));
        assertTrue(text(R.id.textPlanInfo).startsWith("Четырёх- и пятиэтажные"));
        a.findViewById(R.id.butPlanInfo).performClick();
        waitFor(() -> a.findViewById(R.id.textTitleInfo) == null);
        assertEquals(connections, SQLiteDebug.getDatabaseInfo().dbStats.size()); // the info's own closed

        a.findViewById(R.id.butPlanStatistics).performClick();
        waitFor(() -> a.findViewById(R.id.textTableData1) != null && text(R.id.textTableData1).equals("Хрущёвка"));
        StringBuilder rows = new StringBuilder();
        // Finds textTableData0 to textTableData17 by name through getIdentifier and joins their
        // texts with ';'.
        for (int i = 0; i < 18; i++)
            rows.append(text(a.getResources().getIdentifier("textTableData" + i, "id", a.getPackageName()))).append(';');
        // Robolectric's SQLite reads REAL 3.0 as "3", a phone's as "3.0"
        assertTrue(rows.toString(), rows.toString().matches("1-447;Хрущёвка;Гипровысшшкола;1958 - 1967 г.;5;чердак;отсутствует;"
                + "отсутствует;4;2.5 м;газовая;31 - 31 м²;44 - 44 м²;нет трехкомнатных;5.5 м²;3(.0)? м²;балкон;11(.0)? м;"));
        assertEquals("Ширина корпуса", text(R.id.textTable17));
        a.findViewById(R.id.butPlanStatistics).performClick();
        waitFor(() -> a.findViewById(R.id.textTableData0) == null);
        // ifHaveBackStack is expected to be 0 with no overlay open and 1 while one remains.
        assertEquals(0, a.ifHaveBackStack);

        // closing one overlay leaves the other open
        a.findViewById(R.id.butPlanStatistics).performClick();
        a.findViewById(R.id.butPlanInfo).performClick();
        waitFor(() -> a.findViewById(R.id.textTitleInfo) != null && a.findViewById(R.id.textTableData0) != null);
        a.findViewById(R.id.butPlanInfo).performClick();
        waitFor(() -> a.findViewById(R.id.textTitleInfo) == null);
        assertTrue(a.findViewById(R.id.textTableData0).isShown());
        assertEquals(1, a.ifHaveBackStack);
        a.findViewById(R.id.butPlanStatistics).performClick();
        waitFor(() -> a.findViewById(R.id.textTableData0) == null);
        assertEquals(0, a.ifHaveBackStack);

        // Calculator overlay: both operands print as floats in the result, and a non-numeric
        // second field shows the error toast instead.
        a.findViewById(R.id.butPlanCalc).performClick();
        waitFor(() -> a.findViewById(R.id.editTextCalc1) != null);
        ((EditText) a.findViewById(R.id.editTextCalc1)).setText("12.5");
        ((EditText) a.findViewById(R.id.editTextCalc2)).setText("3");
        a.findViewById(R.id.butCalcMultiply).performClick();
        assertEquals("12.5 × 3.0 = 37.5", text(R.id.textCalcResult));
        ((EditText) a.findViewById(R.id.editTextCalc2)).setText("a");
        a.findViewById(R.id.butCalcPlus).performClick();
        assertEquals("Ошибка ввода", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.butPlanCalc).performClick();
        waitFor(() -> a.findViewById(R.id.editTextCalc1) == null);

        ((DrawerLayout) a.findViewById(R.id.drawer)).closeDrawer(Gravity.START, false);
        // The drawer is closed without animation before the back press, which must then remove the
        // info overlay and bring ifHaveBackStack back to 0.
        a.findViewById(R.id.butPlanInfo).performClick();
        waitFor(() -> a.findViewById(R.id.textTitleInfo) != null);
        a.onBackPressed();
        waitFor(() -> a.findViewById(R.id.textTitleInfo) == null);
        assertEquals(0, a.ifHaveBackStack);
    }

    /**
     * Collects the _id of each row matching selection, ordered by _id, as strings, and closes the
     * cursor before returning; a null selection returns every row.
     */
    ArrayList<String> ids(DB db, String table, String selection) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor c = db.getColumn(table, new String[]{"_id"}, selection, null, "_id");
        while (c.moveToNext()) ids.add(c.getString(0));
        c.close();
        return ids;
    }

    @Test
    public void selectionRules() throws Exception {
        FragmentBuilding f = building();
        // A separate DB handle on the activity, used to run the generated WHERE clauses directly.
        DB db = new DB(a);
        db.open();
        String[][] series = {
                // PeopleName, rooms, floor, year, area, lift, balcony -> Series _id
                {"-1 -1 -1 -1 -1 0 0", "[1, 2, 3, 4, 5, 6, 7, 8]"},
                {"-1 -1 5 -1 -1 0 0", "[1, 2]"},
                {"2 -1 -1 -1 -1 1 0", "[4, 5]"},
                {"-1 -1 -1 -1 -1 0 1", "[1, 2, 3, 5]"},
                {"-1 1 -1 -1 -1 0 0", "[1, 4, 6, 8]"},
                {"-1 -1 -1 1972 -1 0 0", "[4, 5]"},
                {"-1 2 -1 -1 44 0 0", "[1, 2, 4, 5]"},
                {"-1 3 -1 -1 80 0 0", "[3, 6, 7]"},
                {"-1 -1 -1 -1 70 0 0", "[5, 6, 7]"},
                {"-1 0 -1 -1 70 0 0", "[1, 2, 3, 4, 5, 6, 7, 8]"},
        };
        for (String[] s : series) {
            // Seven numbers in getSeriesSelection's argument order. The all -1, 0 0 row returns
            // all eight series, and rooms 0 with area 70 also returns all eight, where rooms -1
            // with area 70 returns three.
            int[] v = Arrays.stream(s[0].split(" ")).mapToInt(Integer::parseInt).toArray();
            String where = f.getSeriesSelection(v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
            // The assert message is the input row, so a failure names the combination that broke.
            assertEquals(s[0], s[1], ids(db, "Series", where).toString());
        }
        // Opening the plan screen puts a FragmentLayoutFlatSelected into containerPlanFlat, whose
        // getPlanSelection is checked below.
        a.findViewById(R.id.fabButtonNext).performClick();
        waitFor(() -> a.findViewById(R.id.textNFlat) != null);
        FragmentLayoutFlatSelected plans = (FragmentLayoutFlatSelected) a.getSupportFragmentManager().findFragmentById(R.id.containerPlanFlat);
        ArrayList<String> all = ids(db, "Series", null);
        // getPlanSelection takes a list of series ids, a room count and an area, with -1 where
        // rooms or area are unconstrained. An empty id list matches no plan.
        assertEquals("[2, 8]", ids(db, "BuildTable", plans.getPlanSelection(new ArrayList<>(Arrays.asList("1", "4")), 2, -1)).toString());
        assertEquals("[5, 6]", ids(db, "BuildTable", plans.getPlanSelection(new ArrayList<>(Arrays.asList("3")), -1, -1)).toString());
        assertEquals("[4, 5, 10, 13, 16]", ids(db, "BuildTable", plans.getPlanSelection(all, -1, 60)).toString());
        assertEquals("[6, 12, 14]", ids(db, "BuildTable", plans.getPlanSelection(all, 3, 80)).toString());
        assertEquals("[]", ids(db, "BuildTable", plans.getPlanSelection(new ArrayList<>(), -1, -1)).toString());
        // Every series that the filter lets through for a room count and an area of the
        // slider (or no area) has a plan of that count within the plans screen's ±10 m².
        for (String id : all)
            for (int rooms = 1; rooms <= 3; rooms++)
                for (int area = -1; area <= 79; area = area == -1 ? 9 : area + 1)
                    if (!ids(db, "Series", "_id = " + id + " and " + f.getSeriesSelection(-1, rooms, -1, -1, area, 0, 0)).isEmpty())
                        assertFalse(id + " " + rooms + " " + area, ids(db, "BuildTable",
                                plans.getPlanSelection(new ArrayList<>(Arrays.asList(id)), rooms, area)).isEmpty());
    }
}
