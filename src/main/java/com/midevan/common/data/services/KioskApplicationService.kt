package com.midevan.common.data.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * The service that holds the kiosk application while kiosk mode runs; removing kiosk mode stops it.
 */
class KioskApplicationService : Service() {
    /**
     * Binding is refused; the service is only started and stopped.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun stop(context: Context) {
            context.stopService(Intent(context, KioskApplicationService::class.java))
        }
    }
}
