/*
 * Moves the current log into a timestamped file, queues that file as a pending log and posts a
 * flush task to the main thread; it also reports time elapsed since two stored timestamps.
 */
package app.core.logs

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.account.CoroutineUtils
import app.log.LogManager
import com.google.firebase.analytics.FirebaseAnalytics
import eu.veltero.core.logs.EcuLog
import eu.veltero.logger.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogArchiver {
    @JvmField
    var analytics: FirebaseAnalytics? = null

    // Moves the current log to a timestamped file and adds it to the pending logs
    @JvmStatic
    fun archiveLog(context: Context, suffix: String) {
        Logger.getLogPath().let {
            val file = File(it)
            val dateStr = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())

            // The archive sits beside the current log and is named by local time to the second.
            File(file.parent!!, "app_log-$dateStr.txt").also {
                file.renameTo(it)
                // After the rename a fresh log file is started, so logging goes on while the
                // archive waits.
                Logger.initFile(context)
                val ecuLog = EcuLog(it, "MAXI327_LOG_$suffix")
                LogManager.getInstance().apply {
                    // The pending list is loaded, extended and saved back, so earlier unsent logs
                    // stay queued with the new one.
                    loadPendingLogs(context).apply {
                        add(ecuLog)
                        savePendingLogs(context, this)
                    }
                }
                // Posting to the main looper runs the flush on the main thread, after this call
                // returns, whatever thread archived.
                Handler(Looper.getMainLooper()).post(LogFlushTask)
            }
        }
    }

    @JvmStatic
    fun getLoginElapsed(context: Context): Long {
        // For example, a stored start of 1000 read at time 6000 gives 5000 ms.
        return CoroutineUtils.getLongPref(context, "key_login_started").let { start ->
            System.currentTimeMillis() - start
        }
    }

    @JvmStatic
    fun getLicenseNotReadyElapsed(context: Context): Long {
        return CoroutineUtils.getLongPref(context, "key_last_license_not_ready_log_sending").let { start ->
            System.currentTimeMillis() - start
        }
    }
}
