package com.melredor.tonglehui.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.melredor.tonglehui.bean.HomeItemData;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Locates the device: takes the newest last known fix of the enabled providers into
 * Constants.latitude/longitude, names its city (without the trailing 市, as the city list names
 * cities) in Constants.city, and then posts RxBus type 1 on the main thread, which the home and
 * activity lists wait for. Without a fix nothing is posted and the user picks the city.
 */
public class CityLocator {

    public static void locate(final Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Logger.logError(CityLocator.class, e.getMessage());
            }
        }
        if (best == null) {
            return;
        }
        final double latitude = best.getLatitude();
        final double longitude = best.getLongitude();
        // The geocoder may block on the network, so it runs off the main thread.
        new Thread() {
            @Override
            public void run() {
                String city = "";
                try {
                    List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                        city = addresses.get(0).getLocality();
                    }
                } catch (IOException e) {
                    Logger.logError(CityLocator.class, e.getMessage());
                }
                final String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Constants.latitude = latitude;
                        Constants.longitude = longitude;
                        Constants.city = name;
                        HomeItemData located = new HomeItemData();
                        located.setType(1);
                        RxBus.getInstance().post(located);
                    }
                });
            }
        }.start();
    }
}
