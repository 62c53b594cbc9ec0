/*
 * Builds a spreadsheet export of one performance run and sends it, then signals completion to
 * observers. The car settings, four data columns and a title with the car weight in the user's
 * units are assembled into a ListTableProvider and a ChartExporter. The loading and message live
 * data are exposed for observers.
 */
package app.cockpit.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.core.TextResources
import app.core.units.FormattedValue
import app.core.units.UnitConverter
import app.media.export.SingleLiveEvent
import app.spreadsheet.ChartExporter
import app.spreadsheet.ChartExporter.KeyValue
import app.spreadsheet.ChartExporter.ListTableProvider
import eu.veltero.core.Settings
import eu.veltero.core.localization.LocalizedString
import java.util.Locale

class PerformanceResultViewModel(app: Application) : AndroidViewModel(app) {

    val loading = MutableLiveData<Boolean>()
    val message = MutableLiveData<String>()
    val sendResult = SingleLiveEvent<Void>()

    init {
        loading.value = false
    }

    suspend fun sendPerformanceDataAsync(collectedData: CollectedData, performanceData: PerformanceData) {
        // Key-value rows for the settings section; the weight here is the raw stored value, not
        // converted.
        val settings = listOf(
            KeyValue("Horse power", performanceData.horsePower.horsePower.toString()),
            KeyValue("Weight", collectedData.carWeight.toString()),
        )

        val headers = listOf(
            "time",
            TextResources.getString(LocalizedString.cockpit_speed),
            "time",
            "GPS_" + TextResources.getString(LocalizedString.cockpit_speed)
        )
        // Column order matches the headers: ECU time, ECU speed, GPS time, GPS speed. ECU and GPS
        // lists can differ in length. Speeds use four decimals with a dot separator, so 12.5
        // becomes "12.5000" in every locale.
        val data = listOf(
            collectedData.ecuSpeeds.map { it.time.toString() },
            collectedData.ecuSpeeds.map { "%.4f".format(Locale.ENGLISH, it.value) },
            collectedData.gpsSpeeds.map { it.time.toString() },
            collectedData.gpsSpeeds.map { "%.4f".format(Locale.ENGLISH, it.value) },
            )
        val provider = ListTableProvider(getApplication(), headers, data, settings)

        val weight = if (eu.veltero.core.Settings.getInstance().getUnitsType(UnitConverter.context) == Settings.UnitsType.Metric) {
            FormattedValue(collectedData.carWeight,  collectedData.carWeight.toInt().toString(), "kg")
        }
        else
        {
            // Converts kilograms to pounds. For example, 1000 kg becomes 2204.62, which is shown
            // as "2204 lbs" because toInt truncates.
            val lbsWeight = collectedData.carWeight * 2.20462f
            FormattedValue(lbsWeight, lbsWeight.toInt().toString(), "lbs")
        }

        val title = LocalizedString.cockpit_performanceData.format(weight.toString())
        val exporter = ChartExporter(getApplication(), title, provider)
        exporter.send()
        // Fires the single event only after send() returns, so observers learn the export call has
        // finished.
        sendResult.value = null
    }
}
