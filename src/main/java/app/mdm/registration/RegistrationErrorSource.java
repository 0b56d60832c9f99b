/*
 * Contract for a stream of registration errors: getErrors exposes them as a Flow, and reportError,
 * in suspending continuation form, publishes one.
 */
package app.mdm.registration;

import com.midevan.clientmdm.domain.models.RegistrationErrorModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface RegistrationErrorSource {
  Flow getErrors();

  Object reportError(RegistrationErrorModel registrationErrorModel, Continuation<? super Unit> continuation);
}
