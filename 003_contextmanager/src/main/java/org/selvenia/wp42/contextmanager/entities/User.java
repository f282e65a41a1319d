/*
 * A user with an id, a name and an ordered list of contexts. addContext appends without checking
 * for duplicates. The array form of getContext returns a copy, while the lookup by id returns the
 * first match. print and toXMLString visit contexts in insertion order and let each context
 * produce its own output.
 */
package org.selvenia.wp42.contextmanager.entities;

import java.io.Serializable;
import java.util.Vector;

import org.apache.axis.utils.XMLUtils;

public class User implements Serializable{
	public static int UNDEFINED_USER_ID=-1;
	String mId;
	String mName;
	Vector mContext;

	public User(String id, String name) {
		this.mId = id;
		this.mName = name;
		mContext = new Vector();
	}
	
	public String getId() {		
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
		
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
		
	}
	
	public void addContext(Context context) {
		mContext.add(context);
	}
	
	/**
	 * The array is new on each call; its elements are the same context objects the user holds.
	 */
	public Object[] getContext() {
		return mContext.toArray();
	}

	/**
	 * Linear scan returning the first context whose id equals contextId, or null when none does.
	 */
	public Context getContext(String contextId) {
		for(int i=0;i<mContext.size();i++){
			Context context=(Context)mContext.get(i);
			if(context.getContextId().equals(contextId))
			{
				return context;
			}
		}
		return null;
	}
	
	public void print() {
		System.out.println("*****************************************");
		System.out.println("UserID = " + mId  );
		System.out.println("UserName = " + mName  );
		for(int i=0;i<mContext.size();i++){
			Context context=(Context)mContext.get(i);
			context.print();
		}
		System.out.println("*****************************************");
	}
	
	/**
	 * Each context adds its own element after UserInfo, in the order the contexts were added. The
	 * user's id and name are XML-escaped.
	 */
	public String toXMLString() {
		String xmlString="";
		
		xmlString+=
			"<UserContext>\n"+
			"<UserInfo>\n"+
			"	<UserID>"+XMLUtils.xmlEncodeString(mId)+"</UserID>\n"+
			"	<UserName>"+XMLUtils.xmlEncodeString(mName)+"</UserName>\n"+
			"</UserInfo>\n";
		  for(int i=0;i<mContext.size();i++){
			  Context context=(Context)mContext.get(i);
			  xmlString+=context.toXMLString();
		  }
		  xmlString+="</UserContext>\n";
		
		return xmlString;
	}

}
