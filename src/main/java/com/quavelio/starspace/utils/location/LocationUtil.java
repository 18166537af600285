/*
 * Takes the newest last-known position among the enabled providers and turns it into "province
 * city" through the platform Geocoder, asking for one address. Each step that yields nothing ends
 * in "".
 */
package com.quavelio.starspace.utils.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Where the device is, as "province city" from the last known position; "" when there is no
 * position, no location permission or no geocoder answer.
 */
public class LocationUtil {

    public static String getProvinceAndCity(Context context) {
        Location location = getLastLocation(context);
        if (location == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // getFromLocation blocks while the address is looked up and may throw IOException when
            // the lookup fails.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            String province = address.getAdminArea();
            String city = address.getLocality();
            // Falls back to the sub-admin area when the address has no locality.
            if (TextUtils.isEmpty(city)) {
                city = address.getSubAdminArea();
            }
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(province)) {
                sb.append(province);
            }
            // When both fields hold the same name it is shown once; with no province, the city
            // stands alone without a leading space.
            if (!TextUtils.isEmpty(city) && !city.equals(province)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(city);
            }
            return sb.toString();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Location getLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers.
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                // The fix with the latest time wins, whichever provider gave it.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // Thrown when the app lacks location permission.
            return null;
        }
        return best;
    }
}
