/*
 * Enforces a blocking schedule by running every 30 seconds while the policy exists. Each run does
 * five things in order: it loads ScheduleSettings; it resets the daily usage counters when the day
 * changes; it looks for a blocked-day range covering now, which may name another weekday's
 * schedule to apply; it picks the DaySchedule for that weekday; and it tests the current time
 * against its time slots and usage limit. Near a limit it queues a BlockingWarningWorker. It then
 * locks or unlocks the device and launches or exits BlockingActivity. The static blocking flag and
 * message are shared with the companion, which starts and stops the chain through AppDataStore's
 * running flag.
 */
package com.midevan.clientmdm.old.workers;

import device.policy.DevicePolicyFactory;
import device.policy.PolicyAdapter;

import app.activesync.DayRange;
import app.activesync.DaySchedule;
import app.activesync.ScheduleSettings;
import app.activesync.TimeWindow;

import app.helper.TimeHelper;

import app.prefs.AppDataStore;

import app.core.AppLogger;

import app.enterprise.KnoxSdkHelper;

import injection.LockEntryPoint;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.presenter.activities.BlockingActivity;
import com.midevan.common.data.workers.WorkerBase;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Worker that blocks or unblocks the device and controls the restriction warnings.
 */
public final class BlockingWorker extends WorkerBase
{
    public static final BlockingWorker.BlockingCompanion companion = new BlockingWorker.BlockingCompanion(null);
    private static final String WORKER_NAME = BlockingWorker.class.getSimpleName();

    /**
     * Changed only by block and unblock. Starting at true means that, in a fresh process, a first
     * blocked evaluation skips block() and only launches BlockingActivity, while a first unblocked
     * one calls unblock.
     */
    private static boolean blocking = true;
    /**
     * Set through storeMessage and read through getMessage, which falls back to a string resource
     * while this is null.
     */
    private static String blockingMessage = null;

