/*
 * Shows a paged catalog list in a RecyclerView and sends item actions either to the view model or
 * to navigation. Subclasses supply viewModel. onCreateView inflates the binding, asks the view
 * model for a paging flow and attaches the adapter. It then starts two collectors tied to the view
 * lifecycle: one feeds pages into the adapter, the other refreshes the adapter after each
 * successful catalog update. Install clicks go to viewModel.installApplication, and row clicks
 * open the details screen.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingData
import app.ui.list.CatalogAdapter
import app.binding.RecyclerListBinding
import app.viewmodel.AppCatalogViewModel
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.CatalogModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.VerboseLogger

/**
 * Base class for fragments that show catalog lists
 */
abstract class BaseApplicationListFragment : InjectableFragment() {

    @Inject
    lateinit var logVerbose: VerboseLogger

    lateinit var binding: RecyclerListBinding
    lateinit var items: Flow<PagingData<CatalogModel>>

    /**
     * The adapter is built at construction, and its two click lambdas read onInstallButtonClicked
     * and onApplicationClicked only when a click arrives, so it works even though those properties
     * are declared further down.
     */
    private val adapter = CatalogAdapter(
        { it: CatalogModel -> onInstallButtonClicked(it) },
        { it: CatalogModel -> onApplicationClicked(it) }
    )

    abstract val viewModel: AppCatalogViewModel

    private fun collectItems (items: Flow<PagingData<CatalogModel>>,
                              adapter: CatalogAdapter
    ) {
        // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts it
        // when the view is started again; collectLatest abandons an unfinished submitData when a
        // newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                items.collectLatest { items ->
                    adapter.submitData(items)
                }
            }
        }
    }

    private fun observeCatalogUpdates() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission is logged, but only a successful status triggers adapter.refresh;
                // a failed status leaves the current list as it is.
                viewModel.updateStatus.collect {
                    logVerbose.log("BaseApplicationListFragment: catalog updated")
                    if (it.isSuccess())
                        adapter.refresh()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // this::class resolves to the runtime subclass, so each lifecycle log names the concrete
        // fragment rather than this base class.
        logVerbose.log(this@BaseApplicationListFragment::class.java.simpleName + ".onDestroy")
    }

    override fun onPause() {
        super.onPause()
        logVerbose.log(this@BaseApplicationListFragment::class.java.simpleName + ".onPause")
    }

    override fun onResume() {
        super.onResume()
        logVerbose.log(this@BaseApplicationListFragment::class.java.simpleName + ".onResume")
    }

    fun setupAdapter() {
        binding.list.adapter = adapter
    }

    private val onInstallButtonClicked: (CatalogModel) -> Unit = {
        viewModel.installApplication(it)
    }

    /**
     * The tapped model is passed to the details destination under the bundle key "application".
     */
    private val onApplicationClicked: (CatalogModel) -> Unit = {
        findNavController().navigate(R.id.action_navigation_applications_to_applicationDetailsFragment,
            bundleOf(
                "application" to it)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        logVerbose.log(this@BaseApplicationListFragment::class.java.simpleName + ".onCreateView")

        // Binding must exist before setupAdapter assigns the list adapter, and a fresh items flow
        // is requested each time the view is created.
        binding = RecyclerListBinding.inflate(layoutInflater, container, false)
        items = viewModel.getApplications(10)
        setupAdapter()
        collectItems(items, adapter)
        observeCatalogUpdates()
        return binding.root
    }
}
