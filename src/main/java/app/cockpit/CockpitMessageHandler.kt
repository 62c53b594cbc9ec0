/*
 * Appends each incoming message string to the cockpit fragment's log.
 */
package app.cockpit

import eu.veltero.cockpit.fragments.RecordCockpitFragment

class CockpitMessageHandler(private val fragment: RecordCockpitFragment) : (String) -> Unit {

	override fun invoke(msg: String) {
		fragment.appendLog(msg)
	}
}
