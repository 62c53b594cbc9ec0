/*
 * Builds a value object from the external sign-up screen's navigation Bundle and exposes its two
 * token Strings. fromBundle checks googleToken, then facebookToken, and fills the map. The getters
 * read the map back, and equals, hashCode and toString all work through the two getters.
 */
package app.launch.account.callbacks;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Typed view of the external sign-up arguments: googleToken and facebookToken, both required
 * non-null Strings (the one not used is empty).
 */
public class ExternalSignUpArgs {
    /**
     * Raw map keyed by argument name; the getters cast its values to String, so anything put here
     * must be a String.
     */
    public final HashMap arguments = new HashMap();

    /**
     * A missing key and a null value both throw IllegalArgumentException, so a returned instance
     * always holds both.
     */
    public static ExternalSignUpArgs fromBundle(Bundle bundle) {
        ExternalSignUpArgs externalSignUpArgs = new ExternalSignUpArgs();
        // Set before reading so that any parcelled values in the bundle unpack with this app's
        // class loader.
        bundle.setClassLoader(ExternalSignUpArgs.class.getClassLoader());
        // googleToken is checked first, so when both keys are bad the exception names googleToken.
        if (bundle.containsKey("googleToken")) {
            String string = bundle.getString("googleToken");
            if (string != null) {
                externalSignUpArgs.arguments.put("googleToken", string);
            } else {
                throw new IllegalArgumentException("Argument \"googleToken\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"googleToken\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("facebookToken")) {
            String string2 = bundle.getString("facebookToken");
            if (string2 != null) {
                externalSignUpArgs.arguments.put("facebookToken", string2);
            } else {
                throw new IllegalArgumentException("Argument \"facebookToken\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"facebookToken\" is missing and does not have an android:defaultValue");
        }
        return externalSignUpArgs;
    }

    public String getGoogleToken() {
        return (String) this.arguments.get("googleToken");
    }

    public String getFacebookToken() {
        return (String) this.arguments.get("facebookToken");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match rather than instanceof, so a subclass instance never equals this
        // class.
        if (obj == null || ExternalSignUpArgs.class != obj.getClass()) {
            return false;
        }
        ExternalSignUpArgs other = (ExternalSignUpArgs) obj;
        // Null checks are needed because an instance made with the public constructor has an empty
        // map, so both getters return null.
        if (getGoogleToken() == null ? other.getGoogleToken() != null : !getGoogleToken().equals(other.getGoogleToken())) {
            return false;
        }
        return getFacebookToken() == null ? other.getFacebookToken() == null : getFacebookToken().equals(other.getFacebookToken());
    }

    public int hashCode() {
        // Example: both null gives (0 + 31) * 31 + 0 = 961; googleToken "a" (hash 97) with
        // facebookToken "" gives (97 + 31) * 31 + 0 = 3968.
        return (((getGoogleToken() != null ? getGoogleToken().hashCode() : 0) + 31) * 31) + (getFacebookToken() != null ? getFacebookToken().hashCode() : 0);
    }

    public String toString() {
        return "ExternalSignUpArgs{googleToken=" + getGoogleToken() + ", facebookToken=" + getFacebookToken() + "}";
    }
}
