/*
 * Full-screen dialog that edits the car weight, which Settings stores in kilograms but the field
 * shows in kilograms or pounds depending on the units setting. onViewCreated fills the field and
 * wires up Save, Cancel and a watcher that disables Save while the text is empty. Save converts
 * the input back to kilograms, clamps it, stores it and reports it to the parent fragment, which
 * onAttach requires to implement OnWeightSetListener.
 */
package app.cockpit.sport

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.core.units.FormattedValue
import app.core.units.UnitConverter
import app.ui.base.FullScreenDialogFragment
import app.ui.setLocalizedText
import app.ui.setTextValue
import eu.veltero.core.Settings
import eu.veltero.core.localization.LocalizedString
import eu.veltero.logger.Logger
import eu.veltero.maxielm.R
import kotlin.math.roundToInt

/**
 * Encapsulation of Car weight input
 */
class CarWeightDialogFragment : FullScreenDialogFragment() {

	/**
	 * Set in onAttach and cleared in onDestroy, so callbacks reach the parent only while the
	 * dialog exists.
	 */
	private var listener: CarWeightDialogFragment.OnWeightSetListener? = null

	/**
	 * Lazy lookups use requireView, so they must first be touched after onCreateView has returned
	 * a view.
	 */
	private val saveButton: View by lazy {
		requireView().findViewById(R.id.saveButton)
	}
	private val cancelButton: View by lazy {
		requireView().findViewById(R.id.cancelButton)
	}
	private val weightEditText: EditText by lazy {
		requireView().findViewById(R.id.weightEditText)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.dialog_car_weight, container, false)
	}

	override fun onDestroy() {
		super.onDestroy()
		listener = null
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun isFullScreen() = true

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val weight = Settings.getInstance().getCarWeight(requireContext())
		val formattedWeight = if (Settings.getInstance().getUnitsType(UnitConverter.context)
				== Settings.UnitsType.Metric) {
			FormattedValue(weight, weight.toInt().toString(), "kg")
		} else {
			// Pounds per kilogram; for example, 1500 kg shows as 3306.93 lbs.
			val convertedWeight = weight * 2.20462f
			FormattedValue(convertedWeight, convertedWeight.toInt().toString(), "lbs")
		}

		// The field shows the rounded value, so 3306.93 becomes 3307, while the FormattedValue
		// text truncates it.
		weightEditText.setText(formattedWeight.value.roundToInt().toString())

		cancelButton.setLocalizedText(LocalizedString.button_cancel)
		saveButton.setLocalizedText(LocalizedString.button_save)
		val header = LocalizedString.cockpit_carWeightWithUnits.format(formattedWeight.units)
		view.findViewById<View>(R.id.headerText).setTextValue(header)

		saveButton.setOnClickListener {
			// Text that does not parse as an Int is logged and nothing is saved.
			val newWeight = try {
				weightEditText.text.toString().toInt()
			} catch (e: NumberFormatException) {
				Logger.addError(Logger.Tag.Core, "Failed to parse weight from input", e)
				return@setOnClickListener
			}

			val weightInKg = if (Settings.getInstance()
					.getUnitsType(UnitConverter.context) == Settings.UnitsType.Metric) {
				newWeight.toFloat()
			} else {
				// Back to kilograms: 3307 lbs gives about 1500.03 kg, so a round trip can shift
				// the stored weight slightly.
				newWeight.toFloat() / 2.20462f
			}

			// Clamps to the range 0 to 100000 kg, so an input of -5 is saved as 0.
			var fixedWeight = weightInKg.coerceIn(0f, 100_000f)

			Settings.getInstance().setCarWeight(requireContext(), fixedWeight)
			listener?.onWeightChanged(fixedWeight)
			dismiss()
		}
		cancelButton.setOnClickListener {
			dismiss()
		}

		weightEditText.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable) {
			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				// Save stays disabled while the field is empty; text that is not numeric is still
				// caught on save.
				saveButton.isEnabled = s.isNotEmpty()
			}
		})
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Throws unless the parent fragment implements the listener, so a listening parent is required before
		// attaching.
		if (requireParentFragment() is OnWeightSetListener) {
			listener = requireParentFragment() as OnWeightSetListener?
		} else {
			throw RuntimeException("Parent fragment must implement dialog listener!")
		}
	}

	interface OnWeightSetListener {
		fun onWeightChanged(weight: Float)
	}

	companion object {
		const val requestCode = 0
	}
}
