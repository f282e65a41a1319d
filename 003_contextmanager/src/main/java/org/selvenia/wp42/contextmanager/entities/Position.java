/*
 * Holds one location in both UTM and latitude/longitude form, with altitude and accuracy. The
 * first two constructors take one form and derive the other through the coordinate utility. The
 * third stores both forms as given and does not check that they agree. Each setter changes one
 * field alone, so after a setter the two forms can describe different points. The id stays -1
 * until setPositionId is called.
 */
package org.selvenia.wp42.contextmanager.entities;

import com.telenor.positionserver.CoordinateUtil;
import com.telenor.positionserver.LatLonPoint;
import com.telenor.positionserver.UTMPoint;

import java.io.Serializable;

public class Position implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * -1 marks a position with no id assigned yet.
	 */
	private int mPositionId =-1;
	private int mUtmZoneNumber;
	private char mUtmZoneLetter;
	private float mUtmNorthing;
	private float mUtmEasting;
	private float mLatitude;
	private float mLongitude;
	private float mAltitude;
	private float mAccuracy;
	
	public Position(int utmZoneNumber,char utmZoneLetter,float utmNorthing,float utmEasting,float altitude,float accuracy) {
		this.mUtmZoneNumber = utmZoneNumber;
		this.mUtmZoneLetter = utmZoneLetter;
		this.mUtmNorthing = utmNorthing;
		this.mUtmEasting = utmEasting;
		this.mAltitude = altitude;
		this.mAccuracy = accuracy;
		// The conversion takes northing before easting, then the zone number and letter.
		LatLonPoint llPoint = CoordinateUtil.UTMtoLL(mUtmNorthing, mUtmEasting, mUtmZoneNumber, mUtmZoneLetter);
		this.mLatitude = llPoint.getLatitude();
		this.mLongitude = llPoint.getLongitude();
	}
	
	public Position(float latitude, float longitude, float altitude, float accuracy) {
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		this.mAltitude = altitude;
		this.mAccuracy = accuracy;		
		UTMPoint utmPoint = CoordinateUtil.LLtoUTM(mLatitude, mLongitude);
		// Only the zone number is taken from the utility's result; the letter is computed here
		// from the latitude.
		this.mUtmZoneNumber = utmPoint.getZone_number();
		// The latitude band: a letter each 8 degrees from 80 south, 'X' reaching to 84 north.
		this.mUtmZoneLetter = "CDEFGHJKLMNPQRSTUVWXX".charAt(Math.min(20, Math.max(0, (int) Math.floor((mLatitude + 80) / 8))));
		this.mUtmNorthing = utmPoint.getNorthing();
		this.mUtmEasting = utmPoint.getEasting();
	}
	
	/**
	 * No conversion happens here, so the caller must pass UTM and latitude/longitude values for
	 * the same point.
	 */
	public Position(int utmZoneNumber,char utmZoneLetter,float utmNorthing,float utmEasting,float latitude, float longitude, float altitude, float accuracy) {
		this.mUtmZoneNumber = utmZoneNumber;
		this.mUtmZoneLetter = utmZoneLetter;
		this.mUtmNorthing = utmNorthing;
		this.mUtmEasting = utmEasting;
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		this.mAltitude = altitude;
		this.mAccuracy = accuracy;
	}
	
	public int getUtmZoneNumber() {
		return mUtmZoneNumber;
	}
	public void setUtmZoneNumber(int utmZoneNumber) {
		this.mUtmZoneNumber = utmZoneNumber;
		
	}
	public char getUtmZoneLetter() {
		return mUtmZoneLetter;
	}
	public void setUtmZoneLetter(char utmZoneLetter) {
		this.mUtmZoneLetter = utmZoneLetter;
		
	}
	public float getUtmNorthing() {
		return mUtmNorthing;
	}
	public void setUtmNorthing(float utmNorthing) {
		this.mUtmNorthing = utmNorthing;
		
	}
	public float getUtmEasting() {
		return mUtmEasting;
	}
	public void setUtmEasting(float utmEasting) {
		this.mUtmEasting = utmEasting;
		
	}
	public float getLatitude() {
		return mLatitude;
	}
	public void setLatitude(float latitude) {
		this.mLatitude = latitude;
		
	}
	public float getLongitude() {
		return mLongitude;
	}
	public void setLongitude(float longitude) {
		this.mLongitude = longitude;
		
	}
	public float getAltitude() {
		return mAltitude;
	}
	public void setAltitude(float altitude) {
		this.mAltitude = altitude;
		
	}
	public float getAccuracy() {
		return mAccuracy;
	}
	public void setAccuracy(float accuracy) {
		this.mAccuracy = accuracy;
		
	}
	
	public int getPositionId() {
		return mPositionId;
	}

	public void setPositionId(int positionId) {
		this.mPositionId = positionId;
	}

	public void print() {
		System.out.println("\tUtmZoneNumber = " + mUtmZoneNumber  );
		System.out.println("\tUtmZoneLetter = " + mUtmZoneLetter  );
		System.out.println("\tUtmNorthing   = " + mUtmNorthing    );
		System.out.println("\tUtmEasting    = " + mUtmEasting     );
		System.out.println("\tLatitude      = " + mLatitude);
		System.out.println("\tLongitude     = " + mLongitude);
		System.out.println("\tAltitude      = " + mAltitude);
		System.out.println("\tAccuracy      = " + mAccuracy );

	}
	
	/**
	 * Emits a tab-indented Position element; floats use Java's float-to-string form, so 59.9f
	 * appears as 59.9.
	 */
	public String toXMLString() {
		String xmlString="";
		
		xmlString+=
			"\t<Position>\n";
		xmlString+=
			"\t\t<UtmZoneNumber>"+mUtmZoneNumber+"</UtmZoneNumber>\n";
		xmlString+=
			"\t\t<UtmZoneLetter>"+mUtmZoneLetter+"</UtmZoneLetter>\n";
		xmlString+=
			"\t\t<UtmNorthing>"+mUtmNorthing+"</UtmNorthing>\n";
		xmlString+=
			"\t\t<UtmEasting>"+mUtmEasting+"</UtmEasting>\n";
		xmlString+=
			"\t\t<Latitude>"+mLatitude+"</Latitude>\n";
		xmlString+=
			"\t\t<Longitude>"+mLongitude+"</Longitude>\n";
		xmlString+=
			"\t\t<Altitude>"+mAltitude+"</Altitude>\n";
		xmlString+=
			"\t\t<Accuracy>"+mAccuracy+"</Accuracy>\n";
		xmlString+=
			"\t</Position>\n";
		return xmlString;
	}

}
