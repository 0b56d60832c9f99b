package app.injection;

import com.midevan.clientmdm.old.activities.CertificateActivity;

/**
 * Contract for filling the injectable fields of a CertificateActivity.
 */
public interface CertificateActivityMembersInjector {

    void injectMembers(CertificateActivity certificateActivity);
}
