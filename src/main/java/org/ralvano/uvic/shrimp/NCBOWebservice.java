/*
 * Lazily builds a JAX-RPC proxy for the remote web service from its WSDL and caches it, so
 * isConnected reports true only after the first successful getWebserviceEndpoint call.
 */
package org.ralvano.uvic.shrimp;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.ServiceFactory;

import server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint;

public class NCBOWebservice {
	private NCBOWebserviceEndpoint port;

	public boolean isConnected() {
		if (port != null) {
			return true;
		} else {
			return false;
		}
	}

	public NCBOWebserviceEndpoint getWebserviceEndpoint() throws MalformedURLException, ServiceException {
		if (port == null) {
			// Build proxy.
			System.setProperty("jboss.server.host", "www.bioontology.org");
			URL url = new URL("http://" + System.getProperty("jboss.server.host") + "/ncboservicebeans/NCBOWebserviceBean?wsdl");
			QName qname = new QName("http://org.ralvano.stanford.server/beans", "NCBOService");
			ServiceFactory factory = ServiceFactory.newInstance();
			Service remote = factory.createService(url, qname);
			port = (NCBOWebserviceEndpoint) remote.getPort(NCBOWebserviceEndpoint.class);
		}
		return port;
	}
}
