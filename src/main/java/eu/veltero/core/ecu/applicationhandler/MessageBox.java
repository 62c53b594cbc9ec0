/*
 * Describes a message-box request and its answer. Icon, Button and Result each map int codes to
 * constants through a SparseArray that is filled in a static block. Config holds one request's
 * icon, buttons, title and text. ApplicationHandler turns its int arguments into these types with
 * fromValue and returns Result.getValue to its caller.
 */
package eu.veltero.core.ecu.applicationhandler;

import android.util.SparseArray;

public class MessageBox {
    public enum Icon {
        None(0x0), Critical(0x10), Question(0x20), Warning(0x30), Information(0x04);

        /**
         * Declared before the static block, so the map exists when the block fills it, because
         * static initializers run in textual order.
         */
        private static final SparseArray<Icon> intToTypeMap = new SparseArray<Icon>();

        static {
            for (Icon value : values()) {
                intToTypeMap.put(value.value, value);
            }
        }

        /**
         * Any code without a constant falls back to None. For example, fromValue(0x40) returns
         * None.
         */
        public static Icon fromValue(int value) {
            Icon type = intToTypeMap.get(value);
            return (type == null) ? None : type;
        }

        private final int value;

        Icon(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    };

    public enum Button {
        /**
         * None (-1) is the value showMessageBox uses for notices without buttons. fromValue(-1)
         * returns None, but an unlisted code such as 7 falls back to Ok.
         */
        None(-1), Ok(0x00), OkCancel(0x01), AbortRetryIgnore(0x02), YesNoCancel(0x03), YesNo(0x04), RetryCancel(0x05);

        private static final SparseArray<Button> intToTypeMap = new SparseArray<Button>();

        static {
            for (Button value : values()) {
                intToTypeMap.put(value.value, value);
            }
        }

        public static Button fromValue(int value) {
            Button type = intToTypeMap.get(value);
            return (type == null) ? Ok : type;
        }

        private final int value;

        Button(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    };

    /**
     * An immutable request whose title and text are what ApplicationHandler compares to detect
     * duplicate boxes.
     */
    public static class Config {
        private final Icon icon;
        private final Button buttons;
        private final String title;
        private final String text;

        public Config(Icon icon, Button buttons, String title, String text) {
            this.icon = icon;
            this.buttons = buttons;
            this.title = title;
            this.text = text;
        }

        public Button getButtons() {
            return buttons;
        }

        public Icon getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }
    };

    public enum Result {
        Ok(0), Cancel(1), Abort(2), Retry(3), Ignore(4), Yes(5), No(6);

        private static final SparseArray<Result> intToTypeMap = new SparseArray<Result>();

        static {
            for (Result value : values()) {
                intToTypeMap.put(value.value, value);
            }
        }

        /**
         * Unlisted codes fall back to Ok, so fromValue(9) returns Ok. This differs from
         * ApplicationHandler, which falls back to Cancel.
         */
        public static Result fromValue(int value) {
            Result dev = intToTypeMap.get(value);
            return (dev == null) ? Ok : dev;
        }

        private final int value;

        Result(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    };
}
