/*
 * Builds the main menu screen, whose eight buttons forward clicks to the host activity through
 * MenuCallbacks; onAttach requires that interface and onDetach clears it. State lives in a
 * MessageBoxViewModel scoped to the activity. The first view creation seeds it with the
 * LicenseResult from the arguments, and its LiveData then shows, hides or toggles the
 * license-dependent buttons. A random ad from SharedState's primary catalog loads into a WebView
 * banner, or the banner is removed when there is none. On a fresh creation the arguments may open
 * one dialog, and the AssignListener callbacks either scan adapters with the stored interface
 * serial or just clear it.
 */
package eu.veltero.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import app.account.CoroutineUtils;
import app.license.storage.LicenseState;
import app.account.network.DbInfo;
import app.license.response.LicenseResult;
import app.catalog.AdWebViewClient;
import app.catalog.Catalog;
import app.catalog.Label;
import app.catalog.MoveTouchListener;
import app.catalog.SharedState;
import app.repository.RepositoryManager;
import app.license.BackPressHandler;
import app.ui.base.BaseTitledFragment;
import app.ecu.simulation.AssignDialog;
import app.connection2.MessageBoxViewModel;
import app.license.ui.ActionClickListener;
import app.license.ui.DemoModeObserver;
import app.license.ui.ErrorMessageObserver;
import app.license.ui.OpenLicenseDialogClickListener;
import app.license.ui.OpenSendLogsClickListener;
import app.license.ui.OutdatedDialog;
import app.license.ui.TrialStateObserver;
import app.license.ui.ViewShowObserver;
import app.license.ui.ViewToggleObserver;
import app.db.update.DbUpdateDialog;
import app.throttle.ThrottledMessage;

import eu.veltero.core.AppType;
import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.customviews.button.CustomButton;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

import androidx.lifecycle.ViewModelProvider;

