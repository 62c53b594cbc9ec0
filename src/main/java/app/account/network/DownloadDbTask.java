/*
 * Downloads database files into the download directory, then moves them into the database
 * directory and reopens the text and ECU databases on the new files. run takes one of two paths:
 * when checkOutdated is set and EcuDb does not report session.dbVersion as outdated, only the
 * language database is fetched; otherwise the main database is fetched first and then the language
 * one. Before each file it asks FetchDbInfoTask for the file URLs. The stage and downloadedCount
 * fields, set by run, drive the overall fraction in reportProgress. onFailure empties the download
 * directory before mapping the exception to a failure Outcome.
 */
package app.account.network;

import android.content.Context;

import app.core.DatabaseUtils;
import app.core.TextResources;
import app.account.AccountSession;
import app.error.ValidationException;
import app.net.HttpPoster;
import app.net.HttpStatusException;
import app.repository.Outcome;
import app.repository.RepositoryManager;

import eu.veltero.core.Settings;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import static eu.veltero.core.localization.LocalizedString.download_downloadingProgress;
import static eu.veltero.core.localization.LocalizedString.download_failed;
import static eu.veltero.core.localization.LocalizedString.network_noInternet;
import static eu.veltero.core.localization.LocalizedString.network_outOfSpace;
import static eu.veltero.core.localization.LocalizedString.task_cancelled;

public class DownloadDbTask extends NetworkTask {

    public final String languageCode;
    public final ProgressCallback progressListener;
    public final String token;
    public final AccountSession session;
    public final boolean checkOutdated;
    public final Context context;
    /**
     * Number of files this run downloads, 1 or 2. run sets it before the first progress report
     * because reportProgress divides by it.
     */
    public int stage = 0;
    /**
     * Files completed so far. In the two-file path it becomes 1 after the main database, which
     * moves the progress base to one half.
     */
    public int downloadedCount = 0;

    /**
     * @param languageCode preferred language for user
     * @param checkOutdated Should check if current database is outdated, and skip downloading it if it is not
     */
    public DownloadDbTask(AccountSession session, String languageCode, boolean checkOutdated, ProgressCallback progressListener) {
        context = session.context;
        this.session = session;
        token = session.getToken();
        this.languageCode = TextResources.languageFromFileName(languageCode);
        this.checkOutdated = checkOutdated;
        this.progressListener = progressListener;
    }

    @Override
    public Object onFailure(Exception e) {
        Outcome outcome;

        // replaceDatabase moves every file it finds in the download directory, so partial files
        // from a failed run are removed here.
        DatabaseUtils.deleteContents(new File(DatabaseUtils.getDownloadDir(context)));

        if (isNetworkError(e)) {
            Logger.addLog(Logger.Tag.Network, "NoInternetConnectionException");
            outcome = Outcome.failure(network_noInternet);
        } else if (e instanceof InterruptedIOException) {
            Logger.addLog(Logger.Tag.Network, "InterruptedIO");
            outcome = Outcome.failure(task_cancelled);
        } else if (e instanceof ValidationException) {
            // downloadFile throws ValidationException when usable space is short, which is why
            // this branch reports out of space.
            Logger.addLog(Logger.Tag.Network, "OutOfSpaceException");
            outcome = Outcome.failure(network_outOfSpace);
        } else {
            Logger.addError(Logger.Tag.Network, "Error when downloading db", e);
            outcome = Outcome.failure(download_failed);
        }

        return outcome;
    }

    @Override
    public Object run()
            throws ValidationException, HttpStatusException, IOException {

        // Language-only path: one stage, and downloadedCount stays 0, so progress runs from 0 to 1
        // over the single file.
        if (checkOutdated && !EcuDb.getInstance().isOutdated(session.dbVersion)) {
            stage = 1;

            reportProgress(0f);

            downloadDb();
            replaceDatabase();

            return Outcome.success(null);
        } else {
            stage = 2;

            reportProgress(0f);

            // downloadDb calls fetchDbInfo again, so the two-file path queries the server info
            // twice.
            DbInfo dbInfo = fetchDbInfo();
            String dbUrl = dbInfo.db;
            String dbName = DatabaseUtils.getDatabaseFileName();
            File dbTmp = new File(DatabaseUtils.getDownloadDir(context), dbName);
            downloadFile(dbUrl, dbTmp);
            // With stage 2, the language file's progress now starts at 0.5. For example, half way
            // through it reports 1/2*1 + 0.5/2 = 0.75.
            downloadedCount++;
            downloadDb();
            replaceDatabase();

            return Outcome.success(null);
        }
    }

