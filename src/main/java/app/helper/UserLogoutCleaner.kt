/*
 * Manages multi-user session state on a managed device. It reports login state from the stored
 * user name and installs a logout web clip labelled with that name. onUserLogin runs a fixed
 * sequence of clean-up steps that remove the web clip, user apps and their configuration, app
 * data, accounts, the device password, shared storage files and the saved connected user. Each
 * step catches and logs exceptions from its own work, so one failing step does not stop the ones
 * after it. The stored user name is emptied only after those steps, and the login screen is opened
 * last when multi-user mode is on.
 */
package app.helper

import android.accounts.AccountManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import app.core.AppLogger
import app.devicepolicy2.DeviceOwnerChecker
import app.devicepolicy2.PackageInstaller
import injection.ComponentProvider
import injection.UserInfoComponent
import app.mdm.message.ConfigureSecureKioskCommand
import app.prefs.AppDataStore
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.ConnectedUserModel
import com.midevan.clientmdm.models.WebClip
import com.midevan.clientmdm.old.activities.LoginActivity
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import java.util.Locale
import kotlinx.coroutines.runBlocking

object UserLogoutCleaner {

    fun isLoggedOut(): Boolean {
        // Both checks are false whenever multi-user mode is off. Otherwise a null user name counts
        // as empty, so a null name means logged out.
        return AppDataStore.isMultiuser && AppDataStore.loggedUser.orEmpty().isEmpty()
    }

    fun isLoggedIn(): Boolean {
        return AppDataStore.isMultiuser && AppDataStore.loggedUser.orEmpty().isNotEmpty()
    }

