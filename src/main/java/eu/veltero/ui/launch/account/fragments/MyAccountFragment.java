/*
 * Shows the signed-in account. A fragment-scoped SignInViewModel feeds its saved email, error
 * text, loading flag, logged-out and info outputs to observers. Some observers update views on
 * this screen; others receive the fragment itself. The logout, client-panel and license buttons
 * get click listeners, and the license button is hidden. The host must implement
 * AccountActionListener, and listener is null before attach and after detach.
 */
package eu.veltero.ui.launch.account.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.launch.account.callbacks.AccountRefreshClickListener;
import app.launch.account.callbacks.HeaderTextObserver;
import app.launch.account.callbacks.LoadingStateObserver;
import app.launch.account.callbacks.LoggedInNavigationObserver;
import app.launch.account.callbacks.LoginBrowserObserver;
import app.launch.account.callbacks.LoginClickListener;
import app.launch.account.callbacks.MessageTextObserver;
import app.launch.account.callbacks.NavigateClickListener;
import app.ui.base.BaseTitledFragment;
import app.ui.signin.SignInViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

public class MyAccountFragment extends BaseTitledFragment {

    public static final int NONE = 0;

    public AccountActionListener listener = null;

    public SignInViewModel viewModel;

    /**
     * Implemented by the hosting activity; this class stores it in listener during onAttach.
     */
    public interface AccountActionListener
    {
        void onLogoutRequested();
        void onContinue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myaccount, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so its state lasts only as long as the fragment.
        viewModel = new ViewModelProvider(this).get(SignInViewModel.class);

        setTitleImage(R.drawable.ico_account_green, LocalizedString.menu_myAccount);

        TextView usernameTextView = (TextView)view.findViewById(R.id.username);
        TextView errorTextView = (TextView)view.findViewById(R.id.errorMsg);
        View logoutButton = view.findViewById(R.id.logoutButton);
        View clientPanelButton = view.findViewById(R.id.clientPanelButton);
        View licenseButton = view.findViewById(R.id.licenseButton);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.titleProgressBar);

        viewModel.savedEmail.observe(getViewLifecycleOwner(), new MessageTextObserver(usernameTextView));
        viewModel.errorText.observe(getViewLifecycleOwner(), new HeaderTextObserver(errorTextView));
        // The progress bar and both action buttons go to one observer, which receives the loading
        // flag for all of them together.
        viewModel.loadingFlag.observe(getViewLifecycleOwner(), new LoadingStateObserver(progressBar, logoutButton, clientPanelButton));
        // These two observers receive this fragment rather than a single view, so they can act
        // through it and its listener.
        viewModel.loggedOut.observe(getViewLifecycleOwner(), new LoggedInNavigationObserver(this));
        viewModel.infoText.observe(getViewLifecycleOwner(), new LoginBrowserObserver(this));

        logoutButton.setOnClickListener(new AccountRefreshClickListener(this));
        clientPanelButton.setOnClickListener(new LoginClickListener(this));
        // Hidden, but its click listener is still attached, so making the button visible is enough
        // for it to respond.
        licenseButton.setVisibility(View.GONE);
        licenseButton.setOnClickListener(new NavigateClickListener(this));
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.logoutButton, LocalizedString.network_logout);
        setLocalizedTextById(R.id.loggedInTextView, LocalizedString.network_loggedIn);
        setLocalizedTextById(R.id.clientPanelButton, LocalizedString.button_userAccount);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without AccountActionListener fails here, with a RuntimeException at attach time.
        if (context instanceof AccountActionListener) {
            listener = (AccountActionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }
}
