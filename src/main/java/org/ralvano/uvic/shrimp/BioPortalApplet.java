/*
 * Hosts a BioPortalPanel inside an applet and, on the first start, reads applet parameters to
 * choose an ontology and decide what to show first. init builds the bordered gradient content pane
 * and the panel. start picks one of three actions in priority order: a node neighbourhood
 * ("nodeId"), a search ("query" with optional "searchMode"), or the root nodes. destroy clears the
 * once-only flag and disposes the panel, which releases its controller.
 */
package org.ralvano.uvic.shrimp;

import ca.uvic.cs.chisel.cajun.util.GradientPanel;

import java.awt.BorderLayout;
import java.awt.HeadlessException;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public class BioPortalApplet extends JApplet {

    private BioPortalPanel bpPanel;
    /**
     * Guards start so the parameters are applied once, even if start is called again before
     * destroy.
     */
    private boolean loaded = false;

    /**
     * Create the applet.
     */
    public BioPortalApplet() throws HeadlessException {
        super();
    }

    @Override
	public void init() {
        GradientPanel contentPane = new GradientPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setContentPane(contentPane);

        bpPanel = new BioPortalPanel();
        getContentPane().add(bpPanel, BorderLayout.CENTER);
    }

    /**
     * Matches the parameter case-insensitively to a SearchMode constant, so "contains" becomes
     * CONTAINS. A null parameter, or a name with no matching constant (valueOf throws and the
     * exception is swallowed), falls back to CONTAINS.
     */
    private SearchMode parseSearchMode(String parameter) {
        SearchMode mode = SearchMode.CONTAINS;
        if (parameter != null) {
            try {
                mode = Enum.valueOf(SearchMode.class, parameter.toUpperCase());
            } catch (RuntimeException e) {
                // ignore
            }
            if (mode == null) {
                mode = SearchMode.CONTAINS;
            }
        }
        return mode;
    }

    @Override
	public void start() {
        if (!loaded) {
        	loaded = true;

        	// The ontology must be set before any other controller call, because the controller's
        	// lookups go through the provider that this selects.
        	String ontology = getParameter("ontology");
        	if (ontology == null) {
        	    bpPanel.setStatus(" No ontology defined - defaulting to \"Cell type\"", false);
        	    ontology = "Cell type";
        	}
        	bpPanel.getController().setOntology(ontology);
        	
            String nodeId = getParameter("nodeId");
            // A nodeId takes precedence: returning here means any query and searchMode parameters
            // are ignored.
            if (nodeId != null) {
                bpPanel.setStatus(" Showing neighborhood for " + nodeId + "...", false);
                showNeighborhoodByID(nodeId);
                return;
            }

            String query = getParameter("query");
            SearchMode searchMode = parseSearchMode(getParameter("searchMode"));
            // An empty query counts as absent and falls through to showing the roots.
            if (query != null && query.length() > 0) {
                bpPanel.setStatus(" Performing query...", false);
                runQuery(query, searchMode);
                return;
            }
            
            bpPanel.getController().showRoots();
        }
    }

    private void showNeighborhoodByID(final String nodeId) {
        // Queued on the Swing event dispatch thread instead of running inside start.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bpPanel.getController().showNodeNeighborhood(nodeId);
            }
        });
    }

    private void runQuery(final String query, final SearchMode searchMode) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Search results are always expanded at neighbourhood level here; only the mode
                // comes from the parameters.
                bpPanel.getController().runQuery(query, QueryLevels.NEIGHBORHOOD, searchMode);
            }
        });
    }

    @Override
	public void stop() {
    }

    @Override
	public void destroy() {
    	loaded = false;
        bpPanel.dispose();
    }
}
