/*
 * Shows the introduction screen with its safety, accuracy, responsibility and support texts, and
 * tells the host activity when the user accepts them. onAttach requires the host context to
 * implement IntroductionListener and keeps it in listener, and onDetach clears it again.
 * onCreateView inflates the layout, onViewCreated hands the accept button to an
 * IntroAcceptListener built with this fragment, and initViews fills every title, text and the
 * button label from LocalizedString keys.
 */
package eu.veltero.ui.ecu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.BaseTitledFragment;
import app.ui.handlers.IntroAcceptListener;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class IntroductionFragment extends BaseTitledFragment {

    /**
     * MainActivity implements this: on acceptance it pops the introduction off the back stack and
     * runs its OBD entry point again.
     */
    public interface IntroductionListener {
        void onIntroductionAccepted();
    }

    /**
     * Set from the host context in onAttach and cleared again in onDetach.
     */
    public IntroductionListener listener = null;

    public IntroductionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_introduction, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from holding on to the activity.
        this.listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View acceptButton = view.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new IntroAcceptListener(this));
    }

    @Override
    public void initViews() {
        // The title id is taken from eu.veltero.obdcon.R, while every other id here comes from
        // this module's R.
        setLocalizedTextById(eu.veltero.obdcon.R.id.title, LocalizedString.intro_title);
        setLocalizedTextById(R.id.titleSafety, LocalizedString.intro_titleSafety);
        setTextById(R.id.textSafety, LocalizedString.intro_textSafety);
        setLocalizedTextById(R.id.titleAccuracy, LocalizedString.intro_titleAccuracy);
        setTextById(R.id.textAccuracy, LocalizedString.intro_textAccuracy);
        setLocalizedTextById(R.id.titleResponsibility, LocalizedString.intro_titleResponsibility);
        setTextById(R.id.textResponsibility, LocalizedString.intro_textResponsibility);
        setLocalizedTextById(R.id.titleSupport, LocalizedString.intro_titleSupport);
        setTextById(R.id.textSupport, LocalizedString.intro_textSupport);
        setLocalizedTextById(R.id.acceptButton, LocalizedString.intro_accept);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without IntroductionListener fails at attach time with a RuntimeException, before
        // the accept button can ever be pressed.
        if (context instanceof IntroductionListener) {
            listener = (IntroductionListener) context;
        } else {
            throw new RuntimeException("Parent activity must implement OnFragmentInteractionListener");
        }
    }
}
