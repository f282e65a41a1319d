package org.selvenia.wp42.contextmanager.slpgateway.rmi;

import java.io.Serializable;

public class utmPosition implements Serializable {

	/* The UTM zone */
	private int utm_zone;

	/* The UTM letter */
	private String utm_letter;

	/* The UTM northing */
	private int utm_northing;

	/* The UTM easting */
	private int utm_easting;
	
	/* UTM range */
	private int range;

	/**
	 * Sets UTM zone.
	 */
	public void setUtmZone(int z) {
		utm_zone = z;
	}

	/**
	 * Gets UTM zone.
	 */
	public int getUtmZone() {
		return utm_zone;
	}

	/**
	 * Sets UTM letter.
	 */
	public void setUtmLetter(String l) {
		utm_letter = l;
	}

	/**
	 * Gets UTM letter.
	 */
	public String getUtmLetter() {
		return utm_letter;
	}

	/**
	 * Sets UTM northing.
	 */
	public void setUtmNorthing(float n) {
		utm_northing = Math.round(n);
	}

	/**
	 * Gets UTM northing.
	 */
	public int getUtmNorthing() {
		return utm_northing;
	}

	/**
	 * Sets UTM easting.
	 */
	public void setUtmEasting(float e) {
		utm_easting = Math.round(e);
	}

	/**
	 * Gets UTM easting.
	 */
	public int getUtmEasting() {
		return utm_easting;
	}
	
	public void setRange(int r) {
		range = r;
	}
	
	public int getRange() {
		return range;
	}

}
