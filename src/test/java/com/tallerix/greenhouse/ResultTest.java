/*
 * Robolectric tests of the charts screen (section 4) and the score screen (section 5), plus direct
 * checks of CalculationOfHeatLoss. choosePlan() goes from the start through the building screen
 * (2) and the plans screen (3) until activity.plan is set. page() opens one chart page of the
 * pager and reads its texts. makeRow() writes a one-room flat into the app's DB through add(), and
 * the heat-loss test compares the calculated fields with formulas worked by hand from that row.
 */
package com.tallerix.greenhouse;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallerix.myflat.FragmentBuilding;
import com.tallerix.myflat.FragmentResult;

import org.eazegraph.lib.charts.PieChart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Heat-loss charts and score from the app's start, and CalculationOfHeatLoss's rules. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * The toast shown when charts or score are asked for before they can be shown. The score
     * screen shows it even with a plan chosen if charts were not opened first.
     */
    static final String NO_PLAN = "Что бы показать результаты необходимо указать планировку.";
    Activity activity;

    void until(BooleanSupplier done) throws InterruptedException {
        // Twenty-second deadline. The do-while sleeps and drains the looper at least once before
        // the first check, and the assertion fails with "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + 20000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        } while (!done.getAsBoolean());
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the start: building screen (no filter), then the plans screen, which picks its first plan. */
    void choosePlan() throws InterruptedException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.onNavigationDrawerItemSelected(2);
        // The plans screen is opened only after the building list has loaded.
        until(() -> shown() instanceof FragmentBuilding && !((FragmentBuilding) shown()).listSeries.isEmpty());
        activity.onNavigationDrawerItemSelected(3);
        // The plans screen picks its first plan, which moves activity.plan off -1.
        until(() -> activity.plan != -1);
    }

    /** Shows chart page i, focuses slice s and returns the page's result text. */
    String page(int i, int s) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_graf_layout);
        // false switches to the page without a smooth scroll.
        pager.setCurrentItem(i, false);
        shadowOf(getMainLooper()).idle();
        // Gets page i's fragment from the adapter. The parent check confirms that the pages are
        // child fragments of the charts screen.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        assertSame(shown(), f.getParentFragment());
        View v = f.getView();
        PieChart pie = (PieChart) v.findViewById(R.id.piechartCircle);
        // Every page's pie has five slices.
        assertEquals(5, pie.getData().size());
        assertNotNull(v.findViewById(R.id.imageGraf).getBackground());
        // Read before any slice is focused: it begins with slice 0's value and a space, as the
        // next line checks.
        String first = ((TextView) v.findViewById(R.id.textResultGraf)).getText().toString();
        assertTrue(first.startsWith(pie.getData().get(0).getValue() + " "));
        // Focusing slice s replaces the result text with that slice's value. The return value is
        // "name|first|focused".
        pie.setCurrentItem(s);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pie turns the slice to its pointer
        return ((TextView) v.findViewById(R.id.textGrafName)).getText() + "|" + first + "|"
                + ((TextView) v.findViewById(R.id.textResultGraf)).getText();
    }

    @Test
    public void chartsWithoutPlan() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a plan, charts are refused: a toast appears and the reference screen stays.
        activity.onNavigationDrawerItemSelected(4);
        assertEquals(NO_PLAN, ShadowToast.getTextOfLatestToast());
        assertEquals("Справка", text(R.id.toolbar_title));
    }

    @Test
    public void chartsForChosenPlan() throws Exception {
        choosePlan();
        // The first plan in the app's DB has id 1.
        assertEquals(1, activity.plan);
        activity.onNavigationDrawerItemSelected(4);
        shadowOf(getMainLooper()).idle();
        assertEquals("Графики", text(R.id.toolbar_title));
        // Row 1 at temp 15 (35 K), height 2: walls 214.3 W = 18.5 MJ/day; air over 5.5 x 3.2 m,
        // 569.2 W = 49.2 MJ/day.
        assertEquals("Потери в МДж/день|18.5 МДж/день|49.2 МДж/день", page(0, 4));
        // Page 1 gives gas per day: 0.6 m³ for slice 0 and 0.4 m³ for the focused slice 1.
        assertEquals("Потрачено природного газа|0.6 м³/день|0.4 м³/день", page(1, 1));
        // Indexed by page. Pages 2 and 3 accept any ending, 4 to 6 end in kg/day and 7 in m³/day.
        // Entries 0 and 1 are not used by the loop.
        String[] units = {"", "", " кг/день", " кг/день", " кг/день", " кг/день", " кг/день", " м³/день"};
        for (int i = 2; i < 8; i++) assertTrue(page(i, 2).matches("Потрачено .*\\|.*" + units[i]));
    }

    @Test
    public void chartsForFlatSavedInEditor() throws Exception {
        choosePlan();
        // Opens the plan editor and waits for its loading dialog to close before saving.
        shown().getView().findViewById(R.id.butPlanEditor).performClick();
        shadowOf(getMainLooper()).idle();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.butSaveData).performClick();
        assertEquals("Новая планировка сохранена.", ShadowToast.getTextOfLatestToast());
        // Saving creates a new plan, so activity.plan leaves 1.
        assertNotEquals(1, activity.plan);
        activity.onNavigationDrawerItemSelected(4);
        shadowOf(getMainLooper()).idle();
        // The walls' 18.5 MJ/day is unchanged; the saved flat's slice 1 gives 12.2 MJ/day.
        assertEquals("Потери в МДж/день|18.5 МДж/день|12.2 МДж/день", page(0, 1));
    }

    @Test
    public void scoreBeforeAndAfterCharts() throws Exception {
        choosePlan();
        // A plan is chosen but charts have not been opened, so the score is refused. The plans
        // screen stays, so next reaches charts and then the score.
        activity.onNavigationDrawerItemSelected(5);
        assertEquals(NO_PLAN, ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fabButtonNext).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Графики", text(R.id.toolbar_title));
        activity.findViewById(R.id.fabButtonNext).performClick();
        // The score texts are filled after the screen appears; slot 4 being non-empty marks them
        // done.
        until(() -> shown() instanceof FragmentResult && text(R.id.textTitleResult4).length() > 0);
        assertEquals("Оценка теплопотерь квартиры", text(R.id.toolbar_title));
        // Walls and floor score 100%, windows 1%. Only the window warning image is set, and the
        // advice goes in slots 4 and 5 with slot 6 left empty.
        assertEquals("100%|1%|100%", text(R.id.textProgressWall) + "|" + text(R.id.textProgressWindow)
                + "|" + text(R.id.textProgressGround));
        assertEquals(1, ((ProgressBar) activity.findViewById(R.id.progressBarWindow)).getProgress());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressBarGround)).getProgress());
        assertNull(activity.findViewById(R.id.imageWarningWall).getBackground());
        assertNotNull(activity.findViewById(R.id.imageWarningWindow).getBackground());
        assertEquals("Утепление окон", text(R.id.textTitleResult4));
        assertEquals(activity.getString(R.string.window_save_warm), text(R.id.textTitleResult5));
        assertEquals("", text(R.id.textTitleResult6));
    }

    /** Inserts a row through the app's DB: columns as "a,b,c", values in the same order. */
    static int add(DB db, String table, String cols, Object... v) {
        // String.valueOf turns 0.5 into "0.5" and 4 into "4". addRow's result is returned and used
        // as the new row's id.
        String[] s = new String[v.length];
        for (int i = 0; i < v.length; i++) s[i] = String.valueOf(v[i]);
        return db.addRow(table, cols.split(","), s);
    }

    /**
     * One room 4 x 5 (walls 4, 5, 4, 5): wall 1 outer with two windows, the others inner (wall 2
     * with a window too). Wall and ceiling layer: width/0.5; floor R = 0.02/0.5 = 0.04. Each window
     * is 1.0 x 1.5 (type 1), inset 0.1: glass 0.8 x 1.3 = 1.04 m² at 3, frame 0.3 m² at 2, edge
     * 4 m x 0.07, so U·A = 3.12 + 0.6 + 0.28 = 4.0 W/K.
     */
    static int makeRow(DB db, double wallWidth) {
        // Two materials: the wall and ceiling layer (wallWidth, 0.5) and the floor (0.02, 0.5),
        // giving floor R 0.04.
        int m = add(db, "WallMaterials", "Name,Width,Factor", "W", wallWidth, 0.5);
        int f = add(db, "WallMaterials", "Name,Width,Factor", "F", 0.02, 0.5);
        // A wall type that uses only the central w_Wall layer.
        int wt = add(db, "WallType", "w_Cover3o,w_Cover2o,w_Cover1o,w_Wall,w_Cover1i,w_Cover2i,w_Cover3i",
                0, 0, 0, m, 0, 0, 0);
        int g = add(db, "WindowGOST", "Type,Height,Width,Square", 1, 1.5, 1.0, 1.5);
        int b = add(db, "WindowBoard", "Name,Material,OpticHeight,BoardParametr", "B", "B", 0.1, 2);
        int gl = add(db, "WindowGlass", "Type,CountOfGlass,GlassParametr", "G", 2, 3);
        int w = add(db, "WindowType", "WindowGOST,WindowBoard,WindowGlass,BoardSquare,GlassPerimetr", g, b, gl, 0.3, 4);
        // Wall 1 has type 1 (outer) with two windows, wall 2 type 0 (inner) with one. Walls 3 and
        // 4 get only lengths; roof and ground point straight at materials.
        return add(db, "BuildTable", "f_RoomCount,r1_w1_Type,r1_w1_Length,r1_w1_Pattern,r1_w1_WindowCount,"
                        + "r1_w1_WindowType,r1_w2_Type,r1_w2_Length,r1_w2_Pattern,r1_w2_WindowCount,r1_w2_WindowType,"
                        + "r1_w3_Length,r1_w4_Length,r1_RoofType,r1_GroundType",
                1, 1, 4, wt, 2, w, 0, 5, wt, 1, w, 4, 5, m, f);
    }

    @Test
    public void heatLossRules() {
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.createDataBase();
        db.open();
        int id = makeRow(db, 0.5);
        // Height 2.5 m. The 25 gives dT = 20 + 25 = 45 K below.
        CalculationOfHeatLoss c = new CalculationOfHeatLoss(id, 25, 2.5f, RuntimeEnvironment.getApplication());
        c.calculation();
        c.powerRadiator();
        // The middle 1 is the wall layer's R, 0.5/0.5. k = 1/1.15842 ≈ 0.8633.
        double k = 1 / (0.11494253 + 1 + 0.04347826), dT = 45;
        // only wall 1 counts: 4 x 2.5 less two windows of 1.5 m²; the windows on their own
        assertEquals(dT * k * (10 - 3), c.Q_wall, 0.01);
        // Two windows × 45 K × 4.0 W/K = 360 W.
        assertEquals(2 * dT * 4.0, c.Q_window, 0.01);
        // ceiling and floor over 4 x 5 at 20 - 17 = 3 K; air 0.28 x 20 x 3 x 1.1 x 45
        assertEquals(3 * 20 * k, c.Q_roof, 0.01);
        assertEquals(3 * 20 / (0.11494253 + 0.04 + 0.04347826), c.Q_ground, 0.01);
        assertEquals(0.28 * 20 * 3 * 1.1 * dT, c.Q_air, 0.01);
        // Set by powerRadiator() as 1.2 times the sum of the five losses, so it depends on
        // calculation() having run first.
        assertEquals(1.2 * (c.Q_wall + c.Q_window + c.Q_roof + c.Q_ground + c.Q_air), c.Q_power, 0.01);
        // wall 2 made outer: its 5 x 2.5 less one window joins the walls, its window the windows
        db.updateRow("BuildTable", new String[]{"r1_w2_Type"}, new String[]{"1"}, id);
        c.calculation();
        // 7 + 11 = 18 m² of wall, and three windows: 3 × 45 × 4.0 = 540 W.
        assertEquals(dT * k * (10 - 3 + 12.5 - 1.5), c.Q_wall, 0.01);
        assertEquals(3 * dT * 4.0, c.Q_window, 0.01);
    }

    @Test
    public void scoreAdviceOrderAndNorm() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is written on the activity's context, and the plan id is set directly, skipping
        // the building and plans screens.
        DB db = new DB(activity);
        db.createDataBase();
        db.open();
        // wall R 0.004 (5 m², 1077 W), two windows (280 W), floor R 0.04 (302 W) at 35 K: all three low
        activity.plan = makeRow(db, 0.002);
        // Charts are opened first, because the score is refused otherwise.
        activity.onNavigationDrawerItemSelected(4);
        shadowOf(getMainLooper()).idle();
        activity.onNavigationDrawerItemSelected(5);
        until(() -> text(R.id.textTitleResult8).length() > 0);
        // Advice titles fill slots 4, 6 and 8 in the order walls, windows, floor; the floor's
        // explanation follows in slot 9.
        assertEquals("Утепление стен|Утепление окон|Утепление пола", text(R.id.textTitleResult4) + "|"
                + text(R.id.textTitleResult6) + "|" + text(R.id.textTitleResult8));
        assertEquals(activity.getString(R.string.ground_save_warm), text(R.id.textTitleResult9));
        // no outer wall and the app's linoleum floor (material 20): no score is low
        db.updateRow("BuildTable", new String[]{"r1_w1_Type", "r1_GroundType"}, new String[]{"0", "20"}, activity.plan);
        activity.onNavigationDrawerItemSelected(4);
        shadowOf(getMainLooper()).idle();
        activity.onNavigationDrawerItemSelected(5);
        until(() -> text(R.id.textTitleResult8).length() > 0);
        assertEquals("Теплопотери квартиры в пределах в нормы", text(R.id.textTitleResult8));
        assertEquals("", text(R.id.textTitleResult4));
    }
}
