/*
 * Shows a message box described by a MessageBox.Config and reports which button was pressed.
 * newInstance packs the title, text, icon, button set and a listener flag into the arguments.
 * onAttach unpacks them and picks the listener, and onCreateView then builds the title, text and
 * up to three buttons. Each configured button gets a click listener built with this dialog and its
 * label/result pair. notifyResult forwards a result to the listener and dismisses, and
 * cancellation reports onCancelled. The listener is cleared in onDestroyView, after which both
 * paths only dismiss.
 */
package app.ecu.simulation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.core.ecu.applicationhandler.MessageBox.Button;
import eu.veltero.core.ecu.applicationhandler.MessageBox.Icon;
import eu.veltero.customviews.button.CustomButton;
import eu.veltero.logger.Logger;
import eu.veltero.logger.Logger.Tag;
import eu.veltero.maxielm.R;

public class MessageBoxDialog extends DialogFragment {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * The dialog must be created through this factory, because onAttach throws when no arguments
     * are present. Icon and buttons are stored as integer values and turned back into enums in
     * onAttach.
     */
    public static MessageBoxDialog newInstance(MessageBox.Config config, boolean listenerRequired) {
        MessageBoxDialog fragment = new MessageBoxDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, config.getTitle());
        args.putString(KEY_CONTENT, config.getText());
        args.putInt(KEY_ICON, config.getIcon().getValue());
        args.putInt(KEY_BUTTONS, config.getButtons().getValue());
        args.putBoolean(KEY_LISTENER_REQUIRED, listenerRequired);
        fragment.setArguments(args);
        return fragment;
    }

    public interface MessageBoxListener {
        void onResult(MessageBox.Result result);

        void onCancelled();
    }

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_CONTENT = "key_content";
    private static final String KEY_ICON = "key_icon";
    private static final String KEY_BUTTONS = "key_buttons";
    private static final String KEY_LISTENER_REQUIRED = "key_listener_required";

    public String title;
    public String content;
    /**
     * Defaults to true, but onAttach overwrites it from the arguments before any view is built.
     */
    public boolean listenerRequired = true;
    public Button buttons;
    public MessageBoxListener listener;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_message_box, container, false);
        Logger.addLog(Tag.App, "MessageBox created");
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        TextView titleTextView = root.findViewById(eu.veltero.obdcon.R.id.title);
        TextView contentTextView = root.findViewById(eu.veltero.obdcon.R.id.content);
        titleTextView.setText(title);
        // An empty title or text hides its view instead of leaving a blank line.
        if (title.isEmpty()) titleTextView.setVisibility(View.GONE);
        contentTextView.setText(content);
        if (content.isEmpty()) contentTextView.setVisibility(View.GONE);

        // Whatever the variable names say, button1 fills the negative slot, button2 the neutral
        // slot and button3 the positive slot.
        CustomButton positive1 = root.findViewById(R.id.negativeButton);
        CustomButton positive2 = root.findViewById(R.id.neutralButton);
        CustomButton positive3 = root.findViewById(R.id.positiveButton);

        Pair<String, MessageBox.Result> button1 = null, button2 = null, button3 = null;

        // Each button set maps labels to results for those slots. For example, YesNoCancel puts No
        // on the negative button, Cancel on the neutral one and Yes on the positive one. The
        // two-button sets leave the neutral slot empty, and Ok fills only the positive one.
        if (buttons == Button.AbortRetryIgnore) {
            button1 = new Pair<>("Abort", MessageBox.Result.Abort);
            button2 =  new Pair<>("Ignore", MessageBox.Result.Ignore);
            button3 = new Pair<>("Retry", MessageBox.Result.Retry);
        } else if (buttons == Button.YesNoCancel) {
            button1 = new Pair<>("No", MessageBox.Result.No);
            button2 =  new Pair<>("Cancel", MessageBox.Result.Cancel);
            button3 = new Pair<>("Yes", MessageBox.Result.Yes);
        } else if (buttons == Button.YesNo) {
            button1 = new Pair<>("No", MessageBox.Result.No);
            button3 = new Pair<>("Yes", MessageBox.Result.Yes);
        } else if (buttons == Button.OkCancel) {
            button1 = new Pair<>("Cancel", MessageBox.Result.Cancel);
            button3 = new Pair<>("Ok", MessageBox.Result.Ok);
        } else if (buttons == Button.RetryCancel) {
            button1 = new Pair<>("Cancel", MessageBox.Result.Cancel);
            button3 = new Pair<>("Retry", MessageBox.Result.Retry);
        } else if (buttons == Button.Ok) {
            button3 = new Pair<>("Ok", MessageBox.Result.Ok);
        } else if (buttons != Button.None) {
            throw new RuntimeException("MessageBox buttons not created");
        }

        // The positive button is never hidden. With no configured pair, as for Button.None, it
        // shows the platform OK text and gets a StopCallbackDismissListener instead of a result
        // listener.
        if (button3 != null) {
            positive3.setText(button3.first);
            positive3.setOnClickListener(new MessageBoxButtonClickListener(this, button3));
        } else {
            positive3.setText(getResources().getText(android.R.string.ok).toString());
            positive3.setOnClickListener(new StopCallbackDismissListener(this));
        }
        // Empty neutral and negative slots are hidden, so YesNo shows only two buttons.
        if (button2 != null) {
            positive2.setText(button2.first);
            positive2.setOnClickListener(new MessageBoxButtonClickListener(this, button2));
        } else {
            positive2.setVisibility(View.GONE);
        }
        if (button1 != null) {
            positive1.setText(button1.first);
            positive1.setOnClickListener(new MessageBoxButtonClickListener(this, button1));
        } else {
            positive1.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, notifyResult and onCancel skip the callback and only dismiss.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.box_dark);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Reports the cancellation before dismissing; with no listener the dialog still closes.
        if (listener != null) {
            listener.onCancelled();
        }
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back cancels the dialog, and onCancel reports onCancelled. Touches outside the dialog are
        // ignored, so back and the buttons are the only ways out.
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Final, so subclasses cannot change the order: the listener hears the result before the
     * dialog is dismissed.
     */
    public final void notifyResult(MessageBox.Result result) {
        if (listener != null) {
            listener.onResult(result);
        }
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            title = getArguments().getString(KEY_TITLE);
            content = getArguments().getString(KEY_CONTENT);
            Icon.fromValue(getArguments().getInt(KEY_ICON));
            buttons = Button.fromValue(getArguments().getInt(KEY_BUTTONS));
            listenerRequired = getArguments().getBoolean(KEY_LISTENER_REQUIRED);
        } else {
            throw new RuntimeException("MessageBoxDialog created without arguments");
        }
        // When the flag is false, a listener is optional and comes from the parent fragment if
        // that fragment implements MessageBoxListener. When it is true, the host context, normally
        // the activity, must implement the interface or attach fails.
        if (!listenerRequired) {
            Fragment fragment = getParentFragment();
            if (fragment != null && fragment instanceof MessageBoxListener)
                listener = (MessageBoxListener) fragment;
        } else {
            if (context instanceof MessageBoxListener) {
                listener = (MessageBoxListener) context;
            } else {
                throw new RuntimeException(context
                        + " must implement OnFragmentInteractionListener!");
            }
        }
        Logger.addLog(Tag.App, "OnAttach MsgBox, listener found: " + (listener != null));
    }
}
