/* Stand-in for the graph library: loads icons shipped next to this class. */
package ca.uvic.cs.chisel.cajun.resources;

import java.net.URL;

import javax.swing.ImageIcon;

/** Gives access to the images in this package's resource folder. */
public class ResourceHandler {

    private ResourceHandler() {
    }

    /** @return the named icon, or null when there is no such resource */
    public static ImageIcon getIcon(String name) {
        URL url = ResourceHandler.class.getResource(name);
        return (url != null) ? new ImageIcon(url) : null;
    }
}
