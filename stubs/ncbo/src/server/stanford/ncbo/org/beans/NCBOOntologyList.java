/* Stand-in for the NCBO BioPortal web service's client types: a plain bean for Axis. */
package server.stanford.ncbo.org.beans;

public class NCBOOntologyList {
	private NCBOOntology[] result;

	public NCBOOntologyList() {
	}

	public NCBOOntology[] getResult() {
		return result;
	}

	public void setResult(NCBOOntology[] result) {
		this.result = result;
	}
}
