/*
 * Exercises each field validator and the two composite registration validators directly, built by
 * hand without a graph. The refusal helper asserts failure and resolves the message against the
 * Application's resources, so the expected strings are the default English ones.
 */
package app.mdm.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.result.Resource;
import com.midevan.clientmdm.domain.models.RegistrationDataModel;
import com.midevan.clientmdm.domain.models.RegistrationDataModel.Type;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the registration screens and the managed configuration merge check their fields with. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationValidatorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fails the test if the result is a success; otherwise returns the message text as shown to
     * the user.
     */
    private String refusal(Resource result) {
        assertFalse(result.isSuccess());
        return result.getMessage().resolve(context);
    }

    @Test
    public void blankFieldsAndAnAddressThatIsNotHttpsAreRefusedWithTheirMessages() {
        // A single space counts as blank.
        assertEquals("Enter the address of the mobile site.", refusal(new MobileSiteUrlValidatorImpl().validate(" ")));
        // A well-formed address with the http scheme is refused with its own message, distinct
        // from the blank one.
        assertEquals("The address of the mobile site must start with https://",
                refusal(new MobileSiteUrlValidatorImpl().validate("http://mdm.example.org")));
        assertTrue(new MobileSiteUrlValidatorImpl().validate("https://mdm.example.org").isSuccess());
        assertEquals("Enter the activation code.", refusal(new ActivationCodeValidatorImpl().validate("")));
        assertEquals("Enter the security code.", refusal(new SecurityCodeValidatorImpl().validate("")));
        assertEquals("Enter the user identifier.", refusal(new UserIdentifierValidatorImpl().validate("  ")));
        // Both null and empty IMEIs are refused. Only failure is checked, not the message.
        assertFalse(new DeviceImeiValidatorImpl().validate(null).isSuccess());
        assertFalse(new DeviceImeiValidatorImpl().validate("").isSuccess());
    }

    @Test
    public void registrationDataIsCompleteOnlyForItsOwnTypeWithEveryFieldValid() {
        // The IMEI validator is composed from the URL and security-code validators; the user
        // validator from the URL, activation-code and user-identifier validators.
        ImeiRegistrationDataValidator imei = new ImeiRegistrationDataValidatorImpl(new MobileSiteUrlValidatorImpl(), new SecurityCodeValidatorImpl());
        UserRegistrationDataValidator user = new UserRegistrationDataValidatorImpl(new MobileSiteUrlValidatorImpl(),
                new ActivationCodeValidatorImpl(), new UserIdentifierValidatorImpl());
        String site = "https://mdm.example.org";

        // As these calls use it, the model takes type, site address, activation code, user
        // identifier, security code and IMEI, in that order.
        assertTrue(imei.validate(new RegistrationDataModel(Type.IMEI, site, "", "", "1234", "356938035643809")).isSuccess());
        // A null IMEI fails even though no IMEI validator is given to this composite.
        assertFalse(imei.validate(new RegistrationDataModel(Type.IMEI, site, "", "", "1234", null)).isSuccess());
        // The http address alone is enough to refuse it.
        assertFalse(imei.validate(new RegistrationDataModel(Type.IMEI, "http://mdm", "", "", "1234", "3569")).isSuccess());
        // A model whose type is USER is refused by the IMEI validator.
        assertFalse(imei.validate(new RegistrationDataModel(Type.USER, site, "", "", "1234", "3569")).isSuccess());

        assertTrue(user.validate(new RegistrationDataModel(Type.USER, site, "code", "user@example.org", "", null)).isSuccess());
        // MANUAL is accepted by the user validator alongside USER.
        assertTrue(user.validate(new RegistrationDataModel(Type.MANUAL, site, "code", "user@example.org", "", null)).isSuccess());
        // An empty user identifier fails the whole model.
        assertFalse(user.validate(new RegistrationDataModel(Type.USER, site, "code", "", "", null)).isSuccess());
        // A model whose type is IMEI is refused by the user validator, even with all its user
        // fields filled in.
        assertFalse(user.validate(new RegistrationDataModel(Type.IMEI, site, "code", "user@example.org", "", null)).isSuccess());
    }
}
