/*
 * JUnit 3 test case that checks a remote ontology web service by calling it over SOAP through a
 * dynamic JAX-RPC proxy. Before each test, setUp writes the server host into a system property.
 * Each test then builds the WSDL URL from that property, creates a Service for a fixed qualified
 * name and asks it for a typed NCBOWebserviceEndpoint port. It makes one remote call, prints what
 * comes back and asserts against known labels and ids from the "Xenopus anatomy and development"
 * and "Mouse pathology" ontologies. The tests share no fields; their only shared state is the host
 * property, so they depend on setUp running first. The getInitialContext helpers build a JNDI
 * context against the same host, but none of the test methods in this class call them.
 */
package test.bioportalservices;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;

import junit.framework.TestCase;
import junit.textui.TestRunner;

import org.ralvano.stanford.server.beans.jaws.PropertyValue;
import org.ralvano.stanford.server.beans.jaws.SearchBeanResult;

import server.stanford.ncbo.org.beans.AssociationBeanResult;
import server.stanford.ncbo.org.beans.AssociationBeanResultList;
import server.stanford.ncbo.org.beans.NCBOOntology;
import server.stanford.ncbo.org.beans.NCBOOntologyList;
import server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint;
import server.stanford.ncbo.org.beans.NodeBeanResult;
import server.stanford.ncbo.org.beans.SearchBeanResultList;
import server.stanford.ncbo.org.beans.StringList;

/**
 * Every public void test* method is found by reflection and run as its own test with a fresh
 * setUp. Each test opens its own proxy, so the tests can run in any order and one failure does not
 * affect the others.
 */
public class NCBOOntologyTest extends TestCase {

	/**
	 * Runs the whole suite with the text runner, so the class can be started as a plain Java
	 * program. Pass, failure and error counts go to standard output.
	 */
	public static void main(String[] args) {
		TestRunner.run(NCBOOntologyTest.class);

	}
	
	public void setUp() {
		System.setProperty("jboss.server.host", "www.bioontology.org");
	}
	
	/**
	 * Sanity test that touches no network, so a failure here points at the test setup rather than
	 * at the service.
	 */
	public void testSayHello() {
		String s="TEST";
		// The Java assert statement is evaluated only when the JVM runs with -ea. The assertEquals
		// on the next line is the check that always runs.
		assert(s!=null);
		assertEquals("TEST",s);
		
	}

	 /**
	  * Fetches every ontology the service lists, confirms "Mouse pathology" is among them and
	  * confirms its core format is "OBO".
	  */
	 public void testGetAllOntologies() throws Exception{
 		// The WSDL lives at a fixed path on the host from setUp. A malformed result throws
 		// MalformedURLException, which leaves through the throws clause and shows up as a test
 		// error rather than a failure.
 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
 		System.out.println(url);
 		// The namespace and local part must match the service element in the WSDL. With any other
 		// name, createService or getPort cannot find the port and throws a ServiceException.
 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
 		// newInstance picks whichever JAX-RPC implementation is configured on the classpath and
 		// throws ServiceException if none can be loaded.
 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
 		javax.xml.rpc.Service remote = factory.createService(url,qname);

 		// getPort returns a dynamic proxy typed only as java.rmi.Remote, hence the cast. Each
 		// method call on the proxy becomes one SOAP request to the service.
 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
 	
 		// One remote call returns a wrapper bean. getResult unwraps the array, which the loop
 		// below reads through its length, so a null array would end the test with a
 		// NullPointerException.
 		NCBOOntologyList ontologyList = port.getNCBOOntologies();
 		server.stanford.ncbo.org.beans.NCBOOntology[] ontologies = ontologyList.getResult();
 		ArrayList<String> lst = new ArrayList<String>();
 		NCBOOntology ontology = null;
 		// Collects every display label and keeps a reference to the ontology labelled "Mouse
 		// pathology". If several ontologies share that label, the last one wins, because later
 		// matches overwrite the variable.
 		for(int i = 0; i < ontologies.length ; i++)
 		{
 			lst.add(ontologies[i].getDisplayLabel());
 			System.out.println(ontologies[i].getDisplayLabel());
 			if(ontologies[i].getDisplayLabel().equals("Mouse pathology"))
 				ontology = ontologies[i];
 		}
 		// This contains check runs before ontology is dereferenced. When the label is missing, the
 		// test ends with an assertion failure at this point rather than a NullPointerException on
 		// the next line.
 		assertTrue(lst.contains("Mouse pathology"));
 		System.out.println("****1=" + ontology.getCoreFormat());
 		// Exact, case-sensitive comparison. A format reported as "obo" would fail.
 		assertTrue(ontology.getCoreFormat().equals("OBO"));
	 }
	 
