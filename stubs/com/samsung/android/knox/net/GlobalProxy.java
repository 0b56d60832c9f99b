// Stand-in for the Samsung Knox SDK (not served by any registry): the global proxy of a stand-in device; it keeps
// the proxy the app sets (null clears it). Returns 1 on success, 0 when the proxy has no host or a bad port.
package com.samsung.android.knox.net;

public class GlobalProxy {
    private ProxyProperties proxy;

    public int setGlobalProxy(ProxyProperties properties) {
        if (properties != null && (properties.getHostname() == null || properties.getHostname().isEmpty()
                || properties.getPortNumber() <= 0 || properties.getPortNumber() > 65535)) {
            return 0;
        }
        proxy = properties;
        return 1;
    }
}
