/*
 * Base dialog fragment whose subclasses choose full-screen or boxed presentation by overriding
 * isFullScreen, and can block the back key through isBackPressEnabled. Full-screen dialogs get
 * FullScreenDialogTheme in onCreate and a match-parent window in onStart. Boxed dialogs lose their
 * title bar and get the box_dark background. Touches outside never cancel either kind.
 */
package app.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import eu.veltero.maxielm.R;

public class FullScreenDialogFragment extends DialogFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (isFullScreen())
        {
            // The style must be set here, before onCreateDialog builds the Dialog from getTheme.
            setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && isFullScreen())
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Sized in onStart because the dialog's window exists by then, making it fill the
            // screen both ways.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Dialogs that are not full screen get the dark box background (the title bar is
        // dropped in onCreateDialog, before the content is set).
        if (getDialog() != null && !isFullScreen())
        {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.box_dark);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getActivity(), getTheme())
        {
            @Override
            public void onBackPressed()
            {
                // When a subclass returns false, the back key is swallowed and the dialog stays
                // open.
                if (isBackPressEnabled())
                {
                    super.onBackPressed();
                }
            }
        };

        dialog.setCanceledOnTouchOutside(false);
        if (!isFullScreen())
        {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    public boolean isFullScreen()
    {
        return false;
    }

    public boolean isBackPressEnabled()
    {
        return true;
    }
}
