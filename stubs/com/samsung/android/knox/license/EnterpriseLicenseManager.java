// Stand-in for the Samsung Knox SDK (not served by any registry): the backward-compatible licence manager,
// standing for Samsung's licence server. It always refuses activation: whatever key is given, it broadcasts the
// LICENSE_STATUS result "fail" with error code 201 (invalid licence) to the app.
package com.samsung.android.knox.license;

import android.content.Context;

public class EnterpriseLicenseManager {
    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context);
    }

    public void activateLicense(String licenseKey) {
        KnoxEnterpriseLicenseManager.refuse(context, "com.samsung.android.knox.intent.action.LICENSE_STATUS",
                "com.samsung.android.knox.intent.extra.LICENSE_STATUS",
                "com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE");
    }
}
