// Stand-in for the Samsung Knox SDK (not served by any registry): the browser policy of a stand-in device; it
// keeps the web bookmarks the app adds, by URL and title, until the app deletes them.
package com.samsung.android.knox.browser;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class BrowserPolicy {
    private final Map<String, byte[]> bookmarks = new LinkedHashMap<>();

    private static String key(Uri url, String title) {
        return url + "\n" + title;
    }

    public boolean addWebBookmarkByteBuffer(Uri url, String title, byte[] icon) {
        if (url == null || title == null) {
            return false;
        }
        bookmarks.put(key(url, title), icon);
        return true;
    }

    public boolean deleteWebBookmark(Uri url, String title) {
        if (!bookmarks.containsKey(key(url, title))) {
            return false;
        }
        bookmarks.remove(key(url, title));
        return true;
    }
}
