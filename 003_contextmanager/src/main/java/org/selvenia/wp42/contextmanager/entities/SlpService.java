/*
 * A context of type SLP_SERVICE with a position and an ordered list of name/value attributes.
 * addAttribute appends a new SlpServiceAttribute and keeps duplicate names. getAttributes returns
 * the stored vector itself. print and toXMLString call the position's methods, so it must be set
 * first.
 */
package org.selvenia.wp42.contextmanager.entities;

import java.io.Serializable;
import java.util.Vector;

public class SlpService extends Context implements Serializable{
	private Position mPosition;
	/**
	 * Raw Vector of SlpServiceAttribute entries; readers cast each item back.
	 */
	private Vector mAttributes;
	
	public SlpService(String contextId) {
		super(SLP_SERVICE, contextId);
		mAttributes = new Vector();		
	}

	public Position getPosition() {
		return mPosition;
	}

	public void setPosition(Position position) {
		this.mPosition = position;
	}
	
	public void addAttribute(String name, String value) {
		mAttributes.add(new SlpServiceAttribute(name,value));
	}
	
	public Vector getAttributes() {
		return mAttributes;
	}


	public void print() {
		super.print();
		mPosition.print();
		System.out.println("\tAttributes:");
		for(int i=0;i<mAttributes.size();i++){
			SlpServiceAttribute attr = (SlpServiceAttribute)mAttributes.get(i);
			System.out.println("\t\t" + attr.getName()+ ": " + attr.getValue());
		}
	}
	
	public String toXMLString() {
		String xmlString="";
		xmlString+="<SLPContextElement>\n";
		xmlString+=super.toXMLString();
		xmlString+=mPosition.toXMLString();
		xmlString+="\t<Attributes>\n";
		for(int i=0;i<mAttributes.size();i++){
			SlpServiceAttribute attr = (SlpServiceAttribute)mAttributes.get(i);
			// Each attribute becomes an element named after it, so name "color" with value "red"
			// gives <color>red</color>. No newline separates the attributes.
			xmlString+="\t\t<" + attr.getName()+ ">" + attr.getValue() +"</" + attr.getName() + ">";
		}
		xmlString+="\t</Attributes>\n";
		xmlString+="</SLPContextElement>\n";
		return xmlString;
	}	
}
