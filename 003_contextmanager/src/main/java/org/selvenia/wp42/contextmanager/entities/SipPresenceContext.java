/*
 * A context of type SIP_PRESENCE with three optional strings, all null at construction.
 * toXMLString inserts the SIP context data and the UAProf data as raw text, so callers supply them
 * as ready XML fragments. The UAProf URL appears only in print.
 */
package org.selvenia.wp42.contextmanager.entities;

import java.io.Serializable;

public class SipPresenceContext extends Context implements Serializable{
	private String mSipContextData;
	private String mUAProfUrl;
	private String mUAProfData;
	
	public SipPresenceContext(String contextId) {
		super(SIP_PRESENCE, contextId);
		mSipContextData = null;
		mUAProfUrl = null;
		mUAProfData = null;
	}

	public String getSipContextData() { return mSipContextData; }
	
	public void setSipContextData(String sipContextData) { 
		this.mSipContextData = sipContextData; 
	}

	public String getUAProfUrl() { return mUAProfUrl; }
	
	public void setUAProfUrl(String mUAProfUrl) { this.mUAProfUrl = mUAProfUrl; }
	
	public String getUAProfData() { return mUAProfData; }
	
	public void setUAProfData(String mUAProfData) { this.mUAProfData = mUAProfData; }

	public void print() {
		super.print();
		System.out.println("\tSipContextData = " + mSipContextData);
		System.out.println("\tUAProfURL = " + mUAProfUrl);
		System.out.println("\tUAProfData = " + mUAProfData);
	}	
	
	public String toXMLString() {
		String xmlString="";
		xmlString+="<SIPPresenceContextElement>\n";
		xmlString+=super.toXMLString();
		// String concatenation turns a null value into the text "null" here. The UAProf data below
		// is skipped instead when it is null.
		xmlString+=mSipContextData+"\n";
		if(mUAProfData != null ) {
			xmlString+=mUAProfData;
		}
		xmlString+="</SIPPresenceContextElement>\n";
		return xmlString;
	}
}
