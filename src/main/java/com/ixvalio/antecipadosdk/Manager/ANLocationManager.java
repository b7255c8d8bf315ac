/*
 * Wraps a Google Play services GoogleApiClient to track the device location through the fused
 * location provider and report each fix to an optional ChangeLocationHandler. The constructor only
 * builds the client. start() connects it, and onConnected then reads the last known location and
 * forwards it. startRequest() registers this object for periodic updates, which arrive in
 * onLocationChanged, and stopRequest() removes them. The client must be connected (start, then
 * onConnected) before startRequest or stopRequest are called, and mLocation is the single fix
 * shared by the callbacks and getLocation.
 */
package com.ixvalio.antecipadosdk.Manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ixvalio.antecipadosdk.Interfaces.ChangeLocationHandler;
import com.ixvalio.antecipadosdk.Utils.ANLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import static com.ixvalio.antecipadosdk.Utils.ANLog.LogType.ERROR;

public class ANLocationManager implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        LocationListener
{
    private static final String TAG = ANLocationManager.class.getSimpleName();

    // Location update intervals in milliseconds
    private static final int INTERVAL = 5000;
    /**
     * Updates are asked for every 5000 ms, but may be delivered as often as every 2000 ms if fixes
     * are available sooner.
     */
    private static final int FASTEST_INTERVAL = 2000;

    private final Context mContext;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Latest fix written by onConnected and onLocationChanged; it stays null until one of them
     * provides a location.
     */
    private Location mLocation;
    private ChangeLocationHandler mChangeLocationHandler;

    /**
     * No handler is set and the client is built but not connected, so callers still need start()
     * to receive anything.
     */
    public ANLocationManager(Context _context)
    {
        mContext = _context;
        mChangeLocationHandler = null;

        callConnection();

    }

    private synchronized void callConnection()
    {
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .build();
    }

	/**
	 * A new request is built on every startRequest call, so the interval constants always apply.
	 */
	private void initLocationRequest()
    {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

    public void startRequest()
    {
        initLocationRequest();

        // At least one of fine or coarse location permission is required; with neither, the method
        // returns silently and no updates are registered.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        // Registers this object as the LocationListener, so fixes arrive in onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @SuppressWarnings("deprecation")
	public void stopRequest()
    {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
	}

    public void start()
    {
        try
        {
            // Connecting only when not already connected avoids a repeated connect; any exception
            // is logged and not rethrown.
            if(mGoogleApiClient != null && !mGoogleApiClient.isConnected())
                mGoogleApiClient.connect();
        }
        catch (Exception ex)
        {
            ANLog.createLog(ERROR, TAG,"ANLocationManager.start()", ex);
        }
    }

    public void stop()
    {
        // The client object is kept, so a later start() can reconnect it.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result)
    {
        Log.d("LOCATION", "onConnectionFailed(" + result.toString() + ")");
    }

    @Override
    public void onConnected(Bundle arg0)
    {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        // getLastLocation can return null, and unlike onLocationChanged this path forwards the
        // value to the handler without a null check.
        mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if(getChangeLocationHandler() != null)
            getChangeLocationHandler().changeLocation(mLocation);
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        Log.d("LOCATION", "onConnectionSuspended(" + i + ")");
    }

    public Location getLocation()
    {
        return mLocation;
    }

    private ChangeLocationHandler getChangeLocationHandler() {
        return mChangeLocationHandler;
    }

    public void setChangeLocationHandler(ChangeLocationHandler _changeLocationHandler) {
        mChangeLocationHandler = _changeLocationHandler;
    }

    @Override
    public void onLocationChanged(Location _location)
    {
        // The field is overwritten before the null test, so a null update clears what getLocation
        // returns, but only non-null fixes reach the handler.
        mLocation = _location;
        if(mLocation != null)
        {
            if(getChangeLocationHandler() != null)
                getChangeLocationHandler().changeLocation(mLocation);
        }
    }
}
