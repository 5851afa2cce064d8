/* Stand-in for the NCBO BioPortal web service's client types: a plain bean for Axis. */
package server.stanford.ncbo.org.beans;

import org.ralvano.stanford.server.beans.jaws.SearchBeanResult;

public class SearchBeanResultList {
	private int id;
	private SearchBeanResult[] result;

	public SearchBeanResultList() {
	}

	public SearchBeanResultList(int id, SearchBeanResult[] result) {
		this.id = id;
		this.result = result;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public SearchBeanResult[] getResult() {
		return result;
	}

	public void setResult(SearchBeanResult[] result) {
		this.result = result;
	}
}
