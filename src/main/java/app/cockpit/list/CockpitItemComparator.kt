/*
 * Diff rules for the cockpit list: rows match by name, and their contents match by id and custom
 * flag.
 */
package app.cockpit.list

import androidx.recyclerview.widget.DiffUtil

object CockpitItemComparator {
    val ITEM_COMPARATOR: DiffUtil.ItemCallback<CockpitItem> = object : DiffUtil.ItemCallback<CockpitItem>() {
        override fun areItemsTheSame(
            oldItem: CockpitItem,
            newItem: CockpitItem
        ): Boolean {
            // Two items with the same name but different ids count as one row whose content
            // changed.
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(
            oldItem: CockpitItem,
            newItem: CockpitItem
        ): Boolean {
            return oldItem.id == newItem.id
                    && oldItem.custom == newItem.custom
        }
    }
}
