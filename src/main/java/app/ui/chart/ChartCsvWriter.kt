/*
 * Turns the chart's recorded series into a CSV sheet with two columns per parameter, a time column
 * and a value column. createSheet writes one header row from the parameters. It then walks the
 * series' base levels row by row, mapping enum-coded values back to their names where a lookup
 * exists for that series index. It checks for coroutine cancellation before each row.
 */
package app.ui.chart

import android.content.Context
import android.util.SparseArray
import app.chart.view.SeriesStats
import app.ecu.param.ParameterItem
import app.spreadsheet.ChartExporter
import app.spreadsheet.CsvSheet
import app.media.export.EnumLookup
import eu.veltero.logger.Logger
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

class ChartCsvWriter(
    private val context: Context,
    private val chartData: SeriesStats,
    private val enumValues: SparseArray<EnumLookup>,
    private val parameters: List<ParameterItem>
) : ChartExporter.TableProvider {
    override suspend fun createSheet(): CsvSheet {
        val start = System.currentTimeMillis()
        val sheet = CsvSheet(context)
        parameters.forEach {
            // Commas in the description become semicolons so the header text cannot add extra CSV
            // columns.
            val description = it.description.replace(",",";")
            sheet.addColumn("time (${description})")
            sheet.addColumn("value(${it.units}) (${description})")
        }
        // Headers follow the parameters order and data follows the series order, so the two
        // lists must line up one to one.
        sheet.newRow()

        val entriesList = chartData.series.map { it.baseLevel }
        // The longest series sets the row count. With series of 3 and 5 points there are 5 data
        // rows, and rows 3 and 4 get two empty cells for the shorter series.
        val rowsCount = entriesList.maxByOrNull { it.size }!!.size
        for (i in 0 until rowsCount) {
            // Checked once per row, so a cancelled export stops within one row instead of
            // finishing the whole sheet.
            if (!coroutineContext.isActive) {
                Logger.addLog(Logger.Tag.Debug, "Cancelled")
                throw CancellationException()
            }
            for (j in entriesList.indices) {
                val entries = entriesList[j]
                if (entries.size > i) {
                    val map = enumValues.get(j)
                    if (map != null) {
                        // y is truncated to Int for the lookup; when no name matches, the raw y is
                        // written exactly as in the plain branch below.
                        val mapped = map.getNameForValue(entries[i].y.toInt())
                        sheet.addDouble(entries[i].x, 0)

                        if (mapped != null) {
                            sheet.addValue(mapped)
                        } else {
                            sheet.addDouble(entries[i].y, 6)
                        }
                    } else {
                        sheet.addDouble(entries[i].x, 0)
                        sheet.addDouble(entries[i].y, 6)
                    }
                } else {
                    sheet.addValue("")
                    sheet.addValue("")
                }
            }
            sheet.newRow()
        }
        val finish = System.currentTimeMillis()
        Logger.addLog(Logger.Tag.App, "Copied after: ${finish - start}")
        return sheet
    }
}