	 /**
	  * Asks for the roots of the Xenopus ontology by its display label and prints each root's id
	  * and name. Nothing is asserted, so the test passes whenever the call returns a bean with a
	  * non-null node array.
	  */
	 public void testGetTopLevelNodes() throws Exception{
 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
 		javax.xml.rpc.Service remote = factory.createService(url,qname);

 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
 		
 		StringList lst1 = new StringList();
        String[] arr = new String[1];
        lst1.setStringArr(arr);
        
 		// The ontology is named by display label here, not by an id. The search tests below pass
 		// the same label inside a StringList.
 		AssociationBeanResult result = port.getTopLevelNodes("Xenopus anatomy and development");
 		NodeBeanResult[] results = result.getNodeBeanResultArr();
 		for(int i = 0; i < results.length; i++)
 		{
 			NodeBeanResult nodebean = results[i];
 			System.out.println("ID:" + nodebean.getId() +" Name:" + nodebean.getName());
 		}
 		
	 }
	 
	 /**
	  * Looks up one node by ontology label and node id, then checks both the name the service
	  * returns and that the id comes back unchanged.
	  */
	 public void testGetNode() throws Exception{
 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
 		javax.xml.rpc.Service remote = factory.createService(url,qname);

 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
 		
 		StringList lst1 = new StringList();
        String[] arr = new String[1];
        lst1.setStringArr(arr);
        
 		NodeBeanResult temp = port.getNode("Xenopus anatomy and development", "XAO:0000176");
 		// Prints the bean through its toString, before the assertions, so the output still shows
 		// what arrived if they fail.
 		System.out.println(temp);
 		System.out.println(temp.getId() + " " + temp.getName());
 		// If the service sends a node with a null name, this line throws a NullPointerException.
 		// JUnit then reports a test error rather than a failure.
 		assertTrue(temp.getName().equals("dermal"));
 		System.out.println("node name exact match"+temp.getId());
 		// The id must come back exactly as requested. Together with the name check, this pins
 		// "XAO:0000176" to "dermal".
 		assertTrue(temp.getId().equals("XAO:0000176"));

	 }
	  /**
	   * Asks for the children of "XAO:0000000", passing null as the third argument. The service
	   * groups the children by association, one AssociationBeanResult per association name. The
	   * test counts the nodes across all groups.
	   */
	  public void testGetChildNodes() throws Exception {
	    	String ontologyName = "Xenopus anatomy and development";
	    	String nodeName = "XAO:0000000";
		   	URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
		   	System.out.println(url);
		    javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
		    javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
		    javax.xml.rpc.Service remote = factory.createService(url,qname);

		    server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
		   	
	   		StringList isaList = new StringList();
	   		isaList.setStringArr(new String[]{"is_a"});
		   	AssociationBeanResultList result = port.getChildNodes("Xenopus anatomy and development", "XAO:0000000", null);
		   	AssociationBeanResult[] associations = result.getResult();
		   	// fail throws AssertionFailedError, so the length read below never runs when the array
		   	// is null.
		   	if(result.getResult() == null)
		   		fail("no children");
		   	System.out.println("res "+associations.length);
		   	// At least one association group must come back. An empty array fails here, before any
		   	// counting.
		   	assertTrue(associations.length>0);
		   	int children = 0;
		   	for(int i = 0; i < associations.length; i++) {
		   		AssociationBeanResult resass = associations[i];
		   		// Null entries are skipped, so one missing group does not stop the count of the
		   		// others.
		   		if (resass == null)
		   			continue;
		   		String name = resass.getAssociationName();
		   		System.out.println("res2 " + name);
		   		// A group whose node array is null adds nothing. For example, groups with 3 nodes,
		   		// a null array and 0 nodes give children = 3 and the test passes, while groups
		   		// that are all empty give 0 and the assertion below fails.
		   		if(associations[i].getNodeBeanResultArr() != null) {
		   			System.out.println("Size:" + resass.getNodeBeanResultArr().length);
		   			children+=associations[i].getNodeBeanResultArr().length;
		   		}
		   	}
		   	// This is stronger than the length check above: at least one group must actually carry
		   	// a node.
		   	assertTrue(children>0);
	    }	
	  
