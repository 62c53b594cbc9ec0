/*
 * Shows a full-screen confirmation layout with a yes and a no button, and gives each button a
 * click handler built with this dialog. The parent fragment must implement AssignListener.
 * onAttach stores it, and both cancelling the dialog and pressing back report onCancelled to it.
 */
package app.ecu.simulation;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.FullScreenDialogFragment;

import eu.veltero.maxielm.R;

public class AssignDialog extends FullScreenDialogFragment {
    public interface AssignListener {
        void onConfirmed();

        void onCancelled();
    }

    /**
     * Set in onAttach to the parent fragment, so it is non-null from attach onward.
     */
    public AssignListener listener;

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_interface_assigning, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View yesButton = view.findViewById(R.id.yesButton);
        View noButton = view.findViewById(R.id.noButton);
        yesButton.setOnClickListener(new FirstActionDismissListener(this));
        noButton.setOnClickListener(new SecondActionDismissListener(this));
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        listener.onCancelled();
    }

    @Override
    public boolean isBackPressEnabled() {
        // Back reports the cancellation here, separately from the onCancel path.
        listener.onCancelled();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach when the parent fragment does not implement AssignListener;
        // requireParentFragment also throws when the dialog has no parent fragment at all.
        if (!(requireParentFragment() instanceof AssignListener)) {
            throw new RuntimeException("Parent fragment must implement interaction listener");
        }
        listener = (AssignListener) requireParentFragment();
    }
}
