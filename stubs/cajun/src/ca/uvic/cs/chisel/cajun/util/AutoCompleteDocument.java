/* Stand-in for the graph library: auto-completion for an editable combo box. */
package ca.uvic.cs.chisel.cajun.util;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document for the editor of an editable combo box. When text is typed at the end, the rest of
 * the first item of the combo box that starts with it (ignoring case) is added and selected, so
 * that further typing replaces it; the typed characters are kept. Text that already equals an
 * item is left alone, so the combo box setting an item's text never changes it.
 */
public class AutoCompleteDocument extends PlainDocument {

    private final JComboBox comboBox;

    public AutoCompleteDocument(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        super.insertString(offset, str, attributes);
        if (str == null || str.length() == 0 || offset + str.length() != getLength()) {
            return;
        }
        String typed = getText(0, getLength());
        String item = findCompletion(typed);
        if (item != null) {
            // super call: the added remainder is not completed again
            super.insertString(getLength(), item.substring(typed.length()), attributes);
            JTextComponent editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
            if (editor.getDocument() == this) {
                editor.setCaretPosition(getLength());
                editor.moveCaretPosition(typed.length());
            }
        }
    }

    /** @return the first longer item starting with the text, or null (also when an item equals it) */
    private String findCompletion(String text) {
        ComboBoxModel model = comboBox.getModel();
        String found = null;
        for (int i = 0; i < model.getSize(); i++) {
            Object element = model.getElementAt(i);
            if (element == null) {
                continue;
            }
            String item = element.toString();
            if (item.equalsIgnoreCase(text)) {
                return null;
            }
            boolean startsWithText = item.regionMatches(true, 0, text, 0, text.length());
            if (found == null && item.length() > text.length() && startsWithText) {
                found = item;
            }
        }
        return found;
    }
}
