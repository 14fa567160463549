package lib.app.util.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CommonUtil {

    /** Hour and minute joined by "-", e.g. "07-30". */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH-mm", Locale.US);

    public interface LocationListener {
        void OnLocationSuccess(String city);

        void OnLocationError(String error);
    }

    /**
     * Sizes the status-bar spacer at the top of a full-screen layout to the status bar's height.
     */
    public static void applyScreenImage(Activity activity, View view) {
        // An id of 0 means the dimension was not found, and the spacer then gets height 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array grants everything and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the GPS or the network location provider is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Takes the last known location (GPS first, then network) and turns it into a city name with
     * the Geocoder on a background thread, dropping a trailing "市" ("北京市" gives "北京"). The
     * listener is called on the UI thread: OnLocationSuccess(city), or OnLocationError when there
     * is no location or no city for it. The caller must hold the location permissions.
     */
    @SuppressLint("MissingPermission")
    public static void startLocation(Activity activity, LocationListener listener) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only cached fixes are used and no new fix is asked for, so the result can be old.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            // This error is called directly on the caller's thread, not posted.
            listener.OnLocationError("no location");
            return;
        }
        // The lambda needs an effectively final copy, because location is reassigned above.
        Location found = location;
        new Thread(() -> {
            String city = null;
            try {
                // The Geocoder can block on the network, hence the background thread. Locale.CHINA
                // asks for Chinese names, and only one result is taken.
                List<Address> addresses = new Geocoder(activity, Locale.CHINA).getFromLocation(found.getLatitude(), found.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    city = addresses.get(0).getLocality();
                }
            } catch (Exception e) {
                city = null;
            }
            // Length over 1 keeps a lone "市" from being cut to an empty name.
            if (city != null && city.length() > 1 && city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            String result = city;
            activity.runOnUiThread(() -> {
                // A null or empty locality is reported as an error, never as success.
                if (result == null || result.isEmpty()) {
                    listener.OnLocationError("no city");
                } else {
                    listener.OnLocationSuccess(result);
                }
            });
        }).start();
    }
}
