/*
 * Shows one cockpit as a grid of widgets in a single slot, built either from a parameter list
 * passed in the arguments or from a cockpit loaded by id. The fragment-scoped ViewModel starts
 * that load only once and survives recreation. Each delivery of its cockpit rebuilds the widget
 * tree, records the range widgets by parameter id and starts the parameter subscription. onPause
 * then reads the current min/max from those range widgets and writes them back through
 * updateRanges. The save button appears only for temporary cockpits.
 */
package eu.veltero.cockpit.fragments.customcockpit

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.cockpit.model2.SavedParameter
import app.cockpit.ui.CustomCockpitViewModel
import app.cockpit.ui.SaveCockpitDialog
import app.cockpit.effects.Element
import app.cockpit.layout.GridLayout2
import app.cockpit.widget.RangeWidget
import app.cockpit.widget.TextWidget
import eu.veltero.cockpit.fragments.BaseCockpitFragment
import eu.veltero.cockpit.widgets.slotview.SingleSlotView
import eu.veltero.core.ecu.parameters.Parameter
import eu.veltero.core.ecu.parameters.ParameterId
import eu.veltero.logger.Logger
import eu.veltero.maxielm.R

class CustomCockpitFragment : BaseCockpitFragment() {

    /**
     * Set only after the first cockpit delivery, and it guards onPause, because reading
     * selectedParameters before it is assigned would throw.
     */
    private var cockpitLoaded = false
    private lateinit var selectedParameters: List<SavedParameter>
    /**
     * Filled from the widget tree on each delivery; a later delivery overwrites entries with the
     * same id.
     */
    private val rangeWidgets = HashMap<ParameterId, RangeWidget>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_custom_cockpit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hidden until the cockpit arrives and shows whether it is temporary.
        saveButton.visibility = View.GONE
        // Hidden until the cockpit's widgets exist: an empty slot would report loaded at once.
        mainSlot.visibility = View.INVISIBLE

        Logger.addLog(Logger.Tag.Debug, "onViewCreated, savedInstanceState: $savedInstanceState")

        // Only while the ViewModel is fresh; otherwise loading is skipped and the observer below
        // redelivers the current cockpit.
        if (!cockpitViewModel.initialized) {
            val arguments = requireArguments()
            // Bundle.getLong gives 0 when the key is absent, which happens when a parameter list
            // is passed instead.
            val id = arguments.getLong("arg_custom_cockpit")

            @Suppress("UNCHECKED_CAST")
            cockpitViewModel.run {
                // A passed parameter list takes precedence, and the id is loaded only when no list
                // is present.
                val selectedParameters = arguments.getSerializable("arg_parameters") as ArrayList<SavedParameter>?
                if (selectedParameters != null) {
                    if (!initialized) {
                        initialized = true
                        cockpitFromParameters(selectedParameters)
                    }
                } else {
                    if (!initialized) {
                        initialized = true
                        loadCockpit(id)
                    }
                }
            }
        }

        cockpitViewModel.run {

            // Runs for each new view with the current value, so a recreated view is rebuilt
            // without a reload; null values are skipped.
            cockpit.observe(viewLifecycleOwner) {
                it?.let { cockpit ->
                    Logger.addLog(Logger.Tag.Cockpit, "Cockpit loaded")

                    selectedParameters = cockpit.parameters

                    createWidget(mainSlot)
                    mainSlot.visibility = View.VISIBLE

                    // Non-null because createWidget has just set the slot's widget.
                    val rootWidget = mainSlot.widget!!

                    // add RangeWidgets to the list to fetch up-to-date min-max values
                    rootWidget.children.forEach { widget ->
                        if (widget is RangeWidget) {
                            // Each RangeWidget made in createWidget has exactly one parameter, so
                            // the first entry is its id.
                            rangeWidgets[widget.parameters.first] = widget
                        }
                    }

                    cockpitLoaded = true
                    loadParameterSubscription()

                    saveButton.visibility = if (cockpit.isTemp) View.VISIBLE else View.GONE
                }
            }
        }

