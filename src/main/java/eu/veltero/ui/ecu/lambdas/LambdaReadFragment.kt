/*
 * Shows the result of reading one lambda passed in the fragment arguments. onViewCreated takes the
 * Lambda out of the bundle and starts a read through the view model's repository. It registers a
 * result callback built around that same view model, then drives the spinner, failure text and
 * result list from the view model's state LiveData. The subscription is stored in the
 * fragment-scoped view model, so when the view is recreated for the same fragment, the earlier
 * read is cancelled and a new one starts.
 */
package eu.veltero.ui.ecu.lambdas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.lambdas.results.LambdaResultAdapter
import app.lambdas.results.LambdaResultHandler
import app.lambdas.results.LambdaViewModel
import app.lambdas.results.LambdaViewModel.LambdaState
import app.lambdas.results.ResultListener
import app.ui.ViewHelper
import eu.veltero.core.ecu.lambdas.Lambda
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R
import eu.veltero.ui.base.BaseEcuFragment

class LambdaReadFragment : BaseEcuFragment() {
    /**
     * Deserialized on first access from the bundle key in Args; throws if the fragment has no
     * arguments or the key does not hold a Lambda.
     */
    private val lambda: Lambda by lazy { requireArguments().getSerializable(Args.lambda) as Lambda }

    private lateinit var viewModel: LambdaViewModel
    private lateinit var lambdaList: RecyclerView
    private lateinit var spinner: View
    private lateinit var failedText: View
    /**
     * Created once per fragment instance, so a rebuilt view reattaches the same adapter and its
     * items.
     */
    private val lambdaAdapter = LambdaResultAdapter()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_lambda_read, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleImageResource(R.drawable.ic_oxygen_sensor, lambda.name)

        viewModel = ViewModelProvider(this).get(LambdaViewModel::class.java)

        lambdaList = view.findViewById(R.id.lambdasList)
        spinner = view.findViewById(R.id.spinner_loading)
        failedText = view.findViewById(R.id.failedTextView)

        lambdaList.adapter = lambdaAdapter

        // Drop the previous read before subscribing to a new one
        viewModel.resultSubscription?.cancel()
        viewModel.resultSubscription = viewModel.repository.runLambda(lambda)
                .also { it.addResultCallback(ResultListener(LambdaResultHandler(viewModel)))}

        // Null states are skipped. Each branch hides the views that do not belong to its state:
        // Loading sets all three directly, while the other two branches pass the spinner and their
        // target view to ViewHelper.switchViews.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            state ?: return@observe
            when (state) {
                is LambdaState.LoadingState -> {
                    failedText.visibility = View.GONE
                    lambdaList.visibility = View.GONE
                    spinner.visibility = View.VISIBLE
                }
                is LambdaState.ErrorState -> {
                    lambdaList.visibility = View.GONE
                    ViewHelper.switchViews(spinner, failedText)
                }
                is LambdaState.LoadedState -> {
                    failedText.visibility = View.GONE
                    ViewHelper.switchViews(spinner, lambdaList)
                    // Results reach the adapter only in LoadedState; the loading and error states
                    // leave the last items in place but hidden.
                    lambdaAdapter.setItems(state.results)
                }
            }
        }
    }

    override fun initViews() {
        setLocalizedTextById(R.id.loadingText, LocalizedString.ecu_loading)
        setLocalizedTextById(R.id.failedTextView, LocalizedString.ecu_failedToReadLambda)
    }

    /**
     * Bundle keys a caller must use when building this fragment's arguments.
     */
    object Args {
        const val lambda = "arg_lambda"
    }
}
