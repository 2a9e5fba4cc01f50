/*
 * Lets the user set a local city from the device location, with a manual city picker as the
 * fallback. onCreate, onResume, onConnected and the try-again button all call displayLocation,
 * which checks permission and location settings. It then reads the last fused location or, when
 * none is cached, subscribes to high-accuracy updates. Every location, from either path, goes
 * through doWorkWithPermission, which keeps the first one in mLastLocation. loadingCityTask then
 * reverse-geocodes it off the main thread and looks it up through DAOG2 into dbLocation.
 * startLoading and stopLoading switch among three panels, and confirmLocation saves dbLocation and
 * opens the dashboard.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.selectLocalCity;
import com.example.hmo.bns.tools.Tools;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * onConnected only calls displayLocation, so each successful connect of the client, including
 * reconnects from onStart and onConnectionSuspended, repeats the whole permission and location
 * check.
 */
public class LocationActivity extends MyAppCompatActivity implements 
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = "###";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Set from the first non-null location only; doWorkWithPermission never replaces it, so later
     * updates reuse this first fix.
     */
    private Location mLastLocation;
    private Boolean permissionAsked = false ;
    /**
     * True from the moment a permission request is sent until onRequestPermissionsResult sees
     * REQUEST_FINE_LOCATION. Calls to displayLocation from onCreate, onResume or onConnected in
     * that window therefore do not send a second request.
     */
    private boolean permissionPending = false ;
    private TextView  lblLocation2;
    private TextView lblLocation ;

    /**
     * City returned by DAOG2.getCityUsingGPS. While it is null, stopLoading shows the not-found
     * panel instead of the found one.
     */
    private City dbLocation ;
    private LinearLayout loactionfound ;
    private LinearLayout loactionnotfound;
    private LinearLayout loading;
    private final int REQUEST_FINE_LOCATION = 1234;
    /**
     * Kept non-null while the settings dialog is up, so repeated calls to showSettingsAlert build
     * and show it once; only the cancel listener resets it.
     */
    private AlertDialog.Builder alertDialog = null;

    FusedLocationProviderClient fusedLocationClient;

    private GoogleApiClient mGoogleApiClient;

    private LocationRequest mLocationRequest;
    /**
     * Finishing the caller after startActivity keeps it off the back stack, and the "local" extra
     * set to "ok" goes to DashboardActivity.
     */
    public static void GoToDashboardFromLocal(Activity activity) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.putExtra("local", "ok");
        activity.startActivity(intent);
        activity.finish();
    }



    @Override
    public void onConnectionSuspended(int i) {
        // Reconnecting right away means onConnected, and so displayLocation, runs again once the
        // connection returns.
        mGoogleApiClient.connect();
    }


