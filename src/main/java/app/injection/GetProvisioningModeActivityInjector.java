/*
 * Holds one static setter that puts a VerboseLogger into the logVerbose field of a
 * GetProvisioningModeActivity and replaces any earlier value.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.GetProvisioningModeActivity;

import logging.VerboseLogger;

public abstract class GetProvisioningModeActivityInjector {

    public static void setPolicyState(GetProvisioningModeActivity getProvisioningModeActivity, VerboseLogger policyState) {
        getProvisioningModeActivity.logVerbose = policyState;
    }
}
