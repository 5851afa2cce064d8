/* Stand-in for the NCBO BioPortal web service's client types: a plain bean for Axis. */
package server.stanford.ncbo.org.beans;

public class StringList {
	private int id;
	private String[] stringArr;

	public StringList() {
	}

	public StringList(int id, String[] stringArr) {
		this.id = id;
		this.stringArr = stringArr;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String[] getStringArr() {
		return stringArr;
	}

	public void setStringArr(String[] stringArr) {
		this.stringArr = stringArr;
	}
}
