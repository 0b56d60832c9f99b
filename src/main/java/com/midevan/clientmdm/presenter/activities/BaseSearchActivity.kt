/*
 * Gives an activity a toolbar that switches between a title with a search button, an expanded
 * search field and three navigation-button modes, plus a drawer that slides in from the left.
 * Clicks and query text go to the shared view model through setDialogVisibility and
 * setDialogMessage. While the activity is resumed, the view model's flows are collected, and each
 * visibility value is mapped to one of the private view lambdas. Whether the drawer is open is
 * kept in viewModel.isStarted, and subclasses supply handleBack for both the system back action
 * and the back button.
 */
package com.midevan.clientmdm.presenter.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import databinding.ActivityBinding
import app.viewmodel.UserStatusViewModel
import logging.VerboseLogger
import javax.inject.Inject
import kotlinx.coroutines.launch
import state.NavigationVisibility
import state.SearchVisibility

abstract class BaseSearchActivity(
    private val layoutResId: Int,
) : InjectedAppCompatActivity() {
    /**
     * Taken from the runtime class, so log lines show the concrete subclass name rather than this
     * base class.
     */
    val logTag: String = this::class.java.simpleName
    @Inject lateinit var logVerbose: VerboseLogger
    protected lateinit var binding: ActivityBinding
    /**
     * Reached from the system back gesture or key through registerBackHandler, and from the
     * toolbar button while navigation is in BACK mode.
     */
    abstract fun handleBack()
    /**
     * Scoped to this activity, so it outlives configuration changes and keeps isStarted and the
     * toolbar states across them.
     */
    val viewModel: UserStatusViewModel by viewModels()

    /**
     * On API 33 and later the platform dispatcher is used; below that the AndroidX dispatcher is
     * used, tied to this activity's lifecycle. Both paths call handleBack.
     */
    private fun registerBackHandler() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT) { handleBack() }
        } else {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() { handleBack() }
            })
        }
    }

    /**
     * Sets isIconified to false so the field opens already expanded instead of as an icon.
     */
    private val expandSearch: (view: View?) -> Unit = {
        binding.toolbar.titleText.visibility = View.GONE
        binding.toolbar.searchButton.visibility = View.GONE
        binding.toolbar.searchView.visibility = View.VISIBLE
        binding.toolbar.searchView.isIconified = false
    }
    private val hideDrawerViews: (view: View?) -> Unit = {
        binding.drawer.root.visibility = View.GONE
        binding.drawerScrim.visibility = View.GONE
    }
    /**
     * Removing the click listener leaves the navigation button inert, and hideDrawerMenu closes
     * any open drawer so it can't stay visible without a way to dismiss it.
     */
    private val resetNavigation: (view: View?) -> Unit = {
        binding.toolbar.navigationButton.setImageResource(2131230951)
        binding.toolbar.navigationButton.setOnClickListener(null)
        binding.menuContainer.root.visibility = View.GONE
        hideDrawerMenu()
    }
    /**
     * Order matters: restoreToolbar makes the search button visible first, and the next line hides
     * it again, leaving only the title.
     */
    private val showSearchOnly: (view: View?) -> Unit = {
        restoreToolbar(it)
        binding.toolbar.searchButton.visibility = View.GONE
    }
    /**
     * Clearing the query can reach onQueryTextChange, which passes the emptied text to
     * setDialogMessage.
     */
    private val restoreToolbar: (view: View?) -> Unit = {
        binding.toolbar.titleText.visibility = View.VISIBLE
        binding.toolbar.searchButton.visibility = View.VISIBLE
        binding.toolbar.searchView.visibility = View.GONE
        binding.toolbar.searchView.setQuery(null, true)
    }
    private val setFullSearch: (view: View?) -> Unit = {
        viewModel.setDialogVisibility(SearchVisibility.FULL)
    }
    private val setIconSearch: (view: View?) -> Unit = {
        viewModel.setDialogVisibility(SearchVisibility.ICON)
    }
    private val showBackButton: (view: View?) -> Unit = {
        binding.toolbar.navigationButton.setImageResource(2131230901)
        binding.toolbar.navigationButton.setOnClickListener(goBackOnClick)
        binding.menuContainer.root.visibility = View.VISIBLE
        hideDrawerMenu()
    }
    private val showMenuButton: (view: View?) -> Unit = {
        binding.toolbar.navigationButton.setImageResource(2131230950)
        binding.toolbar.navigationButton.setOnClickListener(openDrawerOnClick)
        binding.menuContainer.root.visibility = View.VISIBLE
    }
    private val showDrawerMenu: (view: View?) -> Unit = {
        // isStarted marks the drawer menu as open
        if (!viewModel.isStarted) {
            logVerbose.log("$logTag.showDrawerMenu")
            viewModel.isStarted = true
            binding.drawer.root.visibility = View.VISIBLE
            binding.drawer.root.clearAnimation()
            // Animates back to translationX 0 from the offset of minus the width that
            // hideDrawerMenu leaves, so the drawer slides in over 500 ms.
            binding.drawer.root.animate()
                .translationX(0f)
                .setDuration(500)
            binding.drawerScrim.visibility = View.VISIBLE
        }
    }
    /**
     * Guarded by isStarted, so calling it while the drawer is closed does nothing. resetNavigation
     * and showBackButton call it, so switching navigation mode closes the drawer.
     */
    protected fun hideDrawerMenu() {
        if (viewModel.isStarted) {
            logVerbose.log("$logTag.hideDrawerMenu")
            viewModel.isStarted = false
            binding.drawer.root.clearAnimation()
            // Slides the drawer left by its full width. The drawer and scrim are set to GONE only
            // in the end action, so the slide stays visible until it finishes.
            binding.drawer.root.animate()
                .translationX(-binding.drawer.root.width.toFloat())
                .withEndAction { hideDrawerViews(null) }
                .setDuration(500)
        }
    }
    private val goBackOnClick: (view: View?) -> Unit = { handleBack() }
    private val openDrawerOnClick: (view: View?) -> Unit = { showDrawerMenu(it) }
    private val hideDrawerOnClick: (view: View?) -> Unit = { hideDrawerMenu() }
    /**
     * Order matters: binding must be assigned before any lambda touches it, and listeners are
     * attached before the content is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logVerbose.log("$logTag.onCreate")
        binding = ActivityBinding.inflate(layoutInflater)
        binding.toolbar.searchButton.setOnClickListener(setFullSearch)
        // Replaces the SearchView close button's own click handling. Collapsing goes through the
        // ICON state instead, whose restoreToolbar clears the query.
        binding.toolbar.searchView.findViewById<View>(androidx.appcompat.R.id.search_close_btn)
            .setOnClickListener(setIconSearch)
        binding.toolbar.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }
            // Every keystroke is forwarded to the view model, and returning false leaves
            // SearchView's default handling in place.
            override fun onQueryTextChange(s: String): Boolean {
                viewModel.setDialogMessage(message=s)
                return false
            }
        })
        registerBackHandler()
        // A tap on the scrim outside the open drawer closes it.
        binding.drawerScrim.setOnClickListener(hideDrawerOnClick)
        setContentView(binding.root)
        lifecycleScope.launch {
            // The collectors start on each resume and are cancelled on pause, so view updates
            // happen only while the activity is resumed.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    viewModel.titleStateFlow.collect {
                        binding.toolbar.titleText.text = it
                    }
                }
                launch {
                    viewModel.userStateFlow.collect {
                        binding.drawer.headerTitle.text = it.userName
                        binding.drawer.headerSubtitle.text = it.userEmail
                    }
                }
                launch {
                    // For example, the search button sets FULL, which leads to expandSearch, and
                    // the close button sets ICON, which leads to restoreToolbar and the plain
                    // toolbar.
                    viewModel.dialogStateFlow.collect {
                        logVerbose.log("$logTag: searchState.visibility = ${it.visibility}")
                        when (it.visibility) {
                            SearchVisibility.NONE -> showSearchOnly(null)
                            SearchVisibility.ICON -> restoreToolbar(null)
                            SearchVisibility.FULL -> expandSearch(null)
                        }
                    }
                }
                launch {
                    // MENU wires the button to open the drawer, BACK wires it to handleBack and
                    // closes the drawer, and NONE removes the button's action.
                    viewModel.navigationStateFlow.collect {
                        logVerbose.log("$logTag: navigationState.visibility = ${it.visibility}")
                        when (it.visibility) {
                            NavigationVisibility.NONE -> resetNavigation(null)
                            NavigationVisibility.MENU -> showMenuButton(null)
                            NavigationVisibility.BACK -> showBackButton(null)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logVerbose.log("${this::class.java.simpleName}.onDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logVerbose.log("${this::class.java.simpleName}.onNewIntent(action='${intent?.action ?: "(null)"}')")
    }
    override fun onResume() {
        super.onResume()
        logVerbose.log("${this::class.java.simpleName}.onResume")
    }
    override fun onStart() {
        super.onStart()
        logVerbose.log("${this::class.java.simpleName}.onStart")
    }
    override fun onStop() {
        super.onStop()
        logVerbose.log("${this::class.java.simpleName}.onStop")
    }
}
