/*
 * Lists the custom cockpits saved for the connected ECU and reports selections to a parent
 * fragment that must implement CockpitListListener. The query is a LiveData keyed by the ECU's id,
 * car id, system id and year, mapped through CockpitListMapper and handed to a CockpitListObserver
 * that holds this fragment. The listener is taken from the parent on attach and cleared on detach,
 * so it is non-null only while the fragment is attached.
 */
package eu.veltero.cockpit.fragments.cockpitlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cockpit.model2.CockpitListMapper
import app.cockpit.list.CockpitListAdapter
import app.cockpit.list.CockpitListObserver
import app.cockpit.list.CockpitListViewModel
import app.ui.base.BaseTitledFragment
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R
import unnamed.CockpitFragmentAction

class CockpitListFragment : BaseTitledFragment() {

    interface CockpitListListener {
        fun onCockpitSelected(id: Long)
        fun onPredefinedCockpitSelected(id: Long)
    }

    /**
     * Scoped to this fragment and created on first use, which happens in onCreateView.
     */
    val viewModel: CockpitListViewModel by lazy {
        ViewModelProvider(this).get(CockpitListViewModel::class.java)
    }
    /**
     * Created once per fragment instance, so it outlives each view; the click handlers set in
     * onCreateView replace any set on an earlier view.
     */
    val adapter = CockpitListAdapter()

    lateinit var cockpitRecyclerView: RecyclerView
    lateinit var noCockpitsContainer: View

    /**
     * Exposed as a plain field so Java code can read it directly.
     */
    @JvmField
    var listener: CockpitListListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cockpit_list, container, false)

        noCockpitsContainer = view.findViewById(R.id.noCockpitsContainer)
        cockpitRecyclerView = view.findViewById(R.id.customCockpitList)
        // Both views start hidden and this fragment never shows either; the observer below holds
        // the fragment and can reach both public views.
        cockpitRecyclerView.visibility = View.GONE
        noCockpitsContainer.visibility = View.GONE
        cockpitRecyclerView.adapter = adapter

        cockpitRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        cockpitRecyclerView.setHasFixedSize(true)

        // saved (non-temporary) cockpits of the connected ECU
        val ecuInfo = viewModel.ecuRepository.ecuInfo
        // The mapper runs on each emission of the query's LiveData, and only while the result is
        // observed.
        val cockpits = Transformations.map(
            viewModel.cockpitRepository.cockpitDao.getCustomCockpits(ecuInfo.id, ecuInfo.carId, ecuInfo.systemId, ecuInfo.year)
            , CockpitListMapper
        )
        // Tied to the view's lifecycle, so a recreated view gets a new observer and the old one is
        // removed, leaving no duplicates.
        cockpits.observe(viewLifecycleOwner, CockpitListObserver(this))

        adapter.onItemClick = CockpitFragmentAction(0, this)
        adapter.onRemoveClick = CockpitFragmentAction(1, this)

        return view
    }

    override fun initViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(LocalizedString.title_chooseCockpit)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing parent, or a parent that does not implement the interface, makes attaching
        // throw.
        listener = parentFragment as? CockpitListListener ?: throw RuntimeException("Parent must implement OnFragmentInteractionListener")
    }

}
