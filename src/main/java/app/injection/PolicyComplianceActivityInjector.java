/*
 * Holds one static setter that puts a VerboseLogger into the logVerbose field of a
 * PolicyComplianceActivity and replaces any earlier value.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.PolicyComplianceActivity;

import logging.VerboseLogger;

public abstract class PolicyComplianceActivityInjector {

    public static void setPolicyState(PolicyComplianceActivity policyComplianceActivity, VerboseLogger policyState) {
        policyComplianceActivity.logVerbose = policyState;
    }
}
