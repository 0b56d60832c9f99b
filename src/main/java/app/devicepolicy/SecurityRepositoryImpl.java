package app.devicepolicy;

import app.factory.CertificateFactory2;
import app.result.Outcome;
import com.midevan.clientmdm.domain.models.SecurityInfoModel;
import security.SecurityApi;
import security.SecurityInfoData;

/**
 * Delegates to the security API taken fresh from the factory on each call.
 */
public final class SecurityRepositoryImpl implements SecurityRepository {

    private final CertificateFactory2 securityApiFactory;

    public SecurityRepositoryImpl(CertificateFactory2 securityApiFactory) {
        this.securityApiFactory = securityApiFactory;
    }

    @Override
    public Outcome verifySecurity(String energyPolicy, boolean force, boolean activateSecurity) {
        // verifySecurity forwards its three arguments unchanged to wipeDevice on the security API.
        return ((SecurityApi) securityApiFactory.get()).wipeDevice(energyPolicy, force, activateSecurity);
    }

    @Override
    public Outcome getSecurityState() {
        return ((SecurityApi) securityApiFactory.get()).checkWipeSupport();
    }

    @Override
    public SecurityInfoModel getSecurityInfo() {
        // The same API object is read for every field, so all values come from one instance.
        SecurityInfoData securityInfoData = (SecurityApi) securityApiFactory.get();
        return new SecurityInfoModel(
                securityInfoData.getEncryptionState(),
                securityInfoData.getRootState(),
                securityInfoData.getScreenLockState(),
                securityInfoData.getDeveloperOptionsState(),
                securityInfoData.getUsbDebuggingState(),
                securityInfoData.getUnknownSourcesState(),
                securityInfoData.getPlayProtectState(),
                securityInfoData.getSecurityPatchLevel()
        );
    }
}
