/*
 * Base fragment for screens with a title bar. onResume logs the class's simple name and sends it
 * as a screen_view analytics event. onViewCreated hides each optional title-bar view the layout
 * contains, then calls the subclass's initViews, so only the parts a subclass sets become visible.
 * The setters look views up through requireView, so they work only once the view exists, and the
 * title and subtitle setters throw RuntimeException when the layout lacks their view.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.TextResources;
import app.core.logs.LogArchiver;
import app.ui.ViewHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.customviews.button.CustomButton;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

public abstract class BaseTitledFragment extends Fragment
{

    @Override
    public void onResume()
    {
        super.onResume();

        // The runtime subclass name, not this base class, identifies the screen in both the log
        // and the analytics event.
        String sName = getClass().getSimpleName();

        Bundle bundle = new Bundle();
        Logger.addLog(Logger.Tag.App, "onResume - " + sName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, sName);
        LogArchiver.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        TextView subTitleTextView = (TextView) view.findViewById(R.id.subTitleTextView);
        View titleLeftTextView = (View) view.findViewById(R.id.titleLeftTextView);
        View barSubtitleLeftTextView = (View) view.findViewById(R.id.barSubtitleLeftTextView);
        View barLeftUnderlineView = (View) view.findViewById(R.id.barLeftUnderlineView);
        TextView barTitleTextView = (TextView) view.findViewById(R.id.barTitleTextView);

        // Layouts differ, so each lookup may return null and only the views that are present get
        // hidden.
        if (subTitleTextView != null)
        {
            subTitleTextView.setVisibility(View.GONE);
        }
        if (barLeftUnderlineView != null)
            barLeftUnderlineView.setVisibility(View.GONE);

        if (barTitleTextView != null)
            barTitleTextView.setVisibility(View.GONE);

        if(titleLeftTextView != null)
            titleLeftTextView.setVisibility(View.GONE);

        if(barSubtitleLeftTextView != null)
            barSubtitleLeftTextView.setVisibility(View.GONE);

        // Runs after the hiding above, so title setters called from initViews make their views
        // visible again.
        initViews();
    }

    public abstract void initViews();

    public void setTitle(LocalizedString id)  // sets up title on the title bar
    {
        setTitleText(TextResources.getString(id));
    }

    public void setTextById(int viewId, LocalizedString resourceId)
    {
        ViewHelper.setLocalizedText(requireView(), viewId, resourceId);
    }

    public void setLocalizedTextById(int viewId, LocalizedString resourceId)
    {
        // requireView throws IllegalStateException if the fragment has no view yet.
        View rootView = requireView();
        View view = rootView.findViewById(viewId);

        String text = TextResources.getString(resourceId);

        // Button is checked before TextView because a Button is also a TextView; any other type
        // that reaches the final else makes this method throw.
        if (view instanceof Button)
        {
            Button button = (Button) view;
            button.setText(text);
        }
        else if (view instanceof TextView)
        {
            TextView textView = (TextView) view;
            textView.setText(text);
        }
        else if (view instanceof CustomButton)
        {
            CustomButton customButton = (CustomButton) view;
            customButton.setText(text);
        }
        else if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) view;

            // A ViewGroup with one child is taken as wrapping a TextView; otherwise the first
            // child must be an ImageView and the second a TextView, and any other arrangement
            // throws ClassCastException.
            if (viewGroup.getChildCount() == 1)
            {
                TextView textView = (TextView) viewGroup.getChildAt(0);
                textView.setText(text);
            }
            else
            {
                ImageView imageView = (ImageView) viewGroup.getChildAt(0);
                TextView textView = (TextView) viewGroup.getChildAt(1);

                // The icon gets the same text as its content description, so accessibility
                // services read the label for it.
                imageView.setContentDescription(text);
                textView.setText(text);
            }
        }
        else
        {
            throw new RuntimeException("Failed to localize view, unknown class '" + view.getClass() + "'");
        }
    }

    // Sets up left subtitle text, hides it when empty
    public void setLeftSubtitle(String id)
    {
        TextView textView = (TextView) requireView().findViewById(R.id.barSubtitleLeftTextView);

        if (textView == null)
        {
            throw new RuntimeException("Fragment doesnt have left subtitle view");
        }

        // id must be non-null; an empty string hides the subtitle rather than showing a blank
        // line.
        if (!id.isEmpty())
        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(id);
        }
        else
        {
            textView.setVisibility(View.GONE);
        }
    }

    public void setLeftTitle(String id)
    {
        // A null or empty id is a no-op that leaves the left title as it is, hidden unless an
        // earlier call showed it.
        if (id == null || id.equals(""))
        {
            return;
        }

        TextView textView = (TextView) requireView().findViewById(R.id.titleLeftTextView);

        if (textView == null)
        {
            throw new RuntimeException("Fragment doesnt have left title view");
        }

        textView.setVisibility(View.VISIBLE);
        textView.setText(id);

        // The underline, when the layout has one, is shown only together with the left title.
        View view = requireView().findViewById(R.id.barLeftUnderlineView);
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    public void setSubtitle(String id)
    {
        TextView textView = (TextView) requireView().findViewById(R.id.subTitleTextView);

        if (textView == null)
        {
            throw new RuntimeException("Fragment doesnt have subtitle view");
        }

        // Unlike setLeftSubtitle, an empty string still makes the subtitle visible.
        textView.setVisibility(View.VISIBLE);
        textView.setText(id);
    }

    // sets up title icon together with the title
    public void setTitleImage(int resourceId, LocalizedString titleResourceId)
    {
        setTitleImageResource(resourceId, TextResources.getString(titleResourceId));
    }

    // sets up title icon together with the title
    public void setTitleImageResource(int resourceId, String title)
    {
        // setTitleText hides the title image, so it must run before the image is made visible
        // below.
        setTitleText(title);

        ImageView titleImage = (ImageView) requireView().findViewById(R.id.titleImageView);
        // Unlike setTitleText, this assumes titleImageView exists in the layout.
        titleImage.setVisibility(View.VISIBLE);
        titleImage.setImageResource(resourceId);
    }

    public void setTitleText(String title)
    {
        View rootView = requireView();

        TextView titleTextView = (TextView) rootView.findViewById(R.id.barTitleTextView);

        if (titleTextView == null)
        {
            throw new RuntimeException("Fragment doesnt have title view!");
        }

        titleTextView.setText(title);
        titleTextView.setVisibility(View.VISIBLE);

        // A plain text title hides any icon left from an earlier setTitleImageResource call.
        ImageView titleImage = (ImageView) requireView().findViewById(R.id.titleImageView);
        if (titleImage != null)
        {
            titleImage.setVisibility(View.GONE);
        }
    }

}
