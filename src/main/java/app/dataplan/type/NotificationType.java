/*
 * Single-constant enum, so both values() and entries hold only Notification.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationType {
    Notification;

    private static final EnumEntries<NotificationType> entries = EnumEntriesKt.enumEntries(NotificationType.values());
}
