/*
 * Rebuilds a registration model from its stored row, decoding the integer type written by
 * RegistrationDataEntityMapper.
 */
package mapper;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.RegistrationDataEntity;
import com.midevan.clientmdm.domain.models.RegistrationDataModel;

public final class RegistrationDataMapper {
    public final static RegistrationDataMapper INSTANCE = new RegistrationDataMapper();

    private RegistrationDataMapper() {
    }

    public RegistrationDataModel toRegistrationDataModel(RegistrationDataEntity input) {
        RegistrationDataModel.Type type;
        Intrinsics.checkNotNullParameter(input, "input");
        switch(input.getType()) {
            case 0:
                type = RegistrationDataModel.Type.MANUAL;
                break;
            case 1:
                type = RegistrationDataModel.Type.IMEI;
                break;
            case 2:
                type = RegistrationDataModel.Type.USER;
                break;
            default:
                // Unknown codes, say 7 or -1, fall back to MANUAL instead of throwing, so such a
                // row still loads.
                type = RegistrationDataModel.Type.MANUAL;
        }

        String mobileSiteUrl = input.getMobileSiteUrl();
        String userId = input.getUserIdentifier();
        String activationCode = input.getActivationCode();
        // The row's security code becomes the model's fifth argument. A round trip through both
        // mappers keeps the type, URL, user id, activation code and security code.
        String password = input.getSecurityCode();
        // Argument order differs from the entity constructor: activation code comes before user id
        // here; the IMEI is left null.
        return new RegistrationDataModel(type, mobileSiteUrl, activationCode, userId, password, null);
    }
}
