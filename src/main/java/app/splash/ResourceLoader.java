/*
 * Runs splash loading as a silent background task that returns a Resource wrapping a LoadResult.
 * run() first calls loadResources(). On a first start this creates the RepositoryManager, checks
 * or unpacks the database folder, initializes the connection and native library, and marks the app
 * ready. When the application already reports ready, it only calls prepareApp(), which sets the
 * language, opens EcuDb and buffers texts. If the diagnostic service is connected, run() then
 * loads the saved license and picks an adapter. It also keeps the whole load to at least one
 * second. Progress is published as InProgress resources, and a LoadException becomes an error
 * resource.
 */
package app.splash;

import android.content.Context;

import app.account.CoroutineUtils;
import app.account.network.DbInfo;
import app.core.DatabaseUtils;
import app.core.TextResources;
import app.license.response.LicenseResult;
import app.repository.RepositoryManager;
import app.repository.Resource;
import app.task.Task;
import app.task.TaskState;
import app.ui.base.ActivityAware;

import ecu.api.DiagnosticService;

import eu.veltero.MaxiElmApp;
import eu.veltero.core.AppType;
import eu.veltero.core.LibraryManager;
import eu.veltero.core.Settings;
import eu.veltero.core.account.license.PhoneId;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;
import eu.veltero.obdcon.Connection;

import java.io.File;

public class ResourceLoader extends Task<Resource<LoadResult>> {
    /**
     * The context to load the resources in.
     */
    public final Context context;
    /**
     * Set in run() only when the diagnostic service is connected; otherwise it stays null and goes
     * into the LoadResult as null.
     */
    public LicenseResult selectedEcu = null;
    /**
     * Filled only when an adapter lookup succeeded and the service is simulated; otherwise null.
     */
    public DbInfo selectedConfig = null;
    /**
     * System-defined time when loading started.
     * Used to check if the loading completed too quickly.
     */
    public final long startTime = System.currentTimeMillis();


