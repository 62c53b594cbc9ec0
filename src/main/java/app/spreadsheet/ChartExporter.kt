/*
 * Exports tabular data as a CSV file through the repository's local storage. A TableProvider fills
 * a CsvSheet. send creates a timestamped file in the app's external files directory and asks the
 * provider for the sheet. It then writes and exports the file on the IO dispatcher, deletes it and
 * reports an ExportResult.
 */
package app.spreadsheet

import android.content.Context

import app.repository.RepositoryManager

import eu.veltero.logger.Logger

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Builds the sheet from dataConverter, writes it to a timestamped file, uploads it with
 * DiagnosticService.exportLog, then deletes the file.
 */
class ChartExporter(
    val context: Context,
    val description: String,
    val dataConverter: TableProvider
) {
    data class KeyValue(val name: String, val value: String)

    interface TableProvider {
        suspend fun createSheet(): CsvSheet
    }

    /**
     * Each inner list of values becomes one column, matched by position to names, followed by one
     * extra column that holds the keyValues.
     */
    class ListTableProvider(
        val context: Context,
        val names: List<String>,
        val values: List<List<String>>,
        val keyValues: List<KeyValue>
    ) : TableProvider {
        /**
         * Row i takes element i of every values list, left blank where a list is shorter, then
         * cell i of the flattened key-value list if there is one. Example: values [[1,2,3],[4]]
         * and one pair k=v give sizes 3, 1 and 2, so three rows: "1,4,k", then "2,,v", then "3,"
         * with no key-value cell.
         */
        override suspend fun createSheet(): CsvSheet {
            val startTime = System.currentTimeMillis()
            val sheet = CsvSheet(context)

            names.forEach {
                sheet.addColumn(it)
            }
            // Untitled column that holds the key-value cells
            sheet.addColumn("")
            // Opens the first row, which iteration 0 fills; each iteration opens the next row, so
            // the sheet always ends with one empty row.
            sheet.newRow()

            val keyValueCells = mutableListOf<String>()
            keyValues.forEach {
                keyValueCells.addAll(listOf(it.name, it.value))
            }

            val dataRows = values.map {
                it.size
            }
            val sizeList = buildList {
                addAll(dataRows)
                add(keyValueCells.size)
            }
            // Never null, because sizeList always holds the key-value count; when everything is
            // empty, no data rows are added.
            val maxRowSize = sizeList.maxOrNull()!!
            for (rowIndex in 0 until maxRowSize) {
                // Checked once per row; send turns the thrown exception into
                // ExportResult.Cancelled.
                if (!coroutineContext.isActive) {
                    Logger.addLog(Logger.Tag.Debug, "Cancelled")
                    throw CancellationException()
                }

                // Add cells where are defined, otherwise leave empty
                for (row in values) {
                    if (row.size > rowIndex) {
                        sheet.addValue(row[rowIndex])
                    } else {
                        sheet.addValue("")
                    }
                }

                if (keyValueCells.size > rowIndex) {
                    sheet.addValue(keyValueCells[rowIndex])
                }

                sheet.newRow()
            }

            val duration = System.currentTimeMillis() - startTime
            Logger.addLog(Logger.Tag.App, "Copied after: ${duration}")

            return sheet
        }
    }

    enum class ExportResult {
        Success, Failed, Cancelled
    }

    /**
     * Stays Failed unless the export reports success or the build is cancelled.
     */
    suspend fun send(): ExportResult {
        var result = ExportResult.Failed
        Logger.addLog(Logger.Tag.App, "Start chart saving")

        val currentTime = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
        val dateString = sdf.format(currentTime)

        val filename = "${dateString}.csv"

        val rootFolder = context.getExternalFilesDir(null)
        val file = if (rootFolder == null) {
            Logger.addError(Logger.Tag.Core, "Failed to get external files dir")
            null
        } else {
            val dateFolder = File(rootFolder, "chart_date")
            dateFolder.mkdir()
            // mkdir returns false when the folder already exists, so the exists check decides
            // whether to continue.
            if (dateFolder.exists()) {
                val file = File(dateFolder, filename)
                file.createNewFile()
                file
            } else {
                Logger.addError(Logger.Tag.Core, "Failed to create directory in external files dir")
                null
            }
        }

        if (file == null) {
            Logger.addError(Logger.Tag.App, "Failed to create data file")
            return result
        }

        try {
            val sheet = dataConverter.createSheet()

            // The sheet is built first on the caller's context; only writing and exporting run on
            // the IO dispatcher.
            val syncResult = withContext(Dispatchers.IO) {
                sheet.writeCsv(file)
                RepositoryManager.getInstance().localStorage.exportLog(
                    file, description
                ).success
            }
            if (syncResult) {
                result = ExportResult.Success
            }
        } catch (e: Exception) {
            // Any other exception, including the IOException rethrown by writeCsv, leaves the
            // result as Failed.
            if (e is CancellationException) {
                result = ExportResult.Cancelled
            }
        }

        // Runs after both success and caught failure, so no export file is left behind.
        file.delete()

        return result
    }
}
