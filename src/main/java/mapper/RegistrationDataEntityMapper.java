/*
 * Turns a registration model into its stored row, encoding the registration type as an integer
 * that RegistrationDataMapper decodes.
 */
package mapper;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.RegistrationDataEntity;
import com.midevan.clientmdm.domain.models.RegistrationDataModel;

public final class RegistrationDataEntityMapper {
    public final static RegistrationDataEntityMapper INSTANCE = new RegistrationDataEntityMapper();

    private RegistrationDataEntityMapper() {
    }

    public RegistrationDataEntity toRegistrationDataEntity(RegistrationDataModel input) {
        Intrinsics.checkNotNullParameter(input, "input");
        int type;
        // Codes are MANUAL 0, IMEI 1 and USER 2; any other constant throws instead of getting a
        // code.
        switch(input.getType()) {
            case MANUAL:
                type = 0;
                break;
            case IMEI:
                type = 1;
                break;
            case USER:
                type = 2;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        String mobileSiteUrl = input.getMobileSiteUrl();
        String userId = input.getUserIdentifier();
        String activationCode = input.getActivationCode();
        String password = input.getSecurityCode();
        // Only these five values are stored, in the entity's own order with user id before
        // activation code.
        return new RegistrationDataEntity(type, mobileSiteUrl, userId, activationCode, password);
    }
}
