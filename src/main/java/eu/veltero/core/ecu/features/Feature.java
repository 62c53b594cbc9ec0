/*
 * Describes one ECU feature (its actions, parameters and type) and runs its read and execute steps
 * through native methods. readTest and executeTest pass the native side the handle of the given
 * Ecu, this feature's id, the parameter strings as an array and the integer code of its
 * FeatureType. Construction turns the raw arrays and integers it receives into lists and enum
 * values.
 */
package eu.veltero.core.ecu.features;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Feature implements Serializable {
    /**
     * Pairs a message box icon with its text as the outcome of executeTest.
     */
    public static class MessageBoxResult {
        private MessageBox.Icon icon;
        private String text;

        /**
         * Decodes the icon from its integer through MessageBox.Icon.fromValue; because it is
         * private, other Java classes cannot call it.
         */
        private MessageBoxResult(int icon, String text) {
            this.icon = MessageBox.Icon.fromValue(icon);
            this.text = text;
        }

        public MessageBoxResult(MessageBox.Icon icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public MessageBox.Icon getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }

    private final String closeButton;
    private final List<Action> execute;
    private final FeatureType type;
    private final int id;
    private final Action readDef;
    private final String name;
    private final List<FeatureParameter> parameters;

    public List<FeatureParameter> getParameters() {
        return parameters;
    }

    private final int info;

    /**
     * Only the first entry of info is kept: {5} gives 5, {5, 7} gives 5 and logs a note, and an
     * empty array gives 0, which hasInfo treats as no info. An unknown type code makes
     * FeatureType.fromValue throw. The lists come from Arrays.asList, so they are fixed-size views
     * over the passed arrays.
     */
    public Feature(int id, String name, String closeButton, Action readDef, Action execute[], FeatureParameter parameters[], int info[], int type) {
        this.id = id;
        this.name = name;
        this.closeButton = closeButton;
        this.readDef = readDef;
        this.execute = Arrays.asList(execute);
        if (info.length > 0) {
            this.info = info[0];
            if (info.length > 1)
                Logger.addLog(Logger.Tag.Core, String.format(Locale.ENGLISH, "Feature id:%d contains info, size > 1", id));
        } else this.info = 0;

        this.type = FeatureType.fromValue(type);
        this.parameters = Arrays.asList(parameters);
    }

    public MessageBoxResult executeTest(Ecu ecu, Action action, List<String> parameters) {
        return nativeExecute(ecu.getHandle(), id, action.getId(), parameters.toArray(new String[0]), type.getValue());
    }

    public String getCloseButton() {
        return closeButton;
    }

    public List<Action> getExecute() {
        return execute;
    }

    public int getId() {
        return id;
    }

    public int getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public Action getReadDef() {
        return readDef;
    }

    public FeatureType getType() {
        return type;
    }

    public boolean hasInfo() {
        return info != 0;
    }

    /**
     * Returns the list handed to nativeRead when that call reports success, and null when it
     * returns false, so callers must check for null.
     */
    public List<Value> readTest(Ecu ecu, List<String> parameters) {
        List<Value> result = new ArrayList<>();
        if (nativeRead(ecu.getHandle(), id, parameters.toArray(new String[0]), result, type.getValue()))
            return result;
        else return null;
    }

    private native boolean nativeRead(int ecuPtr, int id, String[] parameters, List<Value> results, int type);

    private native MessageBoxResult nativeExecute(int ecuPtr, int id, int functionId, String[] parameters, int type);

}
