/*
 * Foreground service that watches mobile data connection changes on up to two active SIM
 * subscriptions and hands each reported network type, with its SIM slot, to a network type
 * recorder fetched through the component resolver. onCreate starts the notification and builds one
 * telephony manager and listener per subscription. onStartCommand then registers those listeners,
 * and onDestroy unregisters them, so creation must come before start. A throttle in the companion
 * state skips repeats of the same network type within ten seconds, and isRunning reports whether
 * the listeners are started.
 */
package com.midevan.clientmdm.old.services

import injection.NetworkComponent

import componentholder.ComponentResolver

import app.core.Message

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

import androidx.core.app.ServiceCompat

import com.midevan.clientmdm.R

import logging.Logger
import logging.VerboseLogger

import notification.ForegroundNotification
import notification.PersistentNotification

import app.inject.InjectingService

import javax.inject.Inject

class MonitoringNetworkListenerService : InjectingService() {
    /**
     * Companion state is shared by both SIM listeners and by every instance of the service, so an
     * event on one slot can suppress the same network type arriving from the other slot within the
     * window.
     */
    companion object {
        /** This is only used for incorrect network alerts not the service itself in general
         * Last time an alert was emitted in milliseconds */
        @Volatile
        private var lastAlertTimeMillis: Long = 0

        @Volatile
        private var lastNetworkType: Int = -1
        @Volatile
        private var running: Boolean = false
        /**
         * Set to true at the end of onStartCommand and to false in onDestroy.
         */
        val isRunning: Boolean get() = running
    }

    @Inject
    lateinit var getForegroundServiceNotification: ForegroundNotification

    @Inject
    lateinit var showPersistentNotification: PersistentNotification

    @Inject
    internal lateinit var logVerbose: VerboseLogger

    @Inject
    internal lateinit var log: Logger

    private var primaryTelephonyManager: TelephonyManager? = null
    private var secondaryTelephonyManager: TelephonyManager? = null

    /**
     * Both slots default to 0 and keep that value when no subscription fills them.
     */
    private var primarySimSlot: Int = 0
    private var secondarySimSlot: Int = 0

    private var primaryListener: PhoneStateListener? = null
    private var secondaryListener: PhoneStateListener? = null

    /**
     * Each listener carries the simSlot it was built for, so recorded network types can be told
     * apart per SIM.
     */
    private fun createDataConnectionListener(telephonyManager: TelephonyManager, simSlot: Int): PhoneStateListener {
        return object: PhoneStateListener() {
            @Suppress("DEPRECATION")
            override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
                super.onDataConnectionStateChanged(state, networkType)
                logVerbose.log("MonitoringNetworkListenerService.onDataConnectionStateChanged(state=${state}, networkType=${networkType})")

                // The zero check lets the very first event through. Example: type 13 at t=0 is
                // recorded, type 13 at t=5000 is skipped, and so is t=10000 because the check uses
                // <=. Type 13 at t=10001 is recorded, and a different type is recorded at once.
                if(lastNetworkType == networkType &&
                    lastAlertTimeMillis != 0L &&
                    System.currentTimeMillis() <= lastAlertTimeMillis + 10 * 1000) {
                    /** Alert for this network already opened in last 10 seconds */

                    log.info("Monitoring network service already emitted too many alerts => skip")

                    return
                }

                // The time and type are stored before recording is attempted, so a recording that
                // throws still starts a new ten second window.
                lastAlertTimeMillis = System.currentTimeMillis()
                lastNetworkType = networkType

                try {

                    // Any failure here, including a component that is not a NetworkComponent, is
                    // logged and swallowed so the callback never throws.
                    val networkService = (ComponentResolver.getComponent(applicationContext, NetworkComponent::class.java) as NetworkComponent).getNetworkTypeRecorder()
                    networkService.recordNetworkType(networkType, simSlot)

                } catch (e: Exception) {

                    log.error("Monitoring network service unable to evaluate or handle incorrect network", e)

                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        logVerbose.log("MonitoringNetworkListenerService.onCreate")

        startForegroundNotification()

        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // createForSubscriptionId needs API 24. Below that the default manager is used alone and
        // treated as slot 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val subscriptionManager = getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager

            // A null list leaves both managers null, so no listener is created. The first two
            // subscriptions fill the primary and secondary slots, and any further ones are
            // ignored.
            subscriptionManager.activeSubscriptionInfoList?.forEach { subscription ->
                val simSlot = subscription.simSlotIndex

                if(primaryTelephonyManager == null) {
                    primaryTelephonyManager = telephonyManager.createForSubscriptionId(subscription.subscriptionId)
                    primarySimSlot = simSlot
                } else if(secondaryTelephonyManager == null) {
                    secondaryTelephonyManager = telephonyManager.createForSubscriptionId(subscription.subscriptionId)
                    secondarySimSlot = simSlot
                }
            }
        } else {
            primaryTelephonyManager = telephonyManager
            primarySimSlot = 0
        }

        primaryTelephonyManager?.let {
            primaryListener = createDataConnectionListener(it, primarySimSlot)
        }
        secondaryTelephonyManager?.let {
            secondaryListener = createDataConnectionListener(it, secondarySimSlot)
        }
    }

    private fun startForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Both branches use the same notification ID. Any exception is logged and onCreate
                // goes on to set up the listeners.
                ServiceCompat.startForeground(
                    this,
                    3282,
                    getForegroundServiceNotification.create(
                        Message.FormattedString(R.string.foreground_service_notification_title),
                        Message.FormattedString(R.string.foreground_service_notification_detail)
                    ),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED
                )
            } else {
                showPersistentNotification.show(
                    3282,
                    Message.FormattedString(R.string.foreground_service_notification_title),
                    Message.FormattedString(R.string.foreground_service_notification_detail)
                )
            }
        } catch (e: Exception) {
            log.error("MonitoringNetworkListenerService was unable to create persistent notification", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        logVerbose.log("MonitoringNetworkListenerService.onDestroy")

        running = false

        primaryTelephonyManager?.let {
            // LISTEN_NONE unregisters the listener. Clearing the fields afterwards leaves nothing
            // for a later onStartCommand to register.
            it.listen(primaryListener, PhoneStateListener.LISTEN_NONE)
            primaryTelephonyManager = null
            primaryListener = null
        }

        secondaryTelephonyManager?.let {
            it.listen(secondaryListener, PhoneStateListener.LISTEN_NONE)
            secondaryTelephonyManager = null
            secondaryListener = null
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logVerbose.log("MonitoringNetworkListenerService.onStartCommand")

        primaryTelephonyManager?.let {
            // Registration happens here, not in onCreate, so data connection callbacks begin only
            // once the service is started.
            it.listen(primaryListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
        }

        secondaryTelephonyManager?.let {
            it.listen(secondaryListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
        }

        running = true

        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again, possibly with a null intent, which the method does not read.
        return START_STICKY
    }

    /**
     * The service cannot be bound and works only through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
