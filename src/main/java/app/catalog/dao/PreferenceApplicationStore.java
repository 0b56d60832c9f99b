/*
 * Keeps the application list as one string in AppDataStore's installed application value, joining
 * entries with '|' and the fields of each entry with ';'. getAll parses that string on every call.
 * add and removeByPackage change a mutable copy of that list and write the whole list back, so the
 * stored string is the only state. Package name acts as the key.
 */
package app.catalog.dao;

import app.prefs.AppDataStore;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import com.midevan.clientmdm.domain.models.ApplicationModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PreferenceApplicationStore extends ApplicationListStore {
    /**
     * A limit of -1 means no truncation, so every entry is written and the "..." marker never
     * appears.
     */
    private final String serializeAll(List applications) {
        // Only the separator and the transform differ from joinToString's defaults here.
        return CollectionsKt.joinToString(applications, "|", "", "", -1, "...", new Function1<ApplicationModel, CharSequence>() {
            @Override
            public final CharSequence invoke(ApplicationModel app) {
                return formatEntry(app);
            }
        });
    }

    // Entry format: name;package;url;uninstalledOnLogout (name stripped of '|' and ';' turned into ',')
    private final String formatEntry(ApplicationModel application) {
        // Only the name is rewritten; package and URL are written as they are, so they must
        // contain neither ';' nor '|' to parse back. For example, "My|App;Pro", "com.x", "u", true
        // becomes "MyApp,Pro;com.x;u;true".
        return ArraysKt.joinToString(new Object[]{StringsKt.replace(StringsKt.replace(application.getApplicationName(), "|", "", false), ";", ",", false), application.getPackageName(), application.getApplicationUrl(), application.isUninstalledOnLogout()}, ";", "", "", -1, "...", null);
    }

    // Accepts entries with or without the trailing uninstall flag
    private final ApplicationModel parseEntry(String entry) {
        // A limit of 0 means no limit, so every ';' splits; an entry with an extra ';' gives five
        // parts and is rejected.
        List components = StringsKt.split(entry, new String[]{";"}, false, 0);
        if (components.size() != 3 && components.size() != 4) {
            return null;
        }
        ApplicationModel application = new ApplicationModel();
        application.setApplicationName((String) components.get(0));
        application.setPackageName((String) components.get(1));
        application.setApplicationUrl((String) components.get(2));
        // With three parts the flag keeps the model's default; with four, only the exact text
        // "true" sets it, so "TRUE" reads as false.
        if (components.size() == 4) {
            application.setUninstalledOnLogout(Intrinsics.areEqual("true", components.get(3)));
        }
        return application;
    }

    private final List parseAll(String raw) {
        // An empty stored string splits into one empty entry, which has one part and is dropped,
        // so after clear() getAll returns an empty list.
        Iterable entries = StringsKt.split(raw, new String[]{"|"}, false, 0);
        Collection result = new ArrayList();
        for (Object element : entries) {
            String entry = (String) element;
            ApplicationModel parsed = parseEntry(entry);
            if (parsed != null) {
                result.add(parsed);
            }
        }
        return (List) result;
    }

    @Override
    public void clear() {
        AppDataStore.INSTANCE.setInstalledApplication("");
    }

    @Override
    public List getAll() {
        String raw = AppDataStore.INSTANCE.getInstalledApplication();
        return parseAll(raw);
    }

    @Override
    public void add(ApplicationModel application) {
        List mutable = CollectionsKt.toMutableList(getAll());
        Iterator it = mutable.iterator();
        Object next = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object element = it.next();
            ApplicationModel applicationModel = (ApplicationModel) element;
            if (Intrinsics.areEqual(applicationModel.getPackageName(), application.getPackageName())) {
                next = element;
                break;
            }
        }
        ApplicationModel existing = (ApplicationModel) next;
        // If an entry with the same package is already stored, it stays and the new one is
        // dropped; otherwise the new one is appended. The list is written back in both cases.
        if (existing == null) {
            mutable.add(application);
        }
        AppDataStore.INSTANCE.setInstalledApplication(serializeAll(mutable));
    }

    @Override
    public void removeByPackage(String applicationId) {
        List mutable = CollectionsKt.toMutableList(getAll());
        Iterator it = mutable.iterator();
        Object next = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object element = it.next();
            ApplicationModel applicationModel = (ApplicationModel) element;
            if (Intrinsics.areEqual(applicationModel.getPackageName(), applicationId)) {
                next = element;
                break;
            }
        }
        ApplicationModel existing = (ApplicationModel) next;
        // Only the first entry with that package is removed, and nothing is written when none
        // matches.
        if (existing != null) {
            mutable.remove(existing);
            AppDataStore.INSTANCE.setInstalledApplication(serializeAll(mutable));
        }
    }
}
