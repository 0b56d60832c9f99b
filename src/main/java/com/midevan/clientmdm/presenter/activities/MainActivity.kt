/*
 * Hosts the app's navigation and reacts to the intents that start or reach this activity. Once the
 * superclass calls onStartReady, setupNavigation wires the drawer and list buttons into two menu
 * registries, inflates the navigation graphs, registers this activity as the navigation listener
 * and handles the launch intent. It then applies each NavigationState emitted by the view model
 * while the activity is resumed: menu visibility, the default start page and the footer multi-tap.
 * Destination changes are reported back through onNavDestinationChanged, which updates the checked
 * menu item and the navigation and search icons. navController and both graphs are lateinit and
 * are only assigned in setupNavigation, so any code touching them has to run after onStartReady.
 */
package com.midevan.clientmdm.presenter.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.NavigationStatusModel
import com.midevan.clientmdm.old.activities.LogoutActivity
import com.midevan.clientmdm.presenter.CheckableButton
import app.helper.SecureKioskHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.ErrorLogger2
import app.logout.LogoutUseCase
import app.injector.MenuItem
import app.injector.MenuItemRegistry
import app.monitoring.GetMonitoringNetworkSettingsUseCase
import app.monitoring.SetMonitoringNetworkSettingsUseCase
import app.navigation.NavigationController
import app.navigation.NavigationStatusProvider
import app.navigation.SynchronizeMdmUseCase
import app.prefs.AppDataStore
import state.NavigationState
import state.NavigationVisibility
import state.SearchVisibility
import app.core.MultiTapListener

