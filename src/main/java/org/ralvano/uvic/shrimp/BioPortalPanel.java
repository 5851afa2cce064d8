package org.ralvano.uvic.shrimp;

import ca.uvic.cs.chisel.cajun.graph.ui.DefaultFlatGraphView;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Use this panel to add BioPortal browsing capabilities to a client application.
 */
public class BioPortalPanel extends JPanel {

    private GraphController controller;
    private DefaultFlatGraphView view;

    /**
     * Creates new form BioPortalPanel.
     */
    public BioPortalPanel() {
        super(new BorderLayout(5, 5));

        // The controller must exist before initialize(), because the view is built on
        // controller.getGraph(). Swapping the two steps would fail with a NullPointerException.
        controller = new GraphController(this);

        initialize();
        addActions();
    }

    private void initialize() {
        view = new DefaultFlatGraphView(controller.getGraph());
        add(view, BorderLayout.CENTER);
    }

    /**
     * @return this panel's GraphController; can be used to interact with cajun programmatically
     */
    public GraphController getController() {
        return controller;
    }
    
    /**
     * Start the progress animation.
     */
    public void startProgress() {
        view.getStatusBar().startProgress();
    }
    
    /**
     * Stop the progress animation.
     */
    public void stopProgress() {
        view.getStatusBar().stopProgress();
    }
    
    /**
     * Convenience method to display an error message on the status bar and in
     * the console.
     * 
     * @param t exception to display
     */
    public void setStatus(Throwable t) {
        // getMessage() can be null, for example for many NullPointerExceptions. In that case the
        // status bar gets null and the stack trace is the only detail.
        view.getStatusBar().setStatus(t.getMessage(), true);
        t.printStackTrace();
    }
    
    /**
     * Convenience method to display a message on the status bar and in the console.
     * 
     * @param msg a message to display
     * @param error true if it's an error message, false otherwise
     */
    public void setStatus(String msg, boolean error) {
        view.getStatusBar().setStatus(msg, error);
        if (error) {
            System.err.println(msg);
        }
        else {
            System.out.println(msg);
        }
    }
    
    /**
     * After this call getController() returns null, so callers must not use the controller again.
     * The view field itself is not cleared.
     */
    public void dispose() {
        // release the child components and the controller right away
        removeAll();
        controller = null;
    }

    private void addActions() {
    }
}
