/* Stand-in for the NCBO BioPortal web service's client types: a plain bean for Axis. */
package server.stanford.ncbo.org.beans;

public class NCBOOntology {
	private String displayLabel;
	private String coreFormat;

	public NCBOOntology() {
	}

	public String getDisplayLabel() {
		return displayLabel;
	}

	public void setDisplayLabel(String displayLabel) {
		this.displayLabel = displayLabel;
	}

	public String getCoreFormat() {
		return coreFormat;
	}

	public void setCoreFormat(String coreFormat) {
		this.coreFormat = coreFormat;
	}
}