    public BlockingWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        Intrinsics.checkNotNullParameter(appContext, "context");
        Intrinsics.checkNotNullParameter(workerParams, "workerParams");
    }

    public static final String getBlockingMessage() {
        return blockingMessage;
    }

    public static final String getWorkerName() {
        return WORKER_NAME;
    }

    public static final boolean isBlocking() {
        return blocking;
    }

    public static final void setBlocking(boolean blocking) {
        BlockingWorker.blocking = blocking;
    }

    public static final void setBlockingMessage(String str) {
        blockingMessage = str;
    }

    /**
     * Implements the task's work
     *
     * @return True, if the worker keeps running
     */
    @Override
    public boolean performWork()
    {
        TimeWindow timeWindow;
        // Get current application context
        Context context = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        ScheduleSettings timingsPolicy = null;
        try
        {
            timingsPolicy = AppDataStore.INSTANCE.getBlockingPolicySchedule();
        }
        catch (Exception exception)
        {
            AppLogger.logException(context, exception);
        }
        // Returns before reschedule, so without a policy no further run is requested and the
        // running flag is cleared.
        if (timingsPolicy == null)
        {
            AppLogger.logDebug(context, "BlockingWorker: No blocking policy");
            AppDataStore.INSTANCE.setBlockingTaskRunning(false);
            return false;
        }
        // The next run is requested before any evaluation, so the 30-second cycle continues even
        // when the date is not yet available.
        reschedule(30000L);
        try
        {
            TimeHelper.INSTANCE.refreshTime(context);
            Calendar currentDate = TimeHelper.INSTANCE.getCurrentCalendar();

            if (currentDate == null)
            {
                // No current date available yet => do nothing
                AppLogger.logDebug(context, "BlockingWorker: Current date is not yet available");
                // The running flag is the result, so stop() clearing it ends the cycle.
                return AppDataStore.INSTANCE.isBlockingTaskRunning();
            }

            // Field 7 is Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday).
            int weekDay = currentDate.get(7); // Sunday = 1
            int lastDayUsage = AppDataStore.INSTANCE.getLastMaxUsingTimeStartDay();

            // lastDayUsage holds the weekday on which usage counting began. If counting began on
            // Monday (2), the first run on Tuesday (3) with non-zero usage clears it and resets
            // TimeHelper, so each day's limit starts fresh.
            if (lastDayUsage != 0 && lastDayUsage != weekDay && TimeHelper.INSTANCE.getElapsedTime() != 0)
            {
                // Reset all counter after one day
                AppDataStore.INSTANCE.setLastMaxUsingTimeStartDay(0);
                TimeHelper.INSTANCE.reset();
            }

            // First check if we have an exception period today
            Calendar tempStart, tempEnd;
            DayRange exceptionPeriod = null;
            Iterator iterator = timingsPolicy.getBlockedDays().iterator();

            while (iterator.hasNext())
            {
                Object element = iterator.next();
                DayRange range = (DayRange) element;
                tempStart = new GregorianCalendar();
                tempStart.setTime(range.getStartDate());

                // A range covers its start instant up to, but not including, one day (field 5,
                // DAY_OF_MONTH) after its end date. An end date on the 10th therefore still
                // matches any time before the same clock time on the 11th.
                if (currentDate.compareTo(tempStart) < 0)
                {
                    continue;
                }
                tempEnd = new GregorianCalendar();
                tempEnd.setTime(range.getEndDate());
                tempEnd.add(5, 1);

                if (currentDate.compareTo(tempEnd) >= 0)
                {
                    continue;
                }
                AppLogger.logDebug(context, "BlockingWorker: Exception period from " + range.getStartDate() + "  to " + range.getEndDate() + " with applied day " + range.getDayToApply());
                exceptionPeriod = range;
                // The first matching range wins, and later overlapping ranges are ignored.
                break;
            }

            DayRange range = exceptionPeriod;
            ScheduleSettings.Weekday weekdayToCheck = range == null ? null : range.getDayToApply();
            if (weekdayToCheck == null)
            {
                weekdayToCheck = ScheduleSettings.Weekday.None;
            }
            // Only a range that names a real weekday overrides today. A missing range, or one
            // whose day to apply is None, keeps the normal lookup by today's weekday.
            boolean isPeriodRestriction = (weekdayToCheck != ScheduleSettings.Weekday.None);

            // Check if we have a timing restriction for the current day
            DaySchedule todayTimings = null;
            iterator = timingsPolicy.getAllowedDays().iterator();

            while (iterator.hasNext())
            {
                Object element = iterator.next();
                DaySchedule restriction = (DaySchedule) element;

                if (isPeriodRestriction)
                {
                    if (restriction.getDayOfWeek() == weekdayToCheck)
                    {
                        todayTimings = (DaySchedule) element;
                        break;
                    }
                }
                else if (restriction.getDayOfWeek().ordinal() == weekDay)
                {
                    todayTimings = (DaySchedule) element;
                    break;
                }
            }
            DaySchedule todayTimings2 = todayTimings;
            boolean isBlocked = false;
            // If no schedule matches the day, the device is left unblocked.
            if (todayTimings2 != null) {
                AppLogger.logDebug(context, "BlockingWorker: Restriction day to apply is " + todayTimings2.getDayOfWeek());

                // Check if we have exceeded our current usage of the tablet today
                long currentUptime = TimeHelper.INSTANCE.getElapsedTime();
                Iterator iterator2 = todayTimings2.getTimeSlots().iterator();

                while (iterator2.hasNext())
                {
                    timeWindow = (TimeWindow) iterator2.next();

                    tempStart = new GregorianCalendar();
                    // Fields 1, 2 and 5 are year, month and day of month, so each slot is placed
                    // on today's date at its start and end hour and minute.
                    tempStart.set(currentDate.get(1), currentDate.get(2), currentDate.get(5), timeWindow.getStartHour(), timeWindow.getStartMinute(), 0);

                    tempEnd = new GregorianCalendar();
                    tempEnd.set(currentDate.get(1), currentDate.get(2), currentDate.get(5), timeWindow.getEndHour(), timeWindow.getEndMinute(), 0);

                    // A slot contains now when start ≤ now < end. Only such a slot applies the
                    // usage limit and the end-of-slot warning.
                    if (tempStart.compareTo(currentDate) <= 0 && currentDate.compareTo(tempEnd) < 0)
                    {
                        if (todayTimings2.getDurationMillis() > 0l)
                        {
                            // Should we block soon?
                            long timeToBlock = (todayTimings2.getDurationMillis() * 60000l) - currentUptime - (timingsPolicy.getPriority() * 1000l);
                            if (timeToBlock < 30000l)
                            {
                                // Create blocking warning worker
                                String message = timingsPolicy.getStartTime();
                                BlockingWarningWorker.companion.enqueue(context, message, true, timeToBlock, (todayTimings2.getDurationMillis() * 60000l));
                            }

                            // An uptime of 0 means counting has not begun today. The else branch
                            // records today as the start day and resets the uptime base instead of
                            // blocking.
                            if (currentUptime != 0l)
                            {
                                // Do we have to block the tablet?
                                if (currentUptime >= (todayTimings2.getDurationMillis() * 60000l))
                                {
                                    // The usage-limit block stores the trimmed text from the
                                    // policy's getEndTime as the lock message.
                                    BlockingCompanion.storeMessage(BlockingWorker.companion, timingsPolicy.getEndTime());
                                    isBlocked = true;
                                }
                                else
                                {
                                    isBlocked = false;
                                }
                            }
                            else
                            {
                                // Set new start day
                                AppDataStore.INSTANCE.setLastMaxUsingTimeStartDay(weekDay);

                                TimeHelper.INSTANCE.resetUptimeBase();
                                isBlocked = false;
                            }
                        }
                        else
                        {
                            isBlocked = false;
                        }

                        // Check if we have to block the time frame soon
                        long timeToBlock = tempEnd.getTimeInMillis() - currentDate.getTimeInMillis() - (timingsPolicy.getPriority() * 1000l);
                        if (timeToBlock < 30000l) {
                            // Create blocking warning worker
                            BlockingWarningWorker.companion.enqueue(context, timingsPolicy.getStartTime(), false, timeToBlock, tempEnd.getTimeInMillis());
                        }
                        // The first slot that contains now decides the outcome, and later slots
                        // are not checked.
                        break;
                    }

                    // Remember message for time frame block
                    BlockingCompanion.storeMessage(BlockingWorker.companion, timingsPolicy.getTimeZone());
                    isBlocked = true;
                }
            } else {
                isBlocked = false;
            }

            // block and unblock run only on a state change, judged by the static flag. The
            // activity is launched, or asked to exit, on every run, so it reappears if the user
            // closes it.
            if (isBlocked)
            {
                AppLogger.logDebug(context, "BlockingWorker: Device has to be blocked");
                if (!blocking) {
                    BlockingWarningWorker.companion.cancel(context);
                    BlockingWorker.companion.block(context);
                }
                BlockingActivity.Companion.launch(context);
            }
            else
            {
                AppLogger.logDebug(context, "BlockingWorker: Device has to be unblocked");
                if (blocking) {
                    BlockingWorker.companion.unblock(context);
                }

                BlockingActivity.Companion.requestExit(context);
            }

            return AppDataStore.INSTANCE.isBlockingTaskRunning();
        }
        catch (Exception exception)
        {
            // Stop worker on error cases
            AppLogger.logException(context, exception);
            // Any failure clears the running flag and returns false, which stops the cycle until
            // start is called again.
            AppDataStore.INSTANCE.setBlockingTaskRunning(false);
            return false;
        }
    }

    public static final class BlockingCompanion {

        public BlockingCompanion(DefaultConstructorMarker marker) {
        }

        /**
         * Static entry point for storing a message. It trims the text before storing it.
         */
        public static final void storeMessage(BlockingCompanion companion, String message) {
            companion.trimMessage(message);
        }

        /**
         * Trims characters with code ≤ 32 from both ends, and a null message stays null. For
         * example, "  Lock " gives startIndex 2 and endIndex 5, so "Lock" is stored. An
         * all-whitespace message ends with startIndex past endIndex and stores "".
         */
        private final void trimMessage(String msg) {
            boolean isWhitespace;
            String blockString = null;
            if (msg != null) {
                int startIndex = 0;
                int endIndex = msg.length() - 1;
                int startFound = 0;
                while (startIndex <= endIndex) {
                    char ch = msg.charAt(startFound == 0 ? startIndex : endIndex);
                    if (Intrinsics.compare(ch, 32) <= 0) {
                        isWhitespace = true;
                    } else {
                        isWhitespace = false;
                    }

                    if (startFound == 0) {
                        if (isWhitespace) {
                            startIndex++;
                        } else {
                            startFound = 1;
                        }
                    } else if (isWhitespace) {
                        endIndex--;
                    } else {
                        break;
                    }
                }
                blockString = msg.subSequence(startIndex, endIndex + 1).toString();
            }
            setBlockingMessage(blockString);
        }

        public final String getMessage(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String lockMessage = BlockingWorker.getBlockingMessage();
            if (lockMessage == null)
            {
                // Used whenever no message has been stored, for example before the first block in
                // this process.
                String string = context.getString(2131951709);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                return string;
            }
            return lockMessage;
        }

        /**
         * The result is true only when all three hold: the chain is running, the static flag says
         * blocking, and the policy loads. A load exception counts as no policy.
         */
        public final boolean shouldBlock() {
            boolean result;
            ScheduleSettings scheduleSettings = null;
            try {
                scheduleSettings = AppDataStore.INSTANCE.getBlockingPolicySchedule();
            } catch (Exception e) {
            }

            if (AppDataStore.INSTANCE.isBlockingTaskRunning() && BlockingWorker.isBlocking() && scheduleSettings != null) {
                result = true;
            } else {
                result = false;
            }
            return result;
        }

        public final void block(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            AppLogger.logDebug(context, "Blocking Device");

            ScheduleSettings blockingPolicy = null;
            PolicyAdapter policyAdapter = null;
            try {
                blockingPolicy = AppDataStore.INSTANCE.getBlockingPolicySchedule();
            } catch (Exception e) {
                AppLogger.logException(context, e);
            }
            if (blockingPolicy != null)
            {
                // The flag is set before any lock attempt. If locking fails, performWork will not
                // call block again until unblock has cleared the flag.
                BlockingWorker.setBlocking(true);

                try {
                    // Lock the device
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    ((LockEntryPoint) componentholder.ComponentResolver.getComponent(applicationContext, LockEntryPoint.class)).getLockDevice().lock();
                    // The Knox step runs only when the API level is above 0 and the adapter has a
                    // license key. It passes false to getUnlockSetting, where unblock passes true.
                    if (KnoxSdkHelper.INSTANCE.getApiLevel(context) > 0)
                    {
                        try
                        {
                            policyAdapter = DevicePolicyFactory.INSTANCE.select(context, true);
                            boolean devicePolicyOk = false;
                            if (policyAdapter != null && policyAdapter.hasLicenseKey()) {
                                devicePolicyOk = true;
                            }

                            if (devicePolicyOk)
                            {
                                policyAdapter.getUnlockSetting(false);
                                policyAdapter.getDeviceModel();
                            }
                            else
                            {
                                AppLogger.logDebug(context, "Error while doing samsung blocking actions");
                            }
                        }
                        catch (Exception exception)
                        {
                            AppLogger.logException(context, exception);
                        }
                        finally
                        {
                            if (policyAdapter != null)
                            {
                                // The adapter is reset in finally, so any adapter that was
                                // obtained is reset even when a policy call throws.
                                policyAdapter.reset();
                            }
                        }
                    }
                } catch (Exception exception2) {
                    AppLogger.logException(context, exception2);
                }
            }
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");

            ScheduleSettings timingsPolicy = null;
            try {
                timingsPolicy = AppDataStore.INSTANCE.getBlockingPolicySchedule();
            } catch (Exception e) {
                AppLogger.logDebug(context, "BlockingWorker: No policy => do not start");
            }

            // Setting the flag before enqueueing makes repeated start calls queue only one chain.
            // The request has no delay.
            if (!AppDataStore.INSTANCE.isBlockingTaskRunning() && timingsPolicy != null)
            {
                AppDataStore.INSTANCE.setBlockingTaskRunning(true);

                String workerName = BlockingWorker.getWorkerName();
                WorkerBase.Companion companion = WorkerBase.companion;

                Intrinsics.checkNotNullExpressionValue(workerName, "access$getWORKER_NAME$cp(...)");
                Data.Builder workRequest = companion.requestBuilder(workerName);

                companion.enqueue(context, BlockingWorker.class, workRequest.build());
            }
        }

        public final void stop(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String target = BlockingWorker.getWorkerName();
            WorkerBase.Companion companion = WorkerBase.companion;

            Intrinsics.checkNotNullExpressionValue(target, "access$getWORKER_NAME$cp(...)");
            // Cancelling by tag stops future runs. The flag is then cleared so a run already in
            // progress returns false.
            companion.cancel(context, target);
            AppDataStore.INSTANCE.setBlockingTaskRunning(false);
            // Unblocking, cancelling the warnings and exiting the activity undo every effect a
            // blocked run could have left.
            BlockingWorker.companion.unblock(context);

            BlockingWarningWorker.companion.cancel(context);
            BlockingActivity.Companion.requestExit(context);
        }

        public final void unblock(Context context) {
            AppLogger.logDebug(context, "Unblocking Device");
            // The flag is cleared before the Knox step, so even if that step fails, the next
            // blocked evaluation calls block again.
            BlockingWorker.setBlocking(false);

            PolicyAdapter policyAdapter = null;
            try
            {
                if (KnoxSdkHelper.INSTANCE.getApiLevel(context) > 0)
                {
                    policyAdapter = DevicePolicyFactory.INSTANCE.select(context, true);

                    boolean devicePolicyOk = false;
                    if (policyAdapter != null && policyAdapter.hasLicenseKey()) {
                            devicePolicyOk = true;
                    }

                    if (devicePolicyOk) {
                        policyAdapter.getUnlockSetting(true);
                    } else {
                        AppLogger.logDebug(context, "Error while doing samsung unblocking actions");
                    }
                }
            }
            catch (Exception exception)
            {
                AppLogger.logException(context, exception);
            }
            finally
            {
                if (policyAdapter != null)
                {
                    policyAdapter.reset();
                }
            }
        }

        private BlockingCompanion() {
        }
    }
}
