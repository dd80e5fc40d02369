/*
 * Robolectric tests of how the app's Activity moves between screens: the start screen, the drawer,
 * the next and last buttons, recreation, the toolbar menu and the back key. start() builds a fresh
 * activity for each test, turns the GPS provider on and drains the main looper. The helpers read
 * the fragment in the container, poll until background loaders finish, step the drawer through its
 * slide frames, and check whether each button is shown by reading its alpha.
 */
package com.tallerix.greenhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tallerix.myflat.FragmentBuilding;
import com.tallerix.myflat.FragmentConnect;
import com.tallerix.myflat.FragmentLayoutFlat;
import com.tallerix.myflat.FragmentMap;
import com.tallerix.myflat.FragmentReference;
import com.tallerix.myflat.FragmentResult;
import com.tallerix.myflat.FragmentResultGraf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Replaced before every test by start(), and by rotationStartsAfresh with the recreated
     * instance.
     */
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With GPS on, the map section opens as FragmentMap rather than the FragmentConnect screen
        // that MapTest gets when GPS is off.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Runs the work that setup() left queued on the main looper, so each test starts from a
        // settled screen.
        idle();
    }

    private void idle() {
        // Runs every task already due on the main looper, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        // Section screens are support fragments in R.id.container, while the drawer list is held
        // by the platform fragment manager, as the tests below read it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for the loaders that run on background threads. */
    private void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Ten-second deadline. Each pass sleeps 10 ms so background threads can run, then drains
        // the looper so results they post reach the UI.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        // Called once more so that running out of time fails the test instead of returning
        // quietly.
        assertTrue(done.call());
    }

    /** The drawer slides as frames are drawn: each computeScroll is one frame. */
    private boolean drawerOpen() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        // Five frames of 300 ms, 1.5 s of looper time in all. After each frame, computeScroll
        // moves the drawer one step, so isDrawerOpen reads its settled state.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.START);
    }

    private void assertButtons(boolean last, boolean next) {
        // Alpha 0.7 means the button is shown and 0.001 means it is hidden; 0.0001 is the
        // tolerance for the float comparison.
        assertEquals(last ? 0.7f : 0.001f, activity.findViewById(R.id.fabButtonLast).getAlpha(), 0.0001f);
        assertEquals(next ? 0.7f : 0.001f, activity.findViewById(R.id.fabButtonNext).getAlpha(), 0.0001f);
    }

    @Test
    public void startShowsReferenceBehindOpenDrawer() {
        // The start screen is the reference, titled in the custom title view.
        assertEquals("Справка", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // the toolbar shows that title alone, not the app label beside it
        assertTrue(android.text.TextUtils.isEmpty(((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getTitle()));
        assertTrue(drawerOpen());
        ListView sections = (ListView) activity.getFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
        // Seven sections; the last one, index 6, is the map.
        assertEquals(7, sections.getAdapter().getCount());
        assertEquals("Карта", sections.getAdapter().getItem(6));
        assertTrue(screen() instanceof FragmentReference);
        // On the first screen only next is shown.
        assertButtons(false, true);
    }

    @Test
    public void drawerItemOpensItsScreenAndCloses() {
        ListView sections = (ListView) activity.getFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
        // Clicking row 6 opens the map and closes the drawer. As the last screen, it shows only
        // the last button.
        sections.performItemClick(sections.getChildAt(6), 6, 6);
        idle();
        assertTrue(screen() instanceof FragmentMap);
        assertFalse(drawerOpen());
        assertButtons(true, false);
        sections.performItemClick(sections.getChildAt(0), 0, 0);
        idle();
        assertTrue(screen() instanceof FragmentReference);
    }

    @Test
    public void nextAndPreviousWalkAllScreens() throws Exception {
        // The screens that each press of next reaches after the reference, in order.
        Class<?>[] order = {FragmentConnect.class, FragmentBuilding.class, FragmentLayoutFlat.class,
                FragmentResultGraf.class, FragmentResult.class, FragmentMap.class};
        for (Class<?> next : order) {
            activity.findViewById(R.id.fabButtonNext).performClick();
            idle();
            assertEquals(next, screen().getClass());
            // Before next is pressed again, this waits for the screen's background work: the
            // building list filled, activity.plan moved off -1, activity.square moved off -1.
            if (next == FragmentBuilding.class) waitUntil(() -> !((FragmentBuilding) screen()).listSeries.isEmpty());
            if (next == FragmentLayoutFlat.class) waitUntil(() -> activity.plan != -1);
            if (next == FragmentResultGraf.class) waitUntil(() -> activity.square != -1);
        }
        assertButtons(true, false);
        // Walks back from index 4 (FragmentResult) to 0 (FragmentConnect); every screen in between
        // shows both buttons.
        for (int i = order.length - 2; i >= 0; i--) {
            activity.findViewById(R.id.fabButtonLast).performClick();
            idle();
            assertEquals(order[i], screen().getClass());
            assertButtons(true, true);
        }
        // One more step back from FragmentConnect returns to the reference, which hides last
        // again.
        activity.findViewById(R.id.fabButtonLast).performClick();
        idle();
        assertTrue(screen() instanceof FragmentReference);
        assertButtons(false, true);
    }

    @Test
    public void rotationStartsAfresh() {
        // Built through its own controller, because recreate() needs the controller rather than
        // only the activity.
        ActivityController<Activity> rotated = Robolectric.buildActivity(Activity.class).setup();
        // Section 2 is opened first, so the test shows that recreation does not keep it.
        rotated.get().onNavigationDrawerItemSelected(2);
        idle();
        // The field now points at the new instance, so screen() reads that instance's container.
        activity = rotated.recreate().get();
        idle();
        assertTrue(screen() instanceof FragmentReference);
    }

    @Test
    public void toolbarMenu() {
        activity.onNavigationDrawerItemSelected(2);
        idle();
        // The menu's reference item returns to the reference screen, and the exit item finishes
        // the activity.
        shadowOf(activity).clickMenuItem(R.id.reference);
        idle();
        assertTrue(screen() instanceof FragmentReference);
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesDrawerThenAsksToExit() {
        // The drawer starts open, so the first back only closes it. Each later back shows the exit
        // dialog. NEGATIVE keeps the activity; POSITIVE finishes it.
        activity.onBackPressed();
        idle();
        assertFalse(drawerOpen());
        activity.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Желаете выйти?", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
