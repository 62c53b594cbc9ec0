/*
 * Shows an error screen whose title and message come from navigation arguments read in onCreate.
 * Its OK button is wired to a BackPressClickListener that holds this fragment.
 */
package eu.veltero.ui.launch.account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.launch.account.callbacks.BackPressClickListener;
import app.launch.account.callbacks.SignErrorFragmentArgs;

import eu.veltero.maxielm.R;

public class SignErrorFragment extends Fragment {
    public String title;
    public String message;

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        // The arguments are read here rather than in onCreateView, so both fields are set before
        // the views are filled. requireArguments throws if the fragment was created without a
        // bundle.
        SignErrorFragmentArgs args = SignErrorFragmentArgs.fromBundle(requireArguments());
        title = args.getTitle();
        message = args.getErrorMsg();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_error, container, false);
        TextView errorTextView = rootView.findViewById(R.id.errorMsg);
        TextView titleTextView = rootView.findViewById(eu.veltero.obdcon.R.id.title);
        errorTextView.setText(message);
        titleTextView.setText(title);
        rootView.findViewById(R.id.okButton)
                .setOnClickListener(new BackPressClickListener(this));
        return rootView;
    }
}
