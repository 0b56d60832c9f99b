/*
 * Plays the default ringtone after raising the ring stream to its maximum volume, and reports
 * through an Outcome whether a ringtone could be obtained.
 */
package app.profile

import android.content.Context
import android.media.AudioManager
import android.media.RingtoneManager
import app.core.Message
import app.device.RingDevice
import app.result.ConnectionFailure
import app.result.Outcome
import com.midevan.clientmdm.R

/** Rings the device (RingDevice command, and the network-usage alert): the default ringtone at the ring stream's full volume. */
class RingController(private val context: Context) : RingDevice {
    /**
     * The Outcome is dropped here, so a missing ringtone is not reported to RingDevice callers.
     */
    override fun ring() {
        ringDevice()
    }

    fun ringDevice(): Outcome {
        val ringtone = RingtoneManager.getRingtone(
            context,
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
        ) ?: return Outcome.Error(ConnectionFailure(Message.FormattedString(R.string.ring_device_error)))
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Flags 0 shows no volume UI, and the volume stays at its maximum after the ring.
        audioManager.setStreamVolume(
            AudioManager.STREAM_RING,
            audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),
            0,
        )
        ringtone.play()
        return Outcome.Success(Unit)
    }
}
