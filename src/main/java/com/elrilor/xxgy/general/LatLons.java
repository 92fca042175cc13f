/*
 * Gets a single location fix and stores it as plain latitude and longitude fields. The constructor
 * blocks: it registers a listener, polls the last known location from one provider until a fix
 * appears or the attempts run out, and then unregisters the listener. It tries the network
 * provider when that is enabled and GPS otherwise, and it never falls back from one to the other.
 */
package com.elrilor.xxgy.general;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class LatLons
{
	public double latitude = 0.0;
	public double longitude = 0.0;
	/**
	 * True only when a fix was found; otherwise both coordinates stay at 0.0.
	 */
	public boolean ready = false;
	/**
	 * Written both by the polling loop and by the listener, whose callbacks run on the main
	 * thread.
	 */
	private Location location = null;

	public LatLons(Activity activity)
	{
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		
		LocationListener locationListener = new LocationListener()
		{
			public void onStatusChanged(String provider, int status, Bundle extras)
			{

			}

			public void onProviderEnabled(String provider)
			{
			}

			public void onProviderDisabled(String provider)
			{
			}

			public void onLocationChanged(Location newlocation)
			{
				location = newlocation;
			}
		};

		// The network path makes one read plus up to 20 retries, 21 reads in all; the GPS path
		// makes up to 20. The loops do not sleep, so this limits the number of calls, not the time
		// spent.
		int attemp = 20;
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			// Passing the main looper means the calling thread does not need a looper of its own,
			// which matters when this runs in doInBackground.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			while (location == null && attemp > 0)
			{
				attemp--;
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		else
			while (location == null && attemp > 0)
			{
				attemp--;
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}

		// The listener is always removed before returning, whether or not a fix was found.
		locationManager.removeUpdates(locationListener);

		if (location != null)
		{
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			ready = true;
		}
	}
}
