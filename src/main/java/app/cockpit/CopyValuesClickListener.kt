package app.cockpit

import android.view.View
import app.cockpit2.RotationView

class CopyValuesClickListener(private val target: RotationView) : View.OnClickListener {

	/**
	 * Copies the three orientation components one by one, keeping the existing zeroOrientation
	 * array.
	 */
	override fun onClick(v: View) {
		with(target.rotationSensor) {
			zeroOrientation[0] = orientation[0]
			zeroOrientation[1] = orientation[1]
			zeroOrientation[2] = orientation[2]
		}
	}
}
