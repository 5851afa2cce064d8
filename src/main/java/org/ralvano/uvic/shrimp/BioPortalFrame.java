/*
 * Standalone test window that places a TestLoadSearchPanel above a BioPortalPanel, both wired to
 * the same GraphController, so the load and search controls drive the graph view. main installs
 * the system look and feel, then builds the frame, which shows itself from its constructor. Any
 * Throwable thrown during setup is shown in an error dialog and printed.
 */
package org.ralvano.uvic.shrimp;

import ca.uvic.cs.chisel.cajun.util.GradientPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * BioPortal Web Services test suite.
 */
public class BioPortalFrame extends JFrame {

    /**
     * Create the frame.
     */
    public BioPortalFrame() {
        super("Jambalaya BioPortal Web Services Test");
        initialize();
    }

    private void initialize() {
        // Closing this window ends the whole JVM.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // The icon is resolved from the classpath root through WebServicesDataProvider's class
        // loader.
        setIconImage(Toolkit.getDefaultToolkit().getImage(
                WebServicesDataProvider.class.getResource("/icons/ncbo.gif")));
        
        GradientPanel contentPane = new GradientPanel(new BorderLayout(0, 5));
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setContentPane(contentPane);
        
        BioPortalPanel bpPanel = new BioPortalPanel();
        // Sharing the panel's controller lets the top panel change the ontology and run queries on
        // the same graph.
        getContentPane().add(new TestLoadSearchPanel(bpPanel.getController()), BorderLayout.NORTH);
        getContentPane().add(bpPanel, BorderLayout.CENTER);

        pack();

        // pack runs first to lay out the children; the fixed 750x650 size and the 100,50 position
        // then override the packed size.
        Dimension d = new Dimension(750, 650);
        setPreferredSize(d);
        setSize(d);
        setLocation(100, 50);
        setVisible(true);
    }

    /**
     * Launch the application.
     * 
     * @param args command line arguments (ignored)
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            new BioPortalFrame();
        }
        catch (Throwable t) {
            JOptionPane.showMessageDialog(null, "Error: " + t.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            t.printStackTrace();
        }
    }
}
