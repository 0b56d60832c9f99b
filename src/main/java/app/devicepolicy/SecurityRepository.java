/*
 * Contract for security results: device check info, a state Outcome and a verification Outcome.
 */
package app.devicepolicy;

import app.result.Outcome;
import com.midevan.clientmdm.domain.models.SecurityInfoModel;

public interface SecurityRepository {
    SecurityInfoModel getSecurityInfo();
    Outcome getSecurityState();
    Outcome verifySecurity(String energyPolicy, boolean force, boolean activateSecurity);
}
