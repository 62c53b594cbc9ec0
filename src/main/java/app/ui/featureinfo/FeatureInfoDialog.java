/*
 * Full-screen dialog that shows a feature's info text. newInstance stores the resolved title and
 * the info id in the arguments. onCreateView reads them and has FeatureInfoObserver render the
 * view model's text. onResume fills that text from TextResources.getDatabaseText only once, and
 * onStart stretches the window.
 */
package app.ui.featureinfo;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.TextResources;

import eu.veltero.core.localization.LocalizedString;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

public class FeatureInfoDialog extends DialogFragment {

	public FrameLayout container;
	public TextView errorText;
	public View progressBar;
	public int infoId;
	public FeatureInfoViewModel viewModel;
	public String title;

	/**
	 * The title is resolved to a string here, so the arguments hold plain text rather than a
	 * LocalizedString.
	 */
	public static FeatureInfoDialog newInstance (LocalizedString title, int infoId) {
		String str = TextResources.getString(title);
		Bundle bundle = new Bundle();
		bundle.putInt("arg_info_id", infoId);
		bundle.putString("arg_title", str);

		FeatureInfoDialog dialog = new FeatureInfoDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(eu.veltero.maxielm.R.layout.dialog_feature_info, container, false);

		Dialog dialog = getDialog();
		if (dialog != null) {
			// requestFeature must be called before window content is set, so the title bar is
			// removed here in onCreateView.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		// The view model is scoped to this dialog, so infoText and requested survive recreation
		// and the text is not fetched again.
		viewModel = new ViewModelProvider(this).get(FeatureInfoViewModel.class);

		Bundle bundle = getArguments();
		if (bundle == null) {
			// A dialog built without newInstance has no arguments and fails here instead of
			// showing an empty title.
			throw new RuntimeException("Dialog created without arguments");
		}

		infoId = bundle.getInt("arg_info_id");
		title = bundle.getString("arg_title");

		TextView titleView = view.findViewById(eu.veltero.obdcon.R.id.title);
		titleView.setText(title);

		this.container = view.findViewById(eu.veltero.maxielm.R.id.container);
		this.progressBar = view.findViewById(eu.veltero.maxielm.R.id.progressBar);
		this.errorText = view.findViewById(eu.veltero.maxielm.R.id.errorText);

		// Observing with the view lifecycle owner ties delivery to this view, and the current
		// value (null at first, which shows the progress bar) is delivered immediately.
		viewModel.infoText.observe(getViewLifecycleOwner(), new FeatureInfoObserver(this));

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on onCreateView having set viewModel and infoId. Otherwise viewModel is null here.
		// The info text is requested only once per view model
		if (viewModel.requested) {
			return;
		}

		viewModel.requested = true;
		viewModel.infoText.setValue(TextResources.getDatabaseText(infoId));
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		// Stretches the window to full size with a transparent background, but only when the dialog
		// exists.
		if (null != dialog) {
			dialog.getWindow().setLayout(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			dialog.getWindow().setBackgroundDrawableResource(eu.veltero.maxielm.R.color.transparent);
		}
	}
}
