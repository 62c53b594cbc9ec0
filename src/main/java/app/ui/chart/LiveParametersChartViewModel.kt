package app.ui.chart

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.chart.view.ChartSeriesStats
import app.ecu.param.NumericParameterItem
import app.media.export.EnumValue
import app.repository.RepositoryManager
import app.spreadsheet.ChartExporter
import app.spreadsheet.ChartExporter.ArchiveCreationStatus
import app.task.queue.EnumValueSource
import eu.veltero.core.ecu.parameters.Value
import eu.veltero.logger.Logger
import kotlinx.coroutines.Job

class LiveParametersChartViewModel(application: Application) :
    AndroidViewModel(application) {

    private val ecuRepository = RepositoryManager.getInstance().ecuRepository

    var ecuParameters: List<NumericParameterItem>? = null

    val parameterMap = SparseArray<EnumValue>()

    val sendingFinished = MutableLiveData<Boolean>()

    var chartConfig: ChartSeriesStats? = null

    val state: MutableLiveData<UploadState> = MutableLiveData()

    /**
     * Starts in Uploading so a dialog shown before sendData runs displays the progress bar.
     */
    init {
        state.value = UploadState.Uploading
    }

    val okEnabled = MutableLiveData<Boolean>()

    var valueSource: EnumValueSource<Value>? = null

    var lastSentTimestamp = -1L

    var sendJob: Job? = null

    override fun onCleared() {
        valueSource?.cancel()
    }

    /**
     * Sets LiveData with setValue, which must run on the main thread, so call this from a
     * main-thread coroutine.
     */
    suspend fun sendData(fileName: String) {
        sendingFinished.value = false
        state.value = UploadState.Uploading

        val context = this@LiveParametersChartViewModel.getApplication<Application>()

        // chartConfig and ecuParameters must be assigned before sending; the !! throws
        // NullPointerException if either is still null.
        val csvWriter = ChartCsvWriter(
            context,
            chartConfig = chartConfig!!,
            valueSource = parameterMap,
            parameters = ecuParameters!!,
        )

        val exporter = ChartExporter(
            context = this@LiveParametersChartViewModel.getApplication<Application>(),
            fileName = fileName,
            csvWriter = csvWriter
        )

        val result = exporter.send()

        Logger.addLog(Logger.Tag.Debug, "##### Finished uploading $result")

        // Any other status leaves state at Uploading, yet sendingFinished still turns true below.
        when (result) {
            ArchiveCreationStatus.Success -> {
                state.value = UploadState.Succeeded
            }

            ArchiveCreationStatus.Failed -> {
                state.value = UploadState.Failed
            }

            ArchiveCreationStatus.OperationCancelled -> {
                state.value = UploadState.Cancelled
            }

            else -> {}
        }

        sendingFinished.value = true
    }
}
