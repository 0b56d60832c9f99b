/*
 * Watches data use against each stored data plan and shows a warning notification when a threshold
 * is passed. Companion.enqueue queues the work 30,000 ms ahead and sets the stored running flag.
 * execute acts only while that flag is set and a reset day above zero is stored. Each run reads
 * current usage once, then checkThreshold compares it with every plan. The first exceeded
 * notification threshold per plan goes through recordAndNotify, which stores the action id and
 * time for that network scope before sending. Later runs compare against that stored id and time
 * to decide whether to repeat a notification.
 */
package com.midevan.clientmdm.old.workers;

import injection.AppComponent;

import app.helper.DataUsageHelper;

import app.activesync.DataPlan;
import app.activesync.DataPlanAction;
import app.activesync.DataPlanConsumption;

import app.dataplan.type.NotificationType;
import app.dataplan.type.NetworkScope;

import app.core.AppLogger;
import app.core.Message;

import app.prefs.AppDataStore;

import app.dataplan.DataPlanDatabase;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.WorkerParameters;

import app.locator.ServiceLocator;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NotificationOptionsModel;
import com.midevan.clientmdm.presenter.activities.MainActivity;
import com.midevan.common.data.workers.WorkerBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

public final class DataPlanWorker extends WorkerBase {

    public static final Companion companion = new Companion();
    private static final String TAG = DataPlanWorker.class.getSimpleName();

    public DataPlanWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static final String getTag() {
        return TAG;
    }

    /**
     * Walks the plan's actions against the usage figure for the plan's scope and hands at most one
     * exceeded action per plan to recordAndNotify.
     */
    private void checkThreshold(Context context, DataPlanConsumption consumption, DataPlan plan) {
        boolean canProceed = true;

        AppLogger.logDebug(context, TAG + " - Check action for :" + plan.getDataPlanType());

        long consumptionValue = 0;
        int lastActionId = 0;
        long lastActionDate = 0;
        NetworkScope networkScope = plan.getDataPlanType();
        // Wifi reads the Wifi counters, Roaming the roaming ones and Global the home ones. For a
        // scope outside these three cases the values stay zero, so the consumptionValue > 0 test
        // below blocks every action.
        switch (networkScope) {
            case Wifi:
                consumptionValue = consumption.getDataWifi();
                lastActionId = AppDataStore.INSTANCE.getDataPlanWifiActionId();
                lastActionDate = AppDataStore.INSTANCE.getDataPlanWifiActionLastDate();
                break;
            case Roaming:
                consumptionValue = consumption.getDataRoaming();
                lastActionId = AppDataStore.INSTANCE.getDataPlanRoamingActionId();
                lastActionDate = AppDataStore.INSTANCE.getDataPlanRoamingActionLastDate();
                break;
            case Global:
                consumptionValue = consumption.getDataHome();
                lastActionId = AppDataStore.INSTANCE.getDataPlanHomeActionId();
                lastActionDate = AppDataStore.INSTANCE.getDataPlanHomeActionLastDate();
                break;
        }

        AppLogger.logDebug(context, TAG + " - Data: " + consumptionValue);

        // Actions are tested in list order. canProceed goes false after the first exceeded
        // threshold even when that action is not re-sent, so a threshold listed after it cannot
        // fire in the same run.
        for (DataPlanAction action : plan.getActionItems()) {
            if (action.getActionType() == NotificationType.Notification) {
                AppLogger.logDebug(context, TAG + " - threshold : " + action.getThresholdValue());

                // Threshold is given in megabytes
                if (canProceed && consumptionValue > 0 && consumptionValue > (action.getThresholdValue() * 1024L * 1024L))
                {
                    // The action stored last time is repeated only after its display interval. A
                    // different action, listed earlier or later, fires at once and replaces the
                    // stored id.
                    if (lastActionId == action.getActionId()) {
                        // Check if old notification must be shown again or not
                        AppLogger.logDebug(context, TAG + " - Check if action already send must be send again");
                        // The interval is in hours: 24 gives 86,400,000 ms, so an action stored at
                        // time T repeats on the first run after T + 86,400,000. An interval of 0
                        // means the notification is never repeated.
                        long notificationInterval = action.getDisplayIntervalValue() * 60 * 60 * 1000L;
                        if (notificationInterval > 0 && System.currentTimeMillis() > (lastActionDate + notificationInterval)) {
                            recordAndNotify(context, consumption, plan, action);
                        }
                    } else {
                        AppLogger.logDebug(context, TAG + " - New action must be send");
                        // Show new notification
                        recordAndNotify(context, consumption, plan, action);
                    }
                    // Only the first exceeded threshold is handled
                    canProceed = false;
                }
            }
        }
    }

