package app.mdm.registration;

import com.midevan.clientmdm.domain.models.RegistrationErrorModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import o6.E_2;
import kotlinx.coroutines.flow.Flow;
import o6.h_2;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class RegistrationErrorChannel implements RegistrationErrorSource {
  private final MutableSharedFlow errors = E_2.b(0, 0, null, 7, null);

  @Override
  public Flow getErrors() {
    // Callers get h_2.l's view of the errors field, never the field itself.
    return h_2.l(this.errors);
  }

  @Override
  public Object reportError(RegistrationErrorModel registrationErrorModel, Continuation<? super Unit> continuation) {
    Object result = this.errors.emit(registrationErrorModel, continuation);
    // Any result other than COROUTINE_SUSPENDED becomes Unit, so callers see only that marker or Unit.
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }
}
