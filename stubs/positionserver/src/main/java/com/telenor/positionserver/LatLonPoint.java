/*
 * Stand-in for the position server's latitude/longitude point (see CoordinateUtil).
 */
package com.telenor.positionserver;

public class LatLonPoint {
	private final float latitude;
	private final float longitude;

	public LatLonPoint(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}
}
