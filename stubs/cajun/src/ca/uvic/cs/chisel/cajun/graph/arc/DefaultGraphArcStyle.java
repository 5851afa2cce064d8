/* Stand-in for the graph library: colours for arcs by type. */
package ca.uvic.cs.chisel.cajun.graph.arc;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** Gives each known arc type its own colour; unknown types get {@link #DEFAULT_COLOR}. */
public class DefaultGraphArcStyle {

    public static final Color DEFAULT_COLOR = Color.DARK_GRAY;

    private static final Color[] PALETTE = {
        new Color(0, 90, 200), new Color(200, 30, 30), new Color(0, 140, 60), new Color(150, 60, 170),
        new Color(220, 120, 0), new Color(0, 150, 160), new Color(160, 110, 40), new Color(210, 60, 140)
    };

    private final Map<Object, Color> colors = new HashMap<Object, Color>();

    /** Replaces the known types, giving each a distinct colour in the given order. */
    public void setArcTypes(Collection<String> types) {
        colors.clear();
        for (String type : types) {
            if (!colors.containsKey(type)) {
                int index = colors.size();
                Color color = (index < PALETTE.length) ? PALETTE[index]
                        : Color.getHSBColor((index * 0.618034f) % 1f, 0.8f, 0.7f);
                colors.put(type, color);
            }
        }
    }

    /** @return the colour of the type, or the default colour when the type is unknown */
    public Color getArcColor(Object type) {
        Color color = colors.get(type);
        return (color != null) ? color : DEFAULT_COLOR;
    }
}
