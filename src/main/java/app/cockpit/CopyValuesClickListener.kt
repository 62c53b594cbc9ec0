package app.cockpit

import android.view.View
import app.cockpit2.RotationView

class CopyValuesClickListener(private val target: RotationView) : View.OnClickListener {

	/**
	 * Copies the three orientation components one by one, keeping the existing lastOrientation
	 * array.
	 */
	override fun onClick(v: View) {
		with(target.rotationSensor) {
			lastOrientation[0] = orientation[0]
			lastOrientation[1] = orientation[1]
			lastOrientation[2] = orientation[2]
		}
	}
}
