/*
 * Adapts the account and license layer to the DiagnosticService interface by building network
 * tasks from the shared session and running them. Many calls wrap a task's execute() in a
 * SupplierTask or FunctionTask and hand it to a BackgroundOperation on one shared thread pool.
 * These return a handle whose result arrives on the main thread, while the others run on the
 * caller's thread and block it. Database downloads and log sending adapt the network
 * ProgressCallback into the task's progress listener, so loading updates reach the handle before
 * the final Resource. Most calls read the token, username or database version from
 * accountManager.session.
 */
package app.ecu.session.select

import android.content.Context
import app.account.AccountService
import app.account.ConnectionSettings
import app.account.SignUpForm
import app.account.network.CheckAccountTask
import app.account.network.DbInfo
import app.account.network.DownloadDbTask
import app.account.network.FetchDbInfoTask
import app.account.network.FetchShortTokenTask
import app.account.network.LogoutTask
import app.account.network.SendChartTask
import app.account.network.SendLogsTask
import app.account.network.SignInTask
import app.account.network.SignUpTask
import app.core.AppVersion
import app.license.response.LicenseResult
import app.license.response.LicenseVerification
import app.log.LogManager
import app.net.OperationResult
import app.repository.BackgroundOperation
import app.repository.Outcome
import app.repository.Resource
import app.task.queue.TaskHandle
import ecu.api.DiagnosticService
import eu.veltero.core.Settings
import eu.veltero.core.account.license.LicenseManager
import eu.veltero.core.ecu.EcuDb
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * [DiagnosticService] backed by the account and license components; long-running
 * calls are run on a background thread pool.
 */
class AccountServiceImpl(private val context: Context) : DiagnosticService {
    /**
     * Holds the session whose token, username and dbVersion the methods below read, plus the
     * context passed on to several tasks.
     */
    private val accountManager: AccountService
    private val licenseManager: LicenseManager
    /**
     * A cached pool starts a new thread when none is idle, so operations started together run in
     * parallel instead of waiting in line.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * licenseManager is built first because the AccountService constructor takes it, and both
     * share the one Context given to this class.
     */
    init {
        licenseManager = LicenseManager(context)
        accountManager = AccountService(context, licenseManager)
    }

    /**
     * Local check only: it is true when the session token is non-empty, without asking the server.
     */
    override fun isConnected(): Boolean = accountManager.session.token.isNotEmpty()

    /**
     * Sign-in sends the settings together with the app's version name, and the task's result is
     * cast to OperationResult and delivered through the handle.
     */
    override fun openSession(signInData: ConnectionSettings): TaskHandle<OperationResult> =
        BackgroundOperation(SupplierTask {
            SignInTask(
                accountManager.session, signInData,
                AppVersion.getVersionName(accountManager.context)
            ).execute() as OperationResult
        }, executor)

    /**
     * Sends the collected logs from LogManager and forwards upload progress as loading Resources;
     * the final Outcome is turned into a Resource so that progress and result share one type.
     */
    override fun disconnect(): TaskHandle<Resource<Void?>> = BackgroundOperation(
        FunctionTask { progressListener ->
            val progressCallback = DbProgressBridge(progressListener)
            Resource.fromOutcome(
                SendLogsTask(
                    accountManager.session, LogManager.getInstance(), progressCallback
                ).execute() as Outcome<Void?>
            )
        }, executor
    )

    /**
     * Downloads the database for the given language with the flag set to true, whereas refresh
     * passes false.
     */
    override fun selectEcu(language: String): TaskHandle<Resource<Void?>> = BackgroundOperation(
        FunctionTask { progressListener ->
            val progressCallback = DownloadProgressBridge(progressListener)
            Resource.fromOutcome(
                DownloadDbTask(
                    accountManager.session,
                    language,
                    true,
                    progressCallback
                ).execute() as Outcome<Void?>
            )
        }, executor
    )

