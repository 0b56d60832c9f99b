// Stand-in for the Samsung Knox SDK (not served by any registry): the Knox licence manager, standing for Samsung's
// licence server. It always refuses activation: whatever key is given, it broadcasts the KNOX_LICENSE_STATUS
// result "fail" with error code 201 (invalid licence) to the app, and no licence is ever active.
package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

public class KnoxEnterpriseLicenseManager {
    static final int ERROR_INVALID_LICENSE = 201;

    private final Context context;

    private KnoxEnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static KnoxEnterpriseLicenseManager getInstance(Context context) {
        return new KnoxEnterpriseLicenseManager(context);
    }

    public void activateLicense(String licenseKey) {
        refuse(context, "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS",
                "com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS",
                "com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE");
    }

    /** No licence is active on the stand-in device, so there is no activation record. */
    public ActivationInfo getLicenseActivationInfo() {
        return null;
    }

    static void refuse(Context context, String action, String statusExtra, String errorExtra) {
        Intent result = new Intent(action)
                .setPackage(context.getPackageName())
                .putExtra(statusExtra, "fail")
                .putExtra(errorExtra, ERROR_INVALID_LICENSE);
        context.sendBroadcast(result);
    }
}
