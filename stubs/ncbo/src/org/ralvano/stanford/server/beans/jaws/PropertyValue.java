/* Stand-in for the NCBO BioPortal web service's client types: a plain bean for Axis. */
package org.ralvano.stanford.server.beans.jaws;

public class PropertyValue {
	private String key;
	private String value;

	public PropertyValue() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