	  /**
	   * Asks for the parents of "XAO:0003007", again with null as the third argument. It asserts
	   * only that some association group comes back and prints each group's name without looking
	   * at its nodes.
	   */
	  public void testGetParentNodes() throws Exception {
	    	String ontologyName = "Xenopus anatomy and development";
	    	String nodeName = "XAO:0003007";
		   	URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
		   	System.out.println(url);
		    javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
		    javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
		    javax.xml.rpc.Service remote = factory.createService(url,qname);

		    server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
		   	
		   	AssociationBeanResultList result = port.getParentNodes("Xenopus anatomy and development", "XAO:0003007", null);
		   	AssociationBeanResult[] associations = result.getResult();
		   	System.out.println("res "+associations.length);
		   	assertTrue(associations.length>0);
		   	for(int i = 0; i < associations.length; i++) {
		   		AssociationBeanResult resass = associations[i];
		   		String name = resass.getAssociationName();
		   		System.out.println("res2 " + name);
		   	}
	    }	
	  
	 /**
	  * Lists the ontologies in the "Phenotype" category and prints their labels. Nothing is
	  * asserted, so only a failing call or a null result array fails this test.
	  */
	 public void testGetOntologiesByCategory() throws Exception{
 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
 		javax.xml.rpc.Service remote = factory.createService(url,qname);

 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
 	
 		NCBOOntologyList ontologyList = port.getNCBOOntologiesByCategory("Phenotype");
 		server.stanford.ncbo.org.beans.NCBOOntology[] ontologies = ontologyList.getResult();
 		ArrayList<String> lst = new ArrayList<String>();
 		for(int i = 0; i < ontologies.length ; i++)
 		{
 			lst.add(ontologies[i].getDisplayLabel());
 			System.out.println(ontologies[i].getDisplayLabel());
 		}
	 }
	  
	 /**
	  * Fetches one ontology by display label and checks that the bean's label equals the label
	  * that was asked for.
	  */
	 public void testGetOntologyByDisplayLabel() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
		   	NCBOOntology ontology = port.getNCBOOntology("Xenopus anatomy and development");
	 
		   	assertTrue(ontology.getDisplayLabel().equals("Xenopus anatomy and development"));

