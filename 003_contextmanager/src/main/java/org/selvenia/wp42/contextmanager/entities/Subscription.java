/*
 * Value holder that ties a user id to a callback URL and a from/to date range. The constructor
 * stores its arguments unchecked. The getters return the stored Calendar objects themselves, so
 * changing a returned Calendar changes the subscription's dates.
 */
package org.selvenia.wp42.contextmanager.entities;

import java.io.Serializable;
import java.util.Calendar;

public class Subscription implements Serializable {
	private String mUserId;
	private String mCallBackUrl;
	private Calendar mFromDate;
	private Calendar mToDate;
	
	public Subscription(String userid, String calbackurl, Calendar fromdate, Calendar todate) {
		this.mUserId = userid;
		this.mCallBackUrl = calbackurl;
		this.mFromDate = fromdate;
		this.mToDate = todate;
	}

	public String getCallBackUrl() {
		return mCallBackUrl;
	}

	public void setCallBackUrl(String callbackurl) {
		this.mCallBackUrl = callbackurl;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public Calendar getFromDate() {
		return mFromDate;
	}

	public void setFromDate(Calendar fromDate) {
		this.mFromDate = fromDate;
	}

	public Calendar getToDate() {
		return mToDate;
	}

	public void setToDate(Calendar toDate) {
		this.mToDate = toDate;
	}
	
}
