package injection;

import com.midevan.clientmdm.activities.QuitSecureKiosk;

/**
 * The activity component's member injection of the activities built on BaseComponentActivity.
 */
public interface ActivityInjector {
    /**
     * Fills the injected fields of the given activity instance.
     */
    void inject(QuitSecureKiosk activity);
}
