/*
 * Keeps installed-application records as one string in AppDataStore. Every write reads that string
 * in full through getAll, changes the parsed list and writes the whole list back through
 * serializeAll. serializeAll joins records with "|". serializeApplication joins the name, package
 * name, URL and uninstall flag with ";". Parsing reverses this and quietly drops any record that
 * does not split into three or four fields. Package name is the key for save and
 * removeByPackageName.
 */
package app.catalog.dao;

import app.prefs.AppDataStore;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.domain.models.ApplicationModel;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Хранилище метаданных установленных приложений.
 * <p>
 * Хранит список одной строкой: записи разделены "|", поля записи — ";".
 */
public final class PreferencesApplicationStore extends ApplicationStore {

    @Override
    public void save(final ApplicationModel application) {
        // Only adds: if a record with the same package name already exists it is kept unchanged
        // and the new one is dropped, yet the list is rewritten in both cases.
        Intrinsics.checkNotNullParameter(application, "application");

        List<ApplicationModel> newList = CollectionsKt.toMutableList(getAll());
        Iterator<ApplicationModel> iterator = newList.iterator();
        ApplicationModel model = null;
        while(iterator.hasNext()) {
            ApplicationModel item = iterator.next();
            if(Intrinsics.areEqual(item.getPackageName(), application.getPackageName())) {
                model = item;
                break;
            }
        }
        if(null == model) {
            newList.add(application);
        }
        AppDataStore.INSTANCE.setInstallApplication(serializeAll(newList));
    }

    @Override
    public void removeByPackageName(String applicationId) {
        // Removes only the first record with this package name and writes back only when one was
        // found; an unknown name leaves storage untouched.
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");

        List<ApplicationModel> newList = CollectionsKt.toMutableList(getAll());
        Iterator<ApplicationModel> iterator = newList.iterator();
        ApplicationModel model = null;
        while(iterator.hasNext()) {
            ApplicationModel item = iterator.next();
            if(Intrinsics.areEqual(item.getPackageName(), applicationId)) {
                model = item;
                break;
            }
        }
        if(null != model) {
            newList.remove(model);
            AppDataStore.INSTANCE.setInstallApplication(serializeAll(newList));
        }
    }

    @Override
    public void clear() {
        // An empty string reads back as an empty list, since splitting "" gives one empty record
        // with one field, which parseApplication rejects.
        AppDataStore.INSTANCE.setInstallApplication("");
    }

    @Override
    public List<ApplicationModel> getAll() {
        String serializedData = AppDataStore.INSTANCE.getInstallApplication();
        return parseApplications(serializedData);
    }

    /**
     * A record needs three or four ";" fields. E.g. "Notes;org.notes;u;true" has four, so the
     * uninstall flag is set. "Notes;org.notes;u" has three, so the flag keeps its default. Any
     * other count returns null. Only the exact text "true" sets the flag.
     */
    private ApplicationModel parseApplication(final String raw) {
        List<String> data = StringsKt.split(raw, new String[]{";"}, false, 0);

        if(data.size() != 3 && data.size() != 4) {
            return null;
        }

        ApplicationModel model = new ApplicationModel();
        model.setApplicationName(data.get(0));
        model.setPackageName(data.get(1));
        model.setApplicationUrl(data.get(2));
        if(data.size() == 4) {
            model.setUninstalledOnLogout(Intrinsics.areEqual("true", data.get(3)));
        }
        return model;
    }

    /**
     * Records that fail parseApplication are skipped, so one malformed entry does not lose the
     * rest of the list.
     */
    private List<ApplicationModel> parseApplications(String rawItems) {
        Iterable<String> dataSet = StringsKt.split(rawItems, new String[]{"|"}, false, 0);

        List<ApplicationModel> tmpArr = new ArrayList<>();
        for(String item : dataSet) {
            ApplicationModel model = parseApplication(item);
            if(null != model) {
                tmpArr.add(model);
            }
        }
        return tmpArr;
    }

    /**
     * serializeApplication always writes four fields, the last being the boolean as "true" or
     * "false". Only the name is cleaned: "|" is removed and ";" becomes ",", so "A;B|C" is stored
     * as "A,BC".
     */
    private String serializeApplication(final ApplicationModel application) {
        // the name must not contain the separators used by the stored format
        String rawItem = ArraysKt.joinToString(new Object[]{
                StringsKt.replace(
                        StringsKt.replace(
                                application.getApplicationName(),
                                "|", "", false),
                        ";", ",", false),
                application.getPackageName(),
                application.getApplicationUrl(),
                application.isUninstalledOnLogout()
        }, ";", "", "", -1, "...", null);

        return rawItem;
    }

    private String serializeAll(List<ApplicationModel> models) {
        // limit -1 joins every record with no truncation, so the "..." marker is never added.
        String rawAll = CollectionsKt.joinToString(models, "|", "", "", -1, "...", application -> {
            Intrinsics.checkNotNullParameter(application, "application");
            return serializeApplication((ApplicationModel) application);
        });

        return rawAll;
    }
}
