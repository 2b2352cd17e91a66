/*
 * Replaces Geocoder under Robolectric. It reports a geocoder as present, and it answers each
 * reverse lookup with at most one address: that address echoes the coordinates asked for and
 * carries the locality that AppTestSupport.deviceAt stored.
 */
package com.melredor.tonglehui;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device's geocoder under Robolectric: it names the city that the test put the device in. */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    public static String locality;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        // With no locality stored, the list comes back empty, as when nothing is found. maxResults
        // is not consulted.
        if (locality != null) {
            Address address = new Address(Locale.CHINA);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setLocality(locality);
            addresses.add(address);
        }
        return addresses;
    }
}
