/*
 * Holds the data behind a live-parameter chart and uploads it. sendData builds a ChartCsvWriter
 * from chartConfig, parameterMap and ecuParameters, hands it to ChartExporter, and maps the export
 * result onto state, which SendChartDataDialog observes. sendingFinished brackets each upload:
 * false at the start, true at the end. chartConfig and ecuParameters must be set before sendData,
 * because both are force-unwrapped there. onCleared cancels any running liveTask.
 */
package app.ui.chart

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.chart.view.SeriesStats
import app.ecu.param.NumericParameterItem
import app.media.export.EnumLookup
import app.repository.RepositoryManager
import app.spreadsheet.ChartExporter
import app.spreadsheet.ChartExporter.ExportResult
import app.task.queue.TaskHandle
import eu.veltero.core.ecu.parameters.Value
import eu.veltero.logger.Logger
import kotlinx.coroutines.Job

class LiveParametersChartViewModel(application: Application) :
    AndroidViewModel(application) {

    @JvmField val ecu = RepositoryManager.getInstance().ecuRepository

    @JvmField var ecuParameters: List<@JvmSuppressWildcards NumericParameterItem>? = null

    @JvmField val parameterMap = SparseArray<EnumLookup>()

    @JvmField val sendingFinished = MutableLiveData<Boolean>()

    @JvmField var chartConfig: SeriesStats? = null

    val state: MutableLiveData<UploadState> = MutableLiveData()

    init {
        // Starting at Uploading means an observer attached before any send sees the progress view,
        // not a result.
        state.value = UploadState.Uploading
    }

    @JvmField val okEnabled = MutableLiveData<Boolean>()

    @JvmField var liveTask: TaskHandle<Value>? = null

    @JvmField var lastSentTimestamp = -1L

    /**
     * SendChartDataDialog cancels this job when back is pressed during an upload.
     */
    var sendJob: Job? = null

    override fun onCleared() {
        liveTask?.cancel()
    }

    /**
     * Sets LiveData values directly, which Android allows only on the main thread, so this must
     * run in a main-thread coroutine.
     */
    suspend fun sendData(fileName: String) {
        sendingFinished.value = false
        state.value = UploadState.Uploading

        val context = this@LiveParametersChartViewModel.getApplication<Application>()

        val csvWriter = ChartCsvWriter(
            context,
            chartData = chartConfig!!,
            enumValues = parameterMap,
            parameters = ecuParameters!!,
        )

        val exporter = ChartExporter(
            context = this@LiveParametersChartViewModel.getApplication<Application>(),
            description = fileName,
            dataConverter = csvWriter
        )

        val result = exporter.send()

        Logger.addLog(Logger.Tag.Debug, "##### Finished uploading $result")

        // Any other result leaves state at Uploading while sendingFinished still becomes true.
        when (result) {
            ExportResult.Success -> {
                state.value = UploadState.Succeeded
            }

            ExportResult.Failed -> {
                state.value = UploadState.Failed
            }

            ExportResult.Cancelled -> {
                state.value = UploadState.Cancelled
            }

            else -> {}
        }

        sendingFinished.value = true
    }
}
