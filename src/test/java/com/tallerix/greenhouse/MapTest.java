/*
 * Robolectric tests of the map section, drawer item 6. With a GPS fix it shows the map with a
 * marker. With GPS or the network off it shows FragmentConnect with a message. When the window
 * regains focus with the providers back on, it switches to the map. openMap() selects the section
 * again on every call, so each call builds the screen from the provider state the shadows hold at
 * that moment.
 */
package com.tallerix.greenhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.tallerix.myflat.FragmentConnect;
import com.tallerix.myflat.FragmentMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private Activity activity;
    /**
     * Kept so tests can switch the shadow GPS provider and set its last known location.
     */
    private LocationManager locationManager;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS starts on; tests that need it off turn it off themselves.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment openMap() {
        // Reselecting section 6 rebuilds the screen, so provider changes made before a call take
        // effect.
        activity.onNavigationDrawerItemSelected(6);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String message(Fragment screen) {
        // The message view of the FragmentConnect screen.
        return ((TextView) screen.getView().findViewById(R.id.textConnect)).getText().toString();
    }

    @Test
    public void mapShowsMarkerAtTheFix() {
        // Two fixes far apart, so the second pass cannot pass on a marker left over from the
        // first. Each pass reopens the map.
        double[][] fixes = {{55.7512, 37.6184}, {43.1155, 131.8855}};
        for (double[] fix : fixes) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(fix[0]);
            location.setLongitude(fix[1]);
            // The map takes its marker position from the GPS provider's last known location.
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
            MapView map = (MapView) openMap().getView();
            // Turns off tile downloads for the map view.
            map.setUseDataConnection(false);
            // The marker is expected to be the first overlay.
            Marker marker = (Marker) map.getOverlays().get(0);
            assertEquals(fix[0], marker.getPosition().getLatitude(), 1e-6);
            assertEquals(fix[1], marker.getPosition().getLongitude(), 1e-6);
            // The centre is checked to 1e-3, a looser tolerance than the marker's 1e-6.
            assertEquals(fix[0], map.getMapCenter().getLatitude(), 1e-3);
            assertEquals("Карта", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        }
    }

    @Test
    public void providersOffShowTheirMessages() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved here and put back at the end of the test.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Three cases in turn: GPS off alone, then both off, then the network off alone. The third
        // message ends in a space, and the expected text keeps it.
        assertEquals("Для определения вашего местоположения, пожалуйста, включите GPS", message(openMap()));
        // A null active network is how the test takes the internet away.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("Для определения вашего местоположения, пожалуйста, включите Интернет и GPS", message(openMap()));
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("Для определения вашего местоположения, пожалуйста, включите Интернет ", message(openMap()));
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    @Test
    public void mapAppearsWhenFocusComesBackWithProvidersOn() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, section 6 gives FragmentConnect instead of the map.
        assertTrue(openMap() instanceof FragmentConnect);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Regaining focus makes the activity check the providers again; with GPS on, the map
        // replaces the message screen.
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentMap);
    }
}
