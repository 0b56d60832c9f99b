/*
 * Describes a web shortcut by name, URL and optional icon, and builds an Android ShortcutInfo
 * whose intent opens the URL with a VIEW action. The name is used as both the short and the long
 * label. The icon comes from the stored bytes, then a set resource id, then a default resource, in
 * that order.
 */
package com.midevan.clientmdm.webclips;

import ui.shortcut.ShortcutBuilders;
import ui.shortcut.ShortcutNoOp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.util.Base64;

import java.io.Serializable;

public class WebClipItem implements Serializable {
    private static final long serialVersionUID = 8823038590918418468L;
    private byte[] icon;
    /**
     * Transient, so a deserialized item starts at 0, which selects the default icon.
     */
    private transient int iconResource;
    private String name;
    private String url;

    public byte[] getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setIcon(byte[] bArr) {
        this.icon = bArr;
    }

    public void setIconResource(int i) {
        this.iconResource = i;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public  ShortcutInfo toShortcutInfo(Context context) {
        Icon iconResource;
        byte[] icon2 = getIcon();
        if (icon2 == null || icon2.length <= 0) {
            int i = this.iconResource;
            if (i != 0) {
                iconResource = Icon.createWithResource(context, i);
            } else {
                iconResource = Icon.createWithResource(context, 2131231047);
            }
        } else {
            // The stored icon must hold Base64-encoded image bytes. There is no catch here, so
            // invalid Base64 throws to the caller, and bytes the bitmap decoder rejects pass a
            // null bitmap to Icon.createWithBitmap.
            byte[] decode = Base64.decode(icon2, 0);
            iconResource = Icon.createWithBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
        }
        ShortcutNoOp.doNothing();
        return ShortcutBuilders.newShortcutBuilder(context.getApplicationContext(), getName()).setShortLabel(getName()).setLongLabel(getName()).setIcon(iconResource).setIntent(new Intent("android.intent.action.VIEW", Uri.parse(getUrl()))).build();
    }
}
