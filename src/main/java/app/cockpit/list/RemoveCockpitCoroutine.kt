/*
 * Deletes one cockpit by id through the view model's repository DAO when invoked from a coroutine.
 */
package app.cockpit.list

class RemoveCockpitCoroutine internal constructor(
    private val viewModel: CockpitListViewModel,
    private val cockpitId: Long
) {
    suspend operator fun invoke() {
        viewModel.cockpitRepository.cockpitDao.deleteCockpitById(cockpitId)
    }
}
