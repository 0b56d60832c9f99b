/*
 * Sets or clears a device-wide proxy through Knox, choosing the mechanism by the level from
 * KnoxSdkHelper. Level 11 and up uses GlobalProxy with ProxyProperties, split at 17 into two
 * helpers. Levels 2 to 10 use a REDIRECT firewall rule, and level 1 or below does nothing.
 * setProxy and clearProxy are the entry points and dispatch to the private helpers. Results come
 * back as strings: empty when nothing is reported, otherwise error text.
 */
package app.enterprise;

import android.content.Context;

import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;

import app.core.AppLogger;

import resources.ResourceStrings;
import app.settings.SamsungProxy;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.GlobalProxy;
import com.samsung.android.knox.net.ProxyProperties;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.net.firewall.FirewallResponse;
import com.samsung.android.knox.net.firewall.FirewallRule;

import java.util.Iterator;

public final class ProxyHelper {
    public static final ProxyHelper instance = new ProxyHelper();

    private ProxyHelper() {
    }

    /**
     * Treats any setGlobalProxy result other than 1 as failure and reports host:port. A port that
     * is not a number throws NumberFormatException; it is not caught here and reaches setProxy.
     */
    private final String setProxyApi11(Context context, SamsungProxy samsungProxy, Firewall firewall) {
        AppLogger.logDebug(context, "Set proxy above Safe 5.");
        GlobalProxy eDMGlobalProxy = EnterpriseDeviceManager.getInstance(context).getGlobalProxy();
        try {
            ProxyProperties proxyProperties = new ProxyProperties();
            proxyProperties.setHostname(samsungProxy.getServerAddress());
            proxyProperties.setPortNumber(Integer.parseInt(samsungProxy.getServerPort()));
            if (eDMGlobalProxy.setGlobalProxy(proxyProperties) != 1) {
                return context.getString(ResourceStrings.proxy_error) + samsungProxy.getServerAddress() + ":" + samsungProxy.getServerPort();
            }
            AppLogger.logDebug(context, "Set proxy above Safe 5.");
            return "";
        } catch (SecurityException e) {
            return context.getString(ResourceStrings.proxy_error) + e.getMessage();
        }
    }

    /**
     * Only a result of 0 counts as failure here. A failure with port "8080" returns proxy_error,
     * then the host, a colon and 8080.
     */
    private final String setProxyApi17(Context context, SamsungProxy samsungProxy) {
        AppLogger.logDebug(context, "Set proxy above Safe 5.5.");
        GlobalProxy eDMGlobalProxy = EnterpriseDeviceManager.getInstance(context).getGlobalProxy();
        try {
            ProxyProperties proxyProperties = new ProxyProperties();
            proxyProperties.setHostname(samsungProxy.getServerAddress());
            proxyProperties.setPortNumber(Integer.parseInt(samsungProxy.getServerPort()));
            if (eDMGlobalProxy.setGlobalProxy(proxyProperties) == 0) {
                return context.getString(ResourceStrings.proxy_error) + samsungProxy.getServerAddress() + ":" + samsungProxy.getServerPort();
            }
            AppLogger.logDebug(context, "Set proxy above Safe 5.5 successfully.");
            return "";
        } catch (SecurityException e) {
            AppLogger.logDebug(context, context.getString(ResourceStrings.proxy_error) + e.getMessage());
            return context.getString(ResourceStrings.proxy_error) + e.getMessage();
        }
    }

