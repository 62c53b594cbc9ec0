/*
 * Checked exception carrying a LocalizedString in its public text field for callers.
 */
package app.core;

import eu.veltero.core.localization.LocalizedString;

public class TextException extends Exception {
    public final LocalizedString text;

    public TextException(LocalizedString text){
        this.text = text;
    }
}
