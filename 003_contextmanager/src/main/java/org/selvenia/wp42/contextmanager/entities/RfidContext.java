/*
 * A context of type RFID_LOCATION that adds a sensor id and a position; the position is null until
 * set. print and toXMLString call the position's methods, so setPosition must come first. Neither
 * method outputs the sensor id.
 */
package org.selvenia.wp42.contextmanager.entities;

import java.io.Serializable;

public class RfidContext extends Context implements Serializable{
	private String mSensorId;
	private Position mPosition;
	
	public RfidContext(String contextId) {
		super(RFID_LOCATION, contextId);
		mPosition = null;
	}

	public Position getPosition() {
		return mPosition;
	}

	public void setPosition(Position position) {
		this.mPosition = position;
	}
	
	public String getSensorId() {
		return mSensorId;
	}

	public void setSensorId(String sensorId) {
		this.mSensorId = sensorId;
	}

	public void print() {
		super.print();
		mPosition.print();
	}
	
	/**
	 * Wraps the base fragment and the position in one RFIDContextElement.
	 */
	public String toXMLString() {
		String xmlString="";
		xmlString+="<RFIDContextElement>\n";
		xmlString+=super.toXMLString();
		xmlString+=mPosition.toXMLString();
		xmlString+="</RFIDContextElement>\n";
		return xmlString;
	}	
}
