package eu.veltero.readings;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import app.ecu.simulation.MessageBoxDialog;
import app.parameter.CheckBoxParameterView;
import app.parameter.NumericEditView;

import eu.veltero.customviews.button.CustomButton;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.fragments.FeatureFragment;

/** What the user does on an ECU function's screen (FeatureFragment) and its message boxes. Not a test. */
final class FeatureScreen {
    private FeatureScreen() {
    }

    /** The screen of the function the ECU screens' host was asked to show. */
    static FeatureFragment shown(ConnectedEcu ecu) {
        Looping.until(() -> ecu.current() instanceof FeatureFragment && ecu.current().getView() != null, 5000);
        return (FeatureFragment) ecu.current();
    }

    /** Taps the read button and waits until the read is over. */
    static void read(FeatureFragment screen) {
        View button = screen.requireView().findViewById(R.id.defaultActionButton);
        button.performClick();
        assertFalse(button.isEnabled());
        Looping.until(button::isEnabled, 5000);
        Looping.run(50);
    }

    /** The radiator fan test's duty field and stage check boxes. */
    static EditText dutyField(FeatureFragment screen) {
        return (EditText) ((NumericEditView) screen.parameterViews.get(0).valueView).editor;
    }

    static CheckBox stage(FeatureFragment screen, int index) {
        return ((CheckBoxParameterView) screen.parameterViews.get(1).valueView).checkBoxes.get(index);
    }

    /** The button of the action with the given description. */
    static CustomButton action(FeatureFragment screen, String description) {
        ViewGroup actions = screen.requireView().findViewById(R.id.actionContainer);
        for (int i = 0; i < actions.getChildCount(); i++) {
            CustomButton button = (CustomButton) actions.getChildAt(i);
            if (button.textView.getText().toString().equals(description)) return button;
        }
        throw new AssertionError("no action " + description);
    }

    /** The message box the app shows over the screen. */
    static MessageBoxDialog messageBox(ConnectedEcu ecu) {
        Looping.until(() -> ecu.activity.messageBoxFragment != null && ecu.activity.messageBoxFragment.getView() != null, 10000);
        return ecu.activity.messageBoxFragment;
    }

    /** Taps the message box's button with the given text. */
    static void click(MessageBoxDialog box, String button) {
        for (int id : new int[]{R.id.positiveButton, R.id.neutralButton, R.id.negativeButton}) {
            CustomButton view = box.requireView().findViewById(id);
            if (view.getVisibility() == View.VISIBLE && view.textView.getText().toString().equals(button)) {
                view.performClick();
                Looping.run(50);
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }
}
