// Stand-in for the Sony Enterprise API (not served by any registry): receives the result of an installPackage call.
package com.sonymobile.enterprise;

public abstract class InstallObserver {
    public abstract void onPackageInstalled(String packageName, int result, String extra);
}