    /**
     * Posts to url and streams the response body into outFile, overwriting it, after checking free
     * space. It reports throttled progress and throws if the byte count read differs from the
     * announced Content-Length.
     */
    public final void downloadFile(String url, File outFile)
            throws ValidationException, HttpStatusException, IOException {
        HttpPoster fileRequest = new HttpPoster(url);

        reportProgress(0f);

        outFile.createNewFile();
        BufferedOutputStream file = new BufferedOutputStream(new FileOutputStream(outFile, false));
        HttpURLConnection connection = null;

        InputStream downloadStream = null;
        long contentLength = 0;
        long progress = 0;

        try {
            connection = fileRequest.post();
            downloadStream = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[1024];
            int read;
            // HttpURLConnection gives -1 when the length is unknown. The final comparison then
            // cannot match any received count of zero or more, so such a response ends in
            // HttpStatusException.
            contentLength = connection.getContentLength();
            long lastTime = 0;

            Logger.addLog(Logger.Tag.Network, "File length: " + contentLength);

            // Requires the file size plus a 1000-byte margin: a 5,000,000-byte file needs at least
            // 5,001,000 usable bytes on the target volume.
            if (outFile.getUsableSpace() < contentLength + 1000) throw new ValidationException();

            while ((read = downloadStream.read(buffer)) != -1) {
                long time = System.currentTimeMillis();
                // Limits callbacks to one per more than 16 ms. The reported fraction leaves out
                // the chunk just read, because progress is added only afterward.
                if (time - lastTime > 16) {
                    reportProgress((float) progress / contentLength);

                    lastTime = time;
                }

                progress += read;
                file.write(buffer, 0, read);
            }
        } finally {
            // Runs on success and failure alike, so the output file is flushed and closed and the
            // connection dropped even when reading throws.
            file.flush();
            file.close();
            if (downloadStream != null) downloadStream.close();
            if (connection != null) connection.disconnect();
        }

        Logger.addLog(Logger.Tag.Network, "Download finished " + progress + "/" + contentLength);

        // Prevents installing an incomplete file
        if (progress != contentLength) {
            throw new HttpStatusException(String.format("Failed to download, bytes don't match %d/%d", progress, contentLength));
        }
    }

    /**
     * Fetches the language database named prefix + "." + languageCode + ".db" into the download
     * directory. For a languageCode of "de" the file ends in ".de.db".
     */
    public final void downloadDb() throws ValidationException, HttpStatusException, IOException {
        DbInfo dbInfo = fetchDbInfo();
        String langDbUrl = dbInfo.langDb;
        File langDbTmp = new File(DatabaseUtils.getDownloadDir(context),
                DatabaseUtils.getDatabasePrefix() + "." + languageCode + ".db");

        downloadFile(langDbUrl, langDbTmp);
    }

    public final DbInfo fetchDbInfo() throws HttpStatusException {
        DbInfo dbInfo = (DbInfo) new FetchDbInfoTask(token, languageCode).execute();

        // A reply with success false becomes an HttpStatusException carrying the server's error
        // text.
        if (!dbInfo.success) {
            throw new HttpStatusException(dbInfo.error);
        }

        return dbInfo;
    }

    /**
     * Swaps the downloaded files in. The repository, EcuDb and the text database are all closed
     * first, so that the open database files can be replaced.
     */
    public final void replaceDatabase() {
        Logger.addLog(Logger.Tag.Core, "start replace db");

        File dbPath = new File(DatabaseUtils.getDatabaseDir(context));
        File downloadDir = new File(DatabaseUtils.getDownloadDir(context));

        RepositoryManager.getInstance().disconnect();
        EcuDb.getInstance().close();
        TextResources.database.close();
        TextResources.database = null;

        // Move all files from the download dir
        for (String file : downloadDir.list()) {
            // On any failed rename, both directories are wiped and the bundled databases are
            // unpacked and reopened, so the app is back on the bundled copy before the
            // RuntimeException propagates.
            if (!new File(downloadDir, file).renameTo(new File(dbPath, file))) {
                DatabaseUtils.deleteContents(downloadDir);
                DatabaseUtils.deleteContents(dbPath);
                DatabaseUtils.unpackDatabases(context);
                reopenDatabases();
                throw new RuntimeException("Failed to move databases");
            }
        }

        DatabaseUtils.deleteContents(downloadDir);

        // Texts are reopened before EcuDb. If EcuDb.open then fails, the catch can close
        // TextResources.database again before restoring the bundled files.
        reopenTexts();

        try {
            EcuDb.open(context);
        } catch (Exception e) {
            TextResources.database.close();
            TextResources.database = null;
            DatabaseUtils.deleteContents(dbPath);
            DatabaseUtils.unpackDatabases(context);
            reopenDatabases();

            throw new RuntimeException("Failed to open downloaded db");
        }
    }

    /**
     * Used after the bundled databases have been unpacked. An EcuDb open failure here is wrapped
     * in a RuntimeException with its cause.
     */
    private void reopenDatabases() {
        reopenTexts();
        try {
            EcuDb.open(context);
        } catch (Exception e) {
            throw new RuntimeException("Failed to open bundled db", e);
        }
    }

    private void reopenTexts() {
        // init must run before selectLanguage and bufferTexts. The language comes from the saved
        // setting, not from languageCode.
        TextResources.init(context);
        TextResources.selectLanguage(Settings.getInstance().getSelectedLanguage(context));
        TextResources.bufferTexts();
    }

    public final void reportProgress(float stageProgress) {
        // Each file takes 1/stage of the bar. Example: stage 2, downloadedCount 1 and
        // stageProgress 0.4 give 0.5 + 0.2 = 0.7, and the message is formatted with 70.0;
        // Locale.ENGLISH keeps the decimal point a dot.
        float totalProgress = (1f / stage) * downloadedCount + (stageProgress / stage);
        progressListener.onProgress(
                totalProgress,
                String.format(Locale.ENGLISH, TextResources.getString(download_downloadingProgress), 100 * totalProgress));
    }
}
