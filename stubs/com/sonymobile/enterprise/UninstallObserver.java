// Stand-in for the Sony Enterprise API (not served by any registry): receives the result of an uninstallPackage
// call.
package com.sonymobile.enterprise;

public abstract class UninstallObserver {
    public abstract void onPackageDeleted(String packageName, int result, String extra);
}
