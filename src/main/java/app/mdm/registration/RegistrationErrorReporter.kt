package app.mdm.registration

import com.midevan.clientmdm.domain.models.RegistrationErrorModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reports a registration error from a caller that cannot suspend (the progress screen) into the
 * error source the registration screens collect.
 */
class RegistrationErrorReporter(private val errorSource: RegistrationErrorSource) : RegistrationInfo {
    override fun reportError(registrationErrorModel: RegistrationErrorModel) {
        // Returns before the error is delivered. Each call launches separately on
        // Dispatchers.Default, so two quick reports may arrive in either order.
        CoroutineScope(Dispatchers.Default).launch { errorSource.reportError(registrationErrorModel) }
    }
}