		   	// Prints the core format after the assertion, so it appears only when the label
		   	// matched.
		   	System.out.println("****1=" + ontology.getCoreFormat());
	 }
	 
	 /**
	  * Reads the association names defined for the Xenopus ontology and requires "is_a" among
	  * them. The other tests use "is_a" and "part_of" as relation names.
	  */
	 public void testGetAssociations() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	 		// The names come back wrapped in a StringList. getStringArr unwraps the array, and a
	 		// null array would make the loop throw.
	 		StringList strList = port.getAssociationsForOntology("Xenopus anatomy and development");
	 				 		

 		
 		String[] ass = strList.getStringArr();
 		ArrayList<String> lst = new ArrayList<String>();
 		for(int j =0 ; j < ass.length ; j++)
 		{
 			lst.add(ass[j]);
 			System.out.println("Association:" + ass[j]);
 		}
 		// List.contains uses equals, so the name must match exactly, case included.
 		assertTrue(lst.contains("is_a"));
	 }
	 
	 /**
	  * Reads the attribute names defined for the Xenopus ontology and requires "synonym" among
	  * them.
	  */
	 public void testGetAttributes() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	 		StringList strList = port.getAttributesForOntology("Xenopus anatomy and development");
	 				 		

 		
 		String[] ass = strList.getStringArr();
 		ArrayList<String> lst = new ArrayList<String>();
 		for(int j =0 ; j < ass.length ; j++)
 		{
 			lst.add(ass[j]);
 			System.out.println("Attribute:" + ass[j]);
 		}	
 		// indexOf prints -1 when the name is absent. Printing it before the assertion leaves that
 		// -1 in the output of a failing run.
 		System.out.println("index of synoym ="+lst.indexOf("synonym"));
 		assertTrue(lst.contains("synonym"));
	 }
	 
	 /**
	  * Searches node names for the substring "e" in the one ontology listed in lst1. Only the
	  * first per-ontology result is checked, for its label, and the matching nodes are just
	  * printed.
	  */
	 public void testSearchNodeNameContains() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        // The search methods take the ontologies to search as a StringList. Here it holds a
	        // single display label, so at most one per-ontology result is expected.
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	 		
	 		// The third argument is passed as true in every search test in this class.
	 		SearchBeanResultList resultList = port.getNodeNameContains(lst1, "e", true);
 		SearchBeanResult[] sArr = resultList.getResult();
 		// Reading element 0 without checking the length means an empty result throws
 		// ArrayIndexOutOfBoundsException, which JUnit reports as an error rather than a failure.
 		SearchBeanResult r = sArr[0];
 		System.out.println("the r="+r.getOntologyDisplayLabel());
 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
 		NodeBeanResult[] res = r.getNodeBeanArr();
		NodeBeanResult temp = null;
		ArrayList<String> lst = new ArrayList<String>();
		for(int i = 0; i < res.length; i++)
		{
			temp = res[i];
			lst.add(temp.getId());
			System.out.println("ID:" + temp.getId() +" Name:" + temp.getName());
		}
	 }
	 
	 /**
	  * Searches node names starting with "mesonephric" and requires every returned name to start
	  * with that text.
	  */
	 public void testSearchNodeNameStartsWith() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	 		
	 		SearchBeanResultList resultList = port.getNodeNameStartsWith(lst1, "mesonephric", true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
	 		NodeBeanResult[] res = r.getNodeBeanArr();
			NodeBeanResult temp = null;
			ArrayList<String> lst = new ArrayList<String>();
			for(int i = 0; i < res.length; i++)
			{
				temp = res[i];
				lst.add(temp.getId());
				System.out.println("ID: " + temp.getId() +" Name:" + temp.getName());
				// String.startsWith is case-sensitive, so a returned name such as "Mesonephric
				// duct" would fail here. An empty node array passes with no checks.
				assertTrue(temp.getName().startsWith("mesonephric"));
			}
		}
	 
	 /**
	  * Searches node names ending with "sinus" and checks the suffix on every returned node, with
	  * the same case-sensitive comparison as the prefix test.
	  */
	 public void testSearchNodeNameEndsWith() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	 		
	 		SearchBeanResultList resultList = port.getNodeNameEndsWith(lst1, "sinus", true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
	 		NodeBeanResult[] res = r.getNodeBeanArr();
			NodeBeanResult temp = null;
			ArrayList<String> lst = new ArrayList<String>();
			for(int i = 0; i < res.length; i++)
			{
				temp = res[i];
				lst.add(temp.getId());
				// The assertion comes before the print, so the first node that fails stops the
				// loop and is never printed.
				assertTrue(temp.getName().endsWith("sinus"));
				System.out.println("ID:" + temp.getId() +" Name:" + temp.getName());
			}
		}
	 
	 /**
	  * An exact-name search for "mesonephric sinus" must return that node first, with id
	  * "XAO:0000381". testSearchNodeIdExactMatch checks the same pair starting from the id.
	  */
	 public void testSearchNodeNameExactMatch() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	 		
	 		SearchBeanResultList resultList = port.getNodeNameExactMatch(lst1, "mesonephric sinus", true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
	 		NodeBeanResult[] res = r.getNodeBeanArr();
			// Only the first node is examined. Further exact matches, if the service returned any,
			// are ignored.
			NodeBeanResult temp = res[0];
			assertTrue(temp.getName().equals("mesonephric sinus"));
	 		System.out.println("node name exact match"+temp.getId());
	 		assertTrue(temp.getId().equals("XAO:0000381"));

		}
	 
	 /**
	  * A sounds-like search for "sainus". Phonetic matches need not contain the term, so only the
	  * ontology label is asserted and the node names are just printed.
	  */
	 public void testSearchNodeNameSoundsLike() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	 		
	 		SearchBeanResultList resultList = port.getNodeNameSoundsLike(lst1, "sainus", true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
	 		NodeBeanResult[] res = r.getNodeBeanArr();
			NodeBeanResult temp = null;
			ArrayList<String> lst = new ArrayList<String>();
			for(int i = 0; i < res.length; i++)
			{
				temp = res[i];
				lst.add(temp.getId());
				System.out.println("ID: " + temp.getId() +" Name:" + temp.getName());
			}
		}
	 
	 /**
	  * Searches the values of the "definition" attribute for ones starting with "Transient". The
	  * second StringList names the attributes to search, the first the ontologies.
	  */
	 public void testSearchAttributeValueStartsWith() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	        StringList lst2 = new StringList();
	        String[] attr = new String[1];
	        attr[0] = "definition";
	        lst2.setStringArr(attr);
	 		
	 		// The arguments are ontologies, search text, attribute names, then the same true flag
	 		// used in the other searches.
	 		SearchBeanResultList resultList = port.getAttributeValueStartsWith(lst1, "Transient", lst2, true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
	 		NodeBeanResult[] res = r.getNodeBeanArr();
			NodeBeanResult temp = null;
			ArrayList<String> lst = new ArrayList<String>();
			for(int i = 0; i < res.length; i++)
			{
				temp = res[i];
				lst.add(temp.getId());
				System.out.println("ID:" + temp.getId() +" Name:" + temp.getName());
			}
		}
	 
	 /**
	  * Searches "definition" values ending with "vesicle.". The trailing period is part of the
	  * search text, so definitions ending in "vesicle" without the period are not expected to
	  * match.
	  */
	 public void testSearchAttributeValueEndsWith() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	        StringList lst2 = new StringList();
	        String[] attr = new String[1];
	        attr[0] = "definition";
	        lst2.setStringArr(attr);
	 		
	 		SearchBeanResultList resultList = port.getAttributeValueEndsWith(lst1, "vesicle.", lst2, true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
	 		NodeBeanResult[] res = r.getNodeBeanArr();
	 		// Concatenating an array prints its type and identity hash, not its elements. The loop
	 		// below prints the elements.
	 		System.out.println("res=" + res);
			NodeBeanResult temp = null;
			ArrayList<String> lst = new ArrayList<String>();
			for(int i = 0; i < res.length; i++)
			{
				temp = res[i];
				lst.add(temp.getId());
				System.out.println("id=" + temp.getId() +" name:" + temp.getName());
			}
		}
	 
	 /**
	  * Searches "definition" values containing "and". It asserts only the ontology label of the
	  * first result and prints the matching node names.
	  */
	 public void testSearchAttributeValueContains() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	        StringList lst2 = new StringList();
	        String[] attr = new String[1];
	        attr[0] = "definition";
	        lst2.setStringArr(attr);
	 		
	 		SearchBeanResultList resultList = port.getAttributeValueContains(lst1, "and", lst2, true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
	 		NodeBeanResult[] res = r.getNodeBeanArr();
	 		System.out.println("res=" +res);
			NodeBeanResult temp = null;
			ArrayList<String> lst = new ArrayList<String>();
			for(int i = 0; i < res.length; i++)
			{
				temp = res[i];
				lst.add(temp.getId());
				System.out.println(temp.getName());
			}
		}

	 /**
	  * A sounds-like search on "definition" values for "hart", printing property key and value
	  * pairs. Unlike the other search tests, it asserts nothing about the ontology label.
	  */
	 public void testSearchAttributeSoundsLike(){
	 	try {
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	        StringList lst2 = new StringList();
	        String[] attr = new String[1];
	        attr[0] = "definition";
	        lst2.setStringArr(attr);
	 		
	 		SearchBeanResultList resultList = port.getAttributeValueSoundsLike(lst1, "hart", lst2, true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		// Here the nodes come from the first per-ontology result, just as in the other search
	 		// tests.
	 		NodeBeanResult[] res = r.getNodeBeanArr();
	 		System.out.println("res=" + res);
			NodeBeanResult temp = null;
			PropertyValue[] pArr = null;
			ArrayList<String> lst = new ArrayList<String>();
			// pArr is reassigned on every pass, so after the loop it holds the pairs of the last
			// node only. With 3 nodes, only the third node's pairs are printed. With no nodes it
			// stays null, and the loop below throws a NullPointerException.
			for(int i = 0; i < res.length; i++)
			{
				temp = res[i];
				lst.add(temp.getId());
				pArr = temp.getPropertyValuePair();
			}
			PropertyValue p = null;
			for(int i = 0; i < pArr.length; i++)
			{
				p = pArr[i];
				System.out.println("P:" + p.getKey() +"  V:" + p.getValue());
			}
	 	}
	 	catch(java.lang.Exception e)
	 	{
	 		// The stack trace is printed here because the exception thrown next carries only the
	 		// message text, not the original exception as its cause.
	 		System.out.println(e.getMessage());
	 		e.printStackTrace();
			// Any checked or unchecked Exception, including one from the null case above, becomes
			// a RuntimeException, so JUnit reports a test error. Assertion failures are Errors and
			// are not caught.
			throw new RuntimeException(e.getMessage());
	 	}
	 }
	 
	 /**
	  * Searches node ids containing "381" and requires "XAO:0000381" among the results. The ids
	  * are gathered into a list so that their order does not matter.
	  */
	 public void testSearchNodeIdContains() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	        
	 		SearchBeanResultList resultList = port.getNodeIdContains(lst1, "381", true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		System.out.println("the r="+r.getOntologyDisplayLabel());
	 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
	 		NodeBeanResult[] res = r.getNodeBeanArr();
			NodeBeanResult temp = null;
			ArrayList<String> lst = new ArrayList<String>();
			for(int i = 0; i < res.length; i++)
			{
				temp = res[i];
				lst.add(temp.getId());
			}
			assertTrue(lst.contains("XAO:0000381"));
	 }
	 
	 /**
	  * Searches node ids starting with "XAO:00003". "XAO:0000381" has that prefix, so it must be
	  * in the result. The node count is printed first so a miss can be told apart from an empty
	  * result.
	  */
	 public void testSearchNodeIdStartsWith() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	        
	 		SearchBeanResultList resultList = port.getNodeIdStartsWith(lst1, "XAO:00003", true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		// getNodeBeanArr is read twice, here and below. A null array throws at this print,
	 		// before the label assertion runs.
	 		System.out.println(r.getNodeBeanArr().length);
	 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
	 		NodeBeanResult[] res = r.getNodeBeanArr();
			NodeBeanResult temp = null;
			ArrayList<String> lst = new ArrayList<String>();
			for(int i = 0; i < res.length; i++)
			{
				temp = res[i];
				lst.add(temp.getId());
			}
			assertTrue(lst.contains("XAO:0000381"));
	 }
	 
	 /**
	  * Searches node ids ending with "381". "XAO:0000381" ends with it, so the list must contain
	  * that id, and any other ids that end the same way may appear too.
	  */
	 public void testSearchNodeIdEndsWith() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	        
	 		SearchBeanResultList resultList = port.getNodeIdEndsWith(lst1, "381", true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
	 		NodeBeanResult[] res = r.getNodeBeanArr();
			NodeBeanResult temp = null;
			ArrayList<String> lst = new ArrayList<String>();
			for(int i = 0; i < res.length; i++)
			{
				temp = res[i];
				lst.add(temp.getId());
				System.out.println("ID:" + temp.getId() +" Name:" + temp.getName());
			}
			assertTrue(lst.contains("XAO:0000381"));
	 }
	 
	 /**
	  * An exact id search for "XAO:0000381" must return "mesonephric sinus" first. This is the
	  * reverse of testSearchNodeNameExactMatch, so both directions of the lookup are pinned to the
	  * same node.
	  */
	 public void testSearchNodeIdExactMatch() throws Exception{
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 	
	        StringList lst1 = new StringList();
	        String[] arr = new String[1];
	        arr[0] = "Xenopus anatomy and development";
	        lst1.setStringArr(arr);
	        
	 		SearchBeanResultList resultList = port.getNodeIdExactMatch(lst1, "XAO:0000381", true);
	 		SearchBeanResult[] sArr = resultList.getResult();
	 		SearchBeanResult r = sArr[0];
	 		assertTrue(r.getOntologyDisplayLabel().equals("Xenopus anatomy and development"));
	 		NodeBeanResult[] res = r.getNodeBeanArr();
			NodeBeanResult temp = res[0];
			assertTrue(temp.getName().equals("mesonephric sinus"));
	 		System.out.println("node name exact match"+temp.getId());
	 		assertTrue(temp.getId().equals("XAO:0000381"));

		}
	 
	 /**
	  * Asks for an image URL of the neighborhood of "XAO:0000176" over the "is_a" relation and
	  * requires a non-null URL.
	  */
	 public void testGetNetworkNeighborhoodUrl() {
	 	try {
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);
	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 		// The relations to draw go in as a StringList, here holding the single name "is_a".
	 		StringList lst1 = new StringList();
	 		String[] arr = new String[1];
	 		arr[0] = "is_a";
	 		lst1.setStringArr(arr);
	 		String url1 = port.getNetworkNeighborhoodImageUrl("Xenopus anatomy and development", "XAO:0000176", lst1);
	 		System.out.println("url="+url1);
	 		assertTrue(url1!=null);
	 	}
	 	catch(Exception e) {
	 		e.printStackTrace();
	 		System.out.println(e.getMessage());
	 	}
	 }
	 
	 /**
	  * Like the neighborhood test but for the path to the root over "part_of". Exceptions are not
	  * caught here, so a failing call fails the test.
	  */
	 public void testGetHierarchyToRootUrl() throws Exception {
	 		URL url = new URL("http://"+System.getProperty("jboss.server.host")+"/ncboservicebeans/NCBOWebserviceBean?wsdl");
	 		javax.xml.namespace.QName qname = new QName("http://org.ralvano.stanford.server/beans","NCBOService");
	 		javax.xml.rpc.ServiceFactory factory = javax.xml.rpc.ServiceFactory.newInstance();
	 		javax.xml.rpc.Service remote = factory.createService(url,qname);

	 		server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint port = (server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint)remote.getPort(server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint.class);
	 		StringList lst1 = new StringList();
	 		String[] arr = new String[1];
	 		arr[0] = "part_of";
	 		lst1.setStringArr(arr);
	 		String url1 = port.getHierarchyToRootImageUrl("Xenopus anatomy and development", "XAO:0000176", lst1);
	 		System.out.println("url="+url1);
	 		assertTrue(url1!=null);
	 }
	 
	// obtain the initial context
	   protected InitialContext getInitialContext(String clientName) throws NamingException {  
		   // These are JVM-wide system properties. Setting them changes the defaults for every
		   // InitialContext created later in the same JVM, not only the one returned here. The
		   // naming provider is reached on port 1099 of the host from setUp.
		   System.setProperty("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory");
		   System.setProperty("java.naming.provider.url", "jnp://"+System.getProperty("jboss.server.host")+":1099"); 
		   System.setProperty("org.jboss.security.ignoreHttpsHost", "true"); 
		   System.setProperty("java.naming.factory.url.pkgs",
			   	                      "org.jboss.naming.client");
	
		   
			// This first context is built from the system properties above and used only to read
			// their environment.
			InitialContext iniCtx = new InitialContext();
			Hashtable env = iniCtx.getEnvironment();
			// The client name is added to that environment table. Only the context built from the
			// table on the return line is given it.
			env.put("j2ee.clientName", clientName);
			env.put("java.naming.factory.url.pkgs",
			   	                      "org.jboss.naming.client");
			// A new context built from the amended table. Callers get this one, and
			// NamingException from either construction goes to the caller.
			return new InitialContext(env);
	   }
	   
	   /**
	    * Convenience overload that supplies the fixed client name "ncbows-client".
	    */
	   protected InitialContext getInitialContext() throws NamingException {
		   return getInitialContext("ncbows-client");
	   }
	
	
}
