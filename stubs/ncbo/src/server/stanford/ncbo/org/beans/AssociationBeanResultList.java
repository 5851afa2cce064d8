/* Stand-in for the NCBO BioPortal web service's client types: a plain bean for Axis. */
package server.stanford.ncbo.org.beans;

public class AssociationBeanResultList {
	private AssociationBeanResult[] result;

	public AssociationBeanResultList() {
	}

	public AssociationBeanResult[] getResult() {
		return result;
	}

	public void setResult(AssociationBeanResult[] result) {
		this.result = result;
	}
}
