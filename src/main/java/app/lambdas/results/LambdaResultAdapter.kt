/*
 * Binds lambda results to RecyclerView rows, each inflated from item_lambda_result and held by
 * ResultViewHolder, which writes the name, value, units and the min and max lines.
 */
package app.lambdas.results

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.TextResources
import app.prirotix.adapter.ListAdapter
import eu.veltero.core.ecu.lambdas.LambdaResult
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R

/**
 * Adapter for the lambda values
 */
class LambdaResultAdapter : ListAdapter<LambdaResult>() {

	/**
	 * Resolved once per adapter and reused for every row rather than looked up on each bind.
	 */
	private val minLabelText = TextResources.getString(LocalizedString.ecu_min)
	private val maxLabelText = TextResources.getString(LocalizedString.ecu_max)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		val view = inflater.inflate(R.layout.item_lambda_result, parent, false)

		return ResultViewHolder(view)
	}

	/**
	 * One holder type serves all rows; its views are found once per holder and then rebound by
	 * bind.
	 */
	private inner class ResultViewHolder internal constructor(view: View) : BaseHolder<LambdaResult>(view) {
		private val nameTextView: TextView = view.findViewById(R.id.nameTextView)
		private val valueTextView: TextView = view.findViewById(R.id.valueTextView)
		private val unitsTextView: TextView = view.findViewById(R.id.unitsTextView)

		private val minLabel: TextView = view.findViewById(R.id.minLabel)
		private val minTextView: TextView = view.findViewById(R.id.minTextView)
		private val maxLabel: TextView = view.findViewById(R.id.maxLabel)
		private val maxTextView: TextView = view.findViewById(R.id.maxTextView)

		override fun bind(item: LambdaResult, listener: ItemClickHandler<LambdaResult>) {
			// Joins id and name with a space, so id 3 named Bank1 shows as 3 Bank1.
			nameTextView.text = "${item.id} ${item.name}"
			valueTextView.text = item.value
			unitsTextView.text = item.units

			minLabel.text = minLabelText
			// Bounds carry the units suffix, so a minimum of 0.8 with units V shows as 0.8 V.
			minTextView.text = "${item.minimum} ${item.units}"
			maxLabel.text = maxLabelText
			maxTextView.text = "${item.maximum} ${item.units}"
		}
	}
}
