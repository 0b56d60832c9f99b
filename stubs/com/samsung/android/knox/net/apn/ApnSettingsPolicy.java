// Stand-in for the Samsung Knox SDK (not served by any registry): the APN policy of a stand-in device; it keeps
// the APNs the app creates (ids from 1 up), updates and deletes them by id, and lists them.
package com.samsung.android.knox.net.apn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApnSettingsPolicy {
    private final Map<Long, ApnSettings> apns = new LinkedHashMap<>();
    private long nextId = 1;

    public List<ApnSettings> getApnList() {
        return new ArrayList<>(apns.values());
    }

    public long createApnSettings(ApnSettings settings) {
        settings.id = nextId++;
        apns.put(settings.id, settings);
        return settings.id;
    }

    public boolean updateApnSettings(ApnSettings settings) {
        if (!apns.containsKey(settings.id)) {
            return false;
        }
        apns.put(settings.id, settings);
        return true;
    }

    public boolean deleteApn(long id) {
        return apns.remove(id) != null;
    }
}
