/*
 * Builds an osmdroid map at zoom 14, centred and marked on the last known location from GPS, or
 * from the network provider when GPS has none. With neither, no marker is added and the map keeps
 * its default centre. onAttach calls the host's runFragment and sets the toolbar title.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * Карта с отметкой последнего известного местоположения (GPS, иначе сеть).
 */
public class FragmentMap extends Fragment {

    public static FragmentMap newInstance() {
        FragmentMap f = new FragmentMap();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded before the MapView is constructed, since the view reads this configuration.
        Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
        MapView map = new MapView(getActivity());
        map.getController().setZoom(14.0);
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only cached locations are read and no update is requested, so creating the view never
        // waits.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            GeoPoint point = new GeoPoint(location.getLatitude(), location.getLongitude());
            map.getController().setCenter(point);
            Marker marker = new Marker(map);
            marker.setPosition(point);
            marker.setTitle("Вы здесь");
            map.getOverlays().add(marker);
        }
        return map;
    }

    @Override
    public void onAttach(Activity activity) {
        // The casts below require the host to be the greenhouse Activity; any other host throws
        // ClassCastException.
        super.onAttach(activity);
        ((com.tallerix.greenhouse.Activity) activity).runFragment();
        ((com.tallerix.greenhouse.Activity) activity).setTitle("Карта");
    }
}
