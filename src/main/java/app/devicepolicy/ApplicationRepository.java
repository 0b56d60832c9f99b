/*
 * Declares how the app gets application details: by package name and version, or from a
 * PolicyAdapter with an install or remove command. It also reports application status, on demand
 * or as a Flow. Methods taking a Continuation are Kotlin suspend functions called from Java, so
 * their Object result may be the coroutine suspension marker instead of the value.
 */
package app.devicepolicy;

import com.midevan.clientmdm.domain.models.ApplicationModel;
import com.midevan.clientmdm.domain.models.ApplicationStatusModel;
import commands.InstallApplicationCommand;
import commands.RemoveApplicationCommand;
import device.policy.PolicyAdapter;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ApplicationRepository {
    /**
     * The Continuation is typed for Boolean, so this lookup completes with a Boolean.
     */
    Object fetchApplicationDetails(String packageName, String version, Continuation<? super Boolean> continuation) throws Exception;
    Object getApplicationDetails(PolicyAdapter policyManager, RemoveApplicationCommand removeApplicationCommand, Continuation continuation);
    Object getApplicationStatus(Continuation continuation);
    Flow<ApplicationStatusModel> getApplicationStatusFlow();
    Object getApplications(PolicyAdapter policyManager, InstallApplicationCommand installApplicationTask, Continuation continuation);
    Object getApplicationsSynced(PolicyAdapter policyManager, InstallApplicationCommand installApplicationTask, Continuation continuation);
    String getApplicationVersion(PolicyAdapter policyManager);
    String getCurrentVersion();
    boolean isFormatSupported(boolean strict, ApplicationModel.Format format);
    boolean setSyncEnabled(boolean enabled);
}
