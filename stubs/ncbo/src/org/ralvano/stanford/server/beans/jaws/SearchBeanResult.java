/* Stand-in for the NCBO BioPortal web service's client types: a plain bean for Axis. */
package org.ralvano.stanford.server.beans.jaws;

import server.stanford.ncbo.org.beans.NodeBeanResult;

public class SearchBeanResult {
	private String ontologyDisplayLabel;
	private NodeBeanResult[] nodeBeanArr;

	public SearchBeanResult() {
	}

	public String getOntologyDisplayLabel() {
		return ontologyDisplayLabel;
	}

	public void setOntologyDisplayLabel(String ontologyDisplayLabel) {
		this.ontologyDisplayLabel = ontologyDisplayLabel;
	}

	public NodeBeanResult[] getNodeBeanArr() {
		return nodeBeanArr;
	}

	public void setNodeBeanArr(NodeBeanResult[] nodeBeanArr) {
		this.nodeBeanArr = nodeBeanArr;
	}
}
