/*
 * Wraps phone identification obtained from native code. The constructor is private, so instances
 * come from nativeGetPhoneId, and get turns a null native result into a RuntimeException so
 * callers receive an object or an exception.
 */
package eu.veltero.core.account.license;

import androidx.annotation.Keep;

@Keep
public class PhoneId {

    private static native PhoneId nativeGetPhoneId();

    /**
     * Set once when the instance is built and only read through the getters.
     */
    private final String first;
    private final String second;
    private final String registrationData;

    /**
     * @return PhoneId class with information about phone
     * @throws RuntimeException when the phone id cannot be obtained
     */
    public static PhoneId get() {
        PhoneId phoneId = nativeGetPhoneId();
        if(phoneId == null)
            throw new RuntimeException("Failed to get phoneId");
        return phoneId;
    }

    private PhoneId(String first, String second, String registrationData) {
        this.first = first;
        this.second = second;
        this.registrationData = registrationData;
    }

    public String getFirst() {
        return this.first;
    }

    public String getRegistrationData() { return this.registrationData; }

    public String getSecond() {
        return this.second;
    }

    /**
     * Prints all three fields, registration data included.
     */
    @Override
    public String toString() {
        return "PhoneId{" +
                "first='" + this.first + '\'' +
                ", second='" + this.second + '\'' +
                ", registrationData='" + this.registrationData + '\'' +
                '}';
    }
}