    private void sendNotification(Context context, DataPlanAction action) {
        // Tapping the notification opens MainActivity with the network usage action string and the
        // message text under the fcm_message_key extra.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("MainActivity.ACTION_GOTO_NETWORK_USAGE");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fcm_message_key", action.getMessageText());
        // Android 12 (S) and later require a PendingIntent to state its mutability, so
        // FLAG_IMMUTABLE is added only there.
        int immutableFlag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : 0;
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by the latest message text.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag);

        // The notification id comes from a Random seeded with the current time. Successive
        // notifications most likely get different ids and stay side by side rather than replacing
        // each other.
        ServiceLocator.get(context, AppComponent.class).getNotificationSender().showNotification(new Random(new Date().getTime()).nextInt(), new Message.FormattedString(2131951700), new Message.DynamicString(action.getMessageText()), new NotificationOptionsModel(R.drawable.ic_notification_warning, pendingIntent, null, null));
    }

    private void recordAndNotify(Context context, DataPlanConsumption consumption, DataPlan plan, DataPlanAction action) {
        // The id and time are stored before the notification is sent. If sending throws, the next
        // checkThreshold run still treats this action as already shown.
        NetworkScope networkScope = plan.getDataPlanType();
        switch (networkScope) {
            case Wifi:
                AppDataStore.INSTANCE.setDataPlanWifiActionId(action.getActionId());
                AppDataStore.INSTANCE.setDataPlanWifiActionLastDate(System.currentTimeMillis());
                break;
            case Roaming:
                AppDataStore.INSTANCE.setDataPlanRoamingActionId(action.getActionId());
                AppDataStore.INSTANCE.setDataPlanRoamingActionLastDate(System.currentTimeMillis());
                break;
            case Global:
                AppDataStore.INSTANCE.setDataPlanHomeActionId(action.getActionId());
                AppDataStore.INSTANCE.setDataPlanHomeActionLastDate(System.currentTimeMillis());
                break;
        }

        // The current consumption is also passed to the plan database's action date update before
        // the notification goes out.
        DataPlanDatabase.Companion.updateDataPlanActionDate(context, consumption);

        sendNotification(context, action);
    }

    @Override
    public boolean execute() {
        Context context = getApplicationContext();
        // Without the running flag set by Companion.enqueue, the run does nothing and returns
        // false.
        if (AppDataStore.INSTANCE.isDataPlanTaskRunning()) {
            final int resetDay = AppDataStore.INSTANCE.getDataPlanResetDay();
            if (resetDay > 0) {
                AppLogger.logDebug(context, TAG + " - Reset day: " + resetDay);

                final DataPlanConsumption consumption = DataUsageHelper.INSTANCE.getDataUsage(context);
                // A null usage result skips every check, but the run still returns true because
                // the reset day is above zero.
                if (consumption != null) {
                    ArrayList<DataPlan> dataPlanList = DataPlanDatabase.Companion.getDataPlansWithActions(context);
                    if (dataPlanList != null && dataPlanList.size() > 0) {
                        Iterator<DataPlan> iterator = dataPlanList.iterator();
                        while (iterator.hasNext()) {
                            DataPlan currentPlan = iterator.next();
                            checkThreshold(context, consumption, currentPlan);
                        }
                    }
                }

                return true;
            }
        }
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void enqueue(Context context) {
            // Nothing is queued while the reset day is zero or less, the same condition execute
            // checks. The flag is set only after the request is queued, and checking it keeps
            // repeated calls from asking for a second run.
            if (!AppDataStore.INSTANCE.isDataPlanTaskRunning() && AppDataStore.INSTANCE.getDataPlanResetDay() > 0) {
                WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
                String WORKER_NAME = DataPlanWorker.getTag();
                androidx.work.Data.Builder requestBuilder = workScheduler.createRequestBuilder(WORKER_NAME);
                workScheduler.setInitialDelay(requestBuilder, 30000L);
                workScheduler.enqueueWork(context, DataPlanWorker.class, requestBuilder.build());
                AppDataStore.INSTANCE.setDataPlanTaskRunning(true);
            }
        }
    }
}
