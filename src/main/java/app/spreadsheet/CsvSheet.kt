/*
 * Collects a header line and rows of string cells in memory, then writes them out as
 * comma-separated text. Values are always appended to the last row, so a row must be opened with
 * newRow or reset first.
 */
package app.spreadsheet

import android.content.Context

import eu.veltero.logger.Logger

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.LinkedList
import java.util.Locale

class CsvSheet(context: Context) {
    val columns = LinkedList<String>()
    val rows = LinkedList<LinkedList<String>>()

    fun addColumn(name: String) {
        columns.add(name)
    }

    fun addDouble(value: Double, digitsAfterComma: Int) {
        // Locale.ENGLISH keeps a dot as the decimal separator; for example, 3.14159 with 2 digits
        // gives "3.14".
        val string = "%.${digitsAfterComma}f".format(Locale.ENGLISH, value)
        addValue(string)
    }
    fun addFloat(value: Float, digitsAfterComma: Int) {
        val string = "%.${digitsAfterComma}f".format(Locale.ENGLISH, value)
        addValue(string)
    }

    fun addValue(value: String) {
        // Throws NoSuchElementException if no row has been opened yet.
        rows.last.add(value)
    }

    fun reset() {
        rows.clear()
        newRow()
    }

    fun newRow() {
        rows.add(LinkedList())
    }

    fun writeCsv(file: File) {
        try {
            FileWriter(file, false).use { writer ->

                writer.append(columns.joinToString(","))

                // Every row, including an empty trailing one, is preceded by a newline after the
                // header.
                for (row in rows) {
                    writer.append("\n")
                    writer.append(row.joinToString(","))
                }

                writer.flush()
                writer.close()
            }
        } catch (e: IOException) {
            Logger.addError(Logger.Tag.Core, "Failed to save spreadsheet", e)
            throw e
        }
    }
}
