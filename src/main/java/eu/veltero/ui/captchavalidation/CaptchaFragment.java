/*
 * Fragment for a captcha check. onAttach requires the host to implement CaptchaTokenListener and
 * keeps it in tokenListener until onDetach. onCreateView inflates the layout, and onViewCreated
 * hides the error text and gives the verify button a CaptchaClickListener that holds this
 * fragment. showError later reveals a localized message.
 */
package eu.veltero.ui.captchavalidation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.TextResources;
import app.ui.base.BaseTitledFragment;
import app.ui.captcha.CaptchaClickListener;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

public class CaptchaFragment extends BaseTitledFragment {

    public TextView errorView;
    public CaptchaTokenListener tokenListener;

    public CaptchaFragment() {
        // Required empty public constructor
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.verificationMsg, LocalizedString.captcha_verificationMsg);
        setLocalizedTextById(R.id.additionalInfo, LocalizedString.captcha_additionalInfo);
        setLocalizedTextById(R.id.verifyButton, LocalizedString.captcha_verify);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_captcha, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleImage(R.drawable.ico_info_1, LocalizedString.captcha_title);
        View verifyButton = view.findViewById(R.id.verifyButton);
        errorView = view.findViewById(R.id.errorMsg);
        // Stays hidden until showError gives it a message and makes it visible.
        errorView.setVisibility(View.GONE);

        verifyButton.setOnClickListener(new CaptchaClickListener(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to its former host.
        tokenListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener interface fails at attach time with a
        // RuntimeException.
        if (context instanceof CaptchaTokenListener) {
            tokenListener = (CaptchaTokenListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    public interface CaptchaTokenListener {
        void onTokenReceived(String token);
    }

    /**
     * Valid only after onViewCreated has bound errorView; before that errorView is null.
     */
    public static void showError(CaptchaFragment fragment, LocalizedString stringCode) {
        // The text is looked up from stringCode each time this is called.
        String error = TextResources.getString(stringCode);
        fragment.errorView.setText(error);
        fragment.errorView.setVisibility(View.VISIBLE);
    }
}
