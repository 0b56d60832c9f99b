/*
 * Reads the phone's device identifier across Android versions. From O it returns the IMEI. On SDK
 * 22 to 25 it asks getSubId for the subscription and maps it to a SIM slot with SlotIndexCompat.
 * It then reads that slot's ID, through the public call on M and later and through reflection
 * before M. Below 22, or when no subscription is known, it uses the plain no-argument getter.
 * Hidden methods are looked up once and kept in static fields.
 */
package telephony.ids;

import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class DeviceIdCompat {

    /**
     * Null until first use. Once resolved, each handle is reused for every later call.
     */
    private static Method subIdMethod;
    private static Method deviceIdMethod;

    public static String getDeviceId(TelephonyManager telephonyManager) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.O) {
            return ImeiApi26.getImei(telephonyManager);
        }

        if (version >= 22) {
            int subid = getSubId(telephonyManager);
            // Both Integer.MAX_VALUE, the unknown marker from getSubId, and -1 mean no
            // subscription, so control drops to the plain getter.
            if (subid != Integer.MAX_VALUE && subid != -1) {
                // slotIndex may itself return -1, which is passed to the slot getter as given.
                int slotIndex = SlotIndexCompat.slotIndex(subid);
                if (version >= Build.VERSION_CODES.M) {
                    return DeviceIdApi23.getDeviceId(telephonyManager, slotIndex);
                } else {
                    // The per-slot getter is hidden before M, so it is resolved by reflection.
                    try {
                        if (deviceIdMethod == null) {
                            deviceIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                            deviceIdMethod.setAccessible(true);
                        }
                        return (String) deviceIdMethod.invoke(telephonyManager, slotIndex);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignore) {
                        // A reflection failure returns null here instead of falling back to the
                        // plain getter.
                        return null;
                    }
                }
            }
        }

        // Reached below 22, or on 22 to 25 when no usable subscription was found.
        return telephonyManager.getDeviceId();
    }

    /**
     * Returns the current subscription ID, or Integer.MAX_VALUE when it cannot be found. Below 22
     * it always returns the marker.
     */
    public static int getSubId(TelephonyManager telephonyManager) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.R) {
            return SubscriptionIdApi30.getSubscriptionId(telephonyManager);
        }

        if (version >= 22) {
            try {
                if (subIdMethod == null) {
                    subIdMethod = TelephonyManager.class.getDeclaredMethod("getSubId");
                    subIdMethod.setAccessible(true);
                }

                Integer result = (Integer) subIdMethod.invoke(telephonyManager);
                // A null or -1 result counts as unknown and ends in MAX_VALUE; a hidden getter
                // returning 5 yields 5.
                if (result != null && result != -1) {
                    return result;
                }
            } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
                // Falls back to the "unknown" marker below.
            }
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Each version-specific call sits in its own nested class and is reached only behind its SDK
     * check.
     */
    private abstract static class ImeiApi26 {
        static String getImei(TelephonyManager telephonyManager) {
            return telephonyManager.getImei();
        }
    }

    private abstract static class DeviceIdApi23 {
        static String getDeviceId(TelephonyManager telephonyManager, int slotIndex) {
            return telephonyManager.getDeviceId(slotIndex);
        }
    }

    private abstract static class SubscriptionIdApi30 {
        static int getSubscriptionId(TelephonyManager telephonyManager) {
            return telephonyManager.getSubscriptionId();
        }
    }
}
