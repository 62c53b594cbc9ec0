/*
 * Builds a recording screen in which the ECU speed, engine speed, GPS fixes and accelerometer
 * samples all feed one DataRecorder. onViewCreated wires the parts in order: the two gauge
 * widgets, then the recorder, then the selected-parameter observer, the GPS tracker, the optional
 * accelerometer, and a pause listener that starts the sensors on resume and stops them on pause.
 * The record button toggles the recorder and relabels itself. appendLog posts lines to the log
 * view on its own thread, and releaseCockpit stops a recording that is still running.
 */
package eu.veltero.cockpit.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.account.CoroutineUtils
import app.cockpit.CockpitMessageHandler
import app.cockpit.gauge.WidgetFactory
import app.cockpit.performance.DataRecorder
import app.connection3.ConnectionHolder
import app.location.GpsTracker
import app.sensors.AccelerometerListener
import eu.veltero.cockpit.widgets.slotview.SingleSlotView
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.ecu.mnemonics.MnemonicFilter
import eu.veltero.maxielm.R

/**
 * Debug cockpit that records the ECU speed and engine speed, the GPS fixes and the accelerometer
 * into CSV sheets, and uploads them when the recording stops. Progress goes to the log view.
 */
class RecordCockpitFragment : BaseCockpitFragment() {

    private lateinit var recorder: DataRecorder
    private lateinit var gpsTracker: GpsTracker
    /**
     * Null when the device has no default accelerometer. Every use goes through ?.let, so speed
     * and GPS are still recorded without one.
     */
    private var accelerometer: AccelerometerListener? = null
    private lateinit var logView: TextView
    private lateinit var recordButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.template_cockpit_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logView = view.findViewById(R.id.logView)
        recordButton = view.findViewById(R.id.recordButton)

        // Each lookup takes the first parameter of that mnemonic type from the view model's list.
        // If the ECU has none, the lookup is null and the matching slot gets no widget.
        val speed = MnemonicFilter(viewModel.parameters).findFirstOfType(Mnemonic.Type.VEHICLE_SPEED)
        val rpm = MnemonicFilter(viewModel.parameters).findFirstOfType(Mnemonic.Type.ENGINE_SPEED)
        speed?.let { view.findViewById<SingleSlotView>(R.id.speedSlot).widget = WidgetFactory.create(cockpitContext, it) }
        rpm?.let { view.findViewById<SingleSlotView>(R.id.rpmSlot).widget = WidgetFactory.create(cockpitContext, it) }

        // The recorder must exist before the observer and the sensor callbacks below, because each
        // of them forwards its values into it. It is given the application context, not the
        // fragment's.
        recorder = DataRecorder(requireContext().applicationContext, CockpitMessageHandler(this))

        // Every selected-parameter update is routed by mnemonic type, and any other type is
        // ignored. The observer is tied to viewLifecycleOwner, so it stops when the view is
        // destroyed.
        viewModel.selectedParameter.observe(viewLifecycleOwner) { parameter ->
            when (parameter.mnemonic.type) {
                Mnemonic.Type.VEHICLE_SPEED -> recorder.addEcuSpeed(CoroutineUtils.getFloatValue(parameter))
                Mnemonic.Type.ENGINE_SPEED -> recorder.addRpm(CoroutineUtils.getFloatValue(parameter))
                else -> {}
            }
        }

        gpsTracker = GpsTracker(requireContext().applicationContext)
        gpsTracker.callback = { recorder.addLocation(it) }

        // The listener is built only when a default accelerometer exists. A null SensorManager
        // also leaves it null.
        val sensorManager = requireContext().getSystemService(android.content.Context.SENSOR_SERVICE) as SensorManager?
        if (sensorManager?.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER) != null) {
            accelerometer = AccelerometerListener(requireContext().applicationContext).also { listener ->
                listener.callback = { timestamp, x, y, z -> recorder.addAcceleration(timestamp, x, y, z) }
            }
        }

        // The sensors run while the cockpit is resumed.
        cockpitContext.addPauseListener(object : ConnectionHolder.PauseListener {
            override fun onResume() {
                gpsTracker.startUpdates()
                // SENSOR_DELAY_FASTEST asks for samples at the highest rate the hardware delivers.
                // Registration is paired with the unregister in onPause, so no samples arrive
                // while paused.
                accelerometer?.let { it.sensorManager.registerListener(it, it.accelerometer, SensorManager.SENSOR_DELAY_FASTEST) }
            }

            override fun onPause() {
                gpsTracker.stopUpdates()
                accelerometer?.let { it.sensorManager.unregisterListener(it) }
            }
        })

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 10001 is the request code that onRequestPermissionsResult checks before restarting
            // GPS updates.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 10001)
        }

        // Sets the label once before any click, so it matches the recorder's state from the start.
        updateButton()
        recordButton.setOnClickListener {
            if (recorder.isRecording) {
                recorder.stop()
            } else {
                recorder.start()
            }
            updateButton()
        }

        loadParameterSubscription()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // GPS updates are registered only with the permission, so they restart once it is granted.
        if (requestCode == 10001 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            gpsTracker.stopUpdates()
            gpsTracker.startUpdates()
        }
    }

    private fun updateButton() {
        recordButton.text = if (recorder.isRecording) "Stop" else "Record"
    }

    /**
     * Adds a line to the log view; messages may come from a background thread.
     */
    fun appendLog(message: String) {
        // Posting runs both the append and the relabel on the view's thread, whatever thread
        // called appendLog.
        logView.post {
            logView.append(message + "\n")
            updateButton()
        }
    }

    override fun releaseCockpit() {
        // releaseCockpit can run before onViewCreated has assigned the recorder. Without this
        // check, reading the lateinit property would throw UninitializedPropertyAccessException.
        if (this::recorder.isInitialized) {
            recorder.stop()
        }
    }

    override fun initViews() {
    }
}
