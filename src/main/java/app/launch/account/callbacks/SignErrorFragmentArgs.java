/*
 * Holds the title and error message handed to the sign-in error screen through a navigation
 * Bundle. fromBundle fills a map with both keys. It falls back to the text "None" when a key is
 * absent and rejects a key that is present but null. The getters read back from that map, and
 * equals, hashCode and toString are built on the same two values, so instances with equal strings
 * compare equal.
 */
package app.launch.account.callbacks;

import android.os.Bundle;

import java.util.HashMap;

public class SignErrorFragmentArgs {
    public final HashMap arguments = new HashMap();

    public static SignErrorFragmentArgs fromBundle(Bundle bundle) {
        SignErrorFragmentArgs signErrorFragmentArgs = new SignErrorFragmentArgs();
        // The class loader is set before any reads so the Bundle can unpack its contents with the
        // app's classes.
        bundle.setClassLoader(SignErrorFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("title")) {
            String string = bundle.getString("title");
            if (string != null) {
                signErrorFragmentArgs.arguments.put("title", string);
            } else {
                // A key that is present but null is treated as an error, unlike a missing key,
                // which gets the default below.
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
        } else {
            // Each branch either puts a value or throws, so every instance returned by fromBundle
            // holds both keys.
            signErrorFragmentArgs.arguments.put("title", "None");
        }
        if (bundle.containsKey("errorMsg")) {
            String string2 = bundle.getString("errorMsg");
            if (string2 != null) {
                signErrorFragmentArgs.arguments.put("errorMsg", string2);
            } else {
                throw new IllegalArgumentException("Argument \"errorMsg\" is marked as non-null but was passed a null value.");
            }
        } else {
            signErrorFragmentArgs.arguments.put("errorMsg", "None");
        }
        return signErrorFragmentArgs;
    }

    public String getErrorMsg() {
        return (String) this.arguments.get("errorMsg");
    }

    public String getTitle() {
        return (String) this.arguments.get("title");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SignErrorFragmentArgs.class != obj.getClass()) {
            return false;
        }
        SignErrorFragmentArgs signErrorFragmentArgs = (SignErrorFragmentArgs) obj;
        // Key presence is compared before the values, so a missing key and a key mapped to null
        // are told apart.
        if (this.arguments.containsKey("title") != signErrorFragmentArgs.arguments.containsKey("title")) {
            return false;
        }
        if (getTitle() == null ? signErrorFragmentArgs.getTitle() != null : !getTitle().equals(signErrorFragmentArgs.getTitle())) {
            return false;
        }
        if (this.arguments.containsKey("errorMsg") != signErrorFragmentArgs.arguments.containsKey("errorMsg")) {
            return false;
        }
        if (getErrorMsg() == null ? signErrorFragmentArgs.getErrorMsg() != null : !getErrorMsg().equals(signErrorFragmentArgs.getErrorMsg())) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: with both values null, as in an instance built with the plain constructor, the
        // result is (0 + 31) * 31 + 0 = 961.
        return (((getTitle() != null ? getTitle().hashCode() : 0) + 31) * 31) + (getErrorMsg() != null ? getErrorMsg().hashCode() : 0);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("SignErrorFragmentArgs{title=");
        builder.append(getTitle());
        builder.append(", errorMsg=");
        builder.append(getErrorMsg());
        builder.append("}");
        return builder.toString();
    }
}
