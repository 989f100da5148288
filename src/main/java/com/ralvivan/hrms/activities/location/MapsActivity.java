/*
 * Tracks the device position through the platform LocationManager and records a punch from it.
 * onCreate shows any last known fix and subscribes to each enabled provider, so currentLocation
 * always holds the newest fix received. punch refuses to save until a fix has arrived. It then
 * writes two rows through LocationAccess, the second with a reverse-geocoded address, and leaves
 * for LocationHistory, which is also where Back and Up lead. Updates are removed in onDestroy.
 */
package com.ralvivan.hrms.activities.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.ralvivan.hrms.BuildConfig;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.database.access.LocationAccess;
import com.ralvivan.hrms.util.ConnectionDetector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * MapsActivity, where a punch is made: it shows the device's current position (no map is drawn)
 * and marks it as In, Out or Location. The punch is kept in the offline table, to be synced from
 * LocationHistory, and in the location log that LocationHistory exports.
 */
public class MapsActivity extends AppCompatActivity {

    private TextView txtLocation;
    private LocationManager locationManager;
    /**
     * Newest fix from any provider; it stays null until the first fix arrives, and while null no
     * punch is saved.
     */
    private Location currentLocation;
    private final Context context = this;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Any provider's update replaces the shown fix, even one less accurate than the
            // previous fix, since no accuracy comparison is made.
            showLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_location));
        txtLocation = (TextView) findViewById(R.id.txtLocation);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without fine-location permission nothing is requested here, so currentLocation stays
        // null and every punch only shows the waiting toast.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Network is checked before GPS, so if both have a last known fix, the GPS one is left
            // shown.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (lastKnown != null) {
                    showLocation(lastKnown);
                }
                if (locationManager.isProviderEnabled(provider)) {
                    // Zero minimum time and zero minimum distance ask for every update the
                    // provider produces.
                    locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
                }
            }
        }

        ((Button) findViewById(R.id.btnIn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                punch("In");
            }
        });
        ((Button) findViewById(R.id.btnOut)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                punch("Out");
            }
        });
        ((Button) findViewById(R.id.btnLocation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                punch("Location");
            }
        });
    }

    private void showLocation(Location location) {
        currentLocation = location;
        txtLocation.setText("Lat : " + location.getLatitude() + " , Lon : " + location.getLongitude()
                + "\nAccuracy : " + location.getAccuracy() + " m");
    }

    /*
     * Stores the current position as a punch of the given type, then returns to LocationHistory
     */
    private void punch(String type) {
        // Guards the reads of currentLocation below, which would otherwise fail before the first
        // fix.
        if (currentLocation == null) {
            Toast.makeText(context, "Waiting for location", Toast.LENGTH_SHORT).show();
            return;
        }
        Date now = new Date();
        // Date and time are both formatted from the same Date, so the two parts cannot straddle
        // midnight.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(now);
        String time = new SimpleDateFormat("HH:mm:ss").format(now);
        String empCode = getSharedPreferences("MyPref", MODE_PRIVATE).getString("empCode", "");
        // Stored as the text "1" or "0", recording whether a connection existed when the punch was
        // made.
        String network = new ConnectionDetector(context).isNetworkAvailable() ? "1" : "0";
        String accuracy = String.valueOf(currentLocation.getAccuracy());
        // ANDROID_ID is written into both rows to identify the device.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        double latitude = currentLocation.getLatitude();
        double longitude = currentLocation.getLongitude();

        LocationAccess locationAccess = new LocationAccess();
        // The offline row carries the time in its date, as the upload sends only that field.
        locationAccess.insertOffLineLocation(date + " " + time, empCode, latitude, longitude, "GeoTagging", type, time,
                network, accuracy, BuildConfig.VERSION_NAME, Build.MODEL, deviceId);
        // Unlike the offline row, the log row carries the address and the plain date. The address
        // is null when geocoding found nothing.
        locationAccess.insertlogLocation(getAddress(latitude, longitude), date, empCode, latitude, longitude, "GeoTagging",
                type, time, network, accuracy, BuildConfig.VERSION_NAME, Build.MODEL, deviceId);
        Toast.makeText(context, "Punch saved", Toast.LENGTH_SHORT).show();
        moveToLocationHistory();
    }

    private String getAddress(double latitude, double longitude) {
        try {
            // Asks for at most one result and uses the first address line of the first match.
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no address: the row keeps the coordinates only
        }
        // Reached when the lookup throws, returns null or returns an empty list; the null is
        // stored as the log row's address.
        return null;
    }

    private void moveToLocationHistory() {
        startActivity(new Intent(context, LocationHistory.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops deliveries so the listener no longer writes to the views of this finished
        // activity.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveToLocationHistory();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        moveToLocationHistory();
    }
}
