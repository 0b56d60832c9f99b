/*
 * Enforces kiosk limits on the volume buttons by watching audio broadcasts and pushing stream
 * levels, the ringer mode and vibrate settings back inside stored bounds. register takes a
 * snapshot of the current levels into the companion-object maps, saves them as one
 * semicolon-separated preference string, and registers a receiver instance on the application
 * context. onReceive reads that shared state, reloading it from preferences when configLoaded is
 * false, as in a new process, and unregisters itself when no configuration exists or both
 * directions are allowed. When it sets a volume itself, it records the target in resetVolumes so
 * the broadcast caused by its own correction is consumed rather than handled again.
 */
package kiosk.volume

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.util.Log
import app.core.AppLogger

class VolumeKioskReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Volume levels per stream type, see the STREAM_* constants of [AudioManager].
         * A reset volume of -1 means no reset is pending for the stream.
         */
        private val resetVolumes = mutableMapOf<Int, Int>()
        /**
         * Lower and upper bound per stream, keyed like resetVolumes, filled by register and
         * narrowed further by onReceive when only one direction is restricted.
         */
        private val minVolumes = mutableMapOf<Int, Int>()
        private val maxVolumes = mutableMapOf<Int, Int>()

        /**
         * Ringer mode defined by [AudioManager].
         *
         * @see [AudioManager.RINGER_MODE_SILENT]
         * @see [AudioManager.RINGER_MODE_NORMAL]
         * @see [AudioManager.RINGER_MODE_VIBRATE]
         */
        private var ringerMode = AudioManager.RINGER_MODE_SILENT

        /**
         * Vibrate setting per vibrate type, defined by [AudioManager].
         *
         * @see [AudioManager.VIBRATE_SETTING_OFF]
         * @see [AudioManager.VIBRATE_SETTING_ON]
         * @see [AudioManager.VIBRATE_SETTING_ONLY_SILENT]
         */
        private val vibrateSettings = mutableMapOf<Int, Int>()

        /**
         * Indicates if the volume kiosk configuration has been loaded from application preference or set by [register].
         */
        private var configLoaded = false

        /**
         * When false, any stream level above maxVolumes is pushed back down.
         */
        private var allowVolumeUp: Boolean = true

        /**
         * When false, stream levels below minVolumes are pushed back up, and ringer mode and
         * vibrate setting changes are reverted.
         */
        private var allowVolumeDown: Boolean = true

        /**
         * Try to load the volume kiosk configuration.
         */
        private fun loadConfig(context: Context): Boolean {
            val config =
                context.getSharedPreferences("DOKiosk", Context.MODE_PRIVATE)
                    .getString("DOKioskVolume", "")
            // Covers both a missing preference and the empty string written by reset, so either
            // case means there is nothing to enforce.
            if (config.isNullOrEmpty()) return false

            try {
                val elements = config.split(";")
                // The fields must come in the order saveConfig writes them, e.g.
                // "1=5;1=0;1=5;0=1;2;true;false" splits into seven; a wrong count is thrown as
                // NumberFormatException so that it reaches the same catch as a bad number.
                if (elements.size != 7) throw NumberFormatException("element count ${elements.size}")
                resetVolumes.parse(elements[0])
                minVolumes.parse(elements[1])
                maxVolumes.parse(elements[2])
                vibrateSettings.parse(elements[3])
                ringerMode = elements[4].toInt()
                // toBoolean never throws; any text other than "true", ignoring case, gives false.
                allowVolumeDown = elements[5].toBoolean()
                allowVolumeUp = elements[6].toBoolean()
                // Set only after every field has parsed, so a failure part-way through leaves
                // configLoaded false.
                configLoaded = true

                return true
            } catch (e: NumberFormatException) {
                AppLogger.logDebug(
                    context,
                    "DeviceOwnerKioskReceiver: Unable to parse configuration: $config"
                )
                // Clears the partly filled maps and the stored string, so later broadcasts find no
                // config and unregister the receiver.
                reset(context)

                return false
            }
        }

        /**
         * Set application preferences which defines the volume kiosk configuration.
         */
        private fun saveConfig(context: Context) {
            // Index order here must match loadConfig, which reads allowVolumeDown at index 5 and
            // allowVolumeUp at index 6.
            val config = listOf(
                formatVolumeLevels(resetVolumes),
                formatVolumeLevels(minVolumes),
                formatVolumeLevels(maxVolumes),
                formatVolumeLevels(vibrateSettings),
                "$ringerMode",
                "$allowVolumeDown",
                "$allowVolumeUp"
            ).joinToString(";")
            context.getSharedPreferences("DOKiosk", Context.MODE_PRIVATE)
                .edit()
                .putString("DOKioskVolume", config)
                .apply()
        }

        /**
         * Format a volume level map.
         *
         * @param map map of key and value levels.
         *
         * @return formatted volume level map String
         */
        private fun formatVolumeLevels(map: Map<Int, Int>) =
            map.entries.joinToString(",") { (key, value) ->
                "$key=$value"
            }

        /**
         * Replace the content of this map with the elements parsed from [config].
         *
         * @param config formatted volume level map
         */
        private fun MutableMap<Int, Int>.parse(config: String) {
            // Cleared first so keys from an earlier configuration do not survive the reload.
            clear()
            // An empty field splits into one empty element with no "=", so it yields an empty map;
            // "3=7,4=2" yields {3=7, 4=2}.
            config.split(",").forEach { element ->
                val parts = element.split("=")
                // Elements without exactly one "=" are silently dropped, but non-numeric parts
                // throw NumberFormatException up to loadConfig.
                if (parts.size == 2) {
                    put(parts[0].toInt(), parts[1].toInt())
                }
            }
        }

        /**
         * Register VOLUME_CHANGED_ACTION receiver to throttle audio level.
         *
         * @param allowVolumeUpButton allow volume up button
         * @param allowVolumeDownButton allow volume down button
         */
        fun register(context: Context, allowVolumeUpButton: Boolean, allowVolumeDownButton: Boolean) {
            AppLogger.logDebug(
                context,
                "DeviceOwnerKioskReceiver.register(allowVolumeUpButton=$allowVolumeUpButton, allowVolumeDownButton=$allowVolumeDownButton)"
            )
            // With both directions allowed there is nothing to enforce: the stored config is
            // cleared and no receiver is registered.
            if (allowVolumeUpButton && allowVolumeDownButton) {
                reset(context)
                return
            }
            val audioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // These flags must be set before the loop, which reads them to choose each stream's
            // bounds.
            VolumeKioskReceiver.allowVolumeDown = allowVolumeDownButton
            VolumeKioskReceiver.allowVolumeUp = allowVolumeUpButton
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) listOf(
                AudioManager.STREAM_ACCESSIBILITY,
                AudioManager.STREAM_ALARM,
                AudioManager.STREAM_DTMF,
                AudioManager.STREAM_MUSIC,
                AudioManager.STREAM_NOTIFICATION,
                AudioManager.STREAM_RING,
                AudioManager.STREAM_SYSTEM,
                AudioManager.STREAM_VOICE_CALL
            ) else listOf(
                AudioManager.STREAM_ALARM,
                AudioManager.STREAM_DTMF,
                AudioManager.STREAM_MUSIC,
                AudioManager.STREAM_NOTIFICATION,
                AudioManager.STREAM_RING,
                AudioManager.STREAM_SYSTEM,
                AudioManager.STREAM_VOICE_CALL
                )
            ).forEach { stream ->
                val volume = audioManager.getStreamVolume(stream)
                // If lowering is allowed the floor is the platform minimum (API 28 and up) or 0;
                // otherwise it is the current level, e.g. a stream at 7 gets minimum 7.
                minVolumes[stream] = if (allowVolumeDown) if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) audioManager.getStreamMinVolume(
                    stream
                ) else 0 else volume
                AppLogger.logDebug(
                    context,
                    "DeviceOwnerKioskReceiver.VOLUME_CHANGED_ACTION: stream$stream new min ${minVolumes[stream]}"
                )
                // If raising is not allowed the cap is the current level, so a stream at 7 of 15
                // is held at 7 or below.
                maxVolumes[stream] = if (allowVolumeUp) {
                    audioManager.getStreamMaxVolume(stream)
                } else {
                    volume
                }
                AppLogger.logDebug(
                    context,
                    "DeviceOwnerKioskReceiver.VOLUME_CHANGED_ACTION: stream$stream new max ${maxVolumes[stream]}"
                )
                // Starts with no correction pending for every captured stream.
                resetVolumes[stream] = -1
            }
            // The ringer mode and the two vibrate settings are captured so onReceive can restore
            // them when lowering is forbidden.
            ringerMode = audioManager.ringerMode
            listOf(
                AudioManager.VIBRATE_TYPE_RINGER,
                AudioManager.VIBRATE_TYPE_NOTIFICATION
            ).forEach { type ->
                vibrateSettings[type] = audioManager.getVibrateSetting(type)
            }
            // Marking the state loaded keeps onReceive from overwriting it with preferences;
            // saveConfig keeps a copy for a later process.
            configLoaded = true
            saveConfig(context)

            val filter = IntentFilter().apply {
                addAction("android.media.VOLUME_CHANGED_ACTION")
                addAction("android.media.RINGER_MODE_CHANGED")
                addAction("android.media.VIBRATE_SETTING_CHANGED")
            }
            // Each call registers a new instance on the application context, which is the context
            // onReceive uses to unregister itself.
            context.applicationContext.registerReceiver(
                VolumeKioskReceiver(),
                filter
            )
        }

        /**
         * Reset the volume kiosk configuration.
         */
        fun reset(context: Context) {
            // Does not unregister anything; a registered receiver unregisters itself on its next
            // broadcast because both allow flags are now true.
            resetVolumes.clear()
            minVolumes.clear()
            maxVolumes.clear()
            vibrateSettings.clear()
            ringerMode = AudioManager.RINGER_MODE_SILENT
            allowVolumeUp = true
            allowVolumeDown = true
            context.getSharedPreferences("DOKiosk", Context.MODE_PRIVATE)
                .edit()
                .putString("DOKioskVolume", "")
                .apply()
        }
    }

    /**
     * Handle Android Audio Manager changed actions.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // loadConfig runs only while nothing is loaded; if it fails, the receiver unregisters from
        // the application context it was registered on.
        if (!configLoaded && !loadConfig(context)) {
            context.applicationContext.unregisterReceiver(this)
            return
        }
        // nothing left to enforce
        if (allowVolumeUp && allowVolumeDown) {
            context.applicationContext.unregisterReceiver(this)
            return
        }

        when (intent.action) {
            "android.media.VOLUME_CHANGED_ACTION" -> {
                // Missing extras default to stream 3 and to level 0 for both values.
                val streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3)
                val newVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0)
                val oldVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0)

                val resetVolume = resetVolumes[streamType]
                val minVolume = minVolumes[streamType]
                val maxVolume = maxVolumes[streamType]
                // Streams that register did not capture have no bounds and are ignored.
                if (resetVolume == null || minVolume == null || maxVolume == null) return
                AppLogger.log(
                    context,
                    Log.VERBOSE,
                    "DeviceOwnerKioskReceiver.VOLUME_CHANGED_ACTION: stream$streamType: $oldVolume -> $newVolume (reset = $resetVolume)"
                )
                // While a correction is pending, every broadcast for that stream is ignored until
                // the level equals the target. E.g. max 7, user raises to 8: reset becomes 7 and
                // the volume is set to 7; the resulting broadcast with new level 7 clears the
                // marker.
                if (resetVolume != -1) {
                    if (newVolume == resetVolume) {
                        AppLogger.logDebug(
                            context,
                            "DeviceOwnerKioskReceiver.VOLUME_CHANGED_ACTION: restored stream$streamType to to $resetVolume"
                        )
                        resetVolumes[streamType] = -1
                    }

                    return
                }

                // configuration does not allow to increase audio levels
                if (!allowVolumeUp && newVolume != maxVolume) {
                    // Above the cap the level is forced back to the cap; below it, the cap only
                    // moves if lowering is allowed, and otherwise the lower-bound check below
                    // handles the change.
                    if (newVolume > maxVolume) {
                        AppLogger.logDebug(
                            context,
                            "DeviceOwnerKioskReceiver.VOLUME_CHANGED_ACTION: reset stream$streamType to $maxVolume"
                        )
                        resetVolumes[streamType] = maxVolume
                        val audioManager =
                            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        // Flags 0 set the level with no volume UI shown.
                        audioManager.setStreamVolume(streamType, maxVolume, 0)
                    } else if (allowVolumeDown) {
                        // a lowered volume becomes the new upper limit
                        AppLogger.logDebug(
                            context,
                            "DeviceOwnerKioskReceiver.VOLUME_CHANGED_ACTION: stream$streamType new max $newVolume"
                        )
                        // The cap ratchets down: with max 7, lowering to 5 sets max 5, and a later
                        // raise to 6 is pushed back to 5.
                        maxVolumes[streamType] = newVolume
                    }
                }

                // configuration does not allow to decrease audio levels
                if (!allowVolumeDown && newVolume != minVolume) {
                    // Mirrors the upper-limit check: with min 4, raising to 6 while raising is
                    // allowed sets min 6, and a later drop to 5 is pushed back to 6.
                    if (newVolume > minVolume) {
                        if (allowVolumeUp) {
                            // a raised volume becomes the new lower limit
                            AppLogger.logDebug(
                                context,
                                "DeviceOwnerKioskReceiver.VOLUME_CHANGED_ACTION: stream$streamType new min $newVolume"
                            )
                            minVolumes[streamType] = newVolume
                        }
                    } else {
                        AppLogger.logDebug(
                            context,
                            "DeviceOwnerKioskReceiver.VOLUME_CHANGED_ACTION: reset stream$streamType to $minVolume"
                        )
                        // Recorded before the call so the broadcast this call triggers is consumed
                        // by the pending-reset branch above.
                        resetVolumes[streamType] = minVolume
                        val audioManager =
                            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        audioManager.setStreamVolume(streamType, minVolume, 0)
                    }
                }
            }
            "android.media.RINGER_MODE_CHANGED" -> {
                // Any ringer mode change is reverted to the captured mode while lowering is
                // forbidden, including a change to a louder mode.
                val newRingerMode = intent.getIntExtra("android.media.EXTRA_RINGER_MODE", 0)
                if (ringerMode != newRingerMode && !allowVolumeDown) {
                    AppLogger.logDebug(
                        context,
                        "DeviceOwnerKioskReceiver.RINGER_MODE_CHANGED_ACTION: reset to $ringerMode"
                    )
                    (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode =
                        ringerMode
                }
            }
            "android.media.VIBRATE_SETTING_CHANGED" -> {
                // Only the two vibrate types captured by register have a stored setting; any other
                // type is logged and left unchanged.
                val vibrateType = intent.getIntExtra("android.media.EXTRA_VIBRATE_TYPE", 0)
                val newVibrateSetting = intent.getIntExtra("android.media.EXTRA_VIBRATE_SETTING", 0)
                val vibrateSetting = vibrateSettings[vibrateType]
                if (vibrateSetting == null) {
                    AppLogger.log(
                        context,
                        Log.WARN,
                        "DeviceOwnerKioskReceiver.VIBRATE_SETTING_CHANGED_ACTION: Unknown vibrate type $vibrateType"
                    )
                    return
                }
                // As with the ringer mode, the setting is restored only while lowering is
                // forbidden, whichever way it changed.
                if (vibrateSetting != newVibrateSetting && !allowVolumeDown) {
                    AppLogger.logDebug(
                        context,
                        "DeviceOwnerKioskReceiver.VIBRATE_SETTING_CHANGED_ACTION: reset to $vibrateSetting"
                    )
                    val audioManager =
                        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    audioManager.setVibrateSetting(vibrateType, vibrateSetting)
                }
            }
        }
    }
}
