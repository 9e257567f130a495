/*
 * Keeps the newest known location in a static field shared by the whole process.
 * requestLocationUpdates seeds it from each enabled provider's last fix and registers one listener
 * that overwrites it on every update; getLocation only reads it.
 */
package com.ixriren.animal.common.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * 위치 정보 도우미. 권한이 있으면 위치 갱신을 요청하고 마지막 위치를 보관한다.
 */
public class LocationHelper {

	private static Location lastLocation;

	private static LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			lastLocation = location;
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

	public static void requestLocationUpdates(Context context) {
		// Without fine-location permission nothing changes, and getLocation keeps its earlier
		// value, or null if none was ever stored.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			// Keeps the newer fix. For example, times 1000 then 5000 leave the 5000 fix, and a
			// later provider at 3000 is skipped.
			if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
				lastLocation = location;
			}
			// Updates come at most every 60,000 ms and after 10 m of movement, and the listener
			// stores each one without comparing times.
			locationManager.requestLocationUpdates(provider, 60 * 1000, 10, locationListener);
		}
	}

	/**
	 * @return 마지막으로 받은 위치, 없으면 null
	 */
	public static Location getLocation() {
		return lastLocation;
	}
}
