/*
 * Lists the lambdas held by the ECU repository and reports a tapped one to the parent fragment. In
 * onAttach the parent is cast to LambdaSelectListener, and in onDetach the reference is dropped.
 * Between the two, adapter clicks are forwarded through that reference, and clicks after detach
 * are ignored by the null-safe call. Items are read synchronously from the repository singleton
 * each time the view is created.
 */
package eu.veltero.ui.ecu.lambdas

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.repository.RepositoryManager
import app.prirotix.adapter.GenericListAdapter
import app.prirotix.adapter.ListAdapter
import eu.veltero.core.ecu.lambdas.Lambda
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R
import eu.veltero.ui.base.BaseEcuFragment

class LambdaSelectFragment : BaseEcuFragment() {
    /**
     * Non-null only between onAttach and onDetach.
     */
    private var listener: LambdaSelectFragment.LambdaSelectListener? = null

    private val adapter = GenericListAdapter<Lambda>(R.layout.item_lambda_select)

    private lateinit var lambdasList: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_select_lambdas, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleImage(R.drawable.ic_oxygen_sensor, LocalizedString.title_lambdas)

        lambdasList = view.findViewById(R.id.lambdasList)

        // Labels each row with the lambda's name.
        adapter.formatter = LambdaNameLabeler
        lambdasList.adapter = adapter
        adapter.itemListener = ListAdapter.ItemListener<Lambda> { lambda, _ ->
            listener?.onLambdaSelected(lambda)
        }

        val lambdaRepo = RepositoryManager.getInstance().ecuRepository
        val lambdas = lambdaRepo.lambdas
        adapter.setItems(lambdas)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching fails with RuntimeException unless the parent fragment implements
        // LambdaSelectListener.
        listener = requireParentFragment() as? LambdaSelectFragment.LambdaSelectListener
                ?: throw RuntimeException("Parent fragment must implement LambdaSelectFragment.OnFragmentInteractionListener") }

    override fun initViews() {
    }

    interface LambdaSelectListener {
        fun onLambdaSelected(lambda: Lambda)
    }

    /**
     * Holds no state, so one shared object serves every adapter.
     */
    private object LambdaNameLabeler : GenericListAdapter.ItemToStringFormatter<Lambda> {
        override fun format(item: Lambda): String = item.name
    }
}
