/*
 * Runs the app from its start to the location screen with a faked device fix, a shadowed Geocoder,
 * and a separate JVM process serving stubs/WeatherServer.java on the port of the weather_url
 * setting. start builds the activity, sets the fix and place names, and taps next. runService then
 * takes the service intent the activity started and runs MyLocationService.onHandleIntent on a
 * worker thread, while finish turns the main looper until that thread ends. The tests check
 * FragmentConnect messages and its settings button, the weather values and charts, the cached
 * screen on return, and waiting for one location update. The server process is held in a static
 * field, started only when a test needs it, stopped when a test needs no answer, and stopped in
 * tearDown.
 */
package com.tallerix.greenhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.tallerix.myflat.FragmentConnect;
import com.tallerix.myflat.FragmentLocation;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.net.Socket;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Location and weather from the app's start, with stubs/WeatherServer.java as the weather service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.StaticGeocoder.class)
public class LocationTest {

    /** The service makes its Geocoder inline; Robolectric's own shadow answers per instance. */
    @Implements(Geocoder.class)
    public static class StaticGeocoder {
        /**
         * Static, so every Geocoder instance the service creates returns the same list; tests
         * replace it before the service runs.
         */
        static List<Address> fromLocation = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return fromLocation;
        }

        @Resetter
        public static void reset() {
            // Robolectric calls this between tests, so one test's place names never leak into the
            // next.
            fromLocation = new ArrayList<>();
        }
    }

    /**
     * One server process is shared by all tests in the class; null means none is running.
     */
    static Process server;
    ActivityController<Activity> controller;
    Activity activity;
    LocationManager locationManager;

    /** The stand-in on the port of the app's weather_url setting. */
    static void startServer(Context context) throws Exception {
        URL url = new URL(context.getString(R.string.weather_url));
        // Launches the stub with the running JVM's own java binary, with the port as its argument.
        // inheritIO sends its output to the test's output.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WeatherServer.java",
                String.valueOf(url.getPort())).inheritIO().start();
        // Polls every 100 ms and returns at the first accepted connection. It fails after 30 s, or
        // at once if the process has exited.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
            try (Socket socket = new Socket(url.getHost(), url.getPort())) {
                return;
            } catch (java.io.IOException e) {
                assertTrue("stand-in did not start", System.currentTimeMillis() < end && server.isAlive());
            }
        }
    }

    static void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            // Waiting for the process to exit ensures the port is released before a later
            // startServer binds it again.
            server.waitFor();
            server = null;
        }
    }

    @AfterClass
    public static void tearDown() throws Exception {
        stopServer();
    }

    /** The app starts, the device has this fix and these place names, and the user goes next to location. */
    void start(double lat, double lon, String region, String city, boolean serverUp) throws Exception {
        // An earlier activity from the same test is torn down first, so only one activity is
        // running.
        if (controller != null) controller.pause().stop().destroy(); // an earlier start in the same test
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // The server is started only when the test wants an answer and none is running, and it is
        // stopped when the test wants no answer.
        if (serverUp && server == null) startServer(activity);
        if (!serverUp) stopServer();
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Both providers get the same fix, so the service finds it whichever provider it asks.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(new Locale("ru"));
        address.setCountryName("Россия");
        address.setAdminArea(region);
        address.setLocality(city);
        // The place names must be set before the service runs, because runService is only called
        // after start.
        StaticGeocoder.fromLocation = Collections.singletonList(address);
        activity.onBackPressed(); // closes the drawer
        // The next button opens the location step, which starts the service and shows
        // FragmentConnect.
        activity.findViewById(R.id.fabButtonNext).performClick();
        idle();
    }

    void device(boolean gps, boolean network) {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // The network is only ever switched off here; passing true leaves the shadow's default
        // connectivity in place.
        if (!network)
            shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service the activity started on a worker thread, as IntentService does; the main looper turns meanwhile. */
    Thread runService() throws Exception {
        // The intent is consumed here, so a second call returns the service the activity starts
        // next.
        final Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MyLocationService.class.getName(), intent.getComponent().getClassName());
        final MyLocationService service = Robolectric.buildIntentService(MyLocationService.class, intent).create().get();
        // onHandleIntent runs off the main thread, so anything the service posts to the main
        // looper waits until finish or idle turns it.
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        return worker;
    }

    static void finish(Thread worker) throws Exception {
        // The main looper is idled while the worker lives, so posts the service makes are
        // delivered as they arrive. The test fails after 40 s, and a final idle handles posts made
        // just before the thread ended.
        for (long end = System.currentTimeMillis() + 40000; worker.isAlive(); Thread.sleep(10)) {
            assertTrue("service still running", System.currentTimeMillis() < end);
            idle();
        }
        idle();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    List<Float> chart() {
        List<Float> values = new ArrayList<>();
        // Values from all series are flattened in series order into one list, so a single toString
        // compares the whole chart.
        for (ValueLineSeries series : ((ValueLineChart) activity.findViewById(R.id.cubiclinechart)).getDataSeries())
            for (ValueLinePoint p : series.getSeries()) values.add(p.getValue());
        return values;
    }

    void assertConnect(String message, float alpha) {
        assertTrue(screen() instanceof FragmentConnect);
        assertEquals(message, text(R.id.textConnect));
        // The settings button is almost invisible (alpha 0.0001) while a search runs and fully
        // visible (alpha 1) when an error message is shown.
        assertEquals(alpha, activity.findViewById(R.id.butSetting).getAlpha(), 0);
    }

    @Test
    public void weatherForTwoFixes() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The phone's clock shows about noon, so the sun screen is in daylight.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            start(55.7512, 37.6184, "Москва", "Москва", true);
            assertConnect("Поиск местоположения", 0.0001f);
            finish(runService());
            assertTrue(screen() instanceof FragmentLocation);
            assertEquals("Панель геоданных", text(R.id.toolbar_title));
            assertEquals("Россия Москва Москва 37.6184 | 55.7512",
                    text(R.id.textCountry) + " " + text(R.id.textRegion) + " " + text(R.id.textCity) + " " + text(R.id.textLong));
            assertEquals("Скорость ветра: 5 m/c", text(R.id.textViewWindSpeed));
            assertEquals("Направление ветра: Южный", text(R.id.textViewWindDirection));
            assertEquals("Атмосферное давление: 755.59 мм.рт.ст.", text(R.id.textViewAtmospherePressure));
            assertEquals("Влажность воздуха: 86%", text(R.id.textViewAtmosphereHumidity));
            assertEquals("-4 °C", text(R.id.textViewCurrentTempC));
            assertEquals(R.drawable.weather_snow, image(R.id.imageViewCurrent));
            assertEquals(12, activity.temp);
            // temperature tab: lows, the switch shows highs
            assertEquals("[-7.0, -9.0, -12.0, -10.0, -6.0]", chart().toString());
            ((Switch) activity.findViewById(R.id.max_switch)).setChecked(true);
            assertEquals("[-3.0, -4.0, -6.0, -5.0, -1.0]", chart().toString());
            controller.pause().stop().restart().resume(); // back from the background: the highs alone
            idle();
            assertEquals("[-3.0, -4.0, -6.0, -5.0, -1.0]", chart().toString());
            // forecast tab
            String day = String.format("%02d", LocalDate.now(ZoneOffset.ofHours(3)).plusDays(2).getDayOfMonth());
            assertEquals(day + " -12 °C -6 °C", text(R.id.textDate3) + " " + text(R.id.textTempLowC3) + " " + text(R.id.textTempHighC3));
            assertEquals(R.drawable.weather_sunny, image(R.id.imageForecast3));
            // sun tab, reached by a tap on its tab
            ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.sliding_tabs);
            assertEquals("Положение солнца", ((TextView) tabs.getChildAt(2)).getText().toString());
            tabs.getChildAt(2).performClick();
            idle();
            assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
            assertTrue(text(R.id.textSunrise) + " " + text(R.id.textSunset),
                    (text(R.id.textSunrise) + " " + text(R.id.textSunset)).matches("(\\d|1[01]):\\d\\d (1\\d|2[0-3]):\\d\\d"));
            // Polls for up to 20 s until the sun percentage shows a value from 1 to 99.
            for (long end = System.currentTimeMillis() + 20000; !text(R.id.textSunPercent).matches("[1-9]\\d? %"); Thread.sleep(10)) {
                assertTrue(text(R.id.textSunPercent), System.currentTimeMillis() < end);
                idle();
            }

            // another start, another place: Vladivostok's station
            start(43.1198, 131.8869, "Приморский край", "Владивосток", true);
            finish(runService());
            assertEquals("Приморский край Владивосток", text(R.id.textRegion) + " " + text(R.id.textCity));
            assertEquals("Направление ветра: Северо-западный", text(R.id.textViewWindDirection));
            assertEquals("-8 °C", text(R.id.textViewCurrentTempC));
            assertEquals(R.drawable.weather_sunny, image(R.id.imageViewCurrent));
            assertEquals(13, activity.temp);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void providersOffShowMessagesAndSettingsButtonOpensSettings() throws Exception {
        // Each row gives the GPS flag, the network flag, the expected message, and the settings
        // actions expected in the order they are started.
        Object[][] cases = {
                {false, true, "Для определения вашего местоположения, пожалуйста, включите GPS",
                        new String[] {Settings.ACTION_LOCATION_SOURCE_SETTINGS}},
                {true, false, "Для определения вашего местоположения, пожалуйста, включите Интернет ",
                        new String[] {Settings.ACTION_WIFI_SETTINGS}},
                {false, false, "Для определения вашего местоположения, пожалуйста, включите Интернет и GPS",
                        new String[] {Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS}}}; // top first
        for (Object[] c : cases) {
            start(55.7512, 37.6184, "Москва", "Москва", true);
            // The providers are changed after start but before the service runs, so the service
            // sees them off.
            device((Boolean) c[0], (Boolean) c[1]);
            finish(runService());
            assertConnect((String) c[2], 1);
            activity.findViewById(R.id.butSetting).performClick();
            idle();
            for (String action : (String[]) c[3])
                assertEquals(action, shadowOf(activity).getNextStartedActivity().getAction());
            // No action is started beyond the expected ones.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // After the settings button, the screen goes back to searching.
            assertConnect("Поиск местоположения", 0.0001f);
        }
    }

    @Test
    public void noAnswerAsksToCheckConnectionAndSettingsButtonSearchesAgain() throws Exception {
        start(55.7512, 37.6184, "Москва", "Москва", false);
        finish(runService());
        assertConnect("Проверте соединение", 1);
        // The server now answers, so the settings button starts a second service run that
        // succeeds.
        startServer(activity);
        activity.findViewById(R.id.butSetting).performClick();
        idle();
        assertConnect("Поиск местоположения", 0.0001f);
        finish(runService());
        assertEquals("Москва", text(R.id.textCity));
    }

    @Test
    public void comingBackShowsCachedDataWithoutSearch() throws Exception {
        start(59.9386, 30.3141, "Санкт-Петербург", "Санкт-Петербург", true);
        finish(runService());
        activity.findViewById(R.id.fabButtonLast).performClick();
        idle();
        activity.findViewById(R.id.fabButtonNext).performClick();
        idle();
        assertTrue(screen() instanceof FragmentLocation);
        // Coming back to the location step starts no service, so the screen comes from cached
        // data.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        assertEquals("Санкт-Петербург -2 °C", text(R.id.textCity) + " " + text(R.id.textViewCurrentTempC));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The pager's first tab belongs to the current location screen, so the screen was reused
        // rather than rebuilt.
        assertSame(screen(), ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getParentFragment());
    }

    @Test
    public void placeWithoutNamesAsksToCheckConnection() throws Exception {
        start(55.7512, 37.6184, "Москва", "Москва", true);
        // The place list is emptied after start but before the service runs, so the fix resolves
        // to no place names.
        StaticGeocoder.fromLocation = new ArrayList<>();
        finish(runService());
        assertConnect("Проверте соединение", 1);
    }

    @Test
    public void withoutLastFixWaitsForOneUpdate() throws Exception {
        start(43.5855, 39.7231, "Краснодарский край", "Сочи", true);
        // Only the GPS last fix is cleared; the network provider still holds the fix set in start.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Thread worker = runService();
        // Waits up to 10 s for the service to register a location listener before delivering a
        // fix.
        for (long end = System.currentTimeMillis() + 10000;
             shadowOf(locationManager).getLocationUpdateListeners().isEmpty(); Thread.sleep(10))
            assertTrue(System.currentTimeMillis() < end);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.5855);
        fix.setLongitude(39.7231);
        // The simulated fix goes to every registered listener.
        shadowOf(locationManager).simulateLocation(fix);
        finish(worker);
        assertEquals("Сочи 9 °C", text(R.id.textCity) + " " + text(R.id.textViewCurrentTempC));
        // No listener remains after one update, so the service takes a single fix and unregisters.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