//check if google play services is installed on the device
    private boolean checkPlayServices() {
        // Both failure branches return false, so callers skip location work. A resolvable error
        // shows the Play Services dialog with request code 1000, while any other error refreshes
        // the panels and finishes this activity.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                if (!isFinishing()) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                }
            } else {
                chooseCityManually("checkPlayServices");
                finish();
            }

            return false;

        }

        return true;
    }
    /**
     * Permission is asked at most once in a row: the first call without the grant requests it, the
     * next call after the user answers opens the manual city picker and clears the flag, so a
     * third call asks again. Calls made while the request is unanswered do nothing. The
     * location itself is read only when permission is granted and GPS or network location is
     * switched on.
     */
    private void displayLocation() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (permissionPending) {
                return;
            }
            if(!permissionAsked) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
                permissionAsked = true ;
                permissionPending = true ;
            }else {
                   selectLocalManually(null);
                permissionAsked = false ;
            }
            return;
        }else  if(checkLocationEnabled()) {

        // Reached only with fine location granted and the GPS or network provider switched on.
        Tools.trackFirebase(getActivity(),"Select local","GPS");
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
        // getLastLocation succeeds with null when no fix is cached. In that case updates are
        // requested with mLocationRequest and arrive in locationCallback on the current thread's
        // looper. A non-null fix goes straight to doWorkWithPermission.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location == null) {
                    // The update request goes ahead if either fine or coarse location is granted;
                    // only when both are missing does it stop.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startLoading();
                    fusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback , Looper.myLooper());
                }else{
                    doWorkWithPermission(location);
                }
            }
        });

    }
    }
    /**
     * Asks the Geocoder for at most one address and copies locality, admin area, country name and
     * code, and sub-admin area into a new City. Returns null when no address comes back or an
     * IOException is thrown. Any of the copied fields can be null if the Address lacks it.
     */
    private City getCityName(Location location) {
        Geocoder gcd = new Geocoder(LocationActivity.this, Locale.getDefault());
        City c = null;
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                c = new City();
                c.setName(address.getLocality());
                c.setState(address.getAdminArea());
                c.setCountryLongName(address.getCountryName());
                c.setCountryShortName(address.getCountryCode());
                c.setRegion(address.getSubAdminArea());
            }
        } catch (IOException e) {
        }
        return c;
    }
    /**
     * The Settings button opens the system location settings screen. Cancel or back goes through
     * onCancel, which clears the builder, updates the panels and falls back to the not-found
     * state.
     */
    public void showSettingsAlert(final Context context) {
        if(alertDialog == null){

        alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(getResources().getString(R.string.location_setting_title));
        alertDialog.setMessage(getResources().getString(R.string.location_not_enabled));
        alertDialog.setPositiveButton(getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                context.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                alertDialog = null;
                stopLoading();
                chooseCityManually("OnCancelListener");
            }
        });
        if(!isFinishing()) {
            alertDialog.show();
        }
        }

    }
    /**
     * doInBackground runs the blocking geocode and DAOG2 lookup and writes dbLocation.
     * onPostExecute then runs on the main thread, fills the labels or the error text, and always
     * ends with stopLoading.
     */
    private class loadingCityTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            if (mLastLocation != null) {
                City city = getCityName(mLastLocation);
                    // The database lookup runs only when Tools.isGpsLocationAllowed accepts the
                    // country code together with the app version; otherwise dbLocation keeps its
                    // previous value.
                    if (city != null && Tools.isGpsLocationAllowed(city.getCountryShortName(), Tools.appVersion(getActivity()))) {
                        dbLocation = DAOG2.getCityUsingGPS(city, getActivity());
                    }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                if ( dbLocation != null) {
                    lblLocation.setText(dbLocation.getName());
                    lblLocation2.setText(dbLocation.getState() + " - " + dbLocation.getCountryLongName());
                    News.getCacheNews(getActivity(),-9,0,0);
                } else if (mLastLocation != null) {
                    TextView errorLocation = (TextView) findViewById(R.id.errorLocation);
                    // Geocodes again to get the country name for the message. If that returns
                    // null, the exception falls to the catch below, which takes the same fallback.
                    errorLocation.setText(getCityName(mLastLocation).getCountryLongName() + " : " + getResources().getString(R.string.country_not_supported));
                    chooseCityManually("doWorkWithPermission DAO ERROR");
                }
            }catch (Exception e){
                chooseCityManually("doWorkWithPermission DAO ERROR");
            }
            // Placed after the try so the spinner is hidden on success, on an unsupported country
            // and on any exception.
            stopLoading();
        }
    }
    /**
     * A null location with nothing stored just hides the spinner. Once mLastLocation is set, every
     * later call starts a fresh lookup task on that same first fix.
     */
    private void doWorkWithPermission(Location location){
        if(mLastLocation == null && location != null)
            mLastLocation = location ;
        if(mLastLocation != null) {
            new loadingCityTask().execute();
        }else {
            stopLoading();
        }
    }

    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            try{
            // Takes the first location of the batch. An empty batch throws, the exception is
            // swallowed and nothing changes. Updates stay active until onPause removes them.
            Location location = locationResult.getLocations().get(0);
            doWorkWithPermission(location);
            }catch (Exception e){

            }
        }
    };
    /**
     * Hides both result panels and shows only the spinner.
     */
    private void startLoading() {
        loactionnotfound.setVisibility(View.GONE);
        loactionfound.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }
    /**
     * Hides the spinner and shows exactly one result panel, chosen only by whether dbLocation is
     * set.
     */
    private void stopLoading() {
        loading.setVisibility(View.GONE);
        if (dbLocation == null) {
            loactionnotfound.setVisibility(View.VISIBLE);
            loactionfound.setVisibility(View.GONE);
        }else{
            loactionnotfound.setVisibility(View.GONE);
            loactionfound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores dbLocation through Tools both as the user's local city and for topic management, then
     * leaves for the dashboard.
     */
    public void confirmLocation(View v) {
        Tools.setUserLocalCity(this, dbLocation);
        Tools.putLocalCityWithTopicManagement(this, dbLocation);
        GoToDashboardFromLocal(this);
    }

    /**
     * Returns this activity as a Context so the anonymous and inner classes can pass it to Tools
     * and DAOG2.
     */
    public Context getActivity() {
        return this;
    }

    public void goback(View v) {
        super.onBackPressed();
    }

    @Override
    public void onConnected(Bundle bundle) {
        displayLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_FINE_LOCATION) {
            // Only the pending flag is cleared here; permissionAsked stays true. The next
            // displayLocation without the grant therefore opens the manual picker, and with the
            // grant it reads the location.
            permissionPending = false ;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only refreshes the panels through chooseCityManually; no reconnect is attempted.
        chooseCityManually("onConnectionFailed");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loactionnotfound = (LinearLayout) findViewById(R.id.loactionnotfound);
        loactionfound = (LinearLayout) findViewById(R.id.loactionfound);
        loading  = (LinearLayout) findViewById(R.id.loading);
        lblLocation = (TextView) findViewById(R.id.lblLocation);
        lblLocation2 = (TextView) findViewById(R.id.lblLocation2);
        // High-accuracy priority is set; no interval is set here.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // When Play Services is available, buildGoogleApiClient replaces the client built just
        // above with one that has the same API and callbacks.
        if (checkPlayServices())
            buildGoogleApiClient();
        // onResume follows onCreate and calls displayLocation again; permissionPending keeps that
        // second call from sending another request.
        displayLocation();
        User.lastConnect(this);
    }

    public void onLocationChanged(Location location) {
        doWorkWithPermission(location);
    }

    protected void onPause() {
        super.onPause();
        try {
            // Updates are removed and the client disconnected only while it is connected. onStart
            // reconnects it, and onConnected reruns displayLocation.
            if (mGoogleApiClient.isConnected()) {
                fusedLocationClient.removeLocationUpdates(locationCallback);
                mGoogleApiClient.disconnect();
            }
        } catch (Exception e) {

        }

    }

    protected void onResume() {
        super.onResume();
        // When Play Services is unavailable, the panels are refreshed here in addition to whatever
        // checkPlayServices already did.
        if (checkPlayServices()) {
            displayLocation();
        } else {
            chooseCityManually("onResume");
        }
    }

    protected void onStart() {
        super.onStart();
        try {
            if (mGoogleApiClient != null)
                mGoogleApiClient.connect();
        } catch (Exception e) {

        }

    }

    /**
     * The view argument is not read, so displayLocation can call this with null. The
     * selectLocalCity dialog is skipped while the activity is finishing.
     */
    public void selectLocalManually(View v) {

        Tools.trackFirebase(getActivity(),"Select local","manually");
        DialogFragment fragment = new selectLocalCity();
        if(!isFinishing()) {
            fragment.show(getFragmentManager(), "");
        }
    }

    private boolean checkLocationEnabled() {
        LocationManager service  = (LocationManager)this.getSystemService(LOCATION_SERVICE);
        boolean enabled;

        // The assignments inside the condition check GPS first and the network provider only when
        // GPS is off. The settings dialog appears only when both are off.
        if(!(enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER)) && !(enabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) ) {
            showSettingsAlert(this) ;
            return false ;
        }
        return true ;

    }

    /**
     * Builds a client with LocationServices.API and registers this activity for both connection
     * callbacks.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    public void tryAgainLocation(View view) {
        displayLocation();
    }

    /**
     * Only runs stopLoading, so the spinner is hidden and, with dbLocation null, the not-found
     * panel appears.
     */
    private void chooseCityManually(String from) {

        stopLoading();

    }



}
