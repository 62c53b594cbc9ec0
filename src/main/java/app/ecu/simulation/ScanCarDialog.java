/*
 * Presents the question, progress and result stages of an ECU scan in a borderless full-screen
 * dialog. The ECU list and a log flag arrive as arguments and are parsed in onCreate. The view
 * then binds the question, progress and result containers to a ScanViewModel owned by this dialog,
 * and its isScanning and scanState observers switch and fill those containers. The yes, no and ok
 * buttons get click listeners built with this dialog. The parent fragment, which must implement
 * ScanListener, is told onDismissed when back is pressed.
 */
package app.ecu.simulation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.connection2.ScanViewModel;
import app.task.ConnectScanTask.ScanResult;
import app.ui.ViewHelper;

import com.google.gson.Gson;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.customviews.button.CustomButton;
import eu.veltero.maxielm.R;

import java.util.Arrays;
import java.util.List;

public class ScanCarDialog extends DialogFragment {
    public static final int DEFAULT_FLAGS = 0;

    public interface ScanListener {
        void onResult(ScanResult ecus);

        void onDismissed();
    }

    public ScanViewModel viewModel;

    public ProgressBar progressBar;
    public TextView progressText;

    public List<EcuInfo> ecus;
    public boolean logEnabled;

    public ScanListener listener;

    public ScanResult scanResult = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the full-screen theme, plus onStart stretching the window to
        // MATCH_PARENT in both directions, makes the dialog fill the screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialogTheme);

        Bundle args = getArguments();
        // Arguments are mandatory: arg_ecus must hold a JSON array of EcuInfo objects, and arg_log
        // is a boolean that reads as false when absent.
        if (args == null) {
            throw new RuntimeException("Fragment created without arguments");
        }
        String ecuJSON = args.getString("arg_ecus");
        // Arrays.asList wraps the parsed array, so ecus has a fixed size: elements can be
        // replaced, but adding or removing throws.
        ecus = Arrays.asList(new Gson().fromJson(ecuJSON, EcuInfo[].class));
        logEnabled = getArguments().getBoolean("arg_log");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_scan_car, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.progressBar);
        // Progress is measured against 1000, so a value of 250 shows the bar a quarter full.
        progressBar.setMax(1000);
        progressText = view.findViewById(R.id.progressTextView);
        TextView status = view.findViewById(R.id.resultContent);
        TextView title = view.findViewById(R.id.resultTitle);
        View question = view.findViewById(R.id.questionContainer);
        View scanning = view.findViewById(R.id.progressContainer);
        // This local holds the result container view and hides the scanResult field for the rest
        // of the method.
        View scanResult = view.findViewById(R.id.resultContainer);
        CustomButton positiveButton = view.findViewById(R.id.yesButton);
        CustomButton negativeButton = view.findViewById(R.id.noButton);
        CustomButton okButton = view.findViewById(R.id.okButton);

        //Text/Label
        ViewHelper.setLocalizedText(view.findViewById(R.id.longTimeWarning), LocalizedString.scan_longTimeWarning);
        ViewHelper.setLocalizedText(view.findViewById(R.id.questionTextView), LocalizedString.scan_questionDtc);
        ViewHelper.setLocalizedText(view.findViewById(R.id.questionInfo), LocalizedString.scan_questionDtcExplanation);
        ViewHelper.setLocalizedText(view.findViewById(R.id.yesButton), LocalizedString.button_yes);
        ViewHelper.setLocalizedText(view.findViewById(R.id.noButton), LocalizedString.button_no);
        ViewHelper.setLocalizedText(view.findViewById(R.id.okButton), LocalizedString.button_ok);

        // Scoped to this dialog rather than the parent, so scan state lives and ends with this
        // dialog fragment.
        viewModel = new ViewModelProvider(this)
                .get(ScanViewModel.class);

        // Both observers use the view lifecycle owner, so they stop receiving updates when the
        // view is destroyed and are registered again on a new view.
        viewModel.isScanning.observe(getViewLifecycleOwner(), new VisibilityToggleObserver(scanning, question, scanResult));

        positiveButton.setOnClickListener(new ConnectClickListener(this));
        negativeButton.setOnClickListener(new RetryClickListener(this));
        okButton.setOnClickListener(new SaveAndCloseClickListener(this));

        viewModel.scanState.observe(getViewLifecycleOwner(), new ScanStateObserver(this, scanning, scanResult, title, status));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back notifies the parent first, then lets the default handling cancel the
                // dialog.
                listener.onDismissed();
                super.onBackPressed();
            }
        };
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The dialog must be added as a child of a fragment implementing ScanListener, otherwise
        // attach fails.
        if (!(getParentFragment() instanceof ScanListener)) {
            throw new RuntimeException(getParentFragment().toString()
                    + " must implement OnFragmentInteractionListener");
        }
        listener = (ScanListener) getParentFragment();
    }
}
