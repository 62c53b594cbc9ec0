/*
 * Immutable description of one input a feature accepts: whether it is always editable, its
 * description, allowed domain, decimal places, permitted characters and list of enum choices.
 */
package eu.veltero.core.ecu.features;

import eu.veltero.core.ecu.parameters.ParameterDomain;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class FeatureParameter implements Serializable {
    private final boolean alwaysEditable;
    private final String description;
    private final ParameterDomain domain;
    private final int decimals;
    private final String validChars;
    private final List<String> enums;

    /**
     * Leaves every reference field null and the rest false or 0, so getEnums, getDomain and the
     * string getters return null for such an instance.
     */
    public FeatureParameter() {
        alwaysEditable = false;
        description = null;
        domain = null;
        decimals = 0;
        validChars = null;
        enums = null;
    }

    public FeatureParameter(boolean alwaysEditable, String description, ParameterDomain domain, int decimals, String validChars, String[] enums) {
        this.alwaysEditable = alwaysEditable;
        this.description = description;
        this.domain = domain;
        this.decimals = decimals;
        this.validChars = validChars;
        // Arrays.asList gives a fixed-size list backed by the array, and a null array fails here
        // rather than later.
        this.enums = Arrays.asList(enums);
    }

    public int getDecimals() {
        return decimals;
    }

    public String getDescription() {
        return description;
    }

    public ParameterDomain getDomain() {
        return domain;
    }

    public List<String> getEnums() {
        return enums;
    }

    public String getValidChars() {
        return validChars;
    }

    public boolean isAlwaysEditable() {
        return alwaysEditable;
    }
}