    /**
     * Both address and port must be non-empty to add a rule. Otherwise the rules are only cleared.
     */
    private final String setProxyFirewall(Context context, SamsungProxy samsungProxy, Firewall firewall) {
        AppLogger.logDebug(context, "Set proxy under Safe 5");
        try {
            if (samsungProxy.getServerAddress().length() > 0 && samsungProxy.getServerPort().length() > 0) {
                // Existing rules are cleared before the redirect rule is added, every time this
                // branch runs.
                firewall.clearRules(15);
                FirewallRule redirectRule = new FirewallRule(FirewallRule.RuleType.REDIRECT, Firewall.AddressType.IPV4);
                redirectRule.setPortNumber(samsungProxy.getServerPort());
                redirectRule.setIpAddress(samsungProxy.getServerAddress());
                Iterator<FirewallResponse> firewallIterator = ArrayIteratorKt.iterator(firewall.addRules(new FirewallRule[]{redirectRule}));
                // A FAILED response is only logged; the method still returns an empty string.
                while (firewallIterator.hasNext()) {
                    if (Intrinsics.areEqual(firewallIterator.next().getResult().name(), "FAILED")) {
                        AppLogger.logDebug(context, context.getString(ResourceStrings.proxy_error) + samsungProxy.getServerAddress() + ":" + samsungProxy.getServerPort());
                    }
                }
                return "";
            }
            firewall.clearRules(15);
            AppLogger.logDebug(context, "No proxy : clean configuration");
            return "";
        } catch (SecurityException e) {
            // checkNotNull throws if the exception has no message. setProxy's catch then turns
            // that into a proxy_error string.
            String message = e.getMessage();
            Intrinsics.checkNotNull(message);
            return message;
        }
    }

    /**
     * Level 17 and up resets the global proxy with null and reports nothing. Levels 2 to 16 clear
     * firewall rules and return proxy_clean_error if any response is FAILED. Level 1 or below
     * returns an empty string.
     */
    public final String clearProxy(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int level = KnoxSdkHelper.INSTANCE.getApiLevel(context);
        String str = "";
        if (level <= 0) {
            return "";
        }
        try {
            AppLogger.logDebug(context, "Clean proxy.");
            EnterpriseDeviceManager eDM = EnterpriseDeviceManager.getInstance(context);
            Firewall eDMFirewall = eDM.getFirewall();
            try {
                if (level >= 17) {
                    eDM.getGlobalProxy().setGlobalProxy(null);
                    return "";
                } else if (level < 2) {
                    return "";
                } else {
                    Iterator<FirewallResponse> firewallIterator = ArrayIteratorKt.iterator(eDMFirewall.clearRules(15));
                    while (firewallIterator.hasNext()) {
                        if (Intrinsics.areEqual(firewallIterator.next().getResult().name(), "FAILED")) {
                            str = context.getString(ResourceStrings.proxy_clean_error);
                        }
                    }
                    return str;
                }
            } catch (SecurityException e) {
                String message = e.getMessage();
                Intrinsics.checkNotNull(message);
                return message;
            }
        } catch (Exception e) {
            AppLogger.logDebug(context, "Exception cleaning proxy : " + e.getMessage());
            return str;
        }
    }

    /**
     * The firewall is fetched before the level check, so a failure to get it is reported as
     * proxy_error even at level 0.
     */
    public final String setProxy(Context context, SamsungProxy proxy) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(proxy, "proxy");
        int level = KnoxSdkHelper.INSTANCE.getApiLevel(context);
        try {
            Firewall eDMFirewall = EnterpriseDeviceManager.getInstance(context).getFirewall();
            if (level <= 0) {
                return "";
            }
            AppLogger.logDebug(context, "Set proxy : " + proxy.getServerAddress() + ":" + proxy.getServerPort());
            if (level >= 17) {
                return setProxyApi17(context, proxy);
            }
            // Levels 11 to 16 go to setProxyApi11 and levels 2 to 10 to the firewall redirect.
            // Level 1 returns an empty string without changes.
            if (level >= 11) {
                Intrinsics.checkNotNull(eDMFirewall);
                return setProxyApi11(context, proxy, eDMFirewall);
            } else if (level < 2) {
                return "";
            } else {
                Intrinsics.checkNotNull(eDMFirewall);
                return setProxyFirewall(context, proxy, eDMFirewall);
            }
        } catch (Exception e) {
            String str = context.getString(ResourceStrings.proxy_error) + e.getMessage();
            AppLogger.logDebug(context, str);
            return str;
        }
    }
}
