/*
 * Declares a single callback that receives a PolicyComplianceActivity to fill its members.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.PolicyComplianceActivity;

public interface PolicyComplianceActivityMembersInjector {

    void injectMembers(PolicyComplianceActivity policyComplianceActivity);
}
