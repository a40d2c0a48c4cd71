/*
 * All work starts in the constructor. It takes the first last-known location among the enabled
 * providers and, if one exists, resolves it to a city on a new background thread. The Geocoder
 * call runs off the main thread because it can block. The result is posted back through a
 * main-looper Handler, so the TextView and SharedpfTools are touched only on the UI thread, and
 * both are updated in that same posted step.
 */
package com.dormerex.konggang.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the city of the last known location, shows it in the TextView and stores it.
 * Without a known location the TextView keeps its text.
 */
public class LocationCity {
    private Context context;
    private TextView textView;

    public LocationCity(Context context, TextView textView) {
        // The application context is used for the location service, the Geocoder and
        // SharedpfTools.
        this.context = context.getApplicationContext();
        this.textView = textView;
        Location location = lastKnownLocation();
        if (location != null) {
            findCity(location);
        }
    }

    private Location lastKnownLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Providers are tried in the order that getProviders(true) returns the enabled ones,
            // and the first non-null fix is used even if another provider has a newer one.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the method returns null and the constructor leaves the
            // TextView as it was.
            e.printStackTrace();
        }
        return null;
    }

    private void findCity(final Location location) {
        // Created on the calling thread but bound to the main looper, so posts from the worker
        // reach the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // At most one address is requested. Locale.CHINA asks for Chinese names, which
                    // the 市 suffix strip below depends on.
                    List<Address> list = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // No address or no locality ends the thread quietly, leaving both the text and
                    // the stored city unchanged.
                    if (list == null || list.isEmpty() || list.get(0).getLocality() == null) {
                        return;
                    }
                    // The $ anchors the match at the end, so 成都市 becomes 成都, while a 市 elsewhere
                    // in the name is kept.
                    final String city = list.get(0).getLocality().replaceAll("市$", "");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(city);
                            SharedpfTools.getInstance(context).setCity(city);
                        }
                    });
                } catch (IOException e) {
                    // A geocoder I/O failure is only logged; nothing is posted.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
