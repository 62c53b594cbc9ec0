/*
 * Holds the on-screen cockpit as LiveData and runs the repository calls that create, load and
 * update it. Loading maps the stored row for an id through DbCockpitMapper and forwards each
 * emission into the mediator, so later database writes reach observers; creating a temporary
 * cockpit loads its new id once it has been created.
 */
package app.cockpit.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.cockpit.model2.CustomCockpit
import app.cockpit.model2.SavedParameter
import app.cockpit.model2.DbCockpitMapper
import app.repository.RepositoryManager
import kotlinx.coroutines.launch

class CustomCockpitViewModel(application: Application) : AndroidViewModel(application) {

    val cockpit: MediatorLiveData<CustomCockpit> = MediatorLiveData()
    val repository = app.cockpit.model2.CockpitRepository.getInstance(getApplication<Application>())
    val ecuRepository = RepositoryManager.getInstance().ecuRepository
    private var isLoading = false

    /**
     * Set by the fragment once it has started loading, so a recreated view does not load again.
     */
    var initialized = false

    fun loadCockpit(id: Long) {
        val rawCockpit = repository.cockpitDao.getCockpit(id)
        val mappedCockpit = Transformations.map(rawCockpit, DbCockpitMapper)
        cockpit.addSource(mappedCockpit) {
            this.cockpit.value = it
        }
    }

    fun cockpitFromParameters(parameters: List<SavedParameter>) {
        viewModelScope.launch {
            val ecu = ecuRepository.getEcuInfo()
            // Runs only after createTempCockpit returns, so the id refers to a cockpit the
            // repository has already created.
            val cockpitId = repository.createTempCockpit(parameters, ecu)
            loadCockpit(cockpitId)
        }
    }

    fun updateRanges(cockpitToUpdate: CustomCockpit, newParameters: List<SavedParameter> ) {
        viewModelScope.launch {
            // The copy keeps the id, name and other fields, so only the parameters differ from the
            // cockpit passed in.
            repository.updateCockpit(cockpitToUpdate.copy(
                parameters = newParameters)
            )
        }
    }
}
