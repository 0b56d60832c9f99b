// Stand-in for the Samsung Knox SDK (not served by any registry): the firewall of a stand-in device; it keeps the
// rules the app adds and clears those of the rule types given as a bit set.
package com.samsung.android.knox.net.firewall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Firewall {
    public enum AddressType { IPV4 }

    private final List<FirewallRule> rules = new ArrayList<>();

    public FirewallResponse[] addRules(FirewallRule[] newRules) {
        FirewallResponse[] responses = new FirewallResponse[newRules.length];
        for (int i = 0; i < newRules.length; i++) {
            boolean valid = newRules[i].isComplete();
            if (valid) {
                rules.add(newRules[i]);
            }
            responses[i] = new FirewallResponse(valid ? FirewallResponse.Result.SUCCESS : FirewallResponse.Result.FAILED);
        }
        return responses;
    }

    public FirewallResponse[] clearRules(int ruleTypes) {
        for (Iterator<FirewallRule> it = rules.iterator(); it.hasNext(); ) {
            if ((it.next().getRuleType().bit & ruleTypes) != 0) {
                it.remove();
            }
        }
        return new FirewallResponse[]{new FirewallResponse(FirewallResponse.Result.SUCCESS)};
    }
}
