// Stands for com.scottyab.rootbeer.RootBeer (rootbeer-lib 0.1.1), the root checks the security API calls.
package x5;

import android.content.Context;

public final class RootBeer {
    private final com.scottyab.rootbeer.RootBeer rootBeer;

    public RootBeer(Context context) {
        this.rootBeer = new com.scottyab.rootbeer.RootBeer(context);
    }

    public boolean c() {
        return rootBeer.checkForBusyBoxBinary();
    }

    public boolean d() {
        return rootBeer.checkForDangerousProps();
    }

    public boolean e() {
        return rootBeer.checkForMagiskBinary();
    }

    public boolean g() {
        return rootBeer.checkForRWPaths();
    }

    public boolean h() {
        return rootBeer.checkForSuBinary();
    }

    public boolean i() {
        return rootBeer.detectPotentiallyDangerousApps();
    }

    public boolean k() {
        return rootBeer.detectRootCloakingApps();
    }

    public boolean m() {
        return rootBeer.detectRootManagementApps();
    }
}
