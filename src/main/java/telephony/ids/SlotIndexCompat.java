/*
 * Maps a subscription ID to its SIM slot index. It returns -1 when the ID is -1, when the lookup
 * fails, or when the lookup yields null. From Q it uses the public SubscriptionManager call.
 * Before Q it uses a hidden static method, named getSlotIndex on O and P and getSlotId below O.
 */
package telephony.ids;

import android.os.Build;
import android.telephony.SubscriptionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SlotIndexCompat {

    private static Method slotMethod;

    public static int slotIndex(int subid) {
        // Short-circuits an invalid ID so it never reaches any lookup.
        if (subid == -1) {
            return -1;
        }

        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.Q) {
            return SlotIndexApi29.slotIndex(subid);
        }

        // Before Q the slot lookup is hidden, so it is resolved by reflection once and cached.
        try {
            if (slotMethod == null) {
                // The name is chosen by SDK level on first resolution, and the cached handle then
                // serves every later call.
                if (version >= Build.VERSION_CODES.O) {
                    slotMethod = SubscriptionManager.class.getDeclaredMethod("getSlotIndex", int.class);
                } else {
                    slotMethod = SubscriptionManager.class.getDeclaredMethod("getSlotId", int.class);
                }
                slotMethod.setAccessible(true);
            }

            // The hidden method is static, so invoke is given null as its receiver; e.g. ID 3 on
            // slot 1 returns 1.
            final Integer result = (Integer) slotMethod.invoke(null, subid);
            if (result != null) {
                return result;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return -1;
        }

        return -1;
    }

    private abstract static class SlotIndexApi29 {
        static int slotIndex(int subid) {
            return SubscriptionManager.getSlotIndex(subid);
        }
    }
}
