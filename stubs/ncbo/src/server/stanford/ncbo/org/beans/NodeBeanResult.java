/* Stand-in for the NCBO BioPortal web service's client types: a plain bean for Axis. */
package server.stanford.ncbo.org.beans;

import org.ralvano.stanford.server.beans.jaws.PropertyValue;

public class NodeBeanResult {
	private String id;
	private String name;
	private PropertyValue[] propertyValuePair;

	public NodeBeanResult() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PropertyValue[] getPropertyValuePair() {
		return propertyValuePair;
	}

	public void setPropertyValuePair(PropertyValue[] propertyValuePair) {
		this.propertyValuePair = propertyValuePair;
	}
}
