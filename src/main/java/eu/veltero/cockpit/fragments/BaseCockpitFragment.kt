/*
 * Base for cockpit screens whose layout contains CockpitView slots. On view creation it collects
 * every CockpitView in the hierarchy, binds them all to a new ConnectionHolder, and forwards each
 * parameter selected in the parent's ParameterViewModel to every slot. Slots report progress
 * through the holder's callback, and hasSelection becomes true once the loaded count reaches the
 * number of attached, visible slots. loadParameterSubscription merges the slots' parameters into
 * one subscription kept in the shared view model, and pause and resume are relayed to the holder's
 * pause listeners.
 */
package eu.veltero.cockpit.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.connection3.ConnectionHolder
import app.cockpit.IntCallbackAdapter
import app.cockpit.ParameterValueListener
import app.cockpit.ParameterViewModel
import app.ui.view.CockpitView
import app.repository.RepositoryManager
import app.ui.base.BaseTitledFragment
import app.ui.ViewHelper
import eu.veltero.core.ecu.parameters.Value
import eu.veltero.logger.Logger
import java.util.LinkedList

abstract class BaseCockpitFragment : BaseTitledFragment() {

    /**
     * Assigned in onViewCreated; onPause and onResume read it, so it must not be touched before
     * the view exists.
     */
    lateinit var cockpitContext: ConnectionHolder

    // View model of the parent fragment
    val viewModel: ParameterViewModel by lazy {
        // Resolved against the parent fragment, so it is shared with the container that observes
        // hasSelection; requireParentFragment throws if this fragment is not nested.
        ViewModelProvider(requireParentFragment()).get(ParameterViewModel::class.java)
    }

    val slots: ArrayList<CockpitView> = ArrayList()

    fun loadParameterSubscription() {
        // The HashSet drops duplicates across slots: two slots showing the same parameter add it
        // only once.
        val parameters = slots.flatMapTo(HashSet()) { slot -> slot.selectedParameters }
        val selectedParameters = LinkedList(parameters)
        // A subscription is created only once per view model; later calls keep the existing one
        // even if the slots' parameters have changed.
        if (viewModel.parameterSubscription == null) {
            val repository = RepositoryManager.getInstance().getEcuRepository()
            val subscription = repository.readParameters(selectedParameters)
            subscription.addResultCallback(ParameterValueListener<Value>(viewModel, repository))
            viewModel.parameterSubscription = subscription
        }
    }

    open fun releaseCockpit() {
    }

    override fun onDestroy() {
        super.onDestroy()

        // Each slot is refreshed before the releaseCockpit hook runs.
        for (slot in slots) {
            Logger.addLog(Logger.Tag.App, "BaseCockpitFragment - onDestroy")
            slot.refresh()
        }

        releaseCockpit()
    }

    override fun onPause() {
        super.onPause()
        Logger.addLog(Logger.Tag.App, "BaseCockpitFragment - onPause")

        for (listener in cockpitContext.pauseListeners) {
            listener.onPause()
        }
    }

    override fun onResume() {
        Logger.addLog(Logger.Tag.App, "BaseCockpitFragment - onResume")
        super.onResume()

        for (listener in cockpitContext.pauseListeners) {
            listener.onResume()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        Logger.addLog(Logger.Tag.App, "BaseCockpitFragment - onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new holder is created for each view, and every slot found below is bound to it.
        cockpitContext = ConnectionHolder(requireContext().applicationContext)
        cockpitContext.view = view
        // Cleared first so that a recreated view does not keep slots from the previous view.
        slots.clear()
        slots.addAll(ViewHelper.findAll(view) { it is CockpitView }.map { child -> child as CockpitView })

        for (slot in slots) {
            slot.setCockpitContext(cockpitContext)
        }

        // Reset to false so the container's progress view stays up until the slots report that
        // they have loaded.
        viewModel.hasSelection.value = false

        viewModel.parameterName.observe(viewLifecycleOwner) {
            cockpitContext.tag = it
        }

        viewModel.selectedParameter.observe(viewLifecycleOwner) { parameter ->
            for (slot in slots) {
                slot.bindParameter(parameter)
            }
        }

        val slotCount = slots.size
        val callback = IntCallbackAdapter(::onSlotLoaded)

        Logger.addLog(Logger.Tag.Debug, "Number of slots: $slotCount")
        cockpitContext.callback = callback

        // With no slots, nothing would ever report progress, so 0 is reported here; onSlotLoaded
        // then sees 0 >= 0 and sets hasSelection to true.
        if (slotCount == 0) {
            callback.onStatus(0)
        }
    }

    /**
     * Compares the reported count with the slots attached and visible at call time. Example: 3
     * slots with one GONE gives slotsAmount 2, so a report of 2 sets hasSelection to true.
     */
    private fun onSlotLoaded(loadedSlots: Int) {
        Logger.addLog(Logger.Tag.Debug, "onSlotLoaded $loadedSlots")
        var slotsAmount = 0
        for (slot in slots) {
            if (slot.isAttachedToWindow && slot.visibility == View.VISIBLE) {
                slotsAmount += 1
            }
        }

        Logger.addLog(Logger.Tag.Debug, "slotsAmount $loadedSlots/$slotsAmount")

        if (loadedSlots >= slotsAmount) {
            viewModel.hasSelection.value = true
        }
    }
}
