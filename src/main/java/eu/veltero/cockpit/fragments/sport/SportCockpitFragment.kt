/*
 * Runs a sport test screen in one of two modes, lap timing or performance, chosen by the fragment
 * arguments and kept in a view model that outlives view recreation. onViewCreated fills three
 * slots: a horsepower widget bound to the vehicle speed parameter, an optional g-force view, and a
 * mode-specific side page. LiveData from the view model drives the widget's running and
 * GPS-waiting labels. On a reset event it turns the finished run into PerformanceData and
 * CollectedData for the parent fragment, which onAttach requires to be a ResultListener. Location
 * permission is requested on demand; if it is denied, the fragment backs out.
 */
package eu.veltero.cockpit.fragments.sport

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.cockpit.model.SpeedValue
import app.cockpit.model.TorqueValue
import app.cockpit.model.Translations
import app.cockpit.model.HorsePowerValue
import app.cockpit.model.PerformanceData
import app.cockpit.model.CollectedData
import app.cockpit.sport.LocationUpdateListener
import app.cockpit.sport.SportControlListener
import app.cockpit.sport.TestStatus
import app.cockpit.sport.SportCockpitViewModel
import app.cockpit.sport.CarWeightDialogFragment
import app.cockpit.performance.PerformanceWidget
import app.cockpit.acceleration.AccelerationTablePage
import app.cockpit.laptimer.LapTimerPage
import app.cockpit2.GForceView
import app.sensor.rotation.RotationVectorListener
import app.core.TextResources
import app.core.units.UnitConverter
import app.core.units.FormattedValue

import eu.veltero.cockpit.fragments.BaseCockpitFragment
import eu.veltero.cockpit.widgets.slotview.SingleSlotView
import eu.veltero.core.Settings
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.ecu.mnemonics.MnemonicFilter
import eu.veltero.core.localization.LocalizedString.*
import eu.veltero.logger.Logger
import eu.veltero.maxielm.R

class SportCockpitFragment : BaseCockpitFragment(), CarWeightDialogFragment.OnWeightSetListener {
    /**
     * Lives on the fragment instance, not the view model, so the dialog opens once per instance
     * even if the view is recreated.
     */
    private var weightDialogShown = false


    /**
     * Set in onAttach and cleared in onDetach; the reset observer does nothing while it is null.
     */
    private var listener: ResultListener? = null
    /**
     * Read lazily once: the arguments must hold a Type under "args_type", or requireArguments or
     * the cast throws on first access.
     */
    private val typeDelegate = lazy {
        requireArguments()["args_type"] as Type
    }
    private lateinit var performanceWidget: PerformanceWidget
    private lateinit var sideSlot: SingleSlotView

    /**
     * Mirrors the state LiveData: false only for TestStatus.Idle, true for every other status.
     */
    var running = false

    /**
     * Scoped to this fragment, so its started flag, stored type and collected data survive view
     * recreation.
     */
    val viewModel2: SportCockpitViewModel by lazy {
        ViewModelProvider(this).get(SportCockpitViewModel::class.java)
    }

    override fun initViews() {
    }