    override fun refresh(): TaskHandle<Resource<Void?>> {
        // The language is read here on the calling thread when refresh is called, not when the
        // task later runs on the pool.
        val language = Settings.getInstance().getSelectedLanguageCode(context)
        return BackgroundOperation(
            FunctionTask { progressListener ->
                val progressCallback = LanguageProgressBridge(progressListener)
                Resource.fromOutcome(
                    DownloadDbTask(
                        accountManager.session,
                        language,
                        false,
                        progressCallback
                    ).execute() as Outcome<Void?>
                )
            }, executor
        )
    }

    override fun shutdown(): TaskHandle<Outcome<Void?>> = BackgroundOperation(
        SupplierTask {
            LogoutTask(
                accountManager.session
            ).execute() as Outcome<Void?>
        }, executor
    )

    /**
     * Same check as getCurrentAdapter, but run on the pool.
     */
    override fun getSelectedAdapter(): TaskHandle<LicenseResult> = BackgroundOperation(
        SupplierTask { accountManager.checkAccount("") }, executor
    )

    /**
     * Runs on the calling thread and blocks it until the check returns, unlike getSelectedAdapter.
     */
    override fun findAdapter(velteroSerial: String): LicenseResult =
        accountManager.checkAccount(velteroSerial)

    /**
     * Blocks the caller and passes an empty serial, the same argument getSelectedAdapter uses on
     * the pool.
     */
    override fun getCurrentAdapter(): LicenseResult = accountManager.checkAccount("")

    /**
     * Blocking call; getEcuInfo runs the same request on the pool and allows a null result.
     */
    override fun getEcu(language: String): DbInfo =
        FetchDbInfoTask(accountManager.session.getToken(), language).execute() as DbInfo

    override fun getVersion(): String = accountManager.session.username

    override fun createAdapter(velteroSerial: String, assignInterface: Boolean): LicenseResult =
        CheckAccountTask(
            accountManager.context, accountManager.session, velteroSerial, assignInterface
        ).execute() as LicenseResult

    /**
     * True when EcuDb reports the session's dbVersion as outdated.
     */
    override fun isSimulated(): Boolean =
        EcuDb.getInstance().isOutdated(accountManager.session.dbVersion)

    override fun getName(): String = accountManager.session.dbVersion

    /**
     * Unlike the other calls, this task gets no session, only the form.
     */
    override fun sendCommand(signUpData: SignUpForm): TaskHandle<Outcome<Void?>> =
        BackgroundOperation(
            SupplierTask {
                SignUpTask(
                    signUpData
                ).execute() as Outcome<Void?>
            }, executor
        )

    /**
     * Runs on the caller's thread, so it blocks until the file upload finishes.
     */
    override fun exportLog(file: File, description: String): Outcome<Void?> =
        SendChartTask(
            accountManager.context, accountManager.session.getToken(), file, description
        ).execute() as Outcome<Void?>

    override fun listAdapters(): TaskHandle<LicenseVerification?> = BackgroundOperation(
        SupplierTask {
            // Uses getToken(), like the other chart, info and short-token calls, while isConnected
            // checks token.
            FetchShortTokenTask(
                accountManager.session.getToken()
            ).execute() as LicenseVerification?
        }, executor
    )

    /**
     * Returns the same instance that was given to AccountService during construction.
     */
    override fun getLicenseManager(): LicenseManager = licenseManager

    override fun getEcuInfo(language: String): TaskHandle<DbInfo?> = BackgroundOperation(
        SupplierTask { FetchDbInfoTask(accountManager.session.getToken(), language).execute() as DbInfo? },
        executor
    )

    /**
     * Same task as createAdapter, but run on the pool and with assignInterface fixed to true.
     */
    override fun scanAdapters(serial: String): TaskHandle<LicenseResult> = BackgroundOperation(
        SupplierTask {
            CheckAccountTask(accountManager.context, accountManager.session, serial, true).execute() as LicenseResult
        }, executor
    )
}
