/*
 * Keeps an ordered list of WebClip objects and converts it to two text forms and to a list of
 * ShortcutInfo. The serialized form starts with the tag 'serialwebclips' and joins each clip's own
 * serialized string with ';;', keeping icons. The shared form writes only 'label|url;' per clip
 * and drops icons. The two-argument constructor reads either form back, chosen by its boolean.
 */
package com.midevan.clientmdm.models;

import android.content.Context;
import android.content.pm.ShortcutInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebClipsList implements Serializable {
    private static final long serialVersionUID = 6272661839382743444L;
    public static final String SERIALIZATION_TRACE = "serialwebclips";
    private List<WebClip> webClipsList;

    public List<WebClip> getWebClipsList() {
        return this.webClipsList;
    }

    public void setWebClipsList(List<WebClip> list) {
        this.webClipsList = list;
    }

    public  String toSerializedString() {
        StringBuilder sb = new StringBuilder();
        sb.append(SERIALIZATION_TRACE);
        sb.append(";;");
        for (WebClip next : this.webClipsList) {
            sb.append(next.toSerializedString());
            sb.append(";;");
        }
        // Each clip is followed by ';;', and the regex strips the final one: two clips give
        // 'serialwebclips;;A;;B', and an empty list gives just 'serialwebclips'.
        return sb.toString().replaceAll(";;$", "");
    }

    public  String toSharedString() {
        StringBuilder sb = new StringBuilder();
        // Labels and URLs are written untrimmed; icons and icon resources are not included.
        for (WebClip next : this.webClipsList) {
            sb.append(next.getLabel());
            sb.append("|");
            sb.append(next.getUrl());
            sb.append(";");
        }
        return sb.toString();
    }

    public  List<ShortcutInfo> toShortcutInfoList(Context context) {
        ArrayList arrayList = new ArrayList();
        // Builds one shortcut per clip, in list order; an exception from any clip stops the whole
        // call.
        for (WebClip shortcutInfo : this.webClipsList) {
            arrayList.add(shortcutInfo.toShortcutInfo(context));
        }
        return arrayList;
    }

    public WebClipsList() {
        this.webClipsList = new ArrayList();
    }

    // z: true for the ";;"-separated serialized form, false for the shared "label|url;" form
    public WebClipsList(String str, boolean z) {
        if (!z) {
            this.webClipsList = new ArrayList();
            // Null or empty input gives an empty list. String.split drops the empty part after the
            // last ';', so 'A|u1;B|u2;' gives two clips. Each part needs a '|', or split2[1]
            // throws.
            if (str != null && str.length() > 0) {
                for (String split : str.split(";")) {
                    String[] split2 = split.split("\\|");
                    WebClip webClip = new WebClip();
                    webClip.setLabel(split2[0].trim());
                    webClip.setUrl(split2[1].trim());
                    this.webClipsList.add(webClip);
                }
            }
        } else {
            // This branch has no null check, so str must be non-null. Part 0 holds the tag and is
            // skipped, and each later part goes to WebClip's string constructor.
            String[] split3 = str.split(";;");
            this.webClipsList = new ArrayList();
            for (int i = 1; i < split3.length; i++) {
                this.webClipsList.add(new WebClip(split3[i]));
            }
        }
    }
}
