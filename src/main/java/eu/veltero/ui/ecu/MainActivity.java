/*
 * Hosts the main screen, a single fragment container whose content is swapped in answer to
 * callbacks from the menu, list, account, license and message box fragments. onCreate returns
 * right after super when the app is not initialized. Otherwise it sets the layout, creates the USB
 * connector and the shared MessageBoxViewModel, and requires the extras written by
 * startMainActivity. On first creation it either forces a logout or adds the MenuFragment with the
 * license and database info. Every later screen goes through replaceFragment onto the back stack,
 * and onBackPressed lets the fragments tagged ecu_tag and menu_tag veto the back press first.
 * onResume registers the USB receiver and onPause unregisters it, so the two must stay paired.
 */
package eu.veltero.ui.ecu;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.TextResources;
import app.core.UsbConnector;
import app.account.CoroutineUtils;
import app.account.network.DbInfo;
import app.license.response.LicenseResult;
import app.common.core.features.FeatureFlags;
import app.repository.RepositoryManager;
import app.ecu.session.select.PriroTixSession;
import app.license.BackPressHandler;
import app.license.ui.LicenseDialogFragment;
import app.ui.handlers.MessageBoxObserver;
import app.ui.handlers.RateDialogObserver;
import app.ui.handlers.SendLogsObserver;
import app.ecu.listeners.select.FindEngineCallback;
import app.ecu.simulation.MessageBoxDialog;
import app.connection2.MessageBoxViewModel;
import eu.veltero.core.Settings;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseActivity;
import eu.veltero.ui.debug.EnterLicenseFragment;
import eu.veltero.ui.ecu.fragments.AboutFragment;
import eu.veltero.ui.ecu.fragments.EcuFragment;
import eu.veltero.ui.ecu.fragments.eculist.CarsHistoryFragment;
import eu.veltero.ui.ecu.fragments.eculist.EcuFilterFragment;
import eu.veltero.ui.ecu.fragments.eculist.EcuListFragment;
import eu.veltero.ui.ecu.fragments.eculist.FavouriteCarsFragment;
import eu.veltero.ui.ecu.fragments.eculist.ObdIIListFragment;
import eu.veltero.ui.ecu.fragments.eculist.SelectEngineFragment;
import eu.veltero.ui.launch.account.SignInActivity;
import eu.veltero.ui.launch.account.fragments.MyAccountFragment;
import eu.veltero.ui.menu.MenuFragment;
import eu.veltero.ui.settings.SettingsFragment;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;

