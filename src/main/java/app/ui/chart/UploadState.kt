/*
 * Four outcomes of a chart upload, set by the view model and rendered by SendChartDataDialog.
 */
package app.ui.chart

sealed class UploadState {

    object Failed : UploadState()

    object Cancelled : UploadState()

    object Uploading : UploadState()

    object Succeeded : UploadState()
}
