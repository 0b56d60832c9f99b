/*
 * Value object for one action of a data plan: an id, a NotificationType, an integer threshold, a
 * message and a display interval. Several getters return the same field: getThreshold and
 * getThresholdValue, getMessage and getMessageText, getType and getActionType, and
 * getDisplayInterval and getDisplayIntervalValue. The constructor and setters keep type and
 * message non-null, and equals and hashCode use all five fields.
 */
package app.activesync;

import app.dataplan.type.NotificationType;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DataPlanAction {
	private int actionId;
	private NotificationType type;
	private int threshold;
	private String message;
	private int displayInterval;


	/**
	 * triggerThresholdPercent and displayIntervalMinutes are stored unchanged in threshold and
	 * displayInterval; no range is enforced on either.
	 */
	public DataPlanAction(int id, NotificationType type, int triggerThresholdPercent, String message, int displayIntervalMinutes) {
		Intrinsics.checkNotNullParameter(type, "type");
		Intrinsics.checkNotNullParameter(message, "message");

		this.actionId = id;
		this.type = type;
		this.threshold = triggerThresholdPercent;
		this.message = message;
		this.displayInterval = displayIntervalMinutes;
	}

	public final NotificationType getType() { return this.type; }
	public final int getThreshold() { return this.threshold; }
	public final String getMessage() { return this.message; }
	public final int getDisplayInterval() { return this.displayInterval; }
	public final int getDisplayIntervalValue() { return this.displayInterval; }

	public final int getActionId() {
		return this.actionId;
	}

	public final String getMessageText() {
		return this.message;
	}

	public final int getThresholdValue() {
		return this.threshold;
	}

	public final NotificationType getActionType() {
		return this.type;
	}

	public final void setDisplayInterval(int displayInterval) {
		this.displayInterval = displayInterval;
	}

	public final void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public final void setMessage(String message) {
		Intrinsics.checkNotNullParameter(message, "<set-?>");
		this.message = message;
	}

	public final void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public final void setType(NotificationType notificationType) {
		Intrinsics.checkNotNullParameter(notificationType, "<set-?>");
		this.type = notificationType;
	}

	/**
	 * Returns false at the first differing field. type is compared by identity, as an enum
	 * constant, and message with Intrinsics.areEqual.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DataPlanAction)) {
			return false;
		}
		DataPlanAction dataPlanAction = (DataPlanAction) obj;
		if (this.actionId != dataPlanAction.actionId) {
			return false;
		}
		if (this.type != dataPlanAction.type) {
			return false;
		}
		if (this.threshold != dataPlanAction.threshold) {
			return false;
		}
		if (!Intrinsics.areEqual(this.message, dataPlanAction.message)) {
			return false;
		}
		return this.displayInterval == dataPlanAction.displayInterval;
	}

	/**
	 * Uses the same 31-multiplier fold over the five fields that equals compares. It calls
	 * hashCode on type and message directly, which works only because both are kept non-null.
	 */
	public int hashCode() {
		return (((((((this.actionId * 31) + this.type.hashCode()) * 31) + this.threshold) * 31) + this.message.hashCode()) * 31) + this.displayInterval;
	}

	public String toString() {
		int actionId = this.actionId;
		NotificationType notificationType = this.type;
		int threshold = this.threshold;
		String message = this.message;
		int displayInterval = this.displayInterval;
		return "DataPlanAction(idDataPlanAction=" + actionId + ", type=" + notificationType + ", threshold=" + threshold + ", message=" + message + ", displayInterval=" + displayInterval + ")";
	}

	/**
	 * Default-argument constructor: mask bits 1 to 16 give id 0, NotificationType.Notification,
	 * threshold 0, message "" and displayInterval 0. Example: mask 8 keeps every argument except
	 * message, which becomes "".
	 */
	public DataPlanAction(int id, NotificationType notificationType, int threshold, String message, int displayInterval, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? NotificationType.Notification : notificationType, (mask & 4) != 0 ? 0 : threshold, (mask & 8) != 0 ? "" : message, (mask & 16) != 0 ? 0 : displayInterval);
	}
}
