/*
 * Holds an immutable, serializable set of license fields (name, email and three keys), which
 * counts as empty when any key is blank.
 */
package eu.veltero.core.account.license;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class License implements Serializable {

    private final String name;
    private final String email;
    private final String key1;
    private final String key2;
    private final String key3;

    public static License createEmpty() {
        return new License("", "", "", "", "");
    }

    public License(String name, String email, String key1, String key2, String key3) {
        this.name = name;
        this.email = email;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
    }

    public String getEmail() { return email; }

    public String getKey1() {
        return key1;
    }

    public String getKey2() {
        return key2;
    }

    public String getKey3() {
        return key3;
    }

    public String getName() { return name; }

    /**
     * Name and email are not checked, so createEmpty and any license with one blank key both count
     * as empty; an empty key1 alone is enough.
     */
    public boolean isEmpty() {
        return key1.isEmpty() || key2.isEmpty() || key3.isEmpty();
    }
}
