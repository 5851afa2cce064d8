/* Stand-in for the NCBO BioPortal web service's client types: a plain bean for Axis. */
package server.stanford.ncbo.org.beans;

public class AssociationBeanResult {
	private String associationName;
	private NodeBeanResult[] nodeBeanResultArr;

	public AssociationBeanResult() {
	}

	public String getAssociationName() {
		return associationName;
	}

	public void setAssociationName(String associationName) {
		this.associationName = associationName;
	}

	public NodeBeanResult[] getNodeBeanResultArr() {
		return nodeBeanResultArr;
	}

	public void setNodeBeanResultArr(NodeBeanResult[] nodeBeanResultArr) {
		this.nodeBeanResultArr = nodeBeanResultArr;
	}
}
