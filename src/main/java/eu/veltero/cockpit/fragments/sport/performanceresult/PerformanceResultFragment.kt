/*
 * Shows a car performance result page from a bundled HTML asset in a WebView, and lets the user
 * save it as a gallery image or share it as a JPEG. The performance and collected data come from
 * the fragment arguments, and the collected data is sent once unless simulation is enabled.
 * onViewCreated binds the views, sets up the WebView and wires three ViewModel LiveData values:
 * loading toggles the save button, message pushes a car name into the page through JavaScript, and
 * sendResult shows a toast. Saving first checks the storage permission, passing request code 2 so
 * that onRequestPermissionsResult can continue into saveImage.
 */
package eu.veltero.cockpit.fragments.sport.performanceresult

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.cockpit.model.CollectedData
import app.cockpit.model.JavascriptBridge
import app.cockpit.model.MoveTouchListener
import app.cockpit.model.PerformanceData
import app.cockpit.model.PerformanceResultViewModel
import app.cockpit.model.PerformanceResultsImage
import app.cockpit.model.PerformanceWebViewClient
import app.cockpit.model.SendCollectedDataCoroutine
import app.core.TextResources
import app.ui.base.BaseTitledFragment
import eu.veltero.core.Settings
import eu.veltero.core.localization.LocalizedString
import eu.veltero.logger.Logger
import eu.veltero.maxielm.R
import java.io.File
import kotlinx.coroutines.launch

class PerformanceResultFragment : BaseTitledFragment() {
    /**
     * Read lazily on first access; requireArguments throws if the fragment has no arguments, and
     * the cast fails if the key holds another type.
     */
    val performanceData by lazy {
        requireArguments().getSerializable("key_performance_data") as PerformanceData
    }

    private val collectedData by lazy {
        requireArguments().getSerializable("key_collected_data") as CollectedData
    }

    /**
     * Scoped to this fragment's ViewModelStore, so the same instance, including its
     * viewModelScope, outlives view recreation.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(PerformanceResultViewModel::class.java)
    }

    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar
    lateinit var buttonContainer: View
    private lateinit var shareButton: View
    private lateinit var saveButton: View
    /**
     * Set before the send is launched so that a second onViewCreated on the same fragment instance
     * does not launch it again.
     */
    private var dataSendStarted = false


    override fun initViews() {
        setLocalizedTextById(R.id.saveButton, LocalizedString.button_save)
        setLocalizedTextById(R.id.shareButton, LocalizedString.button_share)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_performance_result, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made under the same name in onViewCreated.
        webView.removeJavascriptInterface("Android")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Sets loading to true, which hides the save button through the observer below, and clears it
     * when the coroutine finishes; the file name embeds the current millis, e.g. "Performance
     * 123456.jpg".
     */
    private fun saveImage() {
        viewModel.loading.value = true
        val start = System.currentTimeMillis()
        viewLifecycleOwner.lifecycleScope.launch {
            val fileSaver = PerformanceResultsImage(webView)
            val result = fileSaver.saveToGallery("Performance ${System.currentTimeMillis()}.jpg")

            if (result.success) {
                Toast.makeText(requireContext(), "Saved image", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "Something failed", Toast.LENGTH_SHORT).show()
            }
            val end = System.currentTimeMillis()
            // start is taken before the launch, so the logged milliseconds also include the wait
            // for the coroutine to start.
            Logger.addLog(Logger.Tag.App, "Saving image took: ${end - start}")
            viewModel.loading.value = false
        }
    }

    /**
     * Code 2 is the one passed to requestPermissions by the save button; only the first permission
     * and result are checked, and a denial does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            2 -> {
                // If request is cancelled, the result arrays are empty.
                if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
                    if (permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        saveImage()
                    }
                    return
                }
            }
            else -> {
                // Ignore all other requests.
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.webView)
        progressBar = view.findViewById(R.id.progressBar)
        buttonContainer = view.findViewById(R.id.buttonContainer)
        shareButton = view.findViewById(R.id.shareButton)
        saveButton = view.findViewById(R.id.saveButton)

        webView.run {
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            setBackgroundColor(Color.TRANSPARENT)

            setOnTouchListener(MoveTouchListener)
            // The WebView and button container start hidden with the progress bar showing; nothing
            // in this file shows them again, but the views are non-private fields and this
            // fragment is handed to the web view client and the JavaScript bridge.
            visibility = View.INVISIBLE
        }
        buttonContainer.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
        webView.webViewClient = PerformanceWebViewClient(this, 1000)
        webView.addJavascriptInterface(JavascriptBridge(this), "Android")
        // Passing true also drops disk-cached files, so the asset page is loaded fresh.
        webView.clearCache(true)
        webView.loadUrl("file:///android_asset/performance/results.html")

        shareButton.setOnClickListener {
            val start = System.currentTimeMillis()
            // Disabled until the coroutine finishes, so repeated taps cannot start overlapping
            // exports.
            shareButton.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                val fileSaver = PerformanceResultsImage(webView)
                val result = fileSaver.saveToShare()
                if (result.success) {
                    val file = result.value as File

                    val intent = Intent(Intent.ACTION_SEND)
                    // The read grant plus the FileProvider content URI let the receiving app open
                    // the file; if no activity handles ACTION_SEND, nothing is shown.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), "eu.veltero.maxielm.fileprovider", file))
                    intent.type = "image/jpeg"
                    val pm = requireContext().packageManager
                    if (intent.resolveActivity(pm) != null) {
                        requireContext().startActivity(Intent.createChooser(intent, "Share car performance"))
                    }
                } else {
                    Toast.makeText(requireContext(), "Something failed, ${result.message!!}", Toast.LENGTH_SHORT).show()
                }
                val end = System.currentTimeMillis()
                Logger.addLog(Logger.Tag.App, "Saving image took: ${end - start}")
                shareButton.isEnabled = true
            }
        }

        saveButton.setOnClickListener {
            val context = requireContext()
            // Runtime permission checks exist only from API 23; on older versions the save runs
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
            } else {
                saveImage()
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                // A null value is ignored; true removes the button from layout while a save is in
                // progress.
                saveButton.visibility = if (it) View.GONE else View.VISIBLE
            }
        }

        viewModel.message.observe(viewLifecycleOwner) {
            it?.let {
                // Quotes and backslashes are stripped so the name cannot end the JavaScript string
                // literal early, e.g. Car "GT" becomes Car GT.
                val plainMessage = it
                        .replace("\"", "")
                        .replace("\\", "")

                webView.loadUrl("javascript:setCarName(\"$plainMessage\")")
            }
        }

        viewModel.sendResult.observe(viewLifecycleOwner) {
            // Shown for every emission, including a null value.
            Toast.makeText(requireContext(), TextResources.getString(LocalizedString.cockpit_dataSent), Toast.LENGTH_LONG).show()
        }

        val enabled = Settings.getInstance().isSimulationEnabled(viewModel.getApplication<Application>())
        // savedInstanceState is null only on a fresh creation, so a restore after rotation does
        // not resend; launching in viewModelScope keeps the send running after the view is
        // destroyed.
        if (!enabled && savedInstanceState == null && !dataSendStarted) {
            dataSendStarted = true
            viewModel.viewModelScope.launch {
                SendCollectedDataCoroutine(viewModel, collectedData, performanceData).invoke()
            }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
