/*
 * Static factory returning a new, unconfigured ApnSetting.Builder on every call.
 */
package app.devicepolicy2;

import android.telephony.data.ApnSetting;

public abstract class ApnSettingBuilders {
    public static ApnSetting.Builder newApnSettingBuilder() {
        return new ApnSetting.Builder();
    }
}
