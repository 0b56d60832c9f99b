/*
 * Keeps launcher shortcuts for web clips in step with the clip list held in AppDataStore. Below
 * API 26 it adds and removes shortcuts through launcher install and uninstall broadcasts. On API
 * 26+ it uses ShortcutManager and finds a clip's shortcut by comparing the shortcut intent's data
 * string with the clip URL. Public entry points such as updateWebClips, migrate and clearWebClips
 * all go through installWebClip and removeWebClip, which choose the path by SDK level. The stored
 * list is shared state, so comparisons against it must run before a new list is saved, and migrate
 * sets a one-time done flag.
 */
package app.helper;

import injection.AppComponent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import app.core.AppLogger;
import app.core.Message;
import app.prefs.AppDataStore;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import app.locator.ServiceLocator;
import androidx.core.content.res.ResourcesCompat;
import ui.shortcut.ShortcutBuilders;
import ui.shortcut.ShortcutNoOp;

import com.midevan.clientmdm.domain.models.NotificationOptionsModel;
import com.midevan.clientmdm.models.WebClip;
import com.midevan.clientmdm.models.WebClipsList;

import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Stateless singleton: every piece of state it reads or writes lives in AppDataStore or in the
 * system ShortcutManager.
 */
public final class WebClipManager {
    public static final WebClipManager instance = new WebClipManager();

    private WebClipManager() {
    }

    /**
     * Gathers the URLs of the stored clips, skipping null entries and null URLs, then returns true
     * at the first incoming URL not among them. Example: stored {a, b} and incoming {b, c} returns
     * true at c. An empty incoming list returns false.
     */
    private final boolean hasNewClips(WebClipsList incoming) {
        Iterable webClipsList = AppDataStore.INSTANCE.getWebClipsList2().getWebClipsList();
        Intrinsics.checkNotNullExpressionValue(webClipsList, "getWebClipsList(...)");
        ArrayList urls = new ArrayList();
        Iterator it = webClipsList.iterator();
        while (it.hasNext()) {
            WebClip webClip = (WebClip) it.next();
            String url = webClip != null ? webClip.getUrl() : null;
            if (url != null) {
                urls.add(url);
            }
        }
        Iterator<WebClip> it2 = incoming.getWebClipsList().iterator();
        while (it2.hasNext()) {
            // Null URLs are never added to urls, so an incoming clip with a null URL counts as new
            // here.
            if (!urls.contains(it2.next().getUrl())) {
                return true;
            }
        }
        return false;
    }