    override fun releaseCockpit() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.template_cockpit_sport, container, false)
    }

    val type: Type
        get() = typeDelegate.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The test type is taken over only on the first start
        if (!viewModel2.started) {
            // Later view creations skip this block, so the stored type is never overwritten by a
            // second start.
            viewModel2.started = true
            viewModel2.type = type
        }

        val side = when (type) {
            Type.Laps -> view.findViewById<SingleSlotView>(R.id.lapsSlot)
            Type.Performance -> view.findViewById<SingleSlotView>(R.id.timesSlot)
        }

        sideSlot = side

        // On devices without a rotation vector sensor, the acceleration slot gets no GForceView.
        if (RotationVectorListener.isSupported(requireContext())) {
            val acceleration: SingleSlotView = requireView().findViewById(R.id.accelerationSlot)
            acceleration.widget = GForceView(cockpitContext)
        }

        val horsePowerSlot =
            requireView().findViewById<SingleSlotView>(R.id.horsePowerSlot)


        // Both branches build the same widget from the shared collector and calculator; only the
        // uppercased start and cancel labels differ by mode.
        val widget = when (type) {
            Type.Laps -> PerformanceWidget(
                cockpitContext,
                TextResources.getString(cockpit_lapsStart).toUpperCase(),
                TextResources.getString(cockpit_lapsCancel).toUpperCase(),
                viewModel2.ecuCollector,
                viewModel2.horsePowerCalculator
            )

            Type.Performance -> PerformanceWidget(
                cockpitContext,
                TextResources.getString(cockpit_performanceStart).toUpperCase(),
                TextResources.getString(cockpit_performanceCancel).toUpperCase(),
                viewModel2.ecuCollector,
                viewModel2.horsePowerCalculator
            )
        }
        performanceWidget = widget

        // Takes the first vehicle speed mnemonic from the base view model's parameters; the !!
        // throws if none is present.
        val speedParameter = MnemonicFilter(
            viewModel.parameters
        ).findFirstOfType(Mnemonic.Type.VEHICLE_SPEED)!!
        performanceWidget.bindParameter(speedParameter)
        horsePowerSlot.widget = performanceWidget

        // Before API 23, location permission is granted at install, so the request is made only on
        // newer versions and only when the permission is not yet held.
        if (!(Build.VERSION.SDK_INT < 23 || requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                10001
            )
        }
        val sideWidget = when (type) {
            Type.Laps -> LapTimerPage(cockpitContext, viewModel2.accelerationTimer).apply {
                // Tied to the view lifecycle, so the lap page stops receiving locations when the
                // view is destroyed.
                viewModel2.location.observe(
                    viewLifecycleOwner,
                    LocationUpdateListener(
                        this
                    )
                )
            }
            Type.Performance -> AccelerationTablePage(cockpitContext, viewModel2.ecuCollector)
        }

        sideSlot.widget = sideWidget


        performanceWidget.listener = SportControlListener(
            this
        )

        loadParameterSubscription()

        // Gives the widget the stored weight right away; the weight dialog shown later can replace
        // it through onWeightChanged.
        val carWeight = Settings.getInstance().getCarWeight(this.context)
        performanceWidget.setWeight(carWeight)


        viewModel2.state.observe(viewLifecycleOwner, Observer {
            Logger.addLog(Logger.Tag.Cockpit, "On state: $it")
            it?.let {
                running = when (it) {
                    TestStatus.Idle -> {
                        performanceWidget.isRunning = false
                        performanceWidget.updateLabel()
                        false
                    }
                    else -> {
                        performanceWidget.isRunning = true
                        performanceWidget.updateLabel()
                        true
                    }
                }
            }
        })

        // The parent receives a result only while it is attached; the event is ignored otherwise.
        viewModel2.resetEvent.observe(viewLifecycleOwner, Observer {
            val listener = listener

            if (listener != null) {

                val tracker = performanceWidget.performanceCalculator
                val horsePowerCalculator = performanceWidget.horsePowerCalculator
                val maxHorsePower = horsePowerCalculator.maxHorsePower
                // Despite its name, this holds the car weight as a Float, used below for the
                // weight label.
                val map = horsePowerCalculator.carWeight
                // Set before getUnitsType below, which reads UnitConverter.context.
                UnitConverter.context = tracker.context
                val horsePowerValue = run {
                    // Truncated toward zero, so 149.9 hp counts as 149 for both the plural choice
                    // and HorsePowerValue. Only exactly 1 takes the singular; 101 ends in 1 but
                    // gets the default form, and 0 also gets the default.
                    val value = maxHorsePower.toInt()

                    fun getDefaultLocalizedText(): String {
                        return TextResources.getString(cockpit_horsePower_default_variation)
                    }

                    // Picks the plural form from the horsepower value. 1 takes the singular form,
                    // and a value whose last two digits are 10 to 20 takes the default form.
                    // Otherwise a last digit of 2, 3 or 4 takes the "two to four" form. For example
                    // 23 gives that form, 12, 112 and 25 give the default, and 21 also gives the
                    // default.
                    val localizedText = when {
                        value == 1 -> {
                            TextResources.getString(cockpit_horsePower_one_variation)
                        }

                        value % 100 in 10..20 -> {
                            getDefaultLocalizedText()
                        }

                        else -> {
                            when (value % 10) {
                                2, 3, 4 -> TextResources.getString(cockpit_horsePower_two_and_four_variation)
                                else -> getDefaultLocalizedText()
                            }
                        }
                    }
                    HorsePowerValue(maxHorsePower.toInt(), localizedText)
                }

                // Torque is always reported as zero.
                val torqueValue = TorqueValue(0)


                val translations = Translations(
                    enterName = TextResources.getString(cockpit_resultEnterCarName),
                    performance = TextResources.getString(cockpit_resultPerformanceTitle),
                    poweredBy = TextResources.getString(cockpit_resultPoweredBy),
                    carWeight = TextResources.getString(cockpit_resultCarWeight) +
                            " " +
                            (if (Settings.getInstance()
                                    .getUnitsType(
                                        UnitConverter.context
                                    ) == Settings.UnitsType.Metric
                            ) {
                                // Metric shows the weight truncated, for example 1250.7 becomes
                                // "1250 kg".
                                FormattedValue(
                                    map, "${map.toInt()}", "kg"
                                ).toString()
                            } else {
                                // Converts kilograms to pounds and truncates, for example 1000 kg
                                // gives 2204.62 and is shown as "2204 lbs".
                                FormattedValue(
                                    2.20462f * map, "${(2.20462f * map).toInt()}", "lbs"
                                ).toString()
                            })
                )
                val performanceData = PerformanceData(
                    horsePower = horsePowerValue,
                    torque = torqueValue,
                    units = tracker.unit,
                    accelerationTimes = tracker.results,
                    speedData = ArrayList(tracker.timeValues.zip(tracker.speedValues).map {
                        SpeedValue(
                            it.second,
                            it.first
                        )
                    }),
                    translations = translations
                )

                // Bundles the collector's observers, the raw speed samples and the calculator's
                // car weight with the formatted result for the parent.
                val collectedData = CollectedData(
                    viewModel2.ecuCollector.observers,
                    viewModel2.speedSamples,
                    viewModel2.horsePowerCalculator.carWeight
                )
                listener.onResult(performanceData, collectedData)
            }
        })

        // Show weight dialog only once when the fragment is created/shown
        if (!weightDialogShown) {
            weightDialogShown = true
            showWeightDialog()
        }

        // True means the widget shows its waiting-for-GPS state; only the lap page also shows the
        // waiting text in its status label.
        viewModel2.stationary.observe(viewLifecycleOwner, Observer {
            performanceWidget.apply {
                isWaitingForGps = it
                updateLabel()
                if (it) {
                    if (sideSlot.widget is LapTimerPage) {
                        val page = sideSlot.widget as LapTimerPage
                        page.statusLabel.setText(TextResources.getString(cockpit_waitingForGps))
                    }
                }
            }
        })

    }

    fun showWeightDialog() {
        // The child fragment manager restores a dialog shown earlier, so the tag lookup keeps a
        // second copy from being added.
        if (childFragmentManager.findFragmentByTag("tag_weight_dialog") == null) {
            CarWeightDialogFragment().show(
                childFragmentManager,
                "tag_weight_dialog"
            )
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Logger.addLog(Logger.Tag.Cockpit, "onRequestPermissionsResult ${permissions.size}")

        // Stays false for any other request code, an empty result or a denial, and every such case
        // takes the back-out branch below.
        var permissionGranted = false
        if (requestCode == 10001 && permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            if (permissions[0] == Manifest.permission.ACCESS_FINE_LOCATION
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                // We can now safely use the API we requested access to
                permissionGranted = true
            } else {
                Logger.addLog(Logger.Tag.Cockpit, "Permission denied: ${grantResults[0]}")
            }
        }

        if (permissionGranted) {
            // Stopping first restarts updates cleanly now that the permission is held.
            viewModel2.locationProvider.stopUpdates()
            viewModel2.locationProvider.startUpdates()
        } else {
            // Leaves the screen, since the test needs location, and tells the user why.
            activity?.run {
                onBackPressed()
                Toast.makeText(
                    this,
                    "Location permission denied",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    enum class Type {
        Laps,
        Performance
    }

    /**
     * The parent fragment must implement this interface; onAttach throws otherwise.
     */
    interface ResultListener {
        fun onResult(performanceData: PerformanceData, collectedData: CollectedData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forced to landscape while this fragment exists; onDestroy hands orientation back to the
        // system.
        requireActivity().requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent fragment is accepted; a host activity implementing the interface still
        // causes the exception.
        if (this.parentFragment != null && parentFragment is ResultListener) {
            listener = this.parentFragment as ResultListener?
        } else {
            throw RuntimeException("Parent must implement OnFragmentInteractionListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onDestroy() {
        super.onDestroy()
        requireActivity().requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onWeightChanged(it: Float) {
        // Called by CarWeightDialogFragment when the user sets a weight. performanceWidget must
        // already be set in onViewCreated, or this access throws.
        performanceWidget.setWeight(it)
    }
}
