/*
 * Keeps the device browser's bookmarks in step with a list that AppDataStore holds as a serialized
 * string. A sync removes every bookmark in the stored list, inserts each one from the new list,
 * and only then saves the new list, so the stored string names what a later clear or sync must
 * remove. Each add or remove first tries the PolicyAdapter when one is given and reports a license
 * key. If that path does not report success, it falls back to the browser content provider, which
 * it writes only below Android M.
 */
package app.helper;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import app.activesync.BookMark;
import app.activesync.BookmarkList;
import app.core.AppLogger;
import app.prefs.AppDataStore;
import device.policy.PolicyAdapter;

import java.util.Iterator;

public final class BookmarkHelper {
    public static final BookmarkHelper instance = new BookmarkHelper();
    /**
     * Content URI of the old browser bookmarks provider; it is used only by the pre-M fallback
     * paths below.
     */
    private static final Uri bookmarksUri = Uri.parse("content://browser/bookmarks");

    private BookmarkHelper() {
    }

    public final void clearBookmarks(Context context, PolicyAdapter policy) {
        Intrinsics.checkNotNullParameter(context, "context");

        String bookMarkStr = AppDataStore.INSTANCE.getBookMarks();
        // BookmarkList parses the stored string; this list is what the previous sync installed.
        BookmarkList bookmarkList = new BookmarkList(bookMarkStr);
        Iterator it = bookmarkList.getBookmarks().iterator();
        while (it.hasNext()) {
            BookMark bookmark = (BookMark)it.next();
            instance.removeBookmark(context, bookmark.getTitle(), Uri.parse(bookmark.getLink()), policy);
        }

        // The store is reset only after the loop completes; there is no catch here, so a failing
        // removal propagates and leaves the stored list in place for a later retry.
        AppDataStore.INSTANCE.setBookMarks("");
    }

    public final void syncBookmarks(Context context, BookmarkList newBookMarkList, PolicyAdapter policy) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(newBookMarkList, "newBookMarkList");

        // Any failure is logged and swallowed; because the save is the last step, the stored list
        // changes only when every removal and insert has finished.
        try {
            String bookMarkStr = AppDataStore.INSTANCE.getBookMarks();
            BookmarkList bookmarkList = new BookmarkList(bookMarkStr);
            // Old entries are removed first, so links dropped from the new list disappear, and
            // links kept in it are removed and then re-inserted.
            Iterator it = bookmarkList.getBookmarks().iterator();
            while (it.hasNext()) {
                BookMark bookmark = (BookMark)it.next();
                instance.removeBookmark(context, bookmark.getTitle(), Uri.parse(bookmark.getLink()), policy);
            }

            Iterator newIt = newBookMarkList.getBookmarks().iterator();
            while (newIt.hasNext()) {
                BookMark bookmark = (BookMark)newIt.next();
                String bookmarkTitle = bookmark.getTitle();
                Uri bookmarkUri = Uri.parse(bookmark.getLink());
                byte[] bookmarkIcon = bookmark.getIcon();

                instance.insertBookmark(context, bookmarkTitle, bookmarkUri, bookmarkIcon, policy);
            }

            AppDataStore.INSTANCE.setBookMarks(newBookMarkList.serialize());
        } catch (Exception ex) {
            AppLogger.logException(context, ex);
        }
    }

    private void removeBookmark(Context context, String bookmarkTitle, Uri bookmarkUri, PolicyAdapter policy) {
        boolean uninstallSucceeded = false;

        // With no policy, or a policy without a license key, the flag stays false and the provider
        // fallback runs.
        if (policy != null && policy.hasLicenseKey()) {
            uninstallSucceeded = policy.isCertificateAllowed(bookmarkTitle, bookmarkUri);
        }

        // Fall back to the browser provider, which is only writable before Android M
        if (!uninstallSucceeded) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                String stringWhere = "url = ?";
                // The delete matches on the URL only, so every provider row with that URL is
                // removed whatever its title.
                context.getContentResolver().delete(bookmarksUri, stringWhere, new String[] { bookmarkUri.toString() });
            } else {
                AppLogger.logDebug(context, "Unable to remove bookmark on this device");
            }
        }
    }

    private void insertBookmark(Context context, String bookmarkTitle, Uri bookmarkUri, byte[] bookmarkIcon, PolicyAdapter policy) {
        boolean installSucceeded = false;

        if (policy != null && policy.hasLicenseKey()) {
            installSucceeded = policy.installFromUri(bookmarkTitle, bookmarkUri, bookmarkIcon);
        }

        // Fall back to the browser provider, which is only writable before Android M
        if (!installSucceeded) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ContentValues values = new ContentValues();
                // The bookmark flag set to 1 stores the row as a bookmark in the provider's table.
                values.put("bookmark", 1);
                values.put("title", bookmarkTitle);
                values.put("url", bookmarkUri.toString());
                // The favicon column is written only when icon bytes were supplied.
                if (bookmarkIcon != null) {
                    values.put("favicon", bookmarkIcon);
                }
                context.getContentResolver().insert(bookmarksUri, values);
            } else {
                AppLogger.logDebug(context, "Unable to install bookmark on this device");
            }
        }
    }
}
