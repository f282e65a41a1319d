/*
 * Stand-in for the position server's coordinate library: converts between WGS84 UTM and
 * latitude/longitude by handing the work to proj4j.
 */
package com.telenor.positionserver;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class CoordinateUtil {

	private static final CRSFactory crsFactory = new CRSFactory();
	private static final CoordinateReferenceSystem WGS84 =
			crsFactory.createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs");

	/** Letters 'N' and above are the northern hemisphere. */
	public static LatLonPoint UTMtoLL(float northing, float easting, int zone, char letter) {
		ProjCoordinate ll = transform(utm(zone, letter >= 'N'), WGS84, easting, northing);
		return new LatLonPoint((float) ll.y, (float) ll.x);
	}

	public static UTMPoint LLtoUTM(float lat, float lon) {
		int zone = (int) Math.floor((lon + 180) / 6) % 60 + 1;
		ProjCoordinate utm = transform(WGS84, utm(zone, lat >= 0), lon, lat);
		return new UTMPoint(zone, (float) utm.y, (float) utm.x);
	}

	private static CoordinateReferenceSystem utm(int zone, boolean north) {
		return crsFactory.createFromParameters("UTM" + zone, "+proj=utm +zone=" + zone
				+ (north ? "" : " +south") + " +datum=WGS84 +units=m +no_defs");
	}

	private static ProjCoordinate transform(CoordinateReferenceSystem from, CoordinateReferenceSystem to,
			double x, double y) {
		CoordinateTransform t = new CoordinateTransformFactory().createTransform(from, to);
		return t.transform(new ProjCoordinate(x, y), new ProjCoordinate());
	}
}
