/*
 * Drives the flat editor through the running Activity under Robolectric, checking both what the
 * screen shows and what is stored in the database, read back through DB. Each test opens the
 * database in openDb and then reaches the editor in one of two ways: newFlat goes through the
 * building screen's flat dialog, and copy goes through the plans screen's second plan and the
 * editor button. The click, type, pick, button and search helpers each end with settle, so loader
 * results are on screen before any assertion runs. counts compares the row counts of four tables
 * with SHIPPED and ONE_COPY to tell whether the editor's copied rows exist, and value, layers and
 * num read single rows by _id.
 */
package com.tallerix.greenhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tallerix.myflat.FragmentLayoutFlatEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The flat editor from the app's start, checked on screen and in myDB.db through DB. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * JUnit builds a new instance for every test, so each test gets a freshly set-up Activity and
     * a DB bound to it.
     */
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    DB db = new DB(a);
    /** Rows of BuildTable, WallType, WindowType, WindowGOST as shipped, and with one flat's copies. */
    static final String SHIPPED = "16 11 10 7 ", ONE_COPY = "17 12 11 8 ";

    @Before
    public void openDb() {
        // value, layers and counts query db directly, so the database is created and opened before
        // every test.
        db.createDataBase();
        db.open();
    }

    /** Loaders run on real threads: turn the main looper, moving its clock, until none runs. */
    void settle() throws Exception {
        // The loop ends only after 20 passes in a row with no running loader, and any busy pass
        // resets quiet to 0. For example, a loader still busy on pass 5 means passes 6 to 25 must
        // all be quiet. After 1000 passes the test fails.
        for (int quiet = 0, i = 0; quiet < 20; i++) {
            assertTrue("timed out", i < 1000);
            // The real sleep gives the loaders' background threads time to work, and idleFor then
            // moves the main looper's clock so that delayed posts are delivered.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            boolean busy = false;
            // Fragments that are null or not added are skipped before their LoaderManager is
            // asked.
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                busy |= f != null && f.isAdded() && f.getLoaderManager().hasRunningLoaders();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    FragmentLayoutFlatEditor editor() {
        // The cast fails if some other fragment sits in containerPlanFlat, so this is only called
        // once the editor is open.
        return (FragmentLayoutFlatEditor) a.getSupportFragmentManager().findFragmentById(R.id.containerPlanFlat);
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void see(int id, String expected) {
        assertEquals(expected, text(id));
    }

    void click(int id) throws Exception {
        a.findViewById(id).performClick();
        settle();
    }

    void type(int id, String s) throws Exception {
        ((EditText) a.findViewById(id)).setText(s);
        settle();
    }

    MaterialDialog dialog() {
        // Returns the most recently shown dialog, so the helpers below act on whatever dialog the
        // last click opened.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    void button(DialogAction action) throws Exception {
        dialog().getActionButton(action).performClick();
        settle();
    }

    /**
     * Unlike the other input helpers, this does not settle; tests call addEnabled straight after
     * it to watch the positive button's state follow each field.
     */
    void fill(int id, String s) {
        ((EditText) dialog().getCustomView().findViewById(id)).setText(s);
    }

    boolean addEnabled() {
        return dialog().getActionButton(DialogAction.POSITIVE).isEnabled();
    }

    ListView list() {
        return (ListView) dialog().getCustomView().findViewById(R.id.listViewDialogSearch);
    }

    void search(String query) throws Exception {
        ((SearchView) dialog().getCustomView().findViewById(R.id.searchView)).setQuery(query, false);
        settle();
    }

    void pick(ListView list, int position) throws Exception {
        // getChildAt counts only visible children, so child index and adapter position agree only
        // while the list's first visible item is position 0.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        settle();
    }

    String value(String table, int id, String column) {
        Cursor c = db.getColumn(table, null, "_id = ?", new String[]{"" + id}, null);
        // Returns null when no row has that _id, which leavingWithoutSavingDeletesTheCopies uses
        // to show a row is gone. The column is read as a string whatever its stored type.
        return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
    }

    /** A WallType row's layer ids, outermost first. */
    String layers(int id) {
        Cursor c = db.getColumn("WallType", null, "_id = ?", new String[]{"" + id}, null);
        String s = "";
        // Starts at column 1, so the first column is left out. Each value is followed by a space,
        // and a missing row yields an empty string.
        for (int i = 1; c.moveToFirst() && i < c.getColumnCount(); i++) s += c.getString(i) + " ";
        return s;
    }

    double num(String table, int id, String column) {
        // Throws if value returned null, so it is only used on rows the test expects to exist.
        return Double.parseDouble(value(table, id, column));
    }

    String counts() {
        String s = "";
        // The table order here must match the order of the numbers in SHIPPED and ONE_COPY.
        for (String table : new String[]{"BuildTable", "WallType", "WindowType", "WindowGOST"}) s += db.getColumn(table, null, null, null, null).getCount() + " ";
        return s;
    }

    /** Building screen, «Нет планировки», the flat dialog answered with rooms (0: none) and height. */
    MaterialDialog newFlat(int rooms, String height) throws Exception {
        // Drawer item 2 opens the building screen.
        a.onNavigationDrawerItemSelected(2);
        settle();
        click(R.id.butNotHaveLayout);
        assertEquals("Параметры вашей квартиры", dialog().getTitleView().getText().toString());
        // The positive button stays disabled until a ceiling height is entered, whether or not a
        // room count is chosen.
        assertFalse(addEnabled());
        fill(R.id.editTextHeightRoof, height);
        assertTrue(addEnabled());
        // Room counts are 1-based and map to radio child rooms - 1; 0 picks none, so the dialog
        // can be closed without rooms. The dialog is returned without being confirmed.
        if (rooms > 0) ((RadioGroup) dialog().getCustomView().findViewById(R.id.radioRooms)).getChildAt(rooms - 1).performClick();
        return dialog();
    }

    /** Plans screen, the second plan (1-447-2К, _id 2) swiped to, the editor button. */
    FragmentLayoutFlatEditor copy() throws Exception {
        a.onNavigationDrawerItemSelected(2);
        settle();
        a.onNavigationDrawerItemSelected(3);
        settle();
        ((ViewPager) a.findViewById(R.id.pager_flat_layout)).setCurrentItem(1);
        settle();
        assertEquals(2, a.plan);
        click(R.id.butPlanEditor);
        return editor();
    }

    @Test
    public void newFlatAsksRoomsAndCeiling() throws Exception {
        newFlat(2, "2.7").getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        // A successful confirm shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        int id = editor().id_line_BuildTable;
        assertEquals("2", value("BuildTable", id, "f_RoomCount"));
        assertEquals(ONE_COPY, counts());
        // For a 2-room flat the third room button is collapsed to width 0, while the second room
        // button keeps width 48.
        assertEquals(0, a.findViewById(R.id.butRoom3).getLayoutParams().width);
        assertEquals(48, a.findViewById(R.id.butRoom2).getLayoutParams().width);
        see(R.id.textHeightCeiling, "2.7");
        assertEquals(2.7f, a.roofHeight, 0.0001f);
        click(R.id.butSaveData); // no floor or ceiling yet
        assertEquals("Введены не все данные.", ShadowToast.getTextOfLatestToast());
        // A refused save leaves plan at -1, so no plan is selected.
        assertEquals(-1, a.plan);
    }

    @Test
    public void newFlatDialogClosedWithoutRooms() throws Exception {
        newFlat(0, "2.7").cancel();
        settle();
        // Cancelling the flat dialog without a room count gives this toast, which has no final
        // period, unlike the toast for a refused save.
        assertEquals("Введены не все данные", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyShowsRoom1Wall1() throws Exception {
        FragmentLayoutFlatEditor e = copy();
        // The copied BuildTable row carries "МК" as its f_Number, and counts shows one extra row
        // in each of the four tables.
        assertEquals("МК", value("BuildTable", e.id_line_BuildTable, "f_Number"));
        assertEquals(ONE_COPY, counts());
        see(R.id.editTextWallLength, "3.4");
        see(R.id.butSelectLocationWall, "Внешняя стена(выходит на улицу)");
        see(R.id.butSelectWallMaterial, "Кирпич силикатный 510 мм");
        assertTrue(a.findViewById(R.id.but_w_Cover1i).getLayoutParams().width > 0); // plaster
        see(R.id.editTextHeightWindow, "1.16");
        see(R.id.editTextWidthWindow, "0.87");
        see(R.id.butWindowBoard, "Сосна, спаренный переплёт");
        see(R.id.butKindGlassWindow, "Двойное остекление в раздельных створках");
        // The room area is 5.3 x 3.4 = 18.02, the product of the first room's two wall lengths
        // shown in these tests.
        see(R.id.textAreaRoom, "18.02"); // 5.3 x 3.4
        see(R.id.textHowManyWindows, "2");
        see(R.id.textOutsideWall, "2");
        see(R.id.butMaterialFloor, "Пол: линолеум по ж/б плите");
        see(R.id.butMaterialCeiling, "Потолок: ж/б плита перекрытия 220 мм");
        see(R.id.textHeightCeiling, "2.5");
    }

    @Test
    public void roomsAndWallsShowTheirValues() throws Exception {
        copy();
        click(R.id.butWall2);
        see(R.id.textTitleFlatEditor7, "Характеристики стены №2");
        see(R.id.editTextWallLength, "5.3");
        see(R.id.butSelectLocationWall, "Внутренняя(внутри здания)");
        see(R.id.butSelectWallMaterial, "Перегородка гипсобетонная 80 мм");
        click(R.id.butRoom2);
        see(R.id.textTitleFlatEditor7, "Характеристики стены №1");
        see(R.id.editTextWallLength, "2.6");
        see(R.id.textAreaRoom, "11.7");
        see(R.id.butWindowBoard, "Типовой раздельный переплёт");
    }

    @Test
    public void wallEdits() throws Exception {
        FragmentLayoutFlatEditor e = copy();
        int id = e.id_line_BuildTable;
        type(R.id.editTextWallLength, "4.1");
        // Typing a wall length is written through to the copy's row straight away, with no save.
        assertEquals("4.1", value("BuildTable", id, "r1_w1_Length"));
        click(R.id.butSelectLocationWall);
        // Picking the first entry of the location list stores 0 as the wall type.
        pick(dialog().getListView(), 0);
        assertEquals("0", value("BuildTable", id, "r1_w1_Type"));
        click(R.id.butSelectWallMaterial);
        search("Пено");
        button(DialogAction.NEGATIVE); // Отмена: the search goes with the dialog
        click(R.id.butSelectWallMaterial);
        // Reopening the dialog after Отмена shows the full list of 25 again, so the earlier filter
        // did not carry over.
        assertEquals(25, list().getCount());
        search("Пено");
        assertEquals(3, list().getCount());
        pick(list(), 0);
        see(R.id.butSelectWallMaterial, "Пенобетон D600 300 мм");
        int wall = e.id_line_WallType;
        assertEquals("" + wall, value("BuildTable", id, "r1_w1_Pattern"));
        // Picking a material creates a WallType row for this wall and points r1_w1_Pattern at it.
        assertEquals("0 0 0 9 14 0 0 ", layers(wall));
        click(R.id.but_Cover_out);
        pick(list(), 2); // Железобетон 180 мм
        click(R.id.but_Cover_inside);
        pick(list(), 3); // Железобетон 80 мм, after the plaster
        // The outer cover fills the slot just before the wall material's value, and the inner
        // cover fills the slot after the existing inner layer; the other slots stay 0.
        assertEquals("0 0 7 9 14 5 0 ", layers(wall));
        click(R.id.but_w_Cover1o);
        assertEquals("Железобетон 180 мм", dialog().getContentView().getText().toString());
        button(DialogAction.NEGATIVE); // Изменить
        pick(list(), 4);
        // Изменить replaces the outer layer in its own slot; the inner layers are left as they
        // were.
        assertEquals("0 0 8 9 14 5 0 ", layers(wall));
        click(R.id.but_w_Cover1i);
        button(DialogAction.POSITIVE); // Удалить: the plaster goes, the concrete closes up
        // Deleting the first inner layer shifts the next inner layer left, and the freed last slot
        // becomes 0.
        assertEquals("0 0 8 9 5 0 0 ", layers(wall));
        // With only one inner layer left, the second inner cover button is collapsed to width 0.
        assertEquals(0, a.findViewById(R.id.but_w_Cover2i).getLayoutParams().width);
        click(R.id.butMaterialFloor);
        pick(list(), 5);
        click(R.id.butMaterialCeiling);
        pick(list(), 6);
        // The floor and ceiling picks are stored in r1_GroundType and r1_RoofType of the copy's
        // row.
        assertEquals("1 4", value("BuildTable", id, "r1_GroundType") + " " + value("BuildTable", id, "r1_RoofType"));
        see(R.id.butMaterialFloor, "Керамзитобетонная панель 350 мм");
    }

    @Test
    public void windowEdits() throws Exception {
        FragmentLayoutFlatEditor e = copy();
        type(R.id.editTextHeightWindow, "2.0");
        int gost = e.id_line_WindowGOST, window = e.id_line_WindowType;
        assertEquals("3", value("WindowGOST", gost, "Type"));
        // The window area is height x width: 2.0 x 0.87 = 1.74.
        assertEquals(2.0 * 0.87, num("WindowGOST", gost, "Square"), 0.001);
        assertEquals("" + window, value("BuildTable", e.id_line_BuildTable, "r1_w1_WindowType"));
        assertEquals("" + gost, value("WindowType", window, "WindowGOST"));
        // The frame area is the window area minus the glass area: 1.74 - 0.55 x 1.84 = 1.74 -
        // 1.012 = 0.728, using the glass size from the comment below.
        assertEquals(0.728, num("WindowType", window, "BoardSquare"), 0.001);
        // glass 0.87 - 4 x 0.08 by 2.0 - 2 x 0.08
        assertEquals(2 * (0.55 + 1.84), num("WindowType", window, "GlassPerimetr"), 0.001);
        type(R.id.editTextWidthWindow, "1.5"); // the frame takes the type 3 just stored
        // The new width gives 1.5 x 2.0 = 3.0 in all, and glass of (1.5 - 0.32) x 1.84 = 1.18 x
        // 1.84 = 2.1712, so the frame is 3.0 - 2.1712 = 0.8288.
        assertEquals(0.8288, num("WindowType", window, "BoardSquare"), 0.001);
        assertEquals(2 * (1.18 + 1.84), num("WindowType", window, "GlassPerimetr"), 0.001);
        click(R.id.butWindowBoard);
        search("ПВХ");
        // Typing the search text leaves three matching frames in the list.
        assertEquals(3, list().getCount());
        pick(list(), 1);
        assertEquals("5", value("WindowType", window, "WindowBoard"));
        see(R.id.butWindowBoard, "ПВХ, 5 камер, 70 мм");
        click(R.id.butKindGlassWindow);
        search("энерго");
        assertEquals(2, list().getCount());
        pick(list(), 0);
        assertEquals("6", value("WindowType", window, "WindowGlass"));
        see(R.id.butKindGlassWindow, "Двухкамерный энергосберегающий 4-12-4-12-4И");
    }

    @Test
    public void addYourOwnMaterialFrameAndGlass() throws Exception {
        FragmentLayoutFlatEditor e = copy();
        click(R.id.butSelectWallMaterial);
        button(DialogAction.POSITIVE); // Добавить
        fill(R.id.editTextMaterialWall, "Туф 400 мм");
        fill(R.id.editTextMaterialWidthWall, "0.4");
        // Add stays disabled until every field, including the thermal factor, is filled.
        assertFalse(addEnabled());
        fill(R.id.editTextMaterialFactorWall, "0.6");
        button(DialogAction.POSITIVE);
        see(R.id.butSelectWallMaterial, "Туф 400 мм");
        // The new material gets its own id, and the wall row points at it.
        assertEquals("26", value("WallType", e.id_line_WallType, "w_Wall"));
        click(R.id.butWindowBoard);
        button(DialogAction.POSITIVE);
        fill(R.id.editTextNameWindow, "Дуб, 3 камеры");
        fill(R.id.editTextMaterialWindow, "дуб");
        fill(R.id.editTextMaterialOpticWindow, "0.2");
        assertFalse(addEnabled());
        fill(R.id.editTextMaterialParametrWindow, "1.5");
        button(DialogAction.POSITIVE);
        see(R.id.butWindowBoard, "Дуб, 3 камеры");
        assertEquals("10", value("WindowType", e.id_line_WindowType, "WindowBoard"));
        // The new board sorts 5th by name: the frame area takes its own OpticHeight 0.2.
        type(R.id.editTextHeightWindow, "1.5");
        // The window is now 1.5 x 0.87 = 1.305 in all, and 1.008 of it is counted as frame.
        assertEquals(1.008, num("WindowType", e.id_line_WindowType, "BoardSquare"), 0.001);
        click(R.id.butKindGlassWindow);
        button(DialogAction.POSITIVE);
        fill(R.id.editTextWindowGlassName, "Тройное стекло");
        fill(R.id.editTextHowGlasses, "3");
        // As with the wall material, the glass dialog's Add waits for the factor field.
        assertFalse(addEnabled());
        fill(R.id.editTextMaterialFactorWindow, "1.9");
        button(DialogAction.POSITIVE);
        see(R.id.butKindGlassWindow, "Тройное стекло");
        assertEquals("7", value("WindowType", e.id_line_WindowType, "WindowGlass"));
    }

    @Test
    public void saveKeepsTheCopyAndChartsComputeIt() throws Exception {
        FragmentLayoutFlatEditor e = copy();
        click(R.id.butSaveData);
        assertEquals("Новая планировка сохранена.", ShadowToast.getTextOfLatestToast());
        // After a save, the activity's plan becomes the copy's BuildTable id.
        assertEquals(e.id_line_BuildTable, a.plan);
        click(R.id.butPlanEditor); // closes the editor
        // The saved copy survives closing the editor, unlike the unsaved copies in
        // leavingWithoutSavingDeletesTheCopies.
        assertEquals(ONE_COPY, counts());
        a.onNavigationDrawerItemSelected(4);
        settle();
        see(R.id.toolbar_title, "Графики");
        // A reference calculation on plan 2 with the same temperature and ceiling height as the
        // activity, against which the chart values are compared.
        CalculationOfHeatLoss plan2 = new CalculationOfHeatLoss(2, a.temp, a.roofHeight, a);
        plan2.calculation(); // the copy is unchanged, so its charts are those of plan 2
        assertTrue(a.Q[0] > 0);
        assertEquals(plan2.Q_wall, a.Q[0], 0.001f);
        assertEquals(plan2.square, a.square, 0.001f);
    }

    @Test
    public void leavingWithoutSavingDeletesTheCopies() throws Exception {
        // The edits below touch a wall material, a window, a second wall and a second room before
        // the editor is closed without saving.
        int id = copy().id_line_BuildTable;
        click(R.id.butSelectWallMaterial);
        pick(list(), 1);
        type(R.id.editTextHeightWindow, "1.7");
        click(R.id.butWall2);
        click(R.id.butKindGlassWindow);
        pick(list(), 1);
        click(R.id.butRoom2);
        click(R.id.butPlanEditor); // closes the editor
        // All four tables are back to their shipped counts, and the copy's BuildTable row is gone.
        assertEquals(SHIPPED, counts());
        assertNull(value("BuildTable", id, "_id"));
    }
}
