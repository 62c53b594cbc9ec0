/*
 * Hosts the sign-in choices: an embedded SignInFragment for email sign-in, plus buttons for
 * sign-up, Google and Facebook that are handled by a single onClick. It shares the activity-scoped
 * LoginViewModel with the embedded form and observes its loading state to drive a progress bar
 * found in the window's root view.
 */
package eu.veltero.ui.launch.account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.account.CoroutineUtils;
import app.ui.base.BaseTitledFragment;
import app.launch.account.callbacks.SignInOptionsVisibilityObserver;
import app.ui.signin.LoginViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;


public class SignInOptionsFragment extends BaseTitledFragment implements View.OnClickListener {

    public ProgressBar progressBar;
    public LoginViewModel viewModel;
    public NavController navController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signin_fragment_sign_in_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        navController = Navigation.findNavController(view);
        // The bar is looked up from the root view rather than this fragment's view, so it can sit
        // anywhere in the window's hierarchy. It starts invisible.
        progressBar = view.getRootView().findViewById(R.id.titleProgressBar);
        progressBar.setVisibility(View.INVISIBLE);
        View googleButton = view.findViewById(R.id.googleSignInButton);
        // The Google and Facebook buttons are hidden (GONE) here, so their handling in onClick
        // only matters if something makes them visible again.
        googleButton.setVisibility(View.GONE);
        View facebookButton = view.findViewById(R.id.facebookSignInButton);
        facebookButton.setVisibility(View.GONE);
        view.findViewById(R.id.signUpButton).setOnClickListener(this);
        googleButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        // The cast assumes the child fragment at signInFragment is a SignInFragment; if none is
        // found, the next line throws a NullPointerException. The email label is localized through
        // the child's own setLocalizedTextById.
        SignInFragment fragment = (SignInFragment) getChildFragmentManager().findFragmentById(R.id.signInFragment);
        fragment.setLocalizedTextById(R.id.emailTextView, LocalizedString.network_email);
        progressBar.setVisibility(View.INVISIBLE);
        viewModel.loading.observe(getViewLifecycleOwner(), new SignInOptionsVisibilityObserver(this));
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three buttons are ignored. Facebook only shows a toast, while Google
        // and sign-up navigate with no arguments.
        int id = view.getId();
        if (id == R.id.facebookSignInButton) {
            CoroutineUtils.showToast(requireContext(), "Coming soon!");
        } else if (id == R.id.googleSignInButton) {
            navController.navigate(R.id.action_signInOptionsFragment_to_googleSignInFragment, null);
        } else if (id == R.id.signUpButton) {
            navController.navigate(R.id.action_signInOptionsFragment_to_signUpFragment, null);
        }
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.signUpButton, LocalizedString.network_signUp);
        setLocalizedTextById(R.id.googleSignInButton, LocalizedString.signUp_withGoogle);
        setLocalizedTextById(R.id.facebookSignInButton, LocalizedString.signUp_withFacebook);
        setLocalizedTextById(R.id.signInInfo, LocalizedString.signIn_accountInfo);
        setLocalizedTextById(R.id.dontHaveAccountQuestion,
                LocalizedString.signIn_dontHaveAccountQuestion);
    }
}