class MainActivity : OverlayPermissionActivity(R.layout.activity_main),
    NavigationController.NavigationListener {

    /**
     * Builds the intents that other components use to start or re-target this activity; the action
     * is later matched by handleIntentActions.
     */
    companion object ActivityLauncher {

        /**
         * Launching activity
         * @param context the current context
         * @param action the action being sent to the activity
         */
        fun launch(context: Context, action: String) {
            val intent: Intent = Intent(context, MainActivity::class.java)
            intent.action = action
            // NEW_TASK allows a call from a non-activity context, and CLEAR_TOP removes any
            // activities stacked above an existing instance of this activity in its task.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    /**
     * Injected controller whose listener is set to this activity in setupNavigation, so its
     * popBackStack and startLogout callbacks land here.
     */
    @Inject
    lateinit var navigateToPageUseCase: NavigationController

    @Inject
    lateinit var startupUseCase: NavigationStatusProvider

    @Inject
    lateinit var getMonitoringNetworkSettingsUseCase: GetMonitoringNetworkSettingsUseCase

    @Inject
    lateinit var setMonitoringNetworkSettingsUseCase: SetMonitoringNetworkSettingsUseCase

    @Inject
    lateinit var logoutUseCase: LogoutUseCase

    @Inject
    lateinit var synchronizeMdm: SynchronizeMdmUseCase

    /** The dialog currently shown */
    private var currentDialog: AlertDialog? = null

    /** The navigation management */
    private lateinit var navController: NavController

    /**
     * Inflated in setupNavigation but never assigned as the controller's graph here;
     * getDestinationLabel consults it only for labels.
     */
    private lateinit var enrolmentGraph: NavGraph

    /** The main graph for all pages */
    private lateinit var mainGraph: NavGraph

    /**
     * Last destination passed to updateForDestination, so a repeated callback for the same
     * destination is ignored.
     */
    private var currentDestination: NavDestination? = null

    /**
     * The registry of menu items for the drawer menu
     */
    private val drawerMenuItems: MenuItemRegistry = MenuItemRegistry(ArrayList())

    /**
     * The registry of menu items for the list menu
     */
    private val listMenuItems: MenuItemRegistry = MenuItemRegistry(ArrayList())

    @Inject
    lateinit var loggerProvider: ErrorLogger2

    /** All destination ids for top-level destinations */
    private val topLevelDestinationIds: MutableSet<Int> = mutableSetOf()

    /**
     * Setup the navigation menus
     */
    private fun setupMenus() {
        // Destinations in this set get the MENU icon in updateForDestination, while any other
        // destination except the splash and enrolment-completed pages gets BACK.
        // enrolmentQrCodeFragment is in the set, but enrolmentFragment is not.
        topLevelDestinationIds.add(R.id.fragment_about)
        topLevelDestinationIds.add(R.id.fragment_advanced)
        topLevelDestinationIds.add(R.id.enrolmentQrCodeFragment)
        topLevelDestinationIds.add(R.id.networkConfigurationFragment)
        topLevelDestinationIds.add(R.id.networkUsageFragment)
        topLevelDestinationIds.add(R.id.fragment_status)
        topLevelDestinationIds.add(R.id.catalogFragment)
        topLevelDestinationIds.add(R.id.fragment_documents)
        topLevelDestinationIds.add(R.id.fragment_shortcuts)
        topLevelDestinationIds.add(R.id.oldCatalogFragment)

        // add the menu buttons to the menu item registry
        val itemSelectListener: (MenuItem) -> Unit = { item -> navigateToMenuItem(item) }
        // The applications button uses its own listener, so it opens either the old or the new
        // catalog depending on the current oldCatalog flag rather than its registered position.
        val itemCatalogListener : (MenuItem) -> Unit = { item -> navigateToDefaultPage(item) }
        val itemSynchronizeListener : (MenuItem) -> Unit = { item -> startSynchronization(item) }
        val itemLogoutListener : (MenuItem) -> Unit = { item -> handleLogoutItem(item) }

        // Each entry pairs a destination id (the item's position), its button, the
        // NavigationStatusModel flag used for visibility and the action run on selection.
        drawerMenuItems.add(R.id.fragment_about,
                            binding.menu.aboutButton,
                            NavigationStatusModel::about,
                            itemSelectListener)

        drawerMenuItems.add(R.id.fragment_advanced,
                            binding.menu.advancedButton,
                            NavigationStatusModel::advanced,
                            itemSelectListener)

        drawerMenuItems.add(R.id.enrolmentFragment,
                            binding.menu.enrolmentButton,
                            NavigationStatusModel::enrolment,
                            itemSelectListener)

        drawerMenuItems.add(R.id.fragment_logout,
                            binding.menu.logoutButton,
                            NavigationStatusModel::logout,
                            itemLogoutListener)

        drawerMenuItems.add(R.id.networkConfigurationFragment,
                            binding.menu.networkConfigurationButton,
                            NavigationStatusModel::networkConfiguration,
                            itemSelectListener)

        drawerMenuItems.add(R.id.networkUsageFragment,
                            binding.menu.networkUsageButton,
                            NavigationStatusModel::networkUsage,
                            itemSelectListener)

        drawerMenuItems.add(R.id.fragment_status,
                            binding.menu.statusButton,
                            NavigationStatusModel::status,
                            itemSelectListener)

        // List items go to a separate registry from drawer items, and onMenuButtonClick searches
        // the drawer registry first.
        listMenuItems.add(R.id.catalogFragment,
                          binding.list.applicationsListButton,
                          NavigationStatusModel::applications,
                          itemCatalogListener)

        listMenuItems.add(R.id.fragment_documents,
                          binding.list.documentsListButton,
                          NavigationStatusModel::documents,
                          itemSelectListener)

        listMenuItems.add(R.id.fragment_shortcuts,
                          binding.list.shortcutsListButton,
                          NavigationStatusModel::shortcuts,
                          itemSelectListener)

        listMenuItems.add(R.id.fragment_synchronize,
                          binding.list.synchronizeButton,
                          NavigationStatusModel::synchronize,
                          itemSynchronizeListener)

        // attach onClick listeners to the buttons
        val listener = View.OnClickListener { onMenuButtonClick(it) }
        // Both registries get the same click listener, so every click goes through
        // onMenuButtonClick, which looks the button up again to find its item.
        listMenuItems.forEachItem { item ->
            attachClickListener(listener, item)
        }
        drawerMenuItems.forEachItem { item ->
            attachClickListenerForNav(listener, item)
        }
    }

    /**
     * Handle menu item button click
     */
    private fun onMenuButtonClick(view : View) {
        // Clicks from views that are not a CheckableButton, or from buttons in neither registry,
        // are ignored.
        val button : CheckableButton = view as? CheckableButton ?: return
        val menuItem : MenuItem =
            drawerMenuItems.findItem(button) ?:
            listMenuItems.findItem(button) ?: return

        onMenuItemSelected(menuItem)
    }

    /**
     * Attach an OnClickListener to this button & item
     */
    private fun attachClickListener(listener: View.OnClickListener, item: MenuItem) {
        item.button.setOnClickListener(listener)
    }

    /**
     * Attach an OnClickListener to this button & nav
     */
    private fun attachClickListenerForNav(listener: View.OnClickListener, item: MenuItem) {
        item.button.setOnClickListener(listener)
    }

    /** Navigate to this menu item */
    private fun navigateToMenuItem(item: MenuItem) {
        // The item's position is used directly as the destination id, for example fragment_about
        // for the about button.
        navController.navigate(item.position)
    }

    private fun navigateToDefaultPage(item: MenuItem) {
        // The item's own position is not used; getDefaultPageId picks between the two catalog
        // pages.
        navController.navigate(getDefaultPageId())
    }

    private fun startSynchronization(item: MenuItem) {
        synchronizeMdm()
    }

    private fun handleLogoutItem(item: MenuItem) {
        showLogoutDialog()
    }

    private fun showLogoutDialog() {
        // The reference is kept so onDestroy can dismiss the dialog. The positive button runs the
        // logout use case and the negative button does nothing.
        currentDialog =
            AlertDialog.Builder(this, R.style.DialogResizeTheme)
                .setIcon(R.drawable.drawable_vector_application)
                .setTitle(R.string.message_title)
                .setMessage(R.string.plaease_logout)
                .setPositiveButton(R.string.accept) { dialog, which ->
                    confirmLogout(dialog, which)
                }
                .setNegativeButton(R.string.cancel) { dialog, which ->
                    cancelLogout(dialog, which)
                }
                .create()
        currentDialog?.show()
    }

    /**
     * Confirm logout
     */
    private fun confirmLogout(dialog: DialogInterface, i: Int) {
        // Only the injected use case is called here; any move to the logout screen would come back
        // through the startLogout callback.
        logoutUseCase()
    }

    /**
     * Cancel logout
     */
    private fun cancelLogout(dialog: DialogInterface, i: Int) {
        // do nothing
    }

    private fun getDefaultPageId(): Int {
        // Reads the current value of the state flow, so the choice reflects the latest emitted
        // status.
        return if (viewModel.navigationStateFlow.value.status.oldCatalog)
            R.id.oldCatalogFragment
        else
            R.id.catalogFragment
    }

    private fun getPageMenuId(page: NavigationStatusModel.DefaultPage): Int {
        // The when is exhaustive over DefaultPage, so adding a value to that enum without a branch
        // here will not compile. For example, STATUS maps to fragment_status.
        return when (page) {
            NavigationStatusModel.DefaultPage.APPLICATIONS ->
                R.id.catalogFragment
            NavigationStatusModel.DefaultPage.ENROLMENT ->
                R.id.enrolmentFragment
            NavigationStatusModel.DefaultPage.STATUS ->
                R.id.fragment_status
            NavigationStatusModel.DefaultPage.OLDCATALOG ->
                R.id.oldCatalogFragment
        }
    }

    /**
     * Get a label for this destination id
     */
    private fun getDestinationLabel(destinationId: Int): String {
        return try {
            // Looks the id up in the main graph, then in the enrolment graph, then in a fixed list
            // of ids that may have no label in those graphs. If the graphs are not yet
            // initialised, the lateinit access throws, and the catch returns the bare id as text.
            mainGraph.findNode(destinationId)?.label?.toString() ?:
            enrolmentGraph.findNode(destinationId)?.label?.toString() ?:
                when (destinationId) {
                    R.id.fragment_logout -> "Multi-user logout"
                    R.id.enrolmentFragment -> "Register sub-graph"
                    R.id.navigation_start -> "Splash"
                    R.id.fragment_synchronize -> "MDM Synchronization"
                    else -> "Unknown ($destinationId)"
                }
        } catch (e: Exception) {
            (destinationId).toString()
        }
    }

    /**
     * Navigate up, if there is a previous fragment
     */
    private fun canGoBack(): Boolean {
        // navigateUp performs the navigation itself when it succeeds, so calling this is not a
        // pure check.
        return navController.navigateUp()
    }

    fun navigateToShortcuts() {
        navController.navigate(R.id.fragment_shortcuts)
    }

    /**
     * Handle intent actions
     */
    private fun handleIntentActions(intent: Intent): Boolean {
        logVerbose.log("${logTag}.handleIntentActions(${intent.action})")
        // Returns true only for the three known actions; any other action, or none, lets
        // handleIntent go on to schemes and extras.
        return when (intent.action) {
            "MainActivity.ACTION_EXIT" -> {
                // Just close the activity
                finish()
                true
            }
            "MainActivity.ACTION_DISPLAY_MESSAGE" -> {
                // An empty or missing message shows nothing, but the action still counts as
                // handled.
                val message = intent.getStringExtra("MainActivity.EXTRA_MESSAGE")
                if (!message.isNullOrEmpty()) {
                    val dialog =
                        AlertDialog.Builder(this, R.style.DialogResizeTheme)
                            .setIcon(R.drawable.drawable_vector_application)
                            .setTitle(R.string.message_title)
                            .setMessage(message)
                            .setNeutralButton(R.string.ok) { dialog, which ->
                                onMessageDismissed(dialog, which)
                            }
                            .create()
                    dialog.show()
                    currentDialog = dialog
                }

                true
            }
            "MainActivity.ACTION_GOTO_NETWORK_USAGE" -> {
                navigateToNetworkUsage()
                true
            }
            else ->
                false
        }
    }

    /**
     * Called when a modal message is dismissed by the user.
     */
    private fun onMessageDismissed(dialog: DialogInterface, which: Int) {
        // Do nothing
    }

    /**
     * Handle intents
     * @return true if the intent is fully handled, and no further action should take place
     */
    @Suppress("SameParameterValue")
    private fun handleIntent(intent: Intent?): Boolean {
        // Every path out of this method clears the activity's intent, so a later getIntent does
        // not see the same request again.
        if (intent == null) {
            setIntent(null)
            return false
        } else if (handleIntentActions(intent)) {
            // Example: intent.action may be MainActivity.ACTION_DISPLAY_MESSAGE
            setIntent(null)
            return true
        }

        // The first value says whether a scheme was recognised, and the second is returned as-is.
        // For example, "mdmcatalog" with applications disabled gives (true, false): the intent is
        // cleared, false is returned, and the extras below are not inspected.
        val ret = handleIntentSchemes(intent)
        if (ret.first) {
            // Example: intent.scheme == "mdmcatalog" -> open catalog
            setIntent(null)
            return ret.second
        }

        // Am I asked to install secure kiosk?
        if (intent.getBooleanExtra("INSTALL_KIOSK", false)) {
            // After the install dialog is shown, the extra is removed from the intent object
            // before it is cleared.
            logVerbose.log("$logTag.handleIntentReceived(INSTALL_KIOSK_EXTRA_NAME)")
            SecureKioskHelper.showInstallDialog(this)
            intent.removeExtra("INSTALL_KIOSK")
        }

        // Do we have a message to display in modal?
        if (intent.hasExtra("fcm_message_key")) {
            logVerbose.log("$logTag.handleIntentReceived(FCM_MESSAGE_KEY)")
            // This dialog's button calls dismissCurrentDialog, which also drops the currentDialog
            // reference; the message dialog in handleIntentActions keeps its reference until
            // onDestroy.
            val message = intent.getStringExtra("fcm_message_key")

            if (!message.isNullOrEmpty()) {
                val dialog =
                    AlertDialog.Builder(this, R.style.DialogResizeTheme)
                        .setIcon(R.drawable.drawable_vector_application)
                        .setTitle(R.string.message_title)
                        .setMessage(message)
                        .setNeutralButton(R.string.ok) { dialog, which ->
                            dismissCurrentDialog(dialog, which)
                        }
                        .create()
                dialog.show()
                currentDialog = dialog
            }
        }

        // Clear the intent
        setIntent(null)
        // Extras handling never reports the intent as fully handled.
        return false
    }

    private fun dismissCurrentDialog(dialog: DialogInterface, which: Int) {
        // Dismisses whatever dialog the field currently holds, which is the one just shown in
        // handleIntent if nothing replaced it.
        this.currentDialog?.dismiss()
        currentDialog = null
    }

    /**
     * Handle intent schemes
     *
     * @param intent the intent being handled
     * @return whether the scheme was handled, and the result [handleIntent] should return
     */
    private fun handleIntentSchemes(intent: Intent): Pair<Boolean, Boolean> {
        logVerbose.log("$logTag.handleIntentSchemes(${intent.scheme})")
        // A null or empty scheme is reported as unrecognised, so handleIntent falls through to the
        // extras.
        if (intent.scheme.isNullOrEmpty())
            return Pair(false, false)

        var started = false
        return when (intent.scheme + "://") {
            "mdmcatalog://" -> {
                val model: NavigationStatusModel = viewModel.navigationStateFlow.value.status
                // When the applications flag is off, the scheme still counts as recognised, but
                // nothing is opened and started stays false.
                if (!model.applications) {
                    // Do nothing - applications disabled
                } else {
                    navigateToCatalog()
                    started = true
                }

                Pair(true, started)
            }

            "shortcutlist://" -> {
                val model: NavigationStatusModel = viewModel.navigationStateFlow.value.status
                if (!model.shortcuts) {
                    // Do nothing - shortcuts disabled
                } else {
                    navigateToShortcuts()
                    started = true
                }

                Pair(true, started)
            }

            "mdmlogout://" -> {
                // Show the dialog
                showLogoutDialog()

                // Logout only shows the confirmation dialog, so it always yields (true, false).
                Pair(true, started)
            }

            else ->
                Pair(false, false)
        }
    }

    /**
     * Setup the basic navigation system
     */
    private fun setupNavigation() {
        // Menus are set up first so their registries are filled before any destination change or
        // state update iterates them.
        setupMenus()

        // Initialize our navigation controller
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController =  navHostFragment.navController

        // Both graphs come from the controller's inflater, so their node ids can be searched by
        // getDestinationLabel.
        enrolmentGraph = navController.navInflater.inflate(R.navigation.enrolment)
        mainGraph = navController.navInflater.inflate(R.navigation.main)
        // The start destination is chosen from the current default page before the graph is
        // attached, so the first page shown is that page. For example, ENROLMENT makes
        // enrolmentFragment the start.
        mainGraph.setStartDestination(
            getPageMenuId(viewModel.navigationStateFlow.value.status.defaultPage)
        )
        // The listener is registered before the graph is assigned, so the first destination is
        // also reported to onNavDestinationChanged.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            onNavDestinationChanged(destination)
        }
        // A failure to assign the graph is logged rather than thrown; later calls on the
        // controller then run without the intended graph.
        try {
            navController.graph = mainGraph
        } catch (e: Exception) {
            Log.wtf("[PM-DEBUG]", "Unable to set navigation graph", e)
        }
        logVerbose.log("${logTag}: start destination '${getDestinationLabel(navController.graph.startDestinationId)}'")

        // Registering here means popBackStack and startLogout callbacks only arrive after
        // navigation is ready.
        navigateToPageUseCase.listener = this

        // Handle the intent the activity was started with
        handleIntent(intent)

        // Start listening on state updates
        lifecycleScope.launch {
            // Collection runs only while the activity is resumed; it is cancelled on pause and
            // started again on resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // react to changes in state
                viewModel.navigationStateFlow.collectLatest { state -> state.apply() }
            }
        }
    }

    private fun onNavDestinationChanged(destination: NavDestination) {
        // Compares against the stored destination, so the same destination reported twice runs
        // updateForDestination once.
        if (destination != currentDestination) {
            currentDestination = destination
            updateForDestination(destination.id)
        }
    }

    private fun updateForDestination(destinationId: Int) {
        logVerbose.log("MainActivity.onDestinationChanged(${getDestinationLabel(destinationId)})")

        hideDrawerMenu()

        // Sub-pages are mapped to the item that should appear checked. For example,
        // applicationDetailsFragment and oldCatalogFragment both check the catalog button, and the
        // four enrolment steps check the enrolment button.
        val checkedLabel = when(destinationId) {
            R.id.oldCatalogFragment -> R.id.catalogFragment
            R.id.applicationDetailsFragment -> R.id.catalogFragment
            R.id.enrolmentTokenFragment,
            R.id.enrolmentUserFragment,
            R.id.enrolmentCodeFragment,
            R.id.enrolmentQrCodeFragment ->
                R.id.enrolmentFragment
            else -> destinationId
        }

        drawerMenuItems.forEachItem { item ->
            checkMenuItem(checkedLabel, item)
        }

        listMenuItems.forEachItem { item ->
            checkMenuItemById(checkedLabel, item)
        }

        // Splash and enrolment completion - no navigation icon
        // Top-level pages - menu icon, other pages - back icon
        when (destinationId) {
            // The splash and enrolment-completed pages show no navigation icon, whatever the
            // top-level set contains.
            R.id.navigation_start,
            R.id.enrolmentCompletedFragment ->
                viewModel.setNavigationVisibility(NavigationVisibility.NONE)
            else ->
                if (topLevelDestinationIds.contains(destinationId))
                    viewModel.setNavigationVisibility(NavigationVisibility.MENU)
                else
                    viewModel.setNavigationVisibility(NavigationVisibility.BACK)
        }

        // Catalog & documents - list icon
        when (destinationId) {
            // Only the catalog and documents pages show the search icon; oldCatalogFragment does
            // not, even though it checks the catalog button.
            R.id.catalogFragment,
            R.id.fragment_documents ->
                viewModel.setDialogVisibility(SearchVisibility.ICON)
            else ->
                viewModel.setDialogVisibility(SearchVisibility.NONE)
        }
    }

    /**
     * Check the menu for the id
     */
    private fun checkMenuItem(checkedLabel: Int, item: MenuItem) {
        // Exactly the items whose position equals the mapped id are checked, and all others are
        // unchecked; if none match, every item ends up unchecked.
        item.setChecked(item.position == checkedLabel)
    }

    /**
     * Check the menu for the id
     */
    private fun checkMenuItemById(checkedLabel: Int, item: MenuItem) {
        item.setChecked(item.position == checkedLabel)
    }

    /**
     * Handle menu item selected
     */
    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        logVerbose.log("MainActivity.onNavigationItemSelected(${getDestinationLabel(menuItem.position)})")
        hideDrawerMenu()
        // The selection is handed to the item's own apply(), not to the NavigationState extension
        // declared below.
        menuItem.apply()
        return true
    }

    /**
     * Apply a new state to the navigation
     */
    private fun NavigationState.apply() {
        // Declared as an extension inside the activity, so the code can reach both the state
        // fields (status) and the activity's registries and controller; inside the forEachItem
        // lambdas, this is the state.
        logVerbose.log("${logTag}.updateNavigation")

        // Update the menus' visibility
        listMenuItems.forEachItem { item ->
            item.updateVisibility(this)
        }

        drawerMenuItems.forEachItem { item ->
            item.updateVisibility(this)
        }

        // Update the initial destination
        val defaultDestinationId = getPageMenuId(status.defaultPage)
        // The start destination is only changed, and the app only navigates, when the default page
        // differs from the current start. For example, a switch from APPLICATIONS to STATUS sets
        // fragment_status as the start and navigates there once.
        if (defaultDestinationId != navController.graph.startDestinationId) {
            logVerbose.log("${logTag}: new start destination '${getDestinationLabel(defaultDestinationId)}'")
            navController.graph.setStartDestination(defaultDestinationId)

            // Go to the corresponding page
            navController.navigate(defaultDestinationId)
        }

        // When the network configuration menu is hidden, a multi-tap on the footer opens it
        if (status.enrolment && !status.networkConfiguration) {
            // A new touch listener is installed on every state applied while enrolment is on and
            // network configuration is hidden. The multi-tap reads the current monitoring
            // settings, saves a copy with isActivated set to true, and then opens the network
            // configuration page.
            binding.footer.networkTouchArea.setOnTouchListener(object : MultiTapListener(6) {
                override fun onMultiTap() {
                    // Enable the network configuration at startup
                    setMonitoringNetworkSettingsUseCase(
                        getMonitoringNetworkSettingsUseCase().value.copy(
                            isActivated = true
                        )
                    )
                    // Go there
                    navigateToNetworkConfiguration()
                }
            })
        } else {
            // Clearing the listener stops the multi-tap shortcut as soon as either condition no
            // longer holds.
            binding.footer.networkTouchArea.setOnTouchListener(null)
        }
    }

    /**
     * Navigate to the catalog
     */
    fun navigateToCatalog() {
        val model = viewModel.navigationStateFlow.value.status
        // Uses the same oldCatalog rule as getDefaultPageId, so the scheme handler and the
        // applications button open the same catalog page.
        val destinationId = if (model.oldCatalog)
            R.id.oldCatalogFragment
        else
            R.id.catalogFragment

        navController.navigate(destinationId)
    }

    /**
     * Navigate to the network configuration page
     */
    fun navigateToNetworkConfiguration() {
        navController.navigate(R.id.networkConfigurationFragment)
    }

    fun navigateToNetworkUsage() {
        navController.navigate(R.id.networkUsageFragment)
    }
    /**
     * Pop back to the default page, or navigate to it
     */
    override fun popBackStack(defaultPage: NavigationStatusModel.DefaultPage) {
        logVerbose.log("MainActivity.popBackStack($defaultPage)")
        // Maps the enum to a destination id; for example, APPLICATIONS becomes catalogFragment.
        val pageId = getPageMenuId(defaultPage)
        // Already on the default page: nothing to pop, and no second copy to push.
        if (navController.currentDestination?.id == pageId) return
        // Popping keeps the default page itself on top; if it is not on the back stack,
        // popBackStack returns false and a fresh navigation to it is made instead.
        val done = navController.popBackStack(pageId,/*inclusive=*/ false)
        if (!done) {
            logVerbose.log("MainActivity.navigate($defaultPage)")
            navController.navigate(pageId)
        }
    }


    /**
     * Start the logout page
     */
    override fun startLogout() {
        // NEW_TASK and CLEAR_TOP are set as in launch, and the command id stored in AppDataStore
        // is passed as the "logoutFromServer" extra.
        val intent = Intent().setClass(this, LogoutActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("logoutFromServer", AppDataStore.logoutUserCommandId)
        startActivity(intent)
    }

    override fun onStartReady() {
        // Navigation setup is tied to this callback rather than onCreate, so navController and the
        // graphs stay uninitialised until it runs.
        setupNavigation()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected override fun onDestroy() {
        super.onDestroy()

        // Dismissing the tracked dialog before the activity's window goes away keeps it from
        // outliving the activity.
        currentDialog?.dismiss()
        currentDialog = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Intents that arrive before startup has finished are not handled here; the launch intent
        // is handled by setupNavigation instead.
        if (isDelayStarted) {
            handleIntent(intent)
        }
    }

    protected override fun onResume() {
        super.onResume()
    }

    /**
     * Handle back button
     */
    override fun handleBack() {
        // The checks run in order: before startup, back is ignored; while viewModel.isStarted is
        // true, back only hides the drawer; otherwise it navigates up if possible and finishes the
        // activity only when there is nothing to go up to.
        if (!isDelayStarted) {
            // Do nothing
        } else if (viewModel.isStarted) {
            hideDrawerMenu()
        } else if (canGoBack()) {
            // Do nothing
        } else {
            logVerbose.log("${MainActivity::class.java.simpleName}: finish on back pressed")
            finish()
        }
    }
}
