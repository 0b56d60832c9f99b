/*
 * Adds and deletes browser bookmarks through the Knox browser policy, turning any exception into a
 * logged false result.
 */
package app.enterprise;

import android.content.Context;
import android.net.Uri;

import app.core.AppLogger;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.browser.BrowserPolicy;

/**
 * Helps in adding/removing bookmarks.
 */
public final class BookmarkHelper {

    /**
     * Shared instance; each call fetches the browser policy again from the given context.
     */
    public static final BookmarkHelper INSTANCE = new BookmarkHelper();

    private BookmarkHelper() {
    }

    /**
     * Adds a bookmark.
     */
    public boolean addBookmark(Context context, String title, Uri url, byte[] icon) {
        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
        BrowserPolicy browserPolicy = edm.getBrowserPolicy();
        try {
            // Returns the policy's own success flag, and the icon bytes are handed over as given.
            return browserPolicy.addWebBookmarkByteBuffer(url, title, icon);
        } catch (Exception ignored) {
            AppLogger.logException(context, ignored);
            return false;
        }
    }

    /**
     * Deletes a bookmark by title and url.
     */
    public boolean deleteBookmark(Context context, String title, Uri url) {
        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
        BrowserPolicy browserPolicy = edm.getBrowserPolicy();
        try {
            // Both url and title are passed, and false covers both a refusal by the policy and a
            // thrown exception.
            return browserPolicy.deleteWebBookmark(url, title);
        } catch (Exception ignored) {
            AppLogger.logException(context, ignored);
        }
        return false;
    }

}
