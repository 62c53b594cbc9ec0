/*
 * Holds the ECU repository, the cockpit repository and the built-in cockpit store that the list
 * observer and the removal action read from.
 */
package app.cockpit.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.cockpit.model2.CockpitItemList
import app.cockpit.model2.CockpitRepository
import app.repository.RepositoryManager

class CockpitListViewModel(application: Application) :
    AndroidViewModel(application) {

    val ecuRepository = RepositoryManager.getInstance().ecuRepository
    val cockpitRepository = CockpitRepository.getInstance(application)
    val cockpitStore = CockpitItemList()
}
