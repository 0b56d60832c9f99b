// Stand-in for the work-account helper's callback (adds a managed Google Play account; a sign-in service that no
// registry serves): a() reports the added account, b() a failure.
package y1;

import android.accounts.Account;

public interface e_2 {
    void a(Account account, String deviceHint);

    void b(a_2 error);

    enum a_2 {
        ACCOUNT_SERVICE_UNAVAILABLE
    }
}
