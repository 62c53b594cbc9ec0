/*
 * Turns each EcuSession change notification into a completion event for observers and, when
 * cleared, detaches itself from the repository's ECU session if one is present.
 */
package app.connection2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.media.export.SingleLiveEvent
import app.repository.RepositoryManager
import ecu.api.EcuSession

class EcuConnectionViewModel(application: Application) : AndroidViewModel(application), EcuSession.Listener {

	@JvmField
	val completionEvent = SingleLiveEvent<Void?>()

	override fun onChanged() {
		completionEvent.value = null
	}

	override fun onCleared() {
		if (RepositoryManager.getInstance().ecuRepository != null) {
			RepositoryManager.getInstance().ecuRepository?.removeListener(this)
		}
	}
}