public class MainActivity extends BaseActivity
        implements MessageBoxDialog.MessageBoxListener,
        MenuFragment.MenuCallbacks, FindEngineCallback,
        MyAccountFragment.AccountActionListener, LicenseDialogFragment.DialogListener,
        IntroductionFragment.IntroductionListener {

    /**
     * Set in onCreate; onResult, onDismissed and onCancelled dereference it, so those callbacks
     * rely on onCreate having gone past its early return.
     */
    public MessageBoxViewModel viewModel;
    /**
     * Cleared whenever a result arrives or the dialog is cancelled, and looked up again by the tag
     * message_box_tag after the activity is recreated.
     */
    public MessageBoxDialog messageBoxFragment = null;
    /**
     * Created in onCreate; onResume and onPause use its context and receiver to register and
     * unregister USB broadcasts.
     */
    public UsbConnector usbReceiver;

    /**
     * The car_top image: replaceFragment dims it to 0.2 and the first creation of the activity
     * resets it to 1.0.
     */
    public ImageView carTopView2;

    /**
     * Stores the license result and database info under the same keys that onCreate reads back and
     * passes on to the MenuFragment. onCreate throws when the intent has no extras, so this is the
     * way to launch it. From API 23 the launch animates the caller's car_top view as a shared
     * element named car_top_trans; below that it starts without options.
     */
    public static void startMainActivity(final Activity activity, final LicenseResult licenseResult, final DbInfo dbInfo) {
        final Intent intent = new Intent(activity, MainActivity.class);
        final Bundle extras = new Bundle();
        extras.putSerializable("key_check_account_result", licenseResult);
        extras.putSerializable("key_db_info_result", dbInfo);
        intent.putExtras(extras);
        if (Build.VERSION.SDK_INT >= 23) {
            final View view = activity.findViewById(R.id.car_top);
            final Bundle options;
            if (Build.VERSION.SDK_INT >= 21) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity, view, "car_top_trans").toBundle();
            } else {
                options = null;
            }
            activity.startActivity(intent, options);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onLogoutRequested() {
        replaceFragment(new EnterLicenseFragment(), null);
    }

    @Override
    public void openSettings() {
        replaceFragment(new SettingsFragment(), null);
    }

    @Override
    public void onResult(MessageBox.Result result) {
        viewModel.setMessageBoxResult(result);
        messageBoxFragment = null;
    }

    @Override
    public void onDismissed() {
        viewModel.refreshLicenseState();
    }

    public void replaceFragment(final Fragment fragment, final String tag) {
        // setListener(null) removes any listener left on the view's animator by an earlier
        // animation, so each navigation runs only the fade to 20% over 320 ms.
        carTopView2.animate().alpha(0.2f).setDuration(320).setListener(null);
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The new fragment becomes the primary navigation fragment, so its child fragment manager
        // gets first handling of back stack pops.
        fragmentTransaction.setPrimaryNavigationFragment(fragment);
        // enter / exit animations, no pop animations
        fragmentTransaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, 0, 0);
        // The tag is null for most screens; onEngineFound passes ecu_tag so that onBackPressed can
        // find the ECU screen.
        fragmentTransaction.replace(R.id.mainFragmentContainer, fragment, tag);
        // Each replacement is pushed unnamed, so one popBackStack call in onBackPressed undoes
        // exactly one navigation.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onContinue() {
        // finishAffinity closes this activity and the ones below it in the task, so back from
        // sign-in cannot return here; onCreate uses this path for the forced logout.
        startActivity(new Intent(this, SignInActivity.class));
        finishAffinity();
    }

    @Override
    public void onCancel2() {
        // Also the end of both onRetry branches that do not need an engine choice.
        replaceFragment(new EcuListFragment(), null);
    }

    // Opens the help page as a Custom Tab
    @Override
    public void openHelp() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // OR-ing with 0xFF000000 forces a fully opaque alpha: a resource color of 0x00112233
        // becomes 0xFF112233, while parseColor("#1c1c1c") already gives 0xFF1C1C1C and stays
        // unchanged.
        final int colorOpaque = 0xFF000000;
        final Integer toolbarColor = colorOpaque | Color.parseColor("#1c1c1c");
        final Integer navBarColor = colorOpaque | getResources().getColor(R.color.navBarColor);
        // This bundle animates the tab's opening, while the one in the exit animation extra is
        // applied when the tab closes.
        final Bundle animBundle = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle();
        intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE",
                ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle());
        // Custom Tabs recognises the intent by the presence of the session extra, so it is put
        // even with a null binder.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            final Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(bundle);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        final Bundle toolbarIntent = new Bundle();
        if (toolbarColor != null) {
            toolbarIntent.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
        }
        if (navBarColor != null) {
            toolbarIntent.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR", navBarColor);
        }
        intent.putExtras(toolbarIntent);
        intent.setData(Uri.parse("https://vendor.example/help/"));
        startActivity(intent, animBundle);
    }

    @Override
    public void openDiagnostics() {
        final EcuFilterFragment fr = EcuFilterFragment.newInstance(EcuFilterFragment.FilterType.Manufacturers);
        replaceFragment(fr, null);
    }

    @Override
    public void openObd() {
        // With simulation enabled and a database version string containing APK, only a message
        // asking to update the databases is shown and no screen is opened.
        if (Settings.getInstance().isSimulationEnabled(this) &&
                EcuDb.getInstance().getInfo().getVersion().contains("APK")) {
            final LocalizedString title = LocalizedString.menu_outdatedDatabases;
            final LocalizedString message = LocalizedString.menu_updateDatabasesFirst;
            CoroutineUtils.showMessageBox(getSupportFragmentManager(), new MessageBox.Config(
                    MessageBox.Icon.Information, MessageBox.Button.Ok,
                    title != null ? TextResources.getString(title) : "",
                    message != null ? TextResources.getString(message) : ""));
        } else {
            // The default of false means the introduction is shown until this stored flag is true;
            // onIntroductionAccepted calls this method again, which then opens the OBD list only
            // if the flag is stored by that time.
            final boolean isIntroAccepted = CoroutineUtils.getBoolean(this, "key_is_intro_accepted", false);
            if (isIntroAccepted) {
                replaceFragment(new ObdIIListFragment(), null);
            } else {
                replaceFragment(new IntroductionFragment(), null);
            }
        }
    }

    @Override
    public void onRetry() {
        // The cast expects remoteStorage to be a PriroTixSession. With two or more engines the
        // user picks one, with exactly one it becomes the session's ecu directly, and with none
        // ecu is cleared; both of the last two cases continue to the ECU list.
        final List<EcuInfo> carObdIIInfos = ((PriroTixSession) RepositoryManager.getInstance().remoteStorage).getEngines();
        if (carObdIIInfos.size() > 1) {
            replaceFragment(new SelectEngineFragment(), null);
            return;
        }
        if (carObdIIInfos.size() == 1) {
            ((PriroTixSession) RepositoryManager.getInstance().remoteStorage).ecu = carObdIIInfos.get(0);
            this.onCancel2();
            return;
        }
        ((PriroTixSession) RepositoryManager.getInstance().remoteStorage).ecu = null;
        this.onCancel2();
    }

    @Override
    public void onStop2() {
        // Despite its name, this menu callback is not the lifecycle onStop; it opens the filter by
        // cars.
        final EcuFilterFragment fr = EcuFilterFragment.newInstance(EcuFilterFragment.FilterType.Cars);
        replaceFragment(fr, null);
    }

    @Override
    public void openHistory() {
        replaceFragment(new CarsHistoryFragment(), null);
    }

    @Override
    public void onBackPressed() {
        Logger.addLog(Logger.Tag.Debug, "onBackPressed");
        // The casts require fragments registered under ecu_tag and menu_tag to implement
        // BackPressHandler. A false result from handleBackPress means the fragment consumed the
        // press, so nothing else runs.
        final BackPressHandler ecuFragment = (BackPressHandler) getSupportFragmentManager().findFragmentByTag("ecu_tag");
        if (ecuFragment != null) {
            if (!ecuFragment.handleBackPress()) {
                return;
            }
        }
        final BackPressHandler menuFragment = (BackPressHandler) getSupportFragmentManager().findFragmentByTag("menu_tag");
        if (menuFragment != null) {
            if (!menuFragment.handleBackPress()) {
                return;
            }
        }
        // With two entries one is popped; with one or none the default activity handling takes
        // over.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Logger.addLog(Logger.Tag.Debug, "onCreate");
        // Without initialization only super.onCreate runs: no layout is set, and viewModel and
        // usbReceiver stay null.
        if (!this.isAppInitialized()) {
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_base);
        setupCarTop();
        this.usbReceiver = new UsbConnector(getApplication());
        Logger.addLog(Logger.Tag.App, "onCreate");
        // ViewModelProvider returns the same instance across configuration changes, so the
        // initialized flag makes the setup below run once per view model rather than on every
        // recreation.
        final MessageBoxViewModel mb = new ViewModelProvider(this).get(MessageBoxViewModel.class);
        viewModel = mb;
        Logger.addLog(Logger.Tag.App, "init " + mb.initialized + " - " + mb);
        // One-time view model setup
        if (!mb.initialized) {
            mb.initialized = true;
            final boolean flagEnabled = FeatureFlags.getInstance().isEnabled(mb.flagKey);
            if (flagEnabled) {
                // The event is set only when the flag is on; because LiveData hands its latest
                // value to observers that become active, the RateDialogObserver registered further
                // down still receives it.
                mb.flagEnabledEvent.setValue(Boolean.TRUE);
            }
            mb.flagState.setValue(flagEnabled);
            if (RepositoryManager.getInstance().localStorage.isSimulated()) {
                mb.refreshEvent.setValue(null);
            }
        }
        this.carTopView2 = this.findViewById(R.id.car_top);
        final boolean animate = false;
        // carTopView, inherited from BaseActivity, jumps to its default place without animation.
        this.carTopView.moveToDefault(animate);
        final Bundle extras = this.getIntent().getExtras();
        if (extras == null) {
            throw new RuntimeException("MainActivity created without extras");
        }
        Logger.addLog(Logger.Tag.App, "SavedInstanceState: " + (savedInstanceState == null));
        // Only on first creation: after recreation the fragment manager restores the menu and the
        // back stack itself, so adding the menu again would duplicate it.
        if (savedInstanceState == null) {
            final LicenseResult licenseResult = (LicenseResult) extras.getSerializable("key_check_account_result");
            final DbInfo dbInfo = (DbInfo) extras.getSerializable("key_db_info_result");
            carTopView2.setAlpha(1.0f);
            // Without a connection the user sees a toast and is sent to sign-in, and the menu is
            // never added.
            if (!RepositoryManager.getInstance().localStorage.isConnected()) {
                CoroutineUtils.showToast(this, LocalizedString.network_forcedLogout);
                this.onContinue();
            } else {
                final MenuFragment fragment = new MenuFragment();
                final Bundle b = new Bundle();
                b.putSerializable("key_check_account_result", licenseResult);
                b.putSerializable("key_db_info_result", dbInfo);
                fragment.setArguments(b);
                final FragmentManager fm = getSupportFragmentManager();
                final FragmentTransaction transaction = fm.beginTransaction();
                // The menu is added rather than replaced and is not put on the back stack, so it
                // stays at the bottom under all later screens; menu_tag lets onBackPressed find
                // it.
                transaction.add(R.id.mainFragmentContainer, fragment, "menu_tag");
                transaction.commit();
            }
        }
        final MessageBoxObserver msgBoxObserver = new MessageBoxObserver(this);
        // Observers are registered on every creation with this activity as lifecycle owner, so
        // they are removed on destroy and re-added with the new activity.
        mb.messageBoxEvent.observe(this, msgBoxObserver);
        final SendLogsObserver logObserver = new SendLogsObserver(this);
        mb.logEvent.observe(this, logObserver);
        mb.flagEnabledEvent.observe(this, new RateDialogObserver(this));
        if (savedInstanceState != null) {
            messageBoxFragment = (MessageBoxDialog) getSupportFragmentManager().findFragmentByTag("message_box_tag");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onResume having run first.
        this.usbReceiver.context.unregisterReceiver(this.usbReceiver.receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Context context = this.usbReceiver.context;
        final UsbConnector.UsbPermissionReceiver receiver = this.usbReceiver.receiver;
        // The receiver gets the USB permission result and device attach and detach broadcasts.
        final IntentFilter filter = new IntentFilter("android.hardware.usb.action.ACTION_USB_PERMISSION");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        // From Android 13 a receiver for broadcasts that are not only system ones must say whether
        // other apps may reach it (enforced from target SDK 34): this one is for this app only.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.addLog(Logger.Tag.Debug, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.addLog(Logger.Tag.Debug, "onStop");
    }

    @Override
    public void onIntroductionAccepted() {
        // Removes the introduction first, so the screen that openObd opens replaces it rather than
        // stacking on top of it.
        getSupportFragmentManager().popBackStack();
        openObd();
    }

    @Override
    public void onDone() {
        // Opens the filter at the years level.
        replaceFragment(EcuFilterFragment.newInstance(EcuFilterFragment.FilterType.Years), null);
    }

    @Override
    public void openMyAccount() {
        replaceFragment(new MyAccountFragment(), null);
    }

    @Override
    public void openFavourites() {
        replaceFragment(new FavouriteCarsFragment(), null);
    }

    @Override
    public void onEngineFound(final EcuInfo ecuInfo, final boolean enableLog, final int carId) {
        final EcuFragment fragment = new EcuFragment();
        final Bundle args = new Bundle();
        // These argument keys are the ones the EcuFragment is given here; ecu_tag lets
        // onBackPressed give this screen the first say on back.
        args.putSerializable("arg_ecuinfo", ecuInfo);
        args.putBoolean("arg_enablelog", enableLog);
        args.putInt("arg_saved_car_id", carId);
        fragment.setArguments(args);
        this.replaceFragment(fragment, "ecu_tag");
    }

    @Override
    public void onCancelled() {
        // A dialog cancelled while a result is pending is answered as Ok.
        if (viewModel.pendingResult != null) {
            viewModel.setMessageBoxResult(MessageBox.Result.Ok);
        }
        messageBoxFragment = null;
    }

    /**
     * The "simulation enabled" marker of the menu leads to the settings, where the connection type
     * is chosen.
     */
    @Override
    public void onAction() {
        openSettings();
    }

    @Override
    public void openInfo() {
        replaceFragment(new AboutFragment(), null);
    }

}
