/*
 * Shows a four-tab pager alongside a paged application catalog filtered by category, with all
 * state coming from CatalogViewModel. onCreateView inflates the binding first and then wires the
 * tabs, filter observers, visibility observers, the paged list and pull-to-refresh, because every
 * step writes to the binding. Category lists from the view model feed both a spinner adapter and a
 * filter-button adapter, and removing a button rebuilds the spinner from the list the view model
 * returns. Paged data goes into the catalog adapter, and that adapter's refresh load state drives
 * the empty-view count.
 */
package com.midevan.clientmdm.presenter.fragments

import app.ui.list.CategoryState as CategoryFilter
import app.ui.list.CatalogAdapter as ApplicationAdapter
import app.ui.list.CategoryAdapter as FilterButtonsAdapter
import app.ui.list.CategoryCheckAdapter as CommonSpinnerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.CatalogModel
import app.binding.MainPagerBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import app.viewmodel.CatalogViewModel

/**
 * The superclass receives the layout id and a selector that takes the applications field from a
 * status value.
 */
class ApplicationListFragment :
    Hilt_ApplicationListFragment(R.layout.fragment_application_list_navigation, { status -> status.applications }) {

    private val viewModel: CatalogViewModel by viewModels()

    // Created once per fragment instance rather than per view, so it outlives view recreation; it
    // receives the add and details callbacks as function references.
    private val applicationAdapter: ApplicationAdapter =
        ApplicationAdapter(::addApplication, ::openApplicationDetails)

    // Reassigned on every onCreateView; reading it before the first inflate throws
    // UninitializedPropertyAccessException.
    private lateinit var binding: MainPagerBinding
    private lateinit var spinnerAdapter: CommonSpinnerAdapter
    private lateinit var filterButtonsAdapter: FilterButtonsAdapter

    // Each call builds a fresh spinner adapter and swaps it in, discarding the previous one;
    // spinner changes are reported through viewModel.updateCategoryStates.
    private fun setupSpinner(applications: List<CategoryFilter>) {
        spinnerAdapter = CommonSpinnerAdapter(requireActivity(), applications, viewModel::updateCategoryStates)
        binding.spinner.adapter = spinnerAdapter
    }

    private fun addApplication(application: CatalogModel) {
        viewModel.onApplicationClicked(application)
    }

    private fun openApplicationDetails(application: CatalogModel) {
        // bundleOf throws IllegalArgumentException if the model's runtime type is not a type a
        // Bundle can hold.
        findNavController().navigate(R.id.applicationDetailsFragment, bundleOf("application" to application))
    }

    private fun observeFilters() {
        // Removing a button rebuilds the spinner at once from the list removeCategory returns,
        // without waiting for the next applications emission.
        filterButtonsAdapter = FilterButtonsAdapter { removed ->
            setupSpinner(viewModel.removeCategory(removed))
        }
        binding.secondaryList.adapter = filterButtonsAdapter
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and restart on
            // return, so the adapters are not updated while the view is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.selectedCategories.collectLatest {
                        filterButtonsAdapter.submitList(it)
                    }
                }
                launch {
                    viewModel.applications.collectLatest {
                        setupSpinner(it)
                    }
                }
            }
        }
    }

    private fun observeApplications() {
        binding.primaryList.adapter = applicationAdapter
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest cancels collection of the previous paging flow when a new one
                    // arrives, so only the newest source feeds the adapter.
                    viewModel.applicationsFlow.collectLatest { paging ->
                        logVerbose.log("$logTag: updating list")
                        paging.collectLatest {
                            applicationAdapter.submitData(it)
                        }
                    }
                }
                launch {
                    // Refresh the item counter whenever the load state changes
                    applicationAdapter.loadStateFlow.distinctUntilChangedBy { it.refresh }.collectLatest {
                        // Counts only the items already loaded into the snapshot. For example, 3
                        // loaded items produce getQuantityString(empty_view, 3, 3).
                        val items = applicationAdapter.snapshot().items
                        binding.emptyView.text = resources.getQuantityString(R.plurals.empty_view, items.size, items.size)
                    }
                }
            }
        }
    }

    private fun observeVisibility() {
        // Binding happens before the collectors start.
        viewModel.bindBaseViewModel(getViewModel())
        viewLifecycleOwner.lifecycleScope.launch {
            // Unlike the other observers, these stop as soon as the view is paused.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    viewModel.hasFilter.collectLatest { isSearchListVisible ->
                        logVerbose.log("$logTag: isSearchListVisible = $isSearchListVisible")
                        // The list and the footer are mutually exclusive: true shows the list and
                        // hides the footer.
                        binding.primaryList.isVisible = isSearchListVisible
                        binding.footerLayout.isVisible = !isSearchListVisible
                    }
                }
                launch {
                    viewModel.loading.collectLatest { isRefreshing ->
                        logVerbose.log("$logTag: isRefreshing = $isRefreshing")
                        binding.progressIndicator.isVisible = isRefreshing
                    }
                }
            }
        }
    }

    private fun setupRefresh() {
        // Swipe-to-refresh stays disabled until the initial refresh reports back through its
        // callback. Only then is the swipe listener attached.
        binding.refreshLayout.isEnabled = false
        viewModel.refreshApplications {
            enableRefresh()
        }
    }

    private fun enableRefresh() {
        binding.refreshLayout.isEnabled = true
        binding.refreshLayout.setOnRefreshListener(::refreshApplications)
    }

    private fun refreshApplications() {
        // Later refreshes come only from swipes; their callback clears the spinning indicator.
        viewModel.refreshApplications {
            stopRefreshing()
        }
    }

    private fun stopRefreshing() {
        binding.refreshLayout.isRefreshing = false
    }

    private fun setupTabs() {
        binding.pager.adapter = TabsAdapter(this)
        TabLayoutMediator(binding.tabLayout, binding.pager, ::configureTab).attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions must match TabsAdapter.createFragment and its item count of 4, so adding a tab
        // means changing all three.
        val titleId = when (position) {
            0 -> R.string.catalogue
            1 -> R.string.mdm_profile
            2 -> R.string.report
            3 -> R.string.settings
            else -> throw RuntimeException("Only 4 tabs are defined in $logTag")
        }
        tab.setText(titleId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter.
        binding = MainPagerBinding.inflate(layoutInflater, container, false)

        setPendingNavigation(getString(R.string.fill_mdm_profile))
        setupTabs()
        observeFilters()
        observeVisibility()
        observeApplications()
        setupRefresh()
        return binding.root
    }

    class TabsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Must stay equal to the number of branches in createFragment and configureTab; any other
         * position throws.
         */
        override fun getItemCount(): Int = 4

        override fun createFragment(position: Int): Fragment =
            when (position) {
                0 -> QrCodeScannerHostFragment.Companion.newInstance()
                1 -> ProfileFragment.factory.create()
                2 -> ReportFragment.factory.create()
                3 -> SettingsFragment.factory.create()
                else -> throw RuntimeException("Only 4 tabs are defined in ${ApplicationListFragment::class.simpleName}")
            }
    }
}
