/*
 * Reads the login and password passed to the sign-up result screen from a navigation Bundle.
 * Unlike the error screen's arguments, both keys are required: fromBundle throws
 * IllegalArgumentException when either one is missing or null. A returned instance therefore
 * always holds two non-null strings. equals, hashCode and toString all work on those two values.
 */
package app.launch.account.callbacks;

import android.os.Bundle;

import java.util.HashMap;

public class SignUpResultFragmentArgs {
    public final HashMap arguments = new HashMap();

    public static SignUpResultFragmentArgs fromBundle(Bundle bundle) {
        SignUpResultFragmentArgs signUpResultFragmentArgs = new SignUpResultFragmentArgs();
        // The class loader is set before any reads so the Bundle can unpack its contents with the
        // app's classes.
        bundle.setClassLoader(SignUpResultFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("login")) {
            String string = bundle.getString("login");
            if (string != null) {
                signUpResultFragmentArgs.arguments.put("login", string);
            } else {
                throw new IllegalArgumentException("Argument \"login\" is marked as non-null but was passed a null value.");
            }
        } else {
            // The keys are checked in order, so a bundle lacking both keys reports login as the
            // missing one.
            throw new IllegalArgumentException("Required argument \"login\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("password")) {
            String string2 = bundle.getString("password");
            if (string2 != null) {
                signUpResultFragmentArgs.arguments.put("password", string2);
            } else {
                throw new IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"password\" is missing and does not have an android:defaultValue");
        }
        return signUpResultFragmentArgs;
    }

    public String getLogin() {
        return (String) this.arguments.get("login");
    }

    public String getPassword() {
        return (String) this.arguments.get("password");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SignUpResultFragmentArgs.class != obj.getClass()) {
            return false;
        }
        SignUpResultFragmentArgs signUpResultFragmentArgs = (SignUpResultFragmentArgs) obj;
        // Key presence is compared before the values, which matters only for instances built with
        // the plain constructor, whose map starts empty.
        if (this.arguments.containsKey("login") != signUpResultFragmentArgs.arguments.containsKey("login")) {
            return false;
        }
        if (getLogin() == null ? signUpResultFragmentArgs.getLogin() != null : !getLogin().equals(signUpResultFragmentArgs.getLogin())) {
            return false;
        }
        if (this.arguments.containsKey("password") != signUpResultFragmentArgs.arguments.containsKey("password")) {
            return false;
        }
        if (getPassword() == null ? signUpResultFragmentArgs.getPassword() != null : !getPassword().equals(signUpResultFragmentArgs.getPassword())) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: login "a" (hash 97) with a null password gives (97 + 31) * 31 + 0 = 3968.
        return (((getLogin() != null ? getLogin().hashCode() : 0) + 31) * 31) + (getPassword() != null ? getPassword().hashCode() : 0);
    }

    public String toString() {
        // Both the login and the password are written out as plain text.
        StringBuilder builder = new StringBuilder("SignUpResultFragmentArgs{login=");
        builder.append(getLogin());
        builder.append(", password=");
        builder.append(getPassword());
        builder.append("}");
        return builder.toString();
    }
}
