/*
 * Base for a user's context entries: a numeric type code, a context id and an optional last-update
 * time. Subclasses pass their type code to the constructor and build their print and toXMLString
 * output on top of this class's output.
 */
package org.selvenia.wp42.contextmanager.entities;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Context implements Serializable{
	int mContextType;
	/**
	 * Type codes given by subclasses; the constructor stores any int without checking it against
	 * these.
	 */
	public static int SIP_PRESENCE=1;
	public static int RFID_LOCATION=2;
	public static int SLP_SERVICE=3;
	
	String mContextId;
	Date mLastUpdated;

	public Context(int contextType, String contextId) {
		this.mContextType = contextType;
		this.mContextId = contextId;
	}
	
	public int getContextType() {
		return mContextType;
	}
	public void setContextType(int contextType) {
		this.mContextType = contextType;
		
	}

	public String getContextId() {		
		return mContextId;
	}
	public void setContextId(String contextId) {		
		this.mContextId = contextId;
		
	}
	
	public Date getLastUpdated() {		
		return mLastUpdated;
	}
	public void setLastUpdated(Date lastUpdated) {		
		this.mLastUpdated = lastUpdated;
		
	}
	
	public void print() {
		// A single S prints milliseconds without padding, so 7 ms shows as ",7" and 123 ms as
		// ",123".
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss,S");
		if(mLastUpdated == null) {
			System.out.println("ContextType = " + mContextType + ", ContextId = " + mContextId);
		} else {
			System.out.println("ContextType = " + mContextType+
					", ContextId = " +  mContextId +
					", LastUpdated = " + df.format(mLastUpdated));
		}
	}
	
	/**
	 * Writes ContextId, plus LastUpdated only when set; the type code is not written, because each
	 * subclass wraps this in its own element.
	 */
	public String toXMLString() {
		String xmlString="";
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss,S");
		
		if(mLastUpdated == null) {
			xmlString+=
				"<ContextId>"+mContextId+"</ContextId>\n";
		} else {
			xmlString+=
				"<ContextId>"+mContextId+"</ContextId>\n"+
				"<LastUpdated>"+df.format(mLastUpdated)+"</LastUpdated>\n";
		}
		return xmlString;
	}

}
