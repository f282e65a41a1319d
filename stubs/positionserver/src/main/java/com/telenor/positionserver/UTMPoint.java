/*
 * Stand-in for the position server's UTM point (see CoordinateUtil).
 */
package com.telenor.positionserver;

public class UTMPoint {
	private final int zone_number;
	private final float northing;
	private final float easting;

	public UTMPoint(int zone_number, float northing, float easting) {
		this.zone_number = zone_number;
		this.northing = northing;
		this.easting = easting;
	}

	public int getZone_number() {
		return zone_number;
	}

	public float getNorthing() {
		return northing;
	}

	public float getEasting() {
		return easting;
	}
}
