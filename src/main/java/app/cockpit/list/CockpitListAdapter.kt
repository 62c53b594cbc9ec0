/*
 * Shows cockpit items in a RecyclerView and diffs each submitted list with CockpitItemComparator.
 * Each row binds its name and sends row taps and remove-button taps to the optional callbacks. The
 * callbacks are read on every click, so they can be set or replaced at any time.
 */
package app.cockpit.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import eu.veltero.maxielm.R

class CockpitListAdapter :
    ListAdapter<CockpitItem, CockpitListAdapter.CockpitViewHolder>(
        CockpitItemComparator.ITEM_COMPARATOR
    ) {

    var onItemClick: ((CockpitItem) -> Unit)? = null
    var onRemoveClick: ((CockpitItem) -> Unit)? = null

    override fun onBindViewHolder(holder: CockpitViewHolder, position: Int) {
        val item = getItem(position)
        holder.nameView.text = item.name
        // Only custom cockpits can be removed, so built-in rows hide the button and give up its
        // layout space.
        holder.removeButton.visibility = if (item.custom) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
        holder.removeButton.setOnClickListener { onRemoveClick?.invoke(item) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CockpitViewHolder {
        return CockpitViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_cockpit, parent,
                false
            )
        )
    }

    class CockpitViewHolder(container: View) : RecyclerView.ViewHolder(
        container
    ) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val removeButton: View = itemView.findViewById(R.id.removeButton)
    }
}
