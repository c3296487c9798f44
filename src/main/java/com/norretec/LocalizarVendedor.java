package com.norretec;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Seller's position for work days and visits: the last known location of the GPS or the network
 * provider. Latitude and longitude are 0.0 while there is no fix.
 */
public class LocalizarVendedor {

	private LocationManager locationManager;
	private Location location;

	public LocalizarVendedor(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null)
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			location = null;
		}
	}

	/**
	 * True when the GPS or the network provider is on.
	 */
	public boolean canGetLocation() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public double getLatitude() {
		return location == null ? 0.0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0.0 : location.getLongitude();
	}
}
