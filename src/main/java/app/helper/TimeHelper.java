/*
 * Keeps a network-corrected wall clock and a usage timer in static fields, and persists both
 * through AppDataStore so they survive a restart. The clock is stored as a pair: the server time
 * and the elapsedRealtime reading at that moment. The current time is then ntpTimeMillis +
 * elapsedRealtime - elapsedAtSyncMillis. refreshTime starts a background NTP query over UDP unless
 * a sync succeeded within the last hour. saveState stores both values together with a shutdown
 * timestamp, and restoreState reads that timestamp back to rebuild the pairs. The usage timer
 * works the same way, but on uptimeMillis.
 */
package app.helper;

import android.content.Context;
import android.os.SystemClock;

import app.core.AppLogger;
import app.prefs.AppDataStore;

import kotlin.jvm.internal.Intrinsics;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeHelper {
   public static final TimeHelper INSTANCE = new TimeHelper();
   /**
    * Set by a successful server query or by restoring a stored pair; until then syncTime falls
    * back to the device clock.
    */
   private static boolean synced;
   /**
    * elapsedRealtime reading paired with ntpTimeMillis; every code path here assigns the two
    * together.
    */
   private static long elapsedAtSyncMillis;
   private static long ntpTimeMillis;
   /**
    * uptimeMillis at which the current usage run began; saveState stores a usage total only when
    * this is nonzero.
    */
   private static long uptimeReference;
   /**
    * Usage accumulated before uptimeReference, added on top of the current run.
    */
   private static long uptimeOffsetMillis;
   /**
    * elapsedRealtime of the last successful server query; refreshTime skips new queries for an
    * hour after it.
    */
   private static long lastSyncElapsed;
   private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("", Locale.FRANCE);

   private TimeHelper() {
   }

   /**
    * Runs on the thread started by refreshTime. The host comes from the system property
    * ntp.server, defaulting to time.nist.gov, with a 10 000 ms timeout. On failure the device
    * clock is used only when no sync ever succeeded, so an earlier server-based pair is kept.
    */
   private static final void syncTime(Context context) {
      try {
         AppLogger.logDebug(context, "Getting current time");

         boolean result = INSTANCE.queryNtpServer(context, System.getProperty("ntp.server", "time.nist.gov"), 10000);
         if (result) {
            lastSyncElapsed = SystemClock.elapsedRealtime();
            AppDataStore.INSTANCE.setNtpTime(ntpTimeMillis);
            AppDataStore.INSTANCE.setNtpTimeReference(elapsedAtSyncMillis);
         } else if (!synced) {
            ntpTimeMillis = (new Date()).getTime();
            elapsedAtSyncMillis = SystemClock.elapsedRealtime();
         }
      } catch (Exception e) {
         AppLogger.logException(context, e);
      }

   }

   // Reads an unsigned big-endian 32-bit value.
   private final long readUint32(byte[] data, int offset) {
      // Java bytes are signed, so 0xF0 arrives as -16; each branch below restores 0..255 (-16 &
      // 127 = 112, plus 128 = 240).
      int b0 = data[offset];
      int b1 = data[offset + 1];
      int b2 = data[offset + 2];
      int b3 = data[offset + 3];
      if ((b0 & 128) == 128) {
         b0 = 128 + (b0 & 127);
      }

      if ((b1 & 128) == 128) {
         b1 = 128 + (b1 & 127);
      }

      if ((b2 & 128) == 128) {
         b2 = 128 + (b2 & 127);
      }

      if ((b3 & 128) == 128) {
         b3 = 128 + (b3 & 127);
      }

      // Widening to long before shifting keeps a top byte of 128 or more from going negative;
      // bytes 00 00 01 00 give 256.
      return ((long)b0 << 24) + ((long)b1 << 16) + ((long)b2 << 8) + (long)b3;
   }

   private final long readNtpTimestamp(byte[] data, int offset) {
      long seconds = this.readUint32(data, offset);
      long fraction = this.readUint32(data, offset + 4);
      // NTP counts seconds from 1900 and 2208988800 is the gap to 1970; the fraction is in units
      // of 1/2^32 s, so 0x80000000 gives 500 ms.
      return (seconds - 2208988800L) * 1000L + fraction * 1000L / 4294967296L;
   }

   private final void writeNtpTimestamp(byte[] data, int offset, long timeMillis) {
      long seconds = timeMillis / 1000L;
      long ntpSeconds = seconds + 2208988800L;
      data[offset] = (byte)((int)(ntpSeconds >> 24));
      data[offset + 1] = (byte)((int)(ntpSeconds >> 16));
      data[offset + 2] = (byte)((int)(ntpSeconds >> 8));
      data[offset + 3] = (byte)((int)ntpSeconds);
      // Inverse of readNtpTimestamp: for timeMillis 1500, seconds is 1 and the fraction is 500 *
      // 2^32 / 1000 = 0x80000000. Each byte cast keeps only the low 8 bits of its shift.
      long fraction = (timeMillis - seconds * 1000L) * 4294967296L / 1000L;
      data[offset + 4] = (byte)((int)(fraction >> 24));
      data[offset + 5] = (byte)((int)(fraction >> 16));
      data[offset + 6] = (byte)((int)(fraction >> 8));
      // The lowest fraction byte is filled with a random value.
      data[offset + 7] = (byte)((int)(Math.random() * (double)255.0F));
   }

   /**
    * Clears the usage timer in memory and storage; getElapsedTime then returns 0 until a new
    * reference is stored, for example by resetUptimeBase.
    */
   public final void reset() {
      uptimeOffsetMillis = 0L;
      uptimeReference = 0L;
      AppDataStore.INSTANCE.setUsingTime(0L);
      AppDataStore.INSTANCE.setUsingTimeReference(0L);
   }

   public final Date createDate(int year, int month, int dayOfMonth) {
      Calendar calendar = Calendar.getInstance();
      // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. month is zero-based, and the
      // time of day stays at the current time from getInstance.
      calendar.set(1, year);
      calendar.set(2, month);
      calendar.set(5, dayOfMonth);
      Date date = calendar.getTime();
      Intrinsics.checkNotNullExpressionValue(date, "getTime(...)");
      return date;
   }

   public final void refreshTime(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");

      // Does nothing while a shutdown time is stored, that is, after saveState and before
      // restoreState clears it.
      if (AppDataStore.INSTANCE.getShutdownTime() == 0L) {
         // 3600000 ms is one hour; within it the cached pair is only logged.
         if (synced && lastSyncElapsed != 0L && lastSyncElapsed + (long)3600000 > SystemClock.elapsedRealtime()) {
            long currentTime = ntpTimeMillis + SystemClock.elapsedRealtime() - elapsedAtSyncMillis;
            AppLogger.logDebug(context, "Current time : " + formatDate(new Date(currentTime)));
         } else {
            // The query blocks on the network for up to ten seconds, so it runs off the caller's
            // thread.
            Thread thread = new Thread((Runnable) () -> syncTime(context));
            thread.start();
         }
      }
   }

   public final Calendar getCurrentCalendar() {
      // Returns null until a pair exists. Example: ntpTimeMillis 1 000 000, elapsedAtSyncMillis 5
      // 000, elapsedRealtime 8 000 gives 1 003 000.
      if (ntpTimeMillis != 0L && elapsedAtSyncMillis != 0L) {
         long currentTime = ntpTimeMillis + SystemClock.elapsedRealtime() - elapsedAtSyncMillis;
         Date date = new Date(currentTime);
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(date);
         return calendar;
      } else {
         return null;
      }
   }

   public final long getElapsedTime() {
      long shutdownTime = AppDataStore.INSTANCE.getShutdownTime();
      long timeReference = AppDataStore.INSTANCE.getUsingTimeReference();
      // 0 while a shutdown time is stored or no run reference is stored; otherwise the earlier
      // total plus uptime since uptimeReference.
      return shutdownTime != 0L || timeReference == 0L ? 0L : uptimeOffsetMillis + SystemClock.uptimeMillis() - uptimeReference;
   }

   public final void restoreState(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      long shutdownTime = AppDataStore.INSTANCE.getShutdownTime();
      long ntpTime = AppDataStore.INSTANCE.getNtpTime();
      long ntpTimeReference = AppDataStore.INSTANCE.getNtpTimeReference();
      long usingTime = AppDataStore.INSTANCE.getUsingTime();
      long usingTimerReference = AppDataStore.INSTANCE.getUsingTimeReference();
      AppLogger.logDebug(context, "TimeHelper Restart NTP time : " + ntpTime);
      AppLogger.logDebug(context, "TimeHelper Restart NTP Reference time : " + ntpTimeReference);
      AppLogger.logDebug(context, "TimeHelper Restart Using Time  : " + usingTime);
      AppLogger.logDebug(context, "TimeHelper Restart Shutdown time : " + shutdownTime);
      AppLogger.logDebug(context, "TimeHelper Restart Current time : " + System.currentTimeMillis());
      AppLogger.logDebug(context, "TimeHelper Restart Using Ref Time  : " + usingTimerReference);
      // After a reboot the stored elapsedRealtime reference is meaningless, so the saved clock is
      // advanced by the wall-clock gap instead. Example: saved 10 000 000, shutdown at 20 000 000,
      // now 20 060 000 gives 10 060 000. synced is left unchanged here.
      if (shutdownTime != 0L) {
         long delta = System.currentTimeMillis() - shutdownTime;
         ntpTimeMillis = ntpTime + delta;
         elapsedAtSyncMillis = SystemClock.elapsedRealtime();
         AppDataStore.INSTANCE.setNtpTime(ntpTimeMillis);
         AppDataStore.INSTANCE.setNtpTimeReference(elapsedAtSyncMillis);
         AppDataStore.INSTANCE.setShutdownTime(0L);
         // A stored usage total resumes as the offset of a new run that starts at the current
         // uptime.
         if (usingTime != 0L) {
            uptimeOffsetMillis = usingTime;
            uptimeReference = SystemClock.uptimeMillis();
            AppDataStore.INSTANCE.setUsingTime(uptimeOffsetMillis);
            AppDataStore.INSTANCE.setUsingTimeReference(uptimeReference);
         }
      } else {
         // Without a shutdown marker, the stored pair is reused as it is and counts as synced.
         if (ntpTime != 0L && ntpTimeReference != 0L) {
            ntpTimeMillis = ntpTime;
            elapsedAtSyncMillis = ntpTimeReference;
            synced = true;
         }

         if (usingTimerReference != 0L) {
            uptimeReference = usingTimerReference;
         }
      }

   }

   public final void saveState() {
      if (synced) {
         // Stores the clock already advanced to now, so restoreState only adds the gap since the
         // shutdown time written next.
         AppDataStore.INSTANCE.setNtpTime(ntpTimeMillis + SystemClock.elapsedRealtime() - elapsedAtSyncMillis);
         AppDataStore.INSTANCE.setNtpTimeReference(elapsedAtSyncMillis);
         AppDataStore.INSTANCE.setShutdownTime(System.currentTimeMillis());
      }

      if (uptimeReference != 0L) {
         AppDataStore.INSTANCE.setUsingTime(uptimeOffsetMillis + SystemClock.uptimeMillis() - uptimeReference);
         // A zero reference makes getElapsedTime return 0 until restoreState starts a new run.
         AppDataStore.INSTANCE.setUsingTimeReference(0L);
         AppDataStore.INSTANCE.setShutdownTime(System.currentTimeMillis());
      }

   }

   public final String formatDate(Date date) {
      Intrinsics.checkNotNullParameter(date, "date");
      String formatDate = DATE_FORMAT.format(date);
      Intrinsics.checkNotNullExpressionValue(formatDate, "format(...)");
      return formatDate;
   }

   /**
    * Sends a 48-byte request to UDP port 123 with the local send time in the transmit field at
    * offset 40, then reads the reply into the same buffer. The reply's originate (24), receive
    * (32) and transmit (40) fields overwrite the request. A timeout or any other failure is logged
    * and returns false.
    */
   public final boolean queryNtpServer(Context context, String host, int timeoutMs) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(host, "host");

      try {
         AppLogger.logDebug(context, "Try getting NTP time from server : " + host);
         DatagramSocket socket = new DatagramSocket();
         socket.setSoTimeout(timeoutMs);
         InetAddress address = InetAddress.getByName(host);
         byte[] buffer = new byte[48];
         DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
         // Client request, NTP version 3.
         buffer[0] = 27;
         long sendTime = System.currentTimeMillis();
         long startElapsed = SystemClock.elapsedRealtime();
         writeNtpTimestamp(buffer, 40, sendTime);
         socket.send(request);
         DatagramPacket response = new DatagramPacket(buffer, buffer.length);
         socket.receive(response);
         long endElapsed = SystemClock.elapsedRealtime();
         // The end time is derived from elapsedRealtime, so a wall-clock change during the request
         // does not shift it.
         long receiveTime = sendTime + (endElapsed - startElapsed);
         socket.close();
         long originateTime = readNtpTimestamp(buffer, 24);
         long receiveTimestamp = readNtpTimestamp(buffer, 32);
         long transmitTimestamp = readNtpTimestamp(buffer, 40);
         long roundTripDelay = receiveTimestamp - originateTime;
         // Example: originate 1000, server receive 1600, server transmit 1610, local 1030 gives
         // (600 + 580) / 2 = 590, and ntpTimeMillis becomes 1620.
         long localClockOffset = (roundTripDelay + (transmitTimestamp - receiveTime)) / 2;
         ntpTimeMillis = receiveTime + localClockOffset;
         // Uses the same instant as receiveTime, so the stored pair stays consistent.
         elapsedAtSyncMillis = endElapsed;
         synced = true;
         return true;
      } catch (Exception e) {
         AppLogger.logException(context, e);
         return false;
      }
   }

   /**
    * Starts a new usage run from zero at the current uptime and persists it, so getElapsedTime
    * counts from now.
    */
   public final void resetUptimeBase() {
      uptimeReference = SystemClock.uptimeMillis();
      uptimeOffsetMillis = 0L;
      AppDataStore.INSTANCE.setUsingTime(uptimeOffsetMillis);
      AppDataStore.INSTANCE.setUsingTimeReference(uptimeReference);
   }
}
