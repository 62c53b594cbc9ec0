/*
 * Holds one callable action of a feature. It keeps the id, the function text, the description,
 * whether the action takes parameters, and which wait dialog to show while it runs, decoded from
 * an integer code in the constructor.
 */
package eu.veltero.core.ecu.features;

import java.io.Serializable;

public class Action implements Serializable {
    public enum WaitDialogType {None, Simple, Progress, ExecuteInBackground}

    private int id;
    private String function;
    private String description;
    public boolean withParameters;
    public WaitDialogType isLong;

    /**
     * isLong is an integer code: 0 is None, 1 is Simple, 2 is Progress and 3 is
     * ExecuteInBackground. Any other value, such as 4 or -1, throws a RuntimeException, so no
     * Action exists with an unmapped code.
     */
    public Action(int id, String function, String description, int isLong, boolean withParameters) {
        this.id = id;
        this.function = function;
        this.description = description;
        this.withParameters = withParameters;
        switch(isLong){
            case 0:
                this.isLong = WaitDialogType.None;
                break;
            case 1:
                this.isLong = WaitDialogType.Simple;
                break;
            case 2:
                this.isLong = WaitDialogType.Progress;
                break;
            case 3:
                this.isLong = WaitDialogType.ExecuteInBackground;
                break;
            default:
                throw new RuntimeException("Failed to convert int to WaitDialogType!");
        }

    }

    public String getDescription() {
        return description;
    }

    public String getFunction() {
        return function;
    }

    public int getId() {
        return id;
    }

    public WaitDialogType getIsLong() {
        return isLong;
    }

    public boolean isWithParameters() {
        return withParameters;
    }
}
