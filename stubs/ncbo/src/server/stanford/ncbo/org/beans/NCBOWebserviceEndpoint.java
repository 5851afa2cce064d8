/* Stand-in for the NCBO BioPortal web service's client types: the service endpoint interface. */
package server.stanford.ncbo.org.beans;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface NCBOWebserviceEndpoint extends Remote {
	NCBOOntologyList getNCBOOntologies() throws RemoteException;

	NCBOOntologyList getNCBOOntologiesByCategory(String category) throws RemoteException;

	NCBOOntology getNCBOOntology(String displayLabel) throws RemoteException;

	StringList getAssociationsForOntology(String ontology) throws RemoteException;

	StringList getAttributesForOntology(String ontology) throws RemoteException;

	AssociationBeanResult getTopLevelNodes(String ontology) throws RemoteException;

	NodeBeanResult getNode(String ontology, String nodeId) throws RemoteException;

	AssociationBeanResultList getChildNodes(String ontology, String nodeId, StringList associations) throws RemoteException;

	AssociationBeanResultList getParentNodes(String ontology, String nodeId, StringList associations) throws RemoteException;

	SearchBeanResultList getNodeNameExactMatch(StringList ontologies, String text, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getNodeNameContains(StringList ontologies, String text, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getNodeNameStartsWith(StringList ontologies, String text, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getNodeNameEndsWith(StringList ontologies, String text, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getNodeNameSoundsLike(StringList ontologies, String text, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getNodeIdExactMatch(StringList ontologies, String text, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getNodeIdContains(StringList ontologies, String text, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getNodeIdStartsWith(StringList ontologies, String text, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getNodeIdEndsWith(StringList ontologies, String text, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getAttributeValueContains(StringList ontologies, String text, StringList attributes, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getAttributeValueStartsWith(StringList ontologies, String text, StringList attributes, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getAttributeValueEndsWith(StringList ontologies, String text, StringList attributes, boolean includeAttributes) throws RemoteException;

	SearchBeanResultList getAttributeValueSoundsLike(StringList ontologies, String text, StringList attributes, boolean includeAttributes) throws RemoteException;

	String getNetworkNeighborhoodImageUrl(String ontology, String nodeId, StringList associations) throws RemoteException;

	String getHierarchyToRootImageUrl(String ontology, String nodeId, StringList associations) throws RemoteException;
}
