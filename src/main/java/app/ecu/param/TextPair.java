/*
 * Mutable key and value strings, set together at construction.
 */
package app.ecu.param;

public class TextPair {
    public TextPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
    public String key;
    public String value;
}
