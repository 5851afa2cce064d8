/* Stand-in for the graph library: a plain Swing action whose work is done in doAction(). */
package ca.uvic.cs.chisel.cajun.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action with a name and an optional icon. Subclasses override either
 * {@link #actionPerformed(ActionEvent)} or {@link #doAction()}.
 */
public class CajunAction extends AbstractAction {

    public CajunAction(String name) {
        super(name);
    }

    /** @param icon may be null */
    public CajunAction(String name, Icon icon) {
        super(name, icon);
    }

    public void actionPerformed(ActionEvent e) {
        doAction();
    }

    /** Does nothing unless overridden. */
    public void doAction() {
    }
}
