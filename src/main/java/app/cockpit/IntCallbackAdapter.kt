/*
 * Wraps an Int lambda as a connection status callback, forwarding each state.
 */
package app.cockpit

import app.connection3.ConnectionHolder

class IntCallbackAdapter(private val function: (Int) -> Unit) : ConnectionHolder.StatusCallback {

	override fun onStatus(state: Int) {
		function(state)
	}
}
