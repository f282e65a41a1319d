/*
 * Holds one name and value pair of an SLP service, both set by the constructor and only read
 * afterwards through the two getters.
 */
package org.selvenia.wp42.contextmanager.entities;

import java.io.Serializable;

/**
 * One name/value attribute of an SLP service.
 */
public class SlpServiceAttribute implements Serializable {
	private String mName;
	private String mValue;

	public SlpServiceAttribute(String name, String value) {
		this.mName = name;
		this.mValue = value;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
