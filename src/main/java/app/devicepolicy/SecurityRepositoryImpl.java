/*
 * Turns each call into SecurityApi operations on an instance created by CertificateFactory2 for
 * that call.
 */
package app.devicepolicy;

import app.factory.CertificateFactory2;
import app.result.Outcome;
import com.midevan.clientmdm.domain.models.SecurityInfoModel;
import security.SecurityApi;

public final class SecurityRepositoryImpl implements SecurityRepository {

    private final CertificateFactory2 securityApiFactory;

    public SecurityRepositoryImpl(CertificateFactory2 securityApiFactory) {
        this.securityApiFactory = securityApiFactory;
    }

    @Override
    public Outcome verifySecurity(String energyPolicy, boolean force, boolean activateSecurity) {
        // Forwards its three arguments in the same order to wipeDevice and returns that Outcome.
        return ((SecurityApi) securityApiFactory.create()).wipeDevice(energyPolicy, force, activateSecurity);
    }

    @Override
    public Outcome getSecurityState() {
        // The state returned is the Outcome of lockScreen.
        return ((SecurityApi) securityApiFactory.create()).lockScreen();
    }

    @Override
    public SecurityInfoModel getSecurityInfo() {
        // One API instance answers all eight checks. They are passed by position, so their order
        // must match the SecurityInfoModel constructor's parameters.
        SecurityApi securityInfoData = (SecurityApi) securityApiFactory.create();
        return new SecurityInfoModel(
                securityInfoData.isDeviceCompromised(),
                securityInfoData.hasRootManagementApps(),
                securityInfoData.hasDangerousApps(),
                securityInfoData.hasRootCloakingApps(),
                securityInfoData.hasRomModification(),
                securityInfoData.hasDangerousSystemProperties(),
                securityInfoData.hasDangerousBinaries(),
                securityInfoData.canWriteDangerousPaths()
        );
    }
}
