/*
 * Holds a public text field, which starts null because the constructor stores neither argument.
 */
package app.catalog;

public class Label {
    public Label(String text, String descrption) {
    }

    public String text;
}
