/*
 * Keeps a list of WebClipItem objects and converts it to and from a 'name|url;'-per-item text
 * form, which carries no icons. It also builds a list of ShortcutInfo in list order.
 */
package com.midevan.clientmdm.webclips;

import android.content.Context;
import android.content.pm.ShortcutInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebClipItemList implements Serializable {
    private static final long serialVersionUID = -1698285480118191249L;
    /**
     * Initialized at declaration, so both constructors start with an empty, non-null list;
     * setWebClipsList can replace it, even with null.
     */
    private List<WebClipItem> webClips = new ArrayList<>();

    public WebClipItemList() {
    }

    /**
     * Names and URLs are written as stored; the string constructor trims them on the way back in.
     */
    public  String toSerializedString() {
        StringBuilder sb = new StringBuilder();
        for (WebClipItem next : this.webClips) {
            sb.append(next.getName());
            sb.append("|");
            sb.append(next.getUrl());
            sb.append(";");
        }
        return sb.toString();
    }

    public List<WebClipItem> getWebClips() {
        return this.webClips;
    }

    public void setWebClipsList(List<WebClipItem> list) {
        this.webClips = list;
    }

    public WebClipItemList(String str) {
        // Null or empty input leaves the list empty. Splitting 'Docs|u1;Mail|u2;' on ';' drops the
        // trailing empty part and gives two items. A part with no '|' makes split2[1] throw.
        if (str != null && str.length() > 0) {
            for (String split : str.split(";")) {
                String[] split2 = split.split("\\|");
                WebClipItem webClipItem = new WebClipItem();
                webClipItem.setName(split2[0].trim());
                webClipItem.setUrl(split2[1].trim());
                this.webClips.add(webClipItem);
            }
        }
    }

    /**
     * Builds one shortcut per item; an item that throws aborts the whole call.
     */
    public  List<ShortcutInfo> toShortcutInfoList(Context context) {
        ArrayList arrayList = new ArrayList();
        for (WebClipItem shortcutInfo : this.webClips) {
            arrayList.add(shortcutInfo.toShortcutInfo(context));
        }
        return arrayList;
    }
}