    fun addLogoutWebClip(context: Context) {
        AppLogger.logDebug(
            context,
            "Managing actions for user log in"
        )

        // Create WebClip
        AppLogger.logDebug(context, "Disconnection web clip creation")
        try {
            val webClip = WebClip()
            // The label embeds the stored user name, with null turned into empty.
            // removeLogoutWebClip later builds its label from the same resource and the stored
            // name.
            webClip.label = context.getString(
                R.string.wc_lbl_logout,
                AppDataStore.loggedUser.orEmpty()
            )
            webClip.setIconResource(R.drawable.ic_logout)
            webClip.url = "mdmlogout://"
            WebClipManager.instance.installWebClip(context, webClip, true, false)
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
    }

    /**
     * Runs the whole session clean-up in the order below. removeLogoutWebClip reads the stored
     * user name, so it has to run before that name is set to empty near the end. Every step logs
     * and swallows its own exceptions, so all of them are attempted.
     */
    fun onUserLogin(context: Context) {

        AppLogger.logDebug(
            context,
            "Managing actions for user log in"
        )


        // remove WebClip
        removeLogoutWebClip(context)

        // Delete existing application
        deleteInstalledApps(context)

        // Delete user app config
        clearUserConfig(context)

        // Clear cache
        clearAppCache(context)

        // Clear accounts
        removeAccounts(context)

        // Reset password
        PasswordPolicyManager.deletePassword(context)

        // Delete files
        deleteStorageFiles(context)

        // Delete multi-user info, if any
        deleteUserInfo(context)

        // Set logged user to empty
        AppDataStore.setLoggedUser("")

        // If multiuser launch login activity
        if (AppDataStore.isMultiuser) {
            // This runs after the stored user has been cleared, so the login screen starts with no
            // logged user. When multi-user mode is off, no screen is opened.
            launchLoginActivity(context)
        }
    }

    /**
     * Send logout message
     */
    fun sendLogoutMessage(context: Context) {
        AppLogger.logDebug(context, "Send logout message action")
        val handler = MdmMessageHandler
        // Only hands a ConfigureSecureKioskCommand built from this context to the message sender.
        // No local login state is changed here.
        handler.startSending(context, ConfigureSecureKioskCommand(context))
    }

    /**
     * Launch login activity
     *
     * @param context: application context
     */
    private fun launchLoginActivity(context: Context) {
        AppLogger.logDebug(context, "Trying to launch Login Activity")
        try {
            // Prepare intent
            val intent = Intent(context, LoginActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            // NEW_TASK lets a context that is not an activity start the activity. CLEAR_TASK only
            // takes effect together with NEW_TASK, and it removes the activities already in that
            // task.
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

            // Launch activity
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
    }

    /**
     * Remove WebClip
     *
     * @param context: application context
     */
    private fun removeLogoutWebClip(context: Context) {
        AppLogger.logDebug(
            context,
            "Remove logout WebClip"
        )
        try {
            // Only the label is set. It is built from the stored user name, which onUserLogin
            // still holds at this point.
            val pmWebClip = WebClip()
            pmWebClip.label = context.getString(
                R.string.wc_lbl_logout,
                AppDataStore.loggedUser
            )
            WebClipManager.instance.removeWebClip(context, pmWebClip)
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
    }

    private fun deleteInstalledApps(context: Context) {
        AppLogger.logDebug(
            context,
            "Delete installed user applications"
        )
        try {
            componentholder.ComponentResolver.getComponent(context.applicationContext, ComponentProvider::class.java)
                .applicationRepository
                .getCurrentVersion()
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
    }

    private fun clearUserConfig(context: Context) {
        AppLogger.logDebug(
            context,
            "Delete user applications configuration"
        )
        try {
            val mConfiguredUserApplicationsList = AppDataStore.configuredUserApplications
            for (configuredUserApplication in mConfiguredUserApplicationsList) {
                // Checks whether this app holds the app-restrictions delegation. The check runs
                // only on API 26 and up and gives false below that; the result is passed to
                // uninstallPackage as its last argument.
                val restrictedProfile = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DeviceOwnerChecker.hasDelegation(context, DevicePolicyManager.DELEGATION_APP_RESTRICTIONS)
                } else false

                PackageInstaller.uninstallPackage(
                    context,
                    configuredUserApplication, null, DeviceAdminReceiver(), restrictedProfile
                )
            }
            // The stored list is emptied only after the loop completes. An exception partway
            // through skips the remaining apps and leaves the list as it was.
            AppDataStore.setConfiguredUserApplications("")
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
    }

    private fun clearAppCache(context: Context) {
        AppLogger.logDebug(
            context,
            "Application cache deletion"
        )
        // clearApplicationUserData exists only from API 28, so on older devices no app data is
        // cleared.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                val deviceAdmin = ComponentName(context, DeviceAdminReceiver::class.java)

                // Get list of all packages
                val mainIntent = Intent(Intent.ACTION_MAIN, null)
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                // Only packages with a launcher activity are found. A package with several
                // launcher activities appears once per activity and is cleared once per entry.
                val resolveInfoList = context.packageManager.queryIntentActivities(mainIntent, 0)

                // Iterate through package list
                for (resolveInfo in resolveInfoList) {

                    // Get package name
                    val appPackageName = resolveInfo.activityInfo.packageName
                    // The match is case-insensitive. For example, com.example.PushManager
                    // lowercases to com.example.pushmanager, which contains the marker, so it is
                    // skipped.
                    if (appPackageName.lowercase(Locale.getDefault()).contains("pushmanager")) {
                        continue
                    }
                    // Clearing runs asynchronously and reports on the main thread through this
                    // callback. The loop and onUserLogin carry on before any results arrive.
                    dpm.clearApplicationUserData(
                        deviceAdmin,
                        appPackageName,
                        context.mainExecutor
                    ) { packageName: String?, succeeded: Boolean -> logCacheCleared(context, packageName!!, succeeded) }
                }
            } catch (e: Exception) {
                AppLogger.logException(context, e)
            }
        }
    }

    /**
     * Called once per package from the main executor. The message is the same whether succeeded is
     * true or false.
     */
    private fun logCacheCleared(context: Context, packageName: String, succeeded: Boolean) {
        AppLogger.logDebug(context, "Cache cleared for application : $packageName")
    }

    private fun removeAccounts(context: Context) {
        AppLogger.logDebug(
            context,
            "Delete existing accounts"
        )
        try {
            val accountManager = AccountManager.get(context)
            // AccountManager returns only the accounts this app is able to see.
            val accountList = accountManager.accounts
            for (account in accountList) {
                // removeAccountExplicitly needs API 22, so below that level the loop removes
                // nothing.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    accountManager.removeAccountExplicitly(account)
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
    }

    /**
     * Delete storage files
     *
     * @param context: application context
     */
    private fun deleteStorageFiles(context: Context) {
        AppLogger.logDebug(
            context,
            "Delete files"
        )
        try {

            // Delete files
            var folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // A single try covers every folder. An exception on any folder skips all folders after
            // it, including the storage root.
            FileHelper.instance.deleteRecursively(context, folder, false)

            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS)
            FileHelper.instance.deleteRecursively(context, folder, false)

            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            FileHelper.instance.deleteRecursively(context, folder, false)

            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            FileHelper.instance.deleteRecursively(context, folder, false)

            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            FileHelper.instance.deleteRecursively(context, folder, false)

            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            FileHelper.instance.deleteRecursively(context, folder, false)

            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
            FileHelper.instance.deleteRecursively(context, folder, false)

            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS)
            FileHelper.instance.deleteRecursively(context, folder, false)

            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS)
            FileHelper.instance.deleteRecursively(context, folder, false)

            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)
            FileHelper.instance.deleteRecursively(context, folder, false)

            // Delete $EXTERNAL_STORAGE files
            folder = Environment.getExternalStorageDirectory()
            // The storage root gets deleteFilesInDirectory rather than the recursive delete used
            // for the public folders above.
            FileHelper.instance.deleteFilesInDirectory(context, folder)
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
    }

    /**
     * Deletes multi-user context info
     *
     * @param context: application context
     */
    private fun deleteUserInfo(context: Context) {
        AppLogger.logDebug(
            context,
            "Multi-User: Delete user info"
        )
        try {
            val multiUserRepository = componentholder.ComponentResolver.getComponent(context.applicationContext, UserInfoComponent::class.java)
                .connectedUserRepository
            // runBlocking holds the calling thread until the suspending save finishes. The saved
            // connected user is therefore overwritten with empty fields before onUserLogin clears
            // the logged user.
            runBlocking {
                multiUserRepository.saveConnectedUser(ConnectedUserModel("", "", ""))
            }
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
    }

}
