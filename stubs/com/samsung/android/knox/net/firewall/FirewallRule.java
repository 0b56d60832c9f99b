// Stand-in for the Samsung Knox SDK (not served by any registry): one firewall rule (type, address type, address
// and port), as the app fills it in.
package com.samsung.android.knox.net.firewall;

public class FirewallRule {
    public enum RuleType {
        REDIRECT(4);

        final int bit;

        RuleType(int bit) {
            this.bit = bit;
        }
    }

    private final RuleType ruleType;
    private final Firewall.AddressType addressType;
    private String ipAddress;
    private String portNumber;

    public FirewallRule(RuleType ruleType, Firewall.AddressType addressType) {
        this.ruleType = ruleType;
        this.addressType = addressType;
    }

    public RuleType getRuleType() { return ruleType; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public void setPortNumber(String portNumber) { this.portNumber = portNumber; }

    boolean isComplete() {
        return ruleType != null && addressType != null && ipAddress != null && !ipAddress.isEmpty()
                && portNumber != null && !portNumber.isEmpty();
    }
}