public class MenuFragment extends BaseTitledFragment implements
		View.OnClickListener,
		BackPressHandler,
		AssignDialog.AssignListener {

	/**
	 * Request code passed to setTargetFragment for the database update dialog; onActivityResult
	 * ignores it and only refreshes the license state.
	 */
	public static final int defaultFlag;
	/**
	 * onClick calls this without a null check, so clicks rely on onAttach having set it.
	 */
	public MenuCallbacks callbacks = null;
	public ThrottledMessage quitConfirmer = new ThrottledMessage(LocalizedString.menu_pressAgainToQuit);

	/**
	 * Makes the argument-driven dialogs at the end of onViewCreated run once per fragment
	 * instance; a restore from saved state sets it first, so a re-created fragment does not show
	 * them again.
	 */
	public boolean argsHandled = false;
	public MessageBoxViewModel viewModel;

	static {
		defaultFlag = 0;
	}

	public interface MenuCallbacks {
		void openSettings();
		void openHelp();
		void openDiagnostics();
		void openObd();
		void openHistory();
		void openMyAccount();
		void openFavourites();
		void openInfo();
		void onAction();
	}

	/**
	 * requireView() throws until onCreateView has returned a view, so this works only from
	 * onViewCreated onward.
	 */
	public final void setClickListener(int buttonid) {
		((View)requireView().findViewById(buttonid)).setOnClickListener(this);
	}

	/**
	 * These eight ids are exactly the cases onClick handles; a button added here without a
	 * matching case ends in its RuntimeException.
	 */
	private void initClickListeners() {
		setClickListener(R.id.obdButton);
		setClickListener(R.id.settingsButton);
		setClickListener(R.id.myAccountButton);
		setClickListener(R.id.infoButton);
		setClickListener(R.id.helpButton);
		setClickListener(R.id.favouriteButton);
		setClickListener(R.id.diagnosticsButton);
		setClickListener(R.id.historyButton);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The car image belongs to the host activity's layout, not this fragment's, and fades to
		// full opacity over 320 ms each time the menu view is created.
		final ImageView menuCar = requireActivity().findViewById(R.id.car_top);
		menuCar.animate()
				.alpha(1)
				.setDuration(320)
				.setListener(null);

		return inflater.inflate(R.layout.menu_fragment, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// From here on, callbacks stays null until onAttach attaches a context again.
		callbacks = null;
	}

	@Override
	public void onCancelled() {
		Settings.getInstance().setVelteroInterfaceSerial(requireContext(), null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// License state is re-read on every resume as well as in onActivityResult.
		viewModel.refreshLicenseState();
	}

	@Override
	public void onConfirmed() {
		// The serial is read and handed to the scan before it is set to null.
		RepositoryManager.getInstance().localStorage.scanAdapters(Settings.getInstance().getVelteroInterfaceSerial(requireContext()));
		Settings.getInstance().setVelteroInterfaceSerial(requireContext(), null);
	}

	@Override
	public void onStart() {
		super.onStart();
		viewModel.closeEvent.observe(getViewLifecycleOwner(), new TrialStateObserver(this));
		viewModel.toastEvent.observe(getViewLifecycleOwner(), new ErrorMessageObserver(this));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		if (args == null) {
			throw new RuntimeException("MenuFragment created without arguments");
		}
		LicenseResult accountResult = (LicenseResult) args.getSerializable("key_check_account_result");

		viewModel = new ViewModelProvider(requireActivity()).get(MessageBoxViewModel.class);
		// activeSession is empty only for the first menu view in this activity's view model, so
		// the license check below runs once per activity rather than on every view re-creation.
		if (viewModel.activeSession == null) {
			viewModel.activeSession = accountResult;
			LicenseState licenseState = RepositoryManager.getInstance().localStorage.getLicenseManager().getLicenseState();
			// Any state other than Active or Trial posts a close event; Trial keeps the menu open
			// but is logged as an error, and TrialFinished does both.
			if (licenseState != LicenseState.Active && licenseState != LicenseState.Trial) {
				viewModel.closeEvent.setValue(null);
			}
			if (licenseState == LicenseState.Trial || licenseState == LicenseState.TrialFinished) {
				Logger.addError(Logger.Tag.App, "Invalid license state: " + licenseState.name());
			}
		}

		initClickListeners();

		WebView adBanner = (WebView) requireView().findViewById(R.id.adBanner);
		SharedState adsManager = SharedState.instance;
		if (adsManager == null) {
			throw new RuntimeException("AdsManager was not initialized");
		}
		Catalog adList = adsManager.primary;
		boolean hasAds;
		// Both reads of the list hold the catalog's lock; the size is checked again inside the
		// second block because the list can change between the two, and the throw covers it
		// emptying in that gap.
		synchronized (adList) {
			hasAds = adList.items.size() > 0;
		}
		if (hasAds) {
			Label adText;
			synchronized (adList) {
				if (adList.items.size() <= 0) {
					throw new RuntimeException("Failed to get next ad, ads size = 0");
				}
				// With 3 items, nextInt(3) picks index 0, 1 or 2 with equal chance.
				int adIndex = adList.random.nextInt(adList.items.size());
				adText = adList.items.get(adIndex);
			}
			Context appContext = adBanner.getContext();
			// A language code of de gives the ad text followed by ?lang=de.
			String adUrl = String.format("%s?lang=%s", adText.text, Settings.getInstance().getSelectedLanguageCode(appContext));
			// The client is in place before the load starts: it answers every request of the
			// banner with a local stand-in page.
			adBanner.setWebViewClient(new AdWebViewClient(adText, adBanner));
			adBanner.loadUrl(adUrl);
			adBanner.setInitialScale(1);
			adBanner.getSettings().setLoadWithOverviewMode(true);
			adBanner.getSettings().setUseWideViewPort(true);
			adBanner.getSettings().setJavaScriptEnabled(true);
			adBanner.setHorizontalScrollBarEnabled(false);
			adBanner.setVerticalScrollBarEnabled(false);
			// INVISIBLE keeps the banner's layout space while hidden, whereas GONE in the no-ad
			// branch removes it.
			adBanner.setVisibility(View.INVISIBLE);
			adBanner.setOnTouchListener(new MoveTouchListener(adText));
			adBanner.setBackgroundColor(Color.TRANSPARENT);
		} else {
			adBanner.setVisibility(View.GONE);
		}

		if (AppType.appType == AppType.Maxi327) {
			view.findViewById(R.id.diagnosticsButton).setVisibility(View.GONE);
			view.findViewById(R.id.historyButton).setVisibility(View.GONE);
		}

		final View downloadDbButton = view.findViewById(R.id.downloadDbButton);
		final View sendLogsButton = view.findViewById(R.id.sendLogsButton);
		final View simulationEnabledButton = view.findViewById(R.id.simulationEnabledButton);
		final CustomButton obdButton = (CustomButton) view.findViewById(R.id.obdButton);

		Settings settings = Settings.getInstance();
		// Invisible rather than gone, so the layout keeps the same spacing whether simulation is
		// on or off.
		if (settings.isSimulationEnabled(requireContext())) {
			simulationEnabledButton.setVisibility(View.VISIBLE);
		} else {
			simulationEnabledButton.setVisibility(View.INVISIBLE);
		}

		viewModel.isProLicensed.observe(getViewLifecycleOwner(), new ViewShowObserver(downloadDbButton));
		viewModel.isLogsEnabled.observe(getViewLifecycleOwner(), new ViewToggleObserver(sendLogsButton));
		downloadDbButton.setOnClickListener(new OpenLicenseDialogClickListener(this));
		sendLogsButton.setOnClickListener(new OpenSendLogsClickListener(this));
		simulationEnabledButton.setOnClickListener(new ActionClickListener(this));

		viewModel.isObdLicensed.observe(getViewLifecycleOwner(), new DemoModeObserver(obdButton));

		if (savedInstanceState != null) {
			argsHandled = true;
		}

		if (!argsHandled && getArguments() != null) {
			argsHandled = true;
			// At most one dialog is shown, in priority order: if both retryable and expired are
			// true, only the outdated dialog appears, and the database update dialog is considered
			// only when neither holds.
			if (accountResult.retryable) {
				OutdatedDialog dlg = new OutdatedDialog();
				dlg.show(getChildFragmentManager(), null);
				return;
			}
			if (accountResult.expired) {
				AssignDialog dlg = new AssignDialog();
				dlg.show(getChildFragmentManager(), null);
				return;
			}
			// Needs a successful DbInfo under key_db_info_result; a missing or failed result shows
			// nothing.
			if (RepositoryManager.getInstance().localStorage.isSimulated()) {
				DbInfo dbInfoResult = (DbInfo) getArguments().getSerializable("key_db_info_result");
				if (dbInfoResult == null || !dbInfoResult.success) {
					return;
				}
				Bundle args2 = new Bundle();
				args2.putSerializable("key_db_info", dbInfoResult);
				DbUpdateDialog dlg = new DbUpdateDialog();
				dlg.setArguments(args2);
				// Unlike the two dialogs above, this one goes to the parent fragment manager and
				// points back at this fragment.
				dlg.show(getParentFragmentManager(), null);
				dlg.setTargetFragment(this, defaultFlag);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.obdButton:
				callbacks.openObd();
				break;
			case R.id.settingsButton:
				callbacks.openSettings();
				break;
			case R.id.myAccountButton:
				callbacks.openMyAccount();
				break;
			case R.id.infoButton:
				callbacks.openInfo();
				break;
			case R.id.favouriteButton:
				// Favourites are refused with a toast while simulation is enabled; every other
				// button forwards straight to the host.
				if (Settings.getInstance().isSimulationEnabled(requireContext())) {
					CoroutineUtils.showToast(requireContext(), LocalizedString.favouriteCars_notAvailableInSimulation);
				} else {
					callbacks.openFavourites();
				}
				break;
			case R.id.helpButton:
				callbacks.openHelp();
				break;
			case R.id.diagnosticsButton:
				callbacks.openDiagnostics();
				break;
			case R.id.historyButton:
				callbacks.openHistory();
				break;
			default:
				throw new RuntimeException("Failed to handle on click event");
		}
	}

	@Override
	public boolean handleBackPress() {
		// When isVisible() is false, the press is reported as handled without showing the quit prompt.
		if (!isVisible()) {
			return true;
		}
		return quitConfirmer.show(requireContext());
	}

	@Override
	public void initViews() {
		// Nine labels, including the simulation button, whose click listener is set separately in
		// onViewCreated.
		setLocalizedTextById(R.id.obdButton, LocalizedString.menu_obd);
		setLocalizedTextById(R.id.diagnosticsButton, LocalizedString.menu_diagnostics);
		setLocalizedTextById(R.id.favouriteButton, LocalizedString.menu_favourite);
		setLocalizedTextById(R.id.historyButton, LocalizedString.menu_history);
		setLocalizedTextById(R.id.settingsButton, LocalizedString.menu_settings);
		setLocalizedTextById(R.id.myAccountButton, LocalizedString.menu_myAccount);
		setLocalizedTextById(R.id.helpButton, LocalizedString.menu_help);
		setLocalizedTextById(R.id.infoButton, LocalizedString.menu_information);
		setLocalizedTextById(R.id.simulationEnabledButton, LocalizedString.menu_simulationEnabled);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		viewModel.refreshLicenseState();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that doesn't implement MenuCallbacks fails here at attach time rather than on the
		// first button press.
		if (!(context instanceof MenuCallbacks)) {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
		callbacks = (MenuCallbacks) context;
	}
}
