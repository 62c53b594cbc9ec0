/*
 * Rebuilds the cockpit list each time the observed custom cockpit list changes. Built-in cockpits
 * from the store are kept only if they are available for the current ECU parameters. They are then
 * turned into items next to the custom ones. The combined list either goes to the adapter or, if
 * empty, gives way to an empty-state view.
 */
package app.cockpit.list

import android.app.Application
import android.view.View
import androidx.lifecycle.Observer
import app.core.TextResources
import app.cockpit.model2.CustomCockpit
import app.ecu.param.ParameterItem
import eu.veltero.cockpit.fragments.cockpitlist.CockpitListFragment
import java.util.ArrayList

class CockpitListObserver<T>(private val fragment: CockpitListFragment) :
    Observer<T> {

    override fun onChanged(t: T) {
        // This cast is unchecked, so a value that is not a List of CustomCockpit fails here or on
        // its first element access.
        val customCockpits = t as List<CustomCockpit>
        val viewModel = fragment.viewModel
        val rawCockpits = viewModel.cockpitStore.items
        val session = viewModel.ecuRepository
        val parameters = session.parameterList.map { ParameterItem(it) }
        val availableCockpits = rawCockpits.filter {
            it.isAvailable(viewModel.getApplication<Application>(), parameters)
        }
        val items: MutableList<CockpitItem> = ArrayList(
            availableCockpits.map {
                CockpitItem(
                    it.cockpitId,
                    TextResources.getString(it.title),
                    false
                )
            })
        val customItems: MutableList<CockpitItem> = ArrayList(
            customCockpits.map {
                CockpitItem(
                    it.id,
                    it.name,
                    true
                )
            })
        val allItems: MutableList<CockpitItem> = ArrayList(
            items.size + customItems.size
        )
        // Built-in cockpits come first and custom ones after, which sets the displayed order.
        allItems.addAll(items)
        allItems.addAll(customItems)

        // When nothing is available the adapter gets no empty list, so it keeps its previous rows
        // while hidden.
        if (allItems.isEmpty()) {
            fragment.noCockpitsContainer.visibility = View.VISIBLE
            fragment.cockpitRecyclerView.visibility = View.GONE
        } else {
            fragment.noCockpitsContainer.visibility = View.GONE
            fragment.cockpitRecyclerView.visibility = View.VISIBLE
            fragment.adapter.submitList(allItems)
        }
    }
}
