/*
 * Runs once per start intent on IntentService's worker thread. It gets a location,
 * reverse-geocodes it to one address, and fetches weather JSON for the coordinates from the URL in
 * R.string.weather_url. It then sends everything as the extras of a single broadcast. findLocation
 * blocks this thread until the main-thread listener counts down a latch or 30 s pass. Any
 * exception is logged and ends the gathering early, but the broadcast is still sent.
 */
package com.tallerix.greenhouse;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Finds the device's fix, the place names and the weather there, and broadcasts them to
 * Activity.MyBroadcastReceiver. With no fix or no answer CountryName is "".
 */
public class MyLocationService extends IntentService {

    private static final String TAG = "myLogs";

    public MyLocationService() {
        super("MyLocationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Built before the try so that a broadcast goes out even when the lookup fails part-way.
        Intent answer = new Intent("");
        answer.addCategory(Intent.CATEGORY_DEFAULT);
        // Assigned only on the try's last line. A non-empty CountryName therefore tells receivers
        // that every other extra was put; an empty one says nothing about which extras are
        // present.
        String country = "";
        try {
            Location location = findLocation();
            if (location != null) {
                double lat = location.getLatitude(), lon = location.getLongitude();
                // Takes the first of at most one result. An empty list throws
                // IndexOutOfBoundsException and Geocoder can throw IOException; both land in the
                // catch below.
                Address address = new Geocoder(this).getFromLocation(lat, lon, 1).get(0);
                // Сервис погоды: адрес из настроек (res/values/settings.xml)
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        getString(R.string.weather_url) + "?lat=" + lat + "&lon=" + lon).openConnection();
                // Each 10 s timeout bounds how long the worker waits on the weather server; expiry
                // throws and is caught below.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // response body as one token.
                JSONObject weather = new JSONObject(
                        new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                connection.disconnect();
                // The forecast array must hold at least five objects, each with integer low and
                // high and string date and image. Anything less throws JSONException before a
                // single extra is set.
                JSONArray forecast = weather.getJSONArray("forecast");
                // Parallel arrays: index i holds day i in all four, so receivers read them by the
                // same index.
                int[] low = new int[5], high = new int[5];
                String[] date = new String[5], image = new String[5];
                for (int i = 0; i < 5; i++) {
                    JSONObject day = forecast.getJSONObject(i);
                    low[i] = day.getInt("low");
                    high[i] = day.getInt("high");
                    date[i] = day.getString("date");
                    image[i] = day.getString("image");
                }
                // Extras are added only after the whole forecast has parsed. A missing top-level
                // key further down still throws part-way, leaving only the extras put before it.
                answer.putExtra("RegionName", address.getAdminArea());
                answer.putExtra("CityName", address.getLocality());
                answer.putExtra("MyLat", lat);
                answer.putExtra("MyLong", lon);
                answer.putExtra("WindSpeed", weather.getString("windSpeed"));
                answer.putExtra("WindDirection", weather.getString("windDirection"));
                answer.putExtra("AtmospherePressure", weather.getString("pressure"));
                answer.putExtra("AtmosphereHumidity", weather.getString("humidity"));
                answer.putExtra("AstronomySunrise", weather.getString("sunrise"));
                answer.putExtra("AstronomySunset", weather.getString("sunset"));
                answer.putExtra("imageWeatherCurrent", weather.getString("image"));
                answer.putExtra("CurrentTempC", weather.getInt("temp"));
                answer.putExtra("forecastTempLowC", low);
                answer.putExtra("forecastTempHighC", high);
                answer.putExtra("date", date);
                answer.putExtra("imageWeatherForecast", image);
                country = address.getCountryName();
            }
        } catch (Exception e) {
            // Catches everything: IOException from Geocoder or HTTP, JSONException, and
            // InterruptedException from findLocation.
            Log.d(TAG, "MyLocationService: " + e);
        }
        answer.putExtra("CountryName", country);
        sendBroadcast(answer);
    }

    /**
     * GPS, else the network provider: its last known fix, or one update waited for up to 30 s.
     */
    private Location findLocation() throws InterruptedException {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Uses NETWORK_PROVIDER whenever GPS is off, even if that provider is off too. The enabled
        // check below then skips waiting, leaving only a cached location, if any.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // A cached location is returned at once without registering a listener.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location == null && locationManager.isProviderEnabled(provider)) {
            // A one-element array, because the anonymous listener can only capture effectively
            // final locals. It carries the location back to this thread.
            final Location[] update = new Location[1];
            // Count 1: the first onLocationChanged releases await.
            final CountDownLatch latch = new CountDownLatch(1);
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    update[0] = location;
                    latch.countDown();
                }
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {}
                @Override
                public void onProviderEnabled(String provider) {}
                @Override
                public void onProviderDisabled(String provider) {}
            };
            // The listener runs on the main thread while this worker thread waits.
            locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            // Returns after 30 s even with no update; await's boolean result is ignored, and
            // update[0] is then null.
            latch.await(30, TimeUnit.SECONDS);
            // Unregistered on both outcomes, so a late update no longer reaches this listener once
            // the method returns.
            locationManager.removeUpdates(listener);
            location = update[0];
        }
        return location;
    }
}
