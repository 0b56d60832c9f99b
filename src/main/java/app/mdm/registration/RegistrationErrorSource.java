package app.mdm.registration;

import com.midevan.clientmdm.domain.models.RegistrationErrorModel;

import N5.Unit;
import R5.Continuation;
import o6.f_2;

/**
 * A source of registration errors plus a suspending way to publish one.
 */
public interface RegistrationErrorSource {
  f_2 getErrors();

  Object reportError(RegistrationErrorModel registrationErrorModel, Continuation<? super Unit> continuation);
}