    public ResourceLoader(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSilent() {
        return true;
    }


    /**
     * Exception used to report about failure to load the resources.
     */
    public static class LoadException extends Exception {
        public LoadException(String str) {
            super(str);
        }

        public LoadException(String str, Throwable th) {
            super(str, th);
        }
    }


    /**
     * Actually loads the resources.
     *
     * @throws LoadException when failed to load.
     */
    public final void prepareApp() throws LoadException {
        // Texts are initialized before the language is chosen, and the language is applied before
        // any localized string is read for the progress message.
        TextResources.init(this.context);
        String langToUse = Settings.getInstance().getSelectedLanguage(this.context);
        // No saved language means the default language from CoroutineUtils is applied.
        if (langToUse == null) {
            langToUse = CoroutineUtils.getDefaultLanguage();
        }
        CoroutineUtils.setLanguage(this.context, langToUse);
        TextResources.selectLanguage(Settings.getInstance().getSelectedLanguage(this.context));
        String loadingMessage = TextResources.getXmlString(R.string.splash_loadingResources);
        postProgress(loadingMessage);
        try {
            // A RuntimeException from opening the databases is wrapped as a LoadException, so
            // run() turns it into an error resource.
            EcuDb.open(this.context);
        } catch (RuntimeException e) {
            throw new LoadException("Failed to open databases!", e);
        }
        Logger.setString("Phone id", PhoneId.get().getFirst());
        TextResources.bufferTexts();
    }

    /**
     * Loads all the resources.
     *
     * @throws LoadException when failed to load.
     */
    public final void loadResources() throws LoadException {
        ActivityAware aware = (ActivityAware) this.context.getApplicationContext();
        // A ready application skips the one-time setup below and only repeats the per-start
        // preparation.
        if (aware.isReady()) {
            prepareApp();
            return;
        }
        Context context = this.context;
        // RepositoryManager may be created only once; a second attempt throws instead of replacing
        // the existing instance.
        if (RepositoryManager.instance != null) {
            throw new RuntimeException("Cannot initialize RepositoryManager for the second time");
        }
        RepositoryManager.instance = new RepositoryManager(context);
        Logger.addLog(Logger.Tag.Core, "############# Loading databases #################");
        // Start finding the database
        boolean databaseFound = false;
        String dbPath = DatabaseUtils.getDatabaseDir(context);

        File dbFolder = new File(dbPath);
        String[] listFiles = dbFolder.list();
        // The folder is searched for the database file only if it lists exactly 15 entries. A null
        // listing, such as for a missing folder, enters this branch, but the inner check stops the
        // search. The database then counts as not found and is unpacked again.
        if (listFiles == null || listFiles.length == 15) {
            if (dbFolder.isDirectory() && listFiles != null) {
                for (String file : listFiles) {
                    Logger.addLog(Logger.Tag.Core, "File name: " + file);
                    if (file.equals(DatabaseUtils.getDatabaseFileName())) {
                        Logger.addLog(Logger.Tag.Core, "found databases");
                        databaseFound = true;
                        break;
                    }
                }
            }
        } else {
            Logger.addLog(Logger.Tag.Core, "Incorrect number of databases (Should be: 15) : " + listFiles.length);
        }

        boolean dbRecreated;
        // When the file is found, nothing is unpacked and the flag is simply true. Otherwise the
        // folder is emptied first, and the result of unpacking decides the flag.
        if (databaseFound) {
            dbRecreated = true;
        } else {
            // Recreate the directory
            DatabaseUtils.deleteContents(new File(DatabaseUtils.getDatabaseDir(context)));
            Logger.addLog(Logger.Tag.Core, "Unpacking databases");
            dbRecreated = DatabaseUtils.unpackDatabases(context);
        }

        if (!dbRecreated) {
            throw new LoadException("Failed to unpack libraries!");
        } else {
            Connection.init(this.context);
            File databaseFile = new File(DatabaseUtils.getDatabaseDir(context) + DatabaseUtils.getDatabaseFileName());
            String absolutePath = databaseFile.getAbsolutePath();

            // Initialize native library (pass db path und type).
            if (!LibraryManager.nativeInitialize(absolutePath, AppType.appType.value)) {
                throw new LoadException("Failed to initialize libraries!");
            } else {
                // The ready flag is set only after the native library has initialized, and the
                // per-start preparation follows.
                MaxiElmApp.ready = true;
                prepareApp();
            }
        }
    }


    @Override
    public Resource<LoadResult> run() {
        try {
            loadResources();
        } catch (LoadException e) {
            Logger.addError(Logger.Tag.Core, "Failed to load resources", e);
            return Resource.error(e.getMessage());
        }

        DiagnosticService diagnosticService = RepositoryManager.getInstance().localStorage;
        if (diagnosticService.isConnected()) {
            String loadingMessage = TextResources.getXmlString(R.string.splash_checkingAccount);
            postProgress(loadingMessage);

            // Loading account
            diagnosticService.getLicenseManager().loadSavedLicense();

            String lastAdapter = Settings.getInstance().getVelteroInterfaceSerial(context);
            // A saved adapter serial is looked up with findAdapter; without one, the service's
            // current adapter is used.
            if (lastAdapter != null) {
                selectedEcu = diagnosticService.findAdapter(lastAdapter);
            } else {
                selectedEcu = diagnosticService.getCurrentAdapter();
            }


            // selectedEcu is used without a null check, so both lookups must return a result
            // object.
            if (selectedEcu.isSuccess()) {
                // The configuration is loaded only for a simulated service, using the selected
                // language code.
                if ((diagnosticService.isSimulated())) {
                    selectedConfig = diagnosticService.getEcu(Settings.getInstance().getSelectedLanguageCode(context));
                }
            }
        }

        postProgress(TextResources.getXmlString(R.string.splash_loading));

        // Example: if loading took 300 ms, the thread sleeps 700 ms so the splash lasts at least
        // one second. An interrupt only logs a warning and continues.
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration < 1000) {
            try {
                // waiting duration to at least 1 seconds
                Thread.sleep(1000 - loadDuration);
            } catch (InterruptedException e) {
                Logger.addWarning(Logger.Tag.Core, "Failed to wait min duration");
            }
        }
        // Both fields may still be null here, for example when the service was not connected.
        return Resource.success(new LoadResult(selectedEcu, selectedConfig));
    }


    public final void postProgress(String message) {
        // Progress resources carry no data and a fixed progress of -1.0F, so only the message
        // differs between them.
        asyncTask.publish(new Resource<LoadResult>(TaskState.Status.InProgress, null, message, -1.0F));
    }
}
