/*
 * Enumerates six task states, None first and Success last, with ordinals running from 0 to 5 in
 * this order.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TaskStatus {
    None,
    Failed,
    Pending,
    Processing,
    Running,
    Success;

    private static final EnumEntries<TaskStatus> entries = EnumEntriesKt.enumEntries(TaskStatus.values());
}
