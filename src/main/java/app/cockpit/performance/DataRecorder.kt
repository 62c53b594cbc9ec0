/*
 * Records four CSV sheets during a timed session and then saves and uploads them: ECU speed,
 * engine speed, GPS fixes and accelerometer samples. start clears the sheets and sets the time
 * bases, and each add method appends a row only while recording. Each add method runs
 * checkRecording, which ends the session by itself after ten minutes. stop writes the sheets to
 * files in a coroutine, then exports each file and deletes it once its export succeeds. Progress
 * goes to logListener, and a semaphore makes start wait until the sheets from the last stop are
 * written.
 */
package app.cockpit.performance

import android.content.Context
import android.location.Location
import android.os.SystemClock
import app.repository.RepositoryManager
import app.spreadsheet.CsvSheet
import eu.veltero.logger.Logger
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Semaphore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DataRecorder(
    private val context: Context,
    private val logListener: (String) -> Unit
) {
    /**
     * Each sheet gets its column headers in init, followed by newRow, so its first data row fills
     * that empty row.
     */
    val ecuWriter = CsvSheet(context)
    val rpmWriter = CsvSheet(context)
    val gpsWriter = CsvSheet(context)
    val accWriter = CsvSheet(context)

    /**
     * 60,000 ms × 10 = 600,000 ms; checkRecording stops the session once elapsedMillis exceeds
     * this.
     */
    private val maxDurationMs = 60_000 * 10 // 10 minutes
    /**
     * Time base for the millisecond columns of the ECU, RPM and GPS sheets.
     */
    private var startTimeMillis = System.currentTimeMillis()
    /**
     * Time base for both accelerometer columns, so eventNanos must come from the same
     * elapsedRealtimeNanos clock to give a time since start.
     */
    private var startElapsedNanos = SystemClock.elapsedRealtimeNanos()
    /**
     * previousLocation feeds distanceBetween and firstLocation feeds distanceFromStart; start
     * clears both.
     */
    private var previousLocation: Location? = null
    private var firstLocation: Location? = null
    // Held from stop until the sheets are written, so start cannot reset them meanwhile.
    private val saveLock = Semaphore(1)
    /**
     * Gates every add method; start sets it and stop clears it.
     */
    var isRecording = false
    var lastLocation: Location? = null

    init {
        ecuWriter.apply {
            addColumn("time")
            addColumn("speed")
            newRow()
        }
        rpmWriter.apply {
            addColumn("time")
            addColumn("rpm")
            newRow()
        }
        gpsWriter.apply {
            addColumn("real")
            addColumn("time")
            addColumn("speed")
            addColumn("accuracy")
            addColumn("latitude")
            addColumn("longitude")
            addColumn("distanceFromStart(m)")
            addColumn("distanceBetween(m)")
            newRow()
        }
        accWriter.apply {
            addColumn("system nano")
            addColumn("event nano")
            addColumn("x")
            addColumn("y")
            addColumn("z")
            newRow()
        }
    }

    fun start() {
        // Blocks while an earlier stop still holds the lock, that is, until its writeCsv calls
        // finish or fail.
        saveLock.acquire()
        accWriter.reset()
        ecuWriter.reset()
        gpsWriter.reset()
        rpmWriter.reset()
        saveLock.release()
        previousLocation = null
        firstLocation = null
        lastLocation = null
        startTimeMillis = System.currentTimeMillis()
        startElapsedNanos = SystemClock.elapsedRealtimeNanos()
        isRecording = true
        logListener("Recording...")
    }

    /**
     * One ECU speed reading; time is in ms since the start.
     */
    fun addEcuSpeed(speed: Float) {
        // checkRecording may call stop itself, so the sample that crosses the time limit is
        // dropped.
        if (!checkRecording()) return
        // Locale.ENGLISH keeps a dot as decimal separator whatever the device locale, e.g. 12.3f
        // gives "12.30".
        ecuWriter.addRow(elapsedMillis().toString(), "%.2f".format(Locale.ENGLISH, speed))
    }

    /**
     * One ECU engine speed reading; time is in ms since the start.
     */
    fun addRpm(rpm: Float) {
        if (!checkRecording()) return
        // "%.0f" rounds to a whole number, e.g. 2999.6f gives "3000".
        rpmWriter.addRow(elapsedMillis().toString(), "%.0f".format(Locale.ENGLISH, rpm))
    }

    /**
     * One GPS fix, with its distance from the first fix and from the previous one.
     */
    fun addLocation(location: Location) {
        // Set before the recording check, so the newest fix is kept even when idle.
        lastLocation = location
        if (!checkRecording()) return
        // The first fix after start becomes the anchor; its own row gets 0 for both distances,
        // since previousLocation is still null.
        val first = firstLocation ?: location.also { firstLocation = it }
        val distanceFromStart = first.distanceTo(location)
        val distanceBetween = previousLocation?.distanceTo(location) ?: 0f
        previousLocation = location
        // "real" gets ms since start; "time" gets the fix's own timestamp.
        gpsWriter.addRow(
            elapsedMillis().toString(),
            location.time.toString(),
            "%.2f".format(Locale.ENGLISH, location.speed),
            "%.1f".format(Locale.ENGLISH, location.accuracy),
            location.latitude.toString(),
            location.longitude.toString(),
            "%.2f".format(Locale.ENGLISH, distanceFromStart),
            "%.2f".format(Locale.ENGLISH, distanceBetween)
        )
    }

    /**
     * One accelerometer sample; both times are in ns since the start.
     */
    fun addAcceleration(eventNanos: Long, x: Float, y: Float, z: Float) {
        if (!checkRecording()) return
        // The first column is when the row was added, the second when the sensor event happened,
        // e.g. start at 5,000,000,000 ns and event at 5,250,000,000 ns gives 250,000,000.
        accWriter.addRow(
            (SystemClock.elapsedRealtimeNanos() - startElapsedNanos).toString(),
            (eventNanos - startElapsedNanos).toString(),
            "%.4f".format(Locale.ENGLISH, x),
            "%.4f".format(Locale.ENGLISH, y),
            "%.4f".format(Locale.ENGLISH, z)
        )
    }

    private fun elapsedMillis() = System.currentTimeMillis() - startTimeMillis

    /**
     * A recording ends by itself after maxDurationMs.
     */
    private fun checkRecording(): Boolean {
        // E.g. at 600,001 ms this calls stop, which clears isRecording, so false is returned.
        if (isRecording && elapsedMillis() > maxDurationMs) {
            stop()
        }
        return isRecording
    }

    /**
     * Values go into a new row, except into the empty row that reset leaves.
     */
    private fun CsvSheet.addRow(vararg values: String) {
        // A filled last row means a new one is needed; the empty row left by init or reset is used
        // as is.
        if (rows.last.isNotEmpty()) {
            newRow()
        }
        values.forEach { addValue(it) }
    }

    fun stop() {
        // Repeat calls, including the one from checkRecording, do nothing.
        if (!isRecording) return
        isRecording = false
        logListener("Saving data...")
        // Taken on the caller's thread before the coroutine starts, so a start right after stop
        // waits for the writes.
        saveLock.acquire()
        GlobalScope.launch {
            val ecuFile: File
            val gpsFile: File
            val accFile: File
            val rpmFile: File
            // If any file creation or write throws IOException, the remaining writes and all
            // exports are skipped.
            try {
                ecuFile = createRecordFile("Ecu")
                gpsFile = createRecordFile("Gps")
                accFile = createRecordFile("Acc")
                rpmFile = createRecordFile("RPM")
                ecuWriter.writeCsv(ecuFile)
                gpsWriter.writeCsv(gpsFile)
                accWriter.writeCsv(accFile)
                rpmWriter.writeCsv(rpmFile)
            } catch (e: IOException) {
                // Not awaited: start() on the main thread may be waiting for the lock released below.
                GlobalScope.launch(Dispatchers.Main) { logListener("ERROR - failed to save data") }
                return@launch
            } finally {
                // Runs on success and on failure, and before the exports, which read the files and
                // not the sheets.
                saveLock.release()
            }
            withContext(Dispatchers.Main) {
                logListener("Sending data data...")
            }
            // The four exports run one after another inside this coroutine.
            val localStorage = RepositoryManager.getInstance().localStorage
            val result1 = localStorage.exportLog(
                ecuFile,
                "Recorded ecu data"
            )
            val result2 = localStorage.exportLog(
                gpsFile,
                "Recorded gps data"
            )
            val result3 = localStorage.exportLog(
                accFile,
                "Recorded acceleration data"
            )
            val result4 = localStorage.exportLog(
                rpmFile,
                "RPM data"
            )
            // A file is deleted only when its export reports success; otherwise it stays in
            // record_data.
            if(!result1.success) {
                withContext(Dispatchers.Main) { logListener("ERROR - failed to send ecu data") }
            }else{
                ecuFile.delete()
            }
            if(!result2.success) {
                withContext(Dispatchers.Main) { logListener("ERROR - failed to send gps data") }
            }else{
                gpsFile.delete()
            }
            if(!result3.success) {
                withContext(Dispatchers.Main) { logListener("ERROR - failed to send acc data") }
            }else{
                accFile.delete()
            }
            if(!result4.success) {
                withContext(Dispatchers.Main) { logListener("ERROR - failed to send rpm data") }
            }else{
                rpmFile.delete()
            }
            withContext(Dispatchers.Main) {
                logListener("Data is available on the server")
            }
        }
    }

    /**
     * Builds names such as "Ecu_<yyyy-MM-dd_HH-mm-ss>.csv"; if a file with that name exists,
     * createNewFile leaves it and the same File is returned.
     */
    private fun createRecordFile(name: String): File {
        val currentDate = Date()
        val formatter = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
        val formattedDate = formatter.format(currentDate)
        val fileName = "${name}_$formattedDate.csv"

        var file: File? = null
        // A null directory or a missing record_data folder is logged, and the final line then
        // throws IOException.
        val directory = context.getExternalFilesDir(null)
        if (directory == null) {
            Logger.addError(Logger.Tag.Core, "Failed to get external files dir")
        } else {
            val dir = File(directory, "record_data")
            // mkdir returns false when the folder already exists, so success is judged by exists()
            // instead.
            dir.mkdir()
            if(dir.exists().not()){
                Logger.addError(Logger.Tag.Core, "Failed to create directory in external files dir")
            } else {
                file = File(dir, fileName).apply {
                    createNewFile()
                }
            }
        }
        return file ?: throw IOException("Failed to get create file")
    }
}
