package app.mdm.registration;

import com.midevan.clientmdm.domain.models.RegistrationErrorModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class RegistrationErrorChannel implements RegistrationErrorSource {
  private final MutableSharedFlow errors = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

  @Override
  public Flow getErrors() {
    // Callers get FlowKt.asSharedFlow's view of the errors field, never the field itself.
    return FlowKt.asSharedFlow(this.errors);
  }

  @Override
  public Object reportError(RegistrationErrorModel registrationErrorModel, Continuation<? super Unit> continuation) {
    Object result = this.errors.emit(registrationErrorModel, continuation);
    // Any result other than COROUTINE_SUSPENDED becomes Unit, so callers see only that marker or Unit.
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }
}