        saveButton.setOnClickListener {
            // Shown with no tag in the child fragment manager.
            SaveCockpitDialog().show(childFragmentManager, null)
        }
    }

    override fun releaseCockpit() {

    }

    /**
     * Puts a root Element with a GridLayout2 layer into the slot, then adds one child per saved
     * parameter in order. Range parameters get a RangeWidget seeded with their stored min/max, and
     * every other type gets a TextWidget. Each child carries its parameter id. The grid size is
     * then picked from the parameter count.
     */
    private fun createWidget(slot: SingleSlotView) {

        val widget = Element(cockpitContext)
        val gridLayout = GridLayout2()
        widget.setLayer(gridLayout)
        slot.widget = widget

        selectedParameters.forEach { parameter ->
            val el: Element = when (parameter.type) {
                Parameter.Type.Range -> {
                    RangeWidget(cockpitContext).also {
                        val min = parameter.min
                        val max = parameter.max
                        it.minValue = min
                        it.maxValue = max
                    }
                }

                else -> TextWidget(cockpitContext)
            }.also {
                val id = parameter.parameterId
                it.parameters.add(id)
            }

            widget.children.add(el)
        }

        val parameterCount = selectedParameters.size

        var rows: Int
        var columns: Int

        // For example, 3 parameters give 2 columns by 2 rows, 5 give 2 by 3, and anything above 6
        // gets 2 by 4. An empty list falls into the second branch, giving 1 column by 2 rows.
        when {
            parameterCount == 1 -> {
                columns = 1
                rows = 1
            }

            parameterCount <= 2 -> {
                columns = 1
                rows = 2
            }

            parameterCount <= 4 -> {
                columns = 2
                rows = 2
            }

            parameterCount <= 6 -> {
                columns = 2
                rows = 3
            }

            else -> {
                columns = 2
                rows = 4
            }
        }

        val context = cockpitContext.appContext
        val orientation = context.resources.configuration.orientation

        // Any orientation other than portrait swaps the two counts, so 5 parameters in landscape
        // become 3 columns by 2 rows.
        val rowsAndColumnsFlip = orientation != Configuration.ORIENTATION_PORTRAIT

        // layout() is called after the scale is set, after the columns are set and again after the
        // rows are set.
        gridLayout.run {
            scale = 1.1f
            layout()

            if (rowsAndColumnsFlip) {
                val temp = rows
                rows = columns
                columns = temp
            }

            this.columns = columns
            layout()
            this.rows = rows
            layout()
        }
    }

    /**
     * On every pause, each range parameter is copied with its widget's current min/max, and all
     * other parameters are kept as they were. The result is saved against the cockpit currently
     * held, and nothing is saved when that value is null.
     */
    override fun onPause() {
        super.onPause()
        if (cockpitLoaded) {
            val params = selectedParameters.map { parameter ->
                val widget = rangeWidgets[parameter.parameterId]
                if (widget != null) {
                    SavedParameter(
                        parameterId = parameter.parameterId,
                        type = parameter.type,
                        min = widget.minValue,
                        max = widget.maxValue
                    )
                } else {
                    parameter
                }
            }
            cockpitViewModel.run {
                val currentData = cockpit.value
                if (currentData != null) {
                    updateRanges(currentData, params)
                }
            }
        }
    }

    override fun initViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fragment-scoped, so it survives configuration changes, and its initialized flag then skips
     * the reload in onViewCreated.
     */
    private val cockpitViewModel: CustomCockpitViewModel by lazy {
        ViewModelProvider(this).get(CustomCockpitViewModel::class.java)
    }

    /**
     * Looked up in the current view on each use, like mainSlot below.
     */
    private val saveButton: ImageView
        get() = requireView().findViewById(R.id.saveButton)

    private val mainSlot: SingleSlotView
        get() = requireView().findViewById(R.id.mainSlot)

}
