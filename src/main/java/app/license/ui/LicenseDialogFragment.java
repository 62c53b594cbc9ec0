/*
 * Full-screen license dialog driven by a serializable DialogConfig passed in its arguments under
 * arg_params. onAttach() requires the host context to implement DialogListener. onViewCreated()
 * reads the config, binds views, shows or hides them by the config flags, wires this package's
 * click listeners and subscribes observers to the SignInViewModel's loading, login, logout and
 * error data. Those helpers read this fragment's public fields, so the views and viewModel must be
 * set before any of them fire.
 */
package app.license.ui;

import app.ui.ViewHelper;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.signin.SignInViewModel;
import app.ui.base.FullScreenDialogFragment;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import androidx.lifecycle.ViewModelProvider;

import java.io.Serializable;

public class LicenseDialogFragment extends FullScreenDialogFragment {

    /**
     * Set in onViewCreated(); the listeners and observers in this package call it directly.
     */
    public SignInViewModel viewModel;
    /**
     * The host context's callback, set in onAttach() and cleared in onDetach().
     */
    public DialogListener listener;
    public DialogConfig config;

    public ImageView imageView;
    public TextView titleView;
    public TextView messageView;
    public TextView secondaryMessageView;
    public View separatorView;
    public View okButton;
    public View clientPanelButton;
    public View refreshButton;
    public View logoutButton;
    public View bottomMargin;
    public ProgressBar progressBar;


    /**
     * Serializable so it can travel in the fragment's argument Bundle. The defaults give no
     * buttons, empty texts and icon resource -1, so each caller sets the values it needs.
     */
    public static class DialogConfig implements Serializable  {
        public int iconRes = -1;
        public String title = "";
        public String message = "";
        public String secondaryMessage = "";
        public boolean showClientPanelButton = false;
        public boolean showOkButton = false;
        public boolean showRefreshButton = false;
    }

    // DialogFragment implementation

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * Returns true while the OK button is shown; otherwise it finishes requireActivity() and returns false.
     */
    @Override
    public boolean isBackPressEnabled() {
        // Without a continue button, going back closes the activity
        if (config.showOkButton) {
            return true;
        }
        requireActivity().finish();
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_license, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(SignInViewModel.class);
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new RuntimeException("Dialog created without arguments");
        }
        config = (DialogConfig) arguments.getSerializable("arg_params");

        View view2 = requireView();
        imageView = view2.findViewById(R.id.imageView);
        titleView = view2.findViewById(R.id.titleTextView);
        messageView = view2.findViewById(R.id.mainMsgTextView);
        secondaryMessageView = view2.findViewById(R.id.secondaryMsgTextView);
        separatorView = view2.findViewById(R.id.separatorView);
        clientPanelButton = view2.findViewById(R.id.clientPanelButton);
        okButton = view2.findViewById(R.id.okButton);
        bottomMargin = view2.findViewById(R.id.bottomMargin);

        progressBar = view2.findViewById(R.id.progressBar);
        refreshButton = view2.findViewById(R.id.refreshButton);
        logoutButton = view2.findViewById(R.id.logoutButton);

        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when
        // loading starts.
        progressBar.setVisibility(View.INVISIBLE);

        ViewHelper.setLocalizedText(clientPanelButton, LocalizedString.network_goToClientPanel);
        ViewHelper.setLocalizedText(okButton, LocalizedString.button_continue);
        ViewHelper.setLocalizedText(refreshButton, LocalizedString.button_refresh);
        ViewHelper.setLocalizedText(logoutButton, LocalizedString.network_logout);

        imageView.setImageResource(config.iconRes);
        titleView.setText(config.title);
        messageView.setText(config.message);

        // An empty secondary message hides both the text and its separator; otherwise the text is
        // set and visibility is left as the layout defines it.
        if (config.secondaryMessage.isEmpty()) {
            separatorView.setVisibility(View.GONE);
            secondaryMessageView.setVisibility(View.GONE);
        } else {
            secondaryMessageView.setText(config.secondaryMessage);
        }

        // The logout button has no config flag and keeps its layout visibility.
        clientPanelButton.setVisibility(config.showClientPanelButton ? View.VISIBLE : View.GONE);
        refreshButton.setVisibility(config.showRefreshButton ? View.VISIBLE : View.GONE);
        okButton.setVisibility(config.showOkButton ? View.VISIBLE : View.GONE);
        // The bottom spacer shows only when neither the OK nor the refresh button is shown, as in
        // a config with just the client panel button.
        if (config.showOkButton || config.showRefreshButton) {
            bottomMargin.setVisibility(View.GONE);
        } else {
            bottomMargin.setVisibility(View.VISIBLE);
        }

        okButton.setOnClickListener(new DismissClickListener(this));
        clientPanelButton.setOnClickListener(new ClientPanelClickListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        logoutButton.setOnClickListener(new LogoutClickListener(this));

        // Observers are bound to the view lifecycle, so they stop with the view, while the view
        // model, scoped to this fragment, outlives view recreation.
        viewModel.loadingFlag.observe(getViewLifecycleOwner(), new LoadingStateObserver(this));
        // The pairing is crossed: loggedOut drives onContinue(), and loggedIn triggers a session
        // refresh with a logout toast.
        viewModel.loggedOut.observe(getViewLifecycleOwner(), new ContinueOnLoginObserver(this));
        viewModel.errorText.observe(getViewLifecycleOwner(), new ToastMessageObserver(this));
        viewModel.loggedIn.observe(getViewLifecycleOwner(), new LogoutStateObserver(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, including the one LoadingStateObserver makes once a license is active,
        // reaches the host through onDismissed().
        listener.onDismissed();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that is not a DialogListener fails at attach time, before any view is built.
        if (!(context instanceof DialogListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        listener = (DialogListener) context;
    }

    // Interface

    public interface DialogListener {
        void onContinue();
        void onDismissed();
    }
}
