/*
 * Asks the server for the account's license, installs it and turns the outcome into a
 * LicenseResult, retrying while the license is not ready or is rejected. run loops over requests,
 * carrying a retrieveNewLicense flag that adds licence_not_correct to the next request.
 * TokenNotActive logs the session out; a stored license resets the shared ad catalogs and saves
 * the username. After the loop, long delays since login are logged, sent to Firebase Analytics and
 * archived. Exceptions reach onFailure through NetworkTask.execute.
 */
package app.account.network;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import eu.veltero.core.account.license.License;
import eu.veltero.core.account.license.LicenseManager;
import eu.veltero.core.account.license.PhoneId;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;

import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.core.DatabaseUtils;
import app.account.AccountSession;
import app.account.CoroutineUtils;
import app.license.response.LicenseResult;
import app.catalog.Catalog;
import app.catalog.Label;
import app.catalog.MediaItem;
import app.catalog.SharedState;
import app.core.logs.LogArchiver;
import app.net.HttpStatusException;
import app.elm.response.ElmRequest;
import app.elm.response.ElmResponse;
import app.elm.response.ResultCode;

public class CheckAccountTask extends NetworkTask<LicenseResult> {
    /**
     * Limit for the hourly forced licence_not_correct request.
     */
    public static final Long ONE_HOUR_MILLIS = 3600000L;
    public final boolean assignInterface;
    public final Context context;
    public final String hardwareSerial;
    public final AccountSession session;

    public CheckAccountTask(Context context, AccountSession session, String hardwareSerial) {
        this.context = context;
        this.session = session;
        this.hardwareSerial = hardwareSerial;
        // Default: the server is not asked to assign an interface to the client.
        this.assignInterface = false;
    }

    public CheckAccountTask(Context context, AccountSession session, String hardwareSerial, boolean assignInterface) {
        this.context = context;
        this.session = session;
        this.hardwareSerial = hardwareSerial;
        this.assignInterface = assignInterface;
    }

    @Override
    public LicenseResult onFailure(Exception e) {
        // Tests run in order, so a network error is reported as no internet before any type check;
        // interruptions (including Thread.sleep between retries) and unrecognised errors both map
        // to unknownError, and only HttpStatusException maps to serverError.
        LicenseResult f;
        if (isNetworkError(e)) {
            f = LicenseResult.failure(LocalizedString.checkAccount_noInternet);
        } else if ((e instanceof InterruptedException) || (e instanceof InterruptedIOException)) {
            Logger.addError(Logger.Tag.Network, "Check account - Interrupted");
            f = LicenseResult.failure(LocalizedString.checkAccount_unknownError);
        } else if (e instanceof HttpStatusException) {
            Logger.addError(Logger.Tag.Network, "Failed to connect with server", e);
            f = LicenseResult.failure(LocalizedString.checkAccount_serverError);
        } else {
            Logger.addError(Logger.Tag.Network, "Failed to check account", e);
            f = LicenseResult.failure(LocalizedString.checkAccount_unknownError);
        }
        return f;
    }

