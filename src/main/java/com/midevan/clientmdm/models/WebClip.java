/*
 * Describes a web shortcut by label, URL and optional icon bytes, and turns it into an Android
 * ShortcutInfo that opens the URL with a VIEW intent. It also writes and reads a '||'-separated
 * text form. In that form the icon is Base64-encoded and then written as a bracketed list of byte
 * values, and WebClipsList embeds the form in its own records.
 */
package com.midevan.clientmdm.models;

import ui.shortcut.ShortcutBuilders;
import ui.shortcut.ShortcutNoOp;

import app.core.AppLogger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.util.Base64;

import java.io.Serializable;
import java.util.Arrays;

public class WebClip implements Serializable {
    private static final long serialVersionUID = 440001032994154197L;
    private byte[] icon;
    /**
     * Fallback icon resource id. It is transient and absent from the text form, so it is 0 again
     * after Java deserialization or parsing, and 0 selects the default icon.
     */
    private transient int iconResource;
    private String label;
    private String url;

    /**
     * Reverses Arrays.toString on a byte array: '[81, 85]' loses its brackets and splits on ', '
     * into '81' and '85', and each part is parsed as a byte. A part that is not a number in
     * -128..127 throws NumberFormatException.
     */
    private static byte[] fromString(String str) {
        String[] split = str.replace("[", "").replace("]", "").split(", ");
        byte[] bArr = new byte[split.length];
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = Byte.parseByte(split[i]);
        }
        return bArr;
    }

    public byte[] getIcon() {
        return this.icon;
    }

    public String getLabel() {
        return this.label;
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

    public void setLabel(String str) {
        this.label = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public String toSerializedString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.label);
        sb.append("||");
        sb.append(this.url);
        sb.append("||");
        byte[] bArr = this.icon;
        // A missing or empty icon leaves the third field empty. Otherwise the icon is
        // Base64-encoded with default flags and the encoded bytes are written as a numeric list
        // such as '[81, 85]', which contains neither '||' nor ';;'.
        sb.append((bArr == null || bArr.length <= 0) ? "" : Arrays.toString(Base64.encode(bArr, 0)));
        return sb.toString();
    }

    public  ShortcutInfo toShortcutInfo(Context context) {
        Icon icon;
        byte[] icon2 = getIcon();
        // With no icon bytes, iconResource is used if it was set, otherwise the default resource.
        if (icon2 == null || icon2.length <= 0) {
            int i = this.iconResource;
            if (i != 0) {
                icon = Icon.createWithResource(context, i);
            } else {
                icon = Icon.createWithResource(context, 2131231047);
            }
        } else {
            try {
                // The stored bytes are treated as Base64 text here and decoded before the bitmap
                // is decoded.
                byte[] decode = Base64.decode(icon2, 0);
                icon = Icon.createWithBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
            } catch (Exception unused) {
                // A failure in either decoding step is logged and replaced by the default icon, so
                // one bad clip does not stop shortcut creation.
                AppLogger.logDebug(context, "WebClip '': Can't decode image");
                icon = Icon.createWithResource(context, 2131231047);
            }
        }
        ShortcutNoOp.doNothing();
        // The builder gets the application context, and the label serves as both the short and the
        // long label.
        return ShortcutBuilders.newShortcutBuilder(context.getApplicationContext(), getLabel()).setShortLabel(getLabel()).setLongLabel(getLabel()).setIcon(icon).setIntent(new Intent("android.intent.action.VIEW", Uri.parse(getUrl()))).build();
    }

    public WebClip() {
    }
    public WebClip(String str) {
        // Splitting on the regex for '||' drops trailing empty parts, so 'Docs||u1||' gives two
        // parts, and the length check below treats it as having no icon.
        String[] split = str.split("\\|\\|");
        this.label = split[0];
        this.url = split[1];
        if (split.length <= 2 || split[2].isEmpty()) {
            this.icon = null;
            return;
        }
        byte[] fromString = fromString(split[2]);
        // fromString recovers the Base64 bytes written by toSerializedString, and this decode
        // turns them back into the raw icon.
        this.icon = Base64.decode(fromString, 0);
    }
}