    private final void addShortcutListClip(Context context) {
        WebClip clip = new WebClip();
        clip.setLabel(context.getString(2131952408));
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(context.getResources(), 2131230972, null);
        if (bitmapDrawable != null) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The bitmap is re-encoded as PNG and then Base64, because buildShortcutInfo and the
            // legacy install path both Base64-decode clip icons. If the drawable is null, the icon
            // stays as the WebClip constructor left it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // Flag 0 is Base64.DEFAULT, the same flag the decoders in this class use.
            clip.setIcon(Base64.encode(stream.toByteArray(), 0));
        }
        clip.setUrl("shortcutlist://");
        installWebClip(context, clip, true, false);
    }

    /**
     * Removes each stored clip whose URL appears in no incoming clip, using a linear scan per
     * stored clip (areEqual is a null-tolerant equals). Example: stored {a, b} and incoming {b, c}
     * removes a, keeps b, and installs nothing for c.
     */
    private final void removeStaleClips(Context context, WebClipsList incoming) {
        AppLogger.logDebug(context, "Deactivate old web clip list");
        for (WebClip stored : AppDataStore.INSTANCE.getWebClipsList2().getWebClipsList()) {
            Collection webClipsList = incoming.getWebClipsList();
            boolean isStillPresent = false;
            Iterator it = webClipsList.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (Intrinsics.areEqual(stored.getUrl(), ((WebClip) it.next()).getUrl())) {
                        isStillPresent = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!isStillPresent) {
                // Throws NullPointerException for a null stored entry before removeWebClip is
                // reached.
                Intrinsics.checkNotNull(stored);
                removeWebClip(context, stored);
            }
        }
    }

    private final String resolveClipUrl() {
        AppDataStore prefs = AppDataStore.INSTANCE;
        String appCertPass = prefs.getCatalogCertificatePassword();
        KeyStore keystore = prefs.loadCatalogCertificate();
        boolean hasCertificate = appCertPass.length() > 0 && keystore != null;
        if (hasCertificate) {
            try {
                if (keystore.aliases().hasMoreElements()) {
                    return "mdmcatalog://";
                }
            } catch (KeyStoreException e) {
            }
        }
        return AppDataStore.INSTANCE.getAppCatalogUrl();
    }

    /**
     * Builds a shortcut under the id the caller passes, so that updateShortcuts replaces the
     * existing entry in place. The label serves as both short and long label. The VIEW intent's
     * data is the clip URL, which is what later lookups compare against.
     */
    private final ShortcutInfo buildShortcutInfo(Context context, String id, WebClip clip) {
        Icon icon;
        byte[] iconBytes = clip.getIcon();
        // A null or empty icon falls back to a bundled resource; otherwise the stored bytes are
        // treated as Base64 PNG or JPEG data.
        if (iconBytes == null || iconBytes.length == 0) {
            icon = Icon.createWithResource(context, 2131231047);
            Intrinsics.checkNotNull(icon);
        } else {
            byte[] decoded = Base64.decode(iconBytes, 0);
            icon = Icon.createWithBitmap(BitmapFactory.decodeByteArray(decoded, 0, decoded.length));
            Intrinsics.checkNotNull(icon);
        }
        ShortcutNoOp.doNothing();
        ShortcutInfo build = ShortcutBuilders.newShortcutBuilder(context.getApplicationContext(), id).setShortLabel(clip.getLabel()).setLongLabel(clip.getLabel()).setIcon(icon).setIntent(new Intent("android.intent.action.VIEW", Uri.parse(clip.getUrl()))).build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        return build;
    }

    /**
     * With isDynamic it looks only at dynamic shortcuts, otherwise only at pinned ones, taking the
     * first whose intent data equals the clip URL. If one is found it is rebuilt under the same
     * id; if none is, a new one is added or a pin is requested.
     */
    private final void installShortcut(Context context, WebClip clip, boolean isDynamic) {
        ShortcutInfo existing;
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
        // Without a ShortcutManager the clip is silently not installed.
        if (shortcutManager == null) {
            return;
        }
        if (isDynamic) {
            List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
            Intrinsics.checkNotNullExpressionValue(dynamicShortcuts, "getDynamicShortcuts(...)");
            Iterator<ShortcutInfo> it = dynamicShortcuts.iterator();
            while (true) {
                if (it.hasNext()) {
                    ShortcutInfo shortcut = it.next();
                    Intent intent = shortcut.getIntent();
                    // A shortcut with no intent yields null, which would match only a clip whose
                    // URL is null.
                    if (Intrinsics.areEqual(intent != null ? intent.getDataString() : null, clip.getUrl())) {
                        existing = shortcut;
                        break;
                    }
                } else {
                    existing = null;
                    break;
                }
            }
            if (existing != null) {
                String id = existing.getId();
                Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                shortcutManager.updateShortcuts(CollectionsKt.listOf(buildShortcutInfo(context, id, clip)));
                return;
            } else {
                shortcutManager.addDynamicShortcuts(CollectionsKt.listOf(clip.toShortcutInfo(context)));
                return;
            }
        }
        List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
        Intrinsics.checkNotNullExpressionValue(pinnedShortcuts, "getPinnedShortcuts(...)");
        Iterator<ShortcutInfo> it2 = pinnedShortcuts.iterator();
        while (true) {
            if (it2.hasNext()) {
                ShortcutInfo shortcut2 = it2.next();
                Intent intent2 = shortcut2.getIntent();
                if (Intrinsics.areEqual(intent2 != null ? intent2.getDataString() : null, clip.getUrl())) {
                    existing = shortcut2;
                    break;
                }
            } else {
                existing = null;
                break;
            }
        }
        if (existing != null) {
            // removeShortcut disables pinned shortcuts instead of deleting them, so a reinstalled
            // clip must re-enable its old pinned entry before the update makes it usable again.
            if (!existing.isEnabled()) {
                shortcutManager.enableShortcuts(CollectionsKt.listOf(existing.getId()));
            }
            String id2 = existing.getId();
            Intrinsics.checkNotNullExpressionValue(id2, "getId(...)");
            shortcutManager.updateShortcuts(CollectionsKt.listOf((ShortcutInfo) buildShortcutInfo(context, id2, clip)));
            return;
        }
        // requestPinShortcut only asks the launcher, which may prompt the user. The null callback
        // means no result is reported back.
        shortcutManager.requestPinShortcut(clip.toShortcutInfo(context), null);
    }

    /**
     * The same URL may be both dynamic and pinned, so both lists are searched, and only the first
     * match in each is affected. Dynamic matches are removed, but pinned ones can only be
     * disabled, since the app cannot unpin them.
     */
    private final void removeShortcut(Context context, WebClip clip) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return;
        }
        List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
        Intrinsics.checkNotNullExpressionValue(dynamicShortcuts, "getDynamicShortcuts(...)");
        ShortcutInfo dynamicMatch = null;
        Iterator<ShortcutInfo> it = dynamicShortcuts.iterator();
        while (true) {
            if (it.hasNext()) {
                ShortcutInfo shortcut = it.next();
                Intent intent = shortcut.getIntent();
                if (Intrinsics.areEqual(intent != null ? intent.getDataString() : null, clip.getUrl())) {
                    dynamicMatch = shortcut;
                    break;
                }
            } else {
                break;
            }
        }
        ShortcutInfo dynamicMatch2 = dynamicMatch;
        if (dynamicMatch2 != null) {
            shortcutManager.removeDynamicShortcuts(CollectionsKt.listOf(dynamicMatch2.getId()));
        }
        List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
        Intrinsics.checkNotNullExpressionValue(pinnedShortcuts, "getPinnedShortcuts(...)");
        ShortcutInfo pinnedMatch = null;
        Iterator<ShortcutInfo> it2 = pinnedShortcuts.iterator();
        while (true) {
            if (it2.hasNext()) {
                ShortcutInfo shortcut2 = it2.next();
                Intent intent2 = shortcut2.getIntent();
                if (Intrinsics.areEqual(intent2 != null ? intent2.getDataString() : null, clip.getUrl())) {
                    pinnedMatch = shortcut2;
                    break;
                }
            } else {
                break;
            }
        }
        ShortcutInfo pinnedMatch2 = pinnedMatch;
        if (pinnedMatch2 != null) {
            shortcutManager.disableShortcuts(CollectionsKt.listOf(pinnedMatch2.getId()));
        }
    }

    private final void showMigrationNotification(Context context) {
        Intent shortcutListIntent = new Intent("android.intent.action.VIEW", Uri.parse("shortcutlist://"));
        // FLAG_UPDATE_CURRENT, plus FLAG_MUTABLE from API 31 and FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT from API 34
        int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // On API 34 a mutable PendingIntent wrapping an implicit intent is rejected unless
        // FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT is also set.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, shortcutListIntent, pendingIntentFlags);
        AppComponent appComponent = (AppComponent) ServiceLocator.get(context, AppComponent.class);
        // Passes the fixed notification id 41 and fixed string resources on every call.
        appComponent.getNotificationSender().showNotification(41, new Message.FormattedString(2131952410), new Message.FormattedString(2131952409), new NotificationOptionsModel(2131230972, pendingIntent, null, null));
    }

    /**
     * The broadcast path offers no lookup of existing shortcuts, so every stored clip is
     * uninstalled and every incoming clip installed again. The install flags are ignored, because
     * installWebClip returns from its legacy branch before reading them.
     */
    private final void updateLegacyClips(Context context, WebClipsList incoming) {
        AppLogger.logDebug(context, "Update installed WebClips on android 25-");
        for (WebClip stored : AppDataStore.INSTANCE.getWebClipsList2().getWebClipsList()) {
            Intrinsics.checkNotNull(stored);
            removeWebClip(context, stored);
        }
        for (WebClip clip : incoming.getWebClipsList()) {
            Intrinsics.checkNotNull(clip);
            installWebClip(context, clip, false, false);
        }
    }

    /**
     * Builds the catalog clip: the label is the catalog title, and the stored catalog icon is
     * copied only when non-empty (consumers decode it as Base64). The URL comes from
     * resolveClipUrl, so it depends on the certificate state at call time.
     */
    public final WebClip buildDefaultWebClip() {
        WebClip clip = new WebClip();
        AppDataStore prefs = AppDataStore.INSTANCE;
        clip.setLabel(prefs.getAppCatalogTitle());
        byte[] iconBytes = prefs.getAppCatalogIcon();
        if (iconBytes != null && iconBytes.length != 0) {
            clip.setIcon(iconBytes);
        }
        clip.setUrl(resolveClipUrl());
        return clip;
    }

    public final void installDefaultWebClip(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Installed as dynamic only, never pinned.
        installWebClip(context, buildDefaultWebClip(), true, false);
    }

    /**
     * Below API 26 it sends INSTALL_SHORTCUT and returns, ignoring both flags. On API 26+ both
     * flags may be true, giving a dynamic install and then a pinned one. With both flags false
     * nothing is installed.
     */
    public final void installWebClip(Context context, WebClip webClip, boolean isDynamic, boolean isPinned) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(webClip, "webClip");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Launchers before API 26 receive shortcuts through the INSTALL_SHORTCUT broadcast
            String label = webClip.getLabel();
            String url = webClip.getUrl();
            Intrinsics.checkNotNullExpressionValue(url, "getUrl(...)");
            Uri uri = Uri.parse(url);
            byte[] iconBytes = webClip.getIcon();
            AppLogger.logDebug(context, "Add WebClip : " + label);
            Intent browserIntent = new Intent();
            browserIntent.putExtra("android.intent.extra.shortcut.INTENT", new Intent("android.intent.action.VIEW", uri));
            browserIntent.putExtra("android.intent.extra.shortcut.NAME", label);
            // The duplicate extra set to false asks the launcher not to add a second copy of an
            // existing shortcut.
            browserIntent.putExtra("duplicate", false);
            // Stored icons are Base64, so they are decoded to raw image bytes before being turned
            // into a Bitmap.
            if (iconBytes != null && iconBytes.length != 0) {
                byte[] decoded = Base64.decode(iconBytes, 0);
                Intrinsics.checkNotNull(browserIntent.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeByteArray(decoded, 0, decoded.length)));
            } else {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(context.getResources(), 2131230972, null);
                if (bitmapDrawable != null) {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    browserIntent.putExtra("android.intent.extra.shortcut.ICON", stream.toByteArray());
                }
            }
            // The action is set last, after all extras, and the intent has no explicit target, so
            // any launcher registered for this action may receive it.
            browserIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            context.sendBroadcast(browserIntent);
            return;
        }
        if (isDynamic) {
            AppLogger.logDebug(context, "Install dynamic WebClip : " + webClip.getLabel() + " with API 26+");
            installShortcut(context, webClip, true);
        }
        if (isPinned) {
            AppLogger.logDebug(context, "Install pinned WebClip : " + webClip.getLabel() + " with API 26+");
            installShortcut(context, webClip, false);
        }
    }

    public final boolean isNotMigrated() {
        // Inverse of the flag that migrate sets at its end.
        return !AppDataStore.INSTANCE.isWebclipsListMigrationDone();
    }

    /**
     * Returns true only when an enabled pinned shortcut has an intent data string equal to the
     * clip URL. Disabled shortcuts, such as those left by removeShortcut, do not count. A missing
     * manager or an empty pinned list returns false.
     */
    public final boolean isShortcutPinned(Context context, WebClip webClip) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(webClip, "webClip");
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            if (pinnedShortcuts == null) {
                return false;
            }
            if (pinnedShortcuts.isEmpty()) {
                return false;
            }
            Iterator<ShortcutInfo> it = pinnedShortcuts.iterator();
            while (true) {
                if (it.hasNext()) {
                    ShortcutInfo it2 = it.next();
                    if (it2.isEnabled()) {
                        Intent intent = it2.getIntent();
                        if (Intrinsics.areEqual(intent != null ? intent.getDataString() : null, webClip.getUrl())) {
                            return true;
                        }
                    }
                } else {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Sends UNINSTALL_SHORTCUT for each clip given, with the same extras the install broadcast
     * uses so the launcher can match them. When both the catalog title and URL are non-empty, it
     * also uninstalls the old catalog shortcut the same way.
     */
    public final void removeMigratedWebClips(Context context, WebClipsList webClips) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(webClips, "webClips");
        AppLogger.logDebug(context, "Manage WebClips migration");
        AppLogger.logDebug(context, "Manage WebClipMigration : remove old webClips");
        for (WebClip webClip : webClips.getWebClipsList()) {
            String label = webClip.getLabel();
            String url = webClip.getUrl();
            Intrinsics.checkNotNullExpressionValue(url, "getUrl(...)");
            Uri uri = Uri.parse(url);
            AppLogger.logDebug(context, "Remove WebClip : " + label);
            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", new Intent("android.intent.action.VIEW", uri));
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", label);
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            context.sendBroadcast(shortcutIntent);
        }
        AppDataStore prefs = AppDataStore.INSTANCE;
        String appCatalogTitle = prefs.getAppCatalogTitle();
        String appCatalogUrl = prefs.getAppCatalogUrl();
        if (appCatalogTitle.length() > 0 && appCatalogUrl.length() > 0) {
            Intent oldCatalogIntent = new Intent();
            oldCatalogIntent.putExtra("android.intent.extra.shortcut.INTENT", new Intent("android.intent.action.VIEW", Uri.parse(appCatalogUrl)));
            oldCatalogIntent.putExtra("android.intent.extra.shortcut.NAME", appCatalogTitle);
            oldCatalogIntent.putExtra("duplicate", false);
            oldCatalogIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            context.sendBroadcast(oldCatalogIntent);
            WebClip clip = new WebClip();
            clip.setLabel(appCatalogTitle);
            clip.setUrl(appCatalogUrl);
            // The reinstalled catalog clip uses the raw stored catalog URL, not resolveClipUrl,
            // and an empty icon array. It is installed as dynamic only.
            clip.setIcon(new byte[0]);
            installWebClip(context, clip, true, false);
        }
    }

    /**
     * Below API 26 it only marks the list activated when the stored list is non-empty. On API 26+
     * it first removes every dynamic shortcut and reinstalls the catalog if activated. With stored
     * clips, it then adds the list entry, replays the stored list through updateWebClips and posts
     * the notification.
     */
    public final void migrate(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppDataStore appDataStore = AppDataStore.INSTANCE;
        WebClipsList webClipsList = appDataStore.getWebClipsList2();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Collection clips = webClipsList.getWebClipsList();
            Intrinsics.checkNotNullExpressionValue(clips, "getWebClipsList(...)");
            if (!clips.isEmpty()) {
                appDataStore.setWebclipListActivated(true);
            }
        } else {
            removeAllDynamicShortcuts(context);
            if (appDataStore.isAppCatalogActivated()) {
                installWebClip(context, buildDefaultWebClip(), true, false);
            }
            Collection clips = webClipsList.getWebClipsList();
            Intrinsics.checkNotNullExpressionValue(clips, "getWebClipsList(...)");
            if (!clips.isEmpty()) {
                // updateWebClips also calls addShortcutListClip, and that second call finds the
                // dynamic entry by URL and updates it. Passing the stored list itself means
                // hasNewClips finds no new non-null URLs and removeStaleClips removes none, which
                // is why the notification is posted explicitly.
                addShortcutListClip(context);
                updateWebClips(context, webClipsList);
                showMigrationNotification(context);
            }
        }
        // Set in both SDK branches, even when nothing was installed, so isNotMigrated turns false
        // after one run.
        appDataStore.setWebclipsListMigrationDone(true);
    }

    /**
     * Collects the id of every dynamic shortcut, sizing the list from the collection (10 if its
     * size is unknown). It returns early when there is no manager or no dynamic shortcut. Pinned
     * shortcuts are untouched.
     */
    public final void removeAllDynamicShortcuts(Context context) {
        ArrayList<String> ids;
        Intrinsics.checkNotNullParameter(context, "context");
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> dynamicShortcuts = shortcutManager != null ? shortcutManager.getDynamicShortcuts() : null;
        Iterable shortcuts = dynamicShortcuts;
        if (shortcuts != null) {
            ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(shortcuts, 10));
            Iterator it = shortcuts.iterator();
            while (it.hasNext()) {
                ids.add(((ShortcutInfo) it.next()).getId());
            }
        } else {
            ids = null;
        }
        if (ids == null || ids.isEmpty()) {
            return;
        }
        shortcutManager.removeDynamicShortcuts(ids);
    }

    /**
     * Removes each stored clip, then the shortcut-list entry, saves an empty list and clears the
     * activated flag.
     */
    public final void clearWebClips(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppLogger.logDebug(context, "Remove WebClips and update database");
        for (WebClip stored : AppDataStore.INSTANCE.getWebClipsList2().getWebClipsList()) {
            Intrinsics.checkNotNull(stored);
            removeWebClip(context, stored);
        }
        // The list entry is rebuilt with the same label and URL addShortcutListClip used. API 26+
        // matches it by URL, while the legacy broadcast carries both the label and the URL.
        WebClip clip = new WebClip();
        clip.setLabel(context.getString(2131952408));
        clip.setUrl("shortcutlist://");
        clip.setIcon(new byte[0]);
        removeWebClip(context, clip);
        AppDataStore appDataStore = AppDataStore.INSTANCE;
        appDataStore.saveWebClips(new WebClipsList());
        appDataStore.setWebclipListActivated(false);
    }

    public final void removeCatalogShortcut(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppDataStore prefs = AppDataStore.INSTANCE;
        String appCatalogTitle = prefs.getAppCatalogTitle();
        String appCatalogUrl = prefs.getAppCatalogUrl();
        if (appCatalogTitle.length() > 0 && appCatalogUrl.length() > 0) {
            WebClip clip = new WebClip();
            clip.setLabel(appCatalogTitle);
            clip.setUrl(resolveClipUrl());
            removeWebClip(context, clip);
        }
    }

    public final void removeWebClip(Context context, WebClip webClip) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(webClip, "webClip");
        AppLogger.logDebug(context, "Remove WebClip " + webClip.getLabel());
        // The legacy uninstall broadcast carries the same name, intent and duplicate extras as the
        // install broadcast, so the launcher can match the shortcut it created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String label = webClip.getLabel();
            String url = webClip.getUrl();
            Intrinsics.checkNotNullExpressionValue(url, "getUrl(...)");
            Uri uri = Uri.parse(url);
            AppLogger.logDebug(context, "Remove WebClip : " + label + " with API 25-");
            Intent shortcutIntent = new Intent("android.intent.action.VIEW", uri);
            Intent legacyRemoveIntent = new Intent();
            legacyRemoveIntent.putExtra("android.intent.extra.shortcut.NAME", label);
            legacyRemoveIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
            legacyRemoveIntent.putExtra("duplicate", false);
            legacyRemoveIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            context.sendBroadcast(legacyRemoveIntent);
            return;
        }
        AppLogger.logDebug(context, "Remove WebClip : " + webClip.getLabel() + " with API 26+");
        removeShortcut(context, webClip);
    }

    /**
     * The order of steps matters: hasNewClips and removeStaleClips compare against the stored
     * list, so they must run before saveWebClips replaces it. On API 26+ a non-empty list only
     * posts the notification when a URL is new, removes stale clips and ensures the list entry;
     * the new clips themselves are not installed here.
     */
    public final void updateWebClips(Context context, WebClipsList list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
        AppLogger.logDebug(context, "Update WebClips and update database");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            updateLegacyClips(context, list);
        } else if (list.getWebClipsList().isEmpty()) {
            // clearWebClips already saves an empty list and deactivates, and the save below
            // repeats this with the same empty result.
            clearWebClips(context);
        } else {
            if (hasNewClips(list)) {
                showMigrationNotification(context);
            }
            removeStaleClips(context, list);
            addShortcutListClip(context);
        }
        AppDataStore prefs = AppDataStore.INSTANCE;
        prefs.saveWebClips(list);
        Collection webClipsList = list.getWebClipsList();
        Intrinsics.checkNotNullExpressionValue(webClipsList, "getWebClipsList(...)");
        // true ^ isEmpty is !isEmpty, so the list counts as activated exactly when it holds at
        // least one clip.
        prefs.setWebclipListActivated(true ^ webClipsList.isEmpty());
    }
}