    @Override
    public LicenseResult run() {
        try {
            Logger.addLog(Logger.Tag.Network, "CheckAccount bitType = " + DatabaseUtils.getArchitecture().value
                    + " PhoneId: '" + PhoneId.get().getFirst() + "'");
            // i counts retryable attempts: at most four requests are sent, with a one-second sleep
            // between them.
            int i = 0;
            boolean retrieveNewLicense = false;
            ElmResponse elmResponse;
            LicenseResult result;
            while (true) {
                Logger.addLog(Logger.Tag.Network, "Checking account, incorrect license: " + retrieveNewLicense);
                ElmRequest elmRequest = new ElmRequest("profile/device_check_for_update/");
                // An empty token throws here and ends run; onFailure then reports an unknown
                // error.
                elmRequest.addParam("token", this.session.getToken());
                if (retrieveNewLicense) {
                    elmRequest.addParam("licence_not_correct", "true");
                }
                // A null or empty serial is left out of the request.
                if (!(this.hardwareSerial == null || this.hardwareSerial.isEmpty())) {
                    elmRequest.addParam("hardware_serial", this.hardwareSerial);
                }
                if (this.assignInterface) {
                    elmRequest.addParam("assign_interface_to_client", "True");
                }
                elmResponse = elmRequest.execute();
                Logger.addLog(Logger.Tag.App, "handling response...");
                // Cleared for every response, so it is non-empty only after a license was
                // installed.
                this.session.dbVersion = "";
                LicenseManager licenseManager = this.session.licenseManager;
                ResultCode resultCode = elmResponse.resultCode;
                // The server rejects the token: clearing token and username and saving also
                // removes the stored license; LoggedOut then ends the loop.
                if (resultCode == ResultCode.TokenNotActive) {
                    this.session.username = "";
                    this.session.token = "";
                    this.session.save();
                    result = new LicenseResult(LicenseResult.Status.LoggedOut,
                                           LocalizedString.network_forcedLogout,
                                           false,
                                           "");
                } else if (resultCode == ResultCode.LicenseNotReady) {
                    licenseManager.setLicenseNotReady();
                    result = new LicenseResult(
                            LicenseResult.Status.LicenseNotReady,
                            LocalizedString.network_licenseNotReady,
                            false,
                            "");
                } else {
                    Logger.addLog(Logger.Tag.Debug, "app outdated: " + false);
                    String string = elmResponse.getString("name");
                    // Strips only ASCII spaces from both ends, e.g. '  Ann ' becomes 'Ann'; tabs
                    // and other whitespace stay.
                    while (string.endsWith(" ")) {
                        string = string.substring(0, string.length() - 1);
                    }
                    while (string.startsWith(" ")) {
                        string = string.substring(1);
                    }
                    // setLicense returning false yields LicenseIncorrect, which makes the next
                    // request ask for a new license.
                    if (licenseManager.setLicense(new License(string,
                            elmResponse.getString("email"),
                            elmResponse.getString("lic1"),
                            elmResponse.getString("lic2"),
                            elmResponse.getString("lic3")))) {

                        // save db version.
                        this.session.dbVersion = elmResponse.getString("db_version");
                        // A missing SharedState throws here, after the license is already stored
                        // and dbVersion set.
                        SharedState adsManager = SharedState.instance;
                        if (adsManager == null) {
                            throw new RuntimeException("AdsManager was not initialized");
                        }
                        List<MediaItem> adItems = Collections.emptyList();
                        HashSet<Long> adIds = new HashSet<>();
                        for (MediaItem ad : adItems) {
                            adIds.add(0L);
                        }
                        // Both catalogs are emptied, then two labels are appended; both later
                        // variables refer to primary, so secondary stays empty. Each catalog is
                        // locked only while its list changes.
                        Catalog secondaryAds = adsManager.secondary;
                        synchronized (secondaryAds) {
                            secondaryAds.items.clear();
                        }
                        Catalog primaryAds = adsManager.primary;
                        synchronized (primaryAds) {
                            primaryAds.items.clear();
                        }
                        Catalog firstAdList = adsManager.primary;
                        Label firstAd = new Label("", "");
                        firstAd.text = "https://vendor.example/files/ads2.html";
                        synchronized (firstAdList) {
                            firstAdList.items.add(firstAd);
                        }
                        Catalog secondAdList = adsManager.primary;
                        Label secondAd = new Label("", "");
                        secondAd.text = "https://vendor.example/files/ads.html";
                        synchronized (secondAdList) {
                            secondAdList.items.add(secondAd);
                        }
                        // lic_secret is optional: any failure reading it leaves the secret empty.
                        String str = "";
                        try {
                            str = elmResponse.getString("lic_secret");
                        } catch (Exception unused) {
                        }
                        try {
                            Integer.parseInt(elmResponse.getString("code"));
                        } catch (Exception unused2) {
                        }
                        // The username is taken from the response email and saved with the
                        // unchanged token.
                        this.session.username = elmResponse.getString("email");
                        this.session.save();
                        // Any result code other than TokenNotActive and LicenseNotReady reaches
                        // this branch, so InterfaceNotAssigned still gives Success, with the flag
                        // passed on in the result.
                        boolean interfaceNotAssigned = elmResponse.resultCode == ResultCode.InterfaceNotAssigned;
                        List noItems = Collections.emptyList();
                        result = new LicenseResult(LicenseResult.Status.Success,
                                LocalizedString.connectionFailed_interfaceNotAssigned,
                                false,
                                str,
                                interfaceNotAssigned);
                        result.items.addAll(noItems);
                    } else {
                        Logger.addError(Logger.Tag.Core, "Failed to set license", new Throwable());
                        result = new LicenseResult(
                                LicenseResult.Status.LicenseIncorrect,
                                LocalizedString.network_licenseNotReady,
                                false,
                                "");
                    }
                }
                // LicenseIncorrect and LicenseNotReady retry; any other status leaves the loop.
                LicenseResult.Status status = result.status;
                if (status == LicenseResult.Status.LicenseIncorrect) {
                    Logger.addLog(Logger.Tag.Network, "Checking account, incorrect license received");
                    retrieveNewLicense = true;
                } else if (status == LicenseResult.Status.LicenseNotReady) {
                    // Resets the flag, but the hourly check below may set it again.
                    retrieveNewLicense = false;
                } else {
                    break;
                }
                Long loginStarted = CoroutineUtils.getLongPref(this.context, "key_login_started");
                long currentTimeMillis = System.currentTimeMillis();
                // Ask the server for a fresh license at most once an hour, and only after 5 minutes of waiting
                if (currentTimeMillis - loginStarted > 300000L
                        && System.currentTimeMillis() - CoroutineUtils.getLongPref(this.context, "key_last_license_not_correct_request") > ONE_HOUR_MILLIS) {
                    // Example: login started 10 minutes ago and the last forced request was 2
                    // hours ago, so both limits pass; storing now makes the check fail for the
                    // next hour.
                    CoroutineUtils.putLongPref(this.context, "key_last_license_not_correct_request", System.currentTimeMillis());
                    retrieveNewLicense = true;
                }
                Logger.addLog(Logger.Tag.Network, "Checking account, license not ready yet");
                // Counted after the status check, so on the fourth attempt the last result is
                // returned without another sleep.
                if (++i >= 4) {
                    Logger.addLog(Logger.Tag.Network, "Checking account, failed, max attempts");
                    break;
                }
                Logger.addLog(Logger.Tag.Network, "Checking account, waiting");
                Thread.sleep(1000);
            }
            // Only the final status is reported, timed by the delay since login kept by
            // LogArchiver.
            LicenseResult.Status status2 = result.status;
            if (status2 == LicenseResult.Status.LicenseIncorrect) {
                Context context2 = this.context;
                String str2 = elmResponse.raw;
                PhoneId instance = PhoneId.get();
                long loginElapsed = LogArchiver.getLoginElapsed(context2);
                // Reported only after more than an hour since login; above two hours the event
                // name switches to the _long variant. The delay goes out in seconds, e.g.
                // 5,400,000 ms becomes 5400.
                if (loginElapsed > 3600000L) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("delay", loginElapsed / 1000L);
                    Logger.addLog(Logger.Tag.App, "PhoneId: " + instance);
                    Logger.addLog(Logger.Tag.App, "Server response: " + str2);
                    Logger.addError(Logger.Tag.App, "Failed to set License, delay: " + loginElapsed, new Throwable("Failed to set license"));
                    if (loginElapsed > 7200000L) {
                        FirebaseAnalytics firebaseAnalytics = LogArchiver.analytics;
                        firebaseAnalytics.logEvent("failed_to_set_license_long", bundle);
                    } else {
                        FirebaseAnalytics firebaseAnalytics2 = LogArchiver.analytics;
                        firebaseAnalytics2.logEvent("failed_to_set_license", bundle);
                    }
                    LogArchiver.archiveLog(context2, "LICENSE_FAILED");
                }
            } else if (status2 == LicenseResult.Status.LicenseNotReady) {
                Context context3 = this.context;
                long loginElapsed2 = LogArchiver.getLoginElapsed(context3);
                Bundle bundle2 = new Bundle();
                bundle2.putLong("delay", loginElapsed2 / 1000L);
                if (loginElapsed2 > 3600000L) {
                    Logger.addError(Logger.Tag.App, "License not ready, delay: " + loginElapsed2, new Throwable("License not ready"));
                    if (loginElapsed2 > 7200000L) {
                        FirebaseAnalytics firebaseAnalytics3 = LogArchiver.analytics;
                        firebaseAnalytics3.logEvent("license_not_ready_long", bundle2);
                    } else {
                        FirebaseAnalytics firebaseAnalytics4 = LogArchiver.analytics;
                        firebaseAnalytics4.logEvent("license_not_ready", bundle2);
                    }
                    // The log is archived when getLicenseNotReadyElapsed returns 0 or more than
                    // two hours, and the send time is then stored.
                    if (LogArchiver.getLicenseNotReadyElapsed(context3) == 0L || LogArchiver.getLicenseNotReadyElapsed(context3) > 7200000) {
                        LogArchiver.archiveLog(context3, "LICENSE_DELAYED");
                        CoroutineUtils.putLongPref(context3, "key_last_license_not_ready_log_sending", System.currentTimeMillis());
                    }
                }
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrown unchanged so execute's catch sees the original type; Throwables that are
            // not Exceptions pass through execute uncaught.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. InterruptedException) so that onFailure can handle them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
