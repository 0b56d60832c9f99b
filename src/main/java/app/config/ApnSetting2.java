/*
 * Models one APN entry as mutable fields and converts it to and from a "|"-separated record of
 * nineteen fields. serialize writes the fields in a fixed order and the ApnSetting2(String)
 * constructor reads them back by position, so the two must change together. Flags and options are
 * kept both as the raw integer and as one boolean per bit. setFlags and setOptions fill both
 * forms, while getFlags and getOptions build a different integer from the booleans. The text
 * fields for authentication, MVNO type and the two protocols are turned into integer codes, and
 * any text that is not recognised gives -1.
 */
package app.config;

import android.util.Base64;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.ListIterator;

public final class ApnSetting2 {
    /**
     * Boxed, so it can be null. serialize writes a null value as the text "null", which
     * Boolean.parseBoolean reads back as false.
     */
    private Boolean enabled;
    private String apn;
    private long apnId;
    private String authenticationType;
    private String mvnoValue;
    private int mcc;
    private String mnc;
    private int mtu;
    private String mvnoType;
    private String name;
    private String password;
    private String protocol;
    private String roamingProtocol;
    private String username;
    private String proxyAddress;
    private String mmsProxy;
    private String mmsc;
    /**
     * Raw value from setFlags, which serialize writes unchanged. getFlags reads the per-bit
     * booleans instead of this field.
     */
    private int flags;
    /**
     * Raw value from setOptions, which serialize writes unchanged. getOptions reads the per-bit
     * booleans instead of this field.
     */
    private int options;
    /**
     * One boolean per bit of options, bits 1 through 512, set by setOptions and read by
     * getOptions.
     */
    private boolean option1;
    private boolean option2;
    private boolean option4;
    private boolean option8;
    private boolean option16;
    private boolean option32;
    private boolean option64;
    private boolean option128;
    private boolean option256;
    private boolean option512;
    /**
     * One boolean per bit of flags, bits 1 through 131072, set by setFlags and read by getFlags.
     */
    private boolean flag1;
    private boolean flag2;
    private boolean flag4;
    private boolean flag8;
    private boolean flag16;
    private boolean flag32;
    private boolean flag64;
    private boolean flag128;
    private boolean flag256;
    private boolean flag512;
    private boolean flag1024;
    private boolean flag2048;
    private boolean flag4096;
    private boolean flag8192;
    private boolean flag16384;
    private boolean flag32768;
    private boolean flag65536;
    private boolean flag131072;
    /**
     * Set to true only after the constructor has parsed a record with more than three fields.
     */
    private boolean hasFullData;

    public ApnSetting2() {
        // These four start as "" and their setters reject null. They must stay non-null because
        // the code getters switch on them or call hashCode on them.
        this.authenticationType = "";
        this.mvnoType = "";
        this.protocol = "";
        this.roamingProtocol = "";
    }

    public final void setMcc(int value) {
        this.mcc = value;
    }

    public final void setMnc(String value) {
        this.mnc = value;
    }

    public final void setMvnoType(String value) {
        Intrinsics.checkNotNullParameter(value, "mvnoType");
        this.mvnoType = value;
    }

    public final void setFlags(int value) {
        // Each tested bit of value sets its matching boolean, and value itself is kept in flags.
        // Bits above 131072 survive only in flags. Example: 5 sets flag1 and flag4 and clears the
        // rest.
        boolean hasLastBit;
        boolean lastBit = false;
        this.flag1 = (value & 1) == 1;
        this.flag2 = (value & 2) == 2;
        this.flag4 = (value & 4) == 4;
        this.flag8 = (value & 8) == 8;
        this.flag16 = (value & 16) == 16;
        this.flag32 = (value & 32) == 32;
        this.flag64 = (value & 64) == 64;
        this.flag128 = (value & 128) == 128;
        this.flag256 = (value & 256) == 256;
        this.flag512 = (value & 512) == 512;
        this.flag1024 = (value & 1024) == 1024;
        this.flag2048 = (value & 2048) == 2048;
        this.flag4096 = (value & 4096) == 4096;
        this.flag8192 = (value & 8192) == 8192;
        this.flag16384 = (value & 16384) == 16384;
        this.flag32768 = (value & 32768) == 32768;
        this.flag65536 = (value & 65536) == 65536;
        if ((value & 131072) == 131072) {
            hasLastBit = true;
        } else {
            hasLastBit = false;
        }
        if (hasLastBit) {
            lastBit = true;
        }
        this.flag131072 = lastBit;
        this.flags = value;
    }

    public final void setProxyAddress(String value) {
        this.proxyAddress = value;
    }

    public final void setPassword(String value) {
        this.password = value;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void setProtocol(String value) {
        Intrinsics.checkNotNullParameter(value, "protocol");
        this.protocol = value;
    }

    public final void setUsername(String value) {
        this.username = value;
    }

    public final void setMtu(int value) {
        this.mtu = value;
    }

    public final void setRoamingProtocol(String value) {
        Intrinsics.checkNotNullParameter(value, "roamingProtocol");
        this.roamingProtocol = value;
    }

    public final void setMmsProxy(String value) {
        this.mmsProxy = value;
    }

    // Pipe-separated form read back by ApnSetting2(String); the password is Base64 of its UTF-16 bytes.
    public final java.lang.String serialize() {
        // Null mvnoValue, mnc, password, username, proxyAddress, mmsProxy and mmsc are written as
        // empty fields. Name and apn are appended as they are, and StringBuilder writes a null as
        // "null".
        String mncValue;
        String encodedPassword;
        String mmsProxyValue;
        long id = this.apnId;
        String nameValue = this.name;
        String apnValue = this.apn;
        String authenticationTypeValue = this.authenticationType;
        Boolean enabledValue = this.enabled;
        String mvnoValueText = this.mvnoValue;
        if (mvnoValueText == null) {
            mvnoValueText = "";
        }
        int mccValue = this.mcc;
        String rawMnc = this.mnc;
        if (rawMnc == null) {
            mncValue = "";
        } else {
            mncValue = rawMnc;
        }
        String mvnoTypeValue = this.mvnoType;
        String rawPassword = this.password;
        // Java's UTF-16 encoder puts a byte-order mark before the bytes, and the UTF-16 decoder in
        // the constructor consumes it. Flag 0 is Base64.DEFAULT. A null password becomes an empty
        // field, which is read back as "" rather than null.
        if (rawPassword != null) {
            Intrinsics.checkNotNull(rawPassword);
            Charset charset = StandardCharsets.UTF_16;
            Intrinsics.checkNotNullExpressionValue(charset, "UTF_16");
            byte[] bytes = rawPassword.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            encodedPassword = Base64.encodeToString(bytes, 0);
        } else {
            encodedPassword = "";
        }
        String usernameValue = this.username;
        if (usernameValue == null) {
            usernameValue = "";
        }
        int mtuValue = this.mtu;
        String roamingProtocolValue = this.roamingProtocol;
        String protocolValue = this.protocol;
        String proxyAddressValue = this.proxyAddress;
        if (proxyAddressValue == null) {
            proxyAddressValue = "";
        }
        String rawMmsProxy = this.mmsProxy;
        if (rawMmsProxy == null) {
            mmsProxyValue = "";
        } else {
            mmsProxyValue = rawMmsProxy;
        }
        String mmscValue = this.mmsc;
        if (mmscValue == null) {
            mmscValue = "";
        }
        // These are the raw stored integers, not the remapped results of getFlags and getOptions,
        // so a record read back restores the same bits.
        int flagsValue = this.flags;
        int optionsValue = this.options;
        // The order here defines the record: index 0 is the id, 9 the password, 17 flags and 18
        // options. The constructor reads the same indices.
        StringBuilder sb = new StringBuilder();
        sb.append(id);
        sb.append("|");
        sb.append(nameValue);
        sb.append("|");
        sb.append(apnValue);
        sb.append("|");
        sb.append(authenticationTypeValue);
        sb.append("|");
        sb.append(enabledValue);
        sb.append("|");
        sb.append(mvnoValueText);
        sb.append("|");
        sb.append(mccValue);
        sb.append("|");
        sb.append(mncValue);
        sb.append("|");
        sb.append(mvnoTypeValue);
        sb.append("|");
        sb.append(encodedPassword);
        sb.append("|");
        sb.append(usernameValue);
        sb.append("|");
        sb.append(mtuValue);
        sb.append("|");
        sb.append(roamingProtocolValue);
        sb.append("|");
        sb.append(protocolValue);
        sb.append("|");
        sb.append(proxyAddressValue);
        sb.append("|");
        sb.append(mmsProxyValue);
        sb.append("|");
        sb.append(mmscValue);
        sb.append("|");
        sb.append(flagsValue);
        sb.append("|");
        sb.append(optionsValue);
        return sb.toString();
    }

    public final java.lang.String getApn() {
        return this.apn;
    }

    // Maps the stored option bits to their target bit values; the first bit maps to 17.
    public final int getOptions() {
        // Option bits above 512 have no boolean, so they add nothing. Example: options 3 sets
        // option1 and option2, giving 17 + 2 = 19. Options 8 gives 8.
        int i;
        if (this.option1) {
            i = 17;
        } else {
            i = 0;
        }
        if (this.option2) {
            i += 2;
        }
        if (this.option4) {
            i += 4;
        }
        if (this.option8) {
            i += 8;
        }
        if (this.option16) {
            i += 16;
        }
        if (this.option32) {
            i += 32;
        }
        if (this.option64) {
            i += 64;
        }
        if (this.option128) {
            i += 128;
        }
        if (this.option256) {
            i += 256;
        }
        if (this.option512) {
            return i + 512;
        }
        return i;
    }

    public final int getAuthenticationTypeCode() {
        // Matching is exact and case-sensitive. The default empty string and any other text give
        // -1.
        switch (this.authenticationType) {
            case "PAPOrCHAP":
                return 3;
            case "PAP":
                return 1;
            case "CHAP":
                return 2;
            case "None":
                return 0;
            default:
                break;
        }
        return -1;
    }

    public final long getApnId() {
        return this.apnId;
    }

    public final java.lang.String getMvnoValue() {
        return this.mvnoValue;
    }

    public final int getMcc() {
        return this.mcc;
    }

    public final java.lang.String getMnc() {
        return this.mnc;
    }

    public final int getMvnoTypeCode() {
        // Unlisted text, including the default empty string, gives -1.
        switch (this.mvnoType) {
            case "GID":
                return 2;
            case "SPN":
                return 0;
            case "IMSI":
                return 1;
            case "PICCIDP":
                return 3;
            default:
                break;
        }
        return -1;
    }

    // Maps the stored flag bits to a differently ordered set of bit values.
    public final int getFlags() {
        // The output values are distinct powers of two, so this sum equals a bitwise OR. Example:
        // flags 5 sets flag1 and flag4 and returns 8 + 8192 = 8200. Flags 64 returns 1.
        int i;
        if (this.flag1) {
            i = 8;
        } else {
            i = 0;
        }
        if (this.flag2) {
            i += 2;
        }
        if (this.flag4) {
            i += 8192;
        }
        if (this.flag8) {
            i += 16;
        }
        if (this.flag16) {
            i += 32;
        }
        if (this.flag32) {
            i += 2048;
        }
        if (this.flag64) {
            i++;
        }
        if (this.flag128) {
            i += 32768;
        }
        if (this.flag256) {
            i += 128;
        }
        if (this.flag512) {
            i += 512;
        }
        if (this.flag1024) {
            i += 16384;
        }
        if (this.flag2048) {
            i += 256;
        }
        if (this.flag4096) {
            i += 1024;
        }
        if (this.flag8192) {
            i += 131072;
        }
        if (this.flag16384) {
            i += 4096;
        }
        if (this.flag32768) {
            i += 65536;
        }
        if (this.flag65536) {
            i += 4;
        }
        if (this.flag131072) {
            return i + 64;
        }
        return i;
    }

    public final java.lang.String getProxyAddress() {
        return this.proxyAddress;
    }

    public final java.lang.String getPassword() {
        return this.password;
    }

    public final java.lang.String getName() {
        return this.name;
    }

    public final int getProtocolCode() {
        int hashCode;
        // Switches on the string's hashCode and confirms each candidate with equals, so another
        // string with the same hash still gives -1. The codes are IP 0, IPV6 1, IPV4V6 2 and PPP
        // 3. Anything else, including "", gives -1.
        String protocolValue = this.protocol;
        hashCode = protocolValue.hashCode();
        if (hashCode != -2128542875) {
            if (hashCode != 2343) {
                if (hashCode != 79440) {
                    if (hashCode == 2254343 && protocolValue.equals("IPV6")) {
                        return 1;
                    }
                    return -1;
                } else if (protocolValue.equals("PPP")) {
                    return 3;
                } else {
                    return -1;
                }
            } else if (protocolValue.equals("IP")) {
                return 0;
            } else {
                return -1;
            }
        } else if (protocolValue.equals("IPV4V6")) {
            return 2;
        } else {
            return -1;
        }
    }

    public final java.lang.String getUsername() {
        return this.username;
    }

    public final int getMtu() {
        return this.mtu;
    }

    public final int getRoamingProtocolCode() {
        int hashCode;
        // Same mapping as getProtocolCode, applied to roamingProtocol.
        String roamingProtocolValue = this.roamingProtocol;
        hashCode = roamingProtocolValue.hashCode();
        if (hashCode != -2128542875) {
            if (hashCode != 2343) {
                if (hashCode != 79440) {
                    if (hashCode == 2254343 && roamingProtocolValue.equals("IPV6")) {
                        return 1;
                    }
                    return -1;
                } else if (roamingProtocolValue.equals("PPP")) {
                    return 3;
                } else {
                    return -1;
                }
            } else if (roamingProtocolValue.equals("IP")) {
                return 0;
            } else {
                return -1;
            }
        } else if (roamingProtocolValue.equals("IPV4V6")) {
            return 2;
        } else {
            return -1;
        }
    }

    public final java.lang.String getMmsProxy() {
        return this.mmsProxy;
    }

    public final java.lang.Boolean getEnabled() {
        return this.enabled;
    }

    public final boolean hasFullData() {
        return this.hasFullData;
    }

    public final void setApn(String value) {
        this.apn = value;
    }

    public final void setOptions(int value) {
        // Works like setFlags for bits 1 through 512. bit512 starts true and is cleared when bit
        // 512 is absent. Example: 513 sets option1 and option512.
        boolean bit1;
        boolean bit2;
        boolean bit4;
        boolean bit8;
        boolean bit16;
        boolean bit32;
        boolean bit64;
        boolean bit128;
        boolean bit256;
        boolean bit512 = true;
        if ((value & 1) == 1) {
            bit1 = true;
        } else {
            bit1 = false;
        }
        this.option1 = bit1;
        if ((value & 2) == 2) {
            bit2 = true;
        } else {
            bit2 = false;
        }
        this.option2 = bit2;
        if ((value & 4) == 4) {
            bit4 = true;
        } else {
            bit4 = false;
        }
        this.option4 = bit4;
        if ((value & 8) == 8) {
            bit8 = true;
        } else {
            bit8 = false;
        }
        this.option8 = bit8;
        if ((value & 16) == 16) {
            bit16 = true;
        } else {
            bit16 = false;
        }
        this.option16 = bit16;
        if ((value & 32) == 32) {
            bit32 = true;
        } else {
            bit32 = false;
        }
        this.option32 = bit32;
        if ((value & 64) == 64) {
            bit64 = true;
        } else {
            bit64 = false;
        }
        this.option64 = bit64;
        if ((value & 128) == 128) {
            bit128 = true;
        } else {
            bit128 = false;
        }
        this.option128 = bit128;
        if ((value & 256) == 256) {
            bit256 = true;
        } else {
            bit256 = false;
        }
        this.option256 = bit256;
        if ((value & 512) != 512) {
            bit512 = false;
        }
        this.option512 = bit512;
        this.options = value;
    }

    public final void setAuthenticationType(String value) {
        Intrinsics.checkNotNullParameter(value, "authenticationType");
        this.authenticationType = value;
    }

    public final void setEnabled(java.lang.Boolean value) {
        this.enabled = value;
    }

    public final void setMmsc(String value) {
        this.mmsc = value;
    }

    public final void setApnId(long value) {
        this.apnId = value;
    }

    public final void setMvnoValue(String value) {
        this.mvnoValue = value;
    }

    // Parses the form written by serialize(); only id, name and apn are read unless more fields are present.
    public ApnSetting2(String serialized) {
        // Starts as "", so an empty password field gives "" rather than null.
        String decodedPassword = "";
        this.authenticationType = "";
        this.mvnoType = "";
        this.protocol = "";
        this.roamingProtocol = "";
        // A null or empty input leaves every field at its default and hasFullData false.
        if (serialized != null && serialized.length() != 0) {
            List parts = StringsKt.split(serialized, new String[]{"|"}, false, 0);
            List fields;
            // Drop trailing empty parts.
            trimTrailing:
            {
                if (!parts.isEmpty()) {
                    // Walks back from the end, and the first non-empty part at index k keeps parts
                    // 0 through k. Example: "5|Home|internet||" keeps three fields, so only the
                    // id, name and apn are set. If every part is empty, as in "||", fields is
                    // empty and get(0) throws.
                    ListIterator iterator = parts.listIterator(parts.size());
                    while (iterator.hasPrevious()) {
                        if (((String) iterator.previous()).length() != 0) {
                            fields = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                            break trimTrailing;
                        }
                    }
                }
                fields = CollectionsKt.emptyList();
            }
            long parsedId;
            // An id field of "null" sets the id to -1 without parsing field 0. Otherwise a
            // non-numeric id throws NumberFormatException.
            if (!Intrinsics.areEqual(((String) fields.get(0)).trim(), "null")) {
                parsedId = Long.parseLong(((String) fields.get(0)).trim());
            } else {
                parsedId = -1L;
            }
            this.apnId = parsedId;
            // At least three fields are required, and fewer throw IndexOutOfBoundsException. Only
            // the id, name and apn are trimmed.
            this.name = ((String) fields.get(1)).trim();
            this.apn = ((String) fields.get(2)).trim();
            // Any record with more than three fields must carry all nineteen, indices 0 through
            // 18, or a get call throws. Mcc, mtu, flags and options must parse as int or a
            // NumberFormatException is thrown.
            if (fields.size() > 3) {
                this.authenticationType = (String) fields.get(3);
                // Only "true", in any letter case, gives true.
                this.enabled = Boolean.parseBoolean((String) fields.get(4));
                this.mvnoValue = (String) fields.get(5);
                this.mcc = Integer.parseInt((String) fields.get(6));
                this.mnc = (String) fields.get(7);
                this.mvnoType = (String) fields.get(8);
                if (!Intrinsics.areEqual(fields.get(9), "")) {
                    // This decodes as UTF-16, matching the encoding used by serialize().
                    decodedPassword = new String(Base64.decode((String) fields.get(9), 0), Charsets.UTF_16);
                }
                this.password = decodedPassword;
                this.username = (String) fields.get(10);
                this.mtu = Integer.parseInt((String) fields.get(11));
                this.roamingProtocol = (String) fields.get(12);
                this.protocol = (String) fields.get(13);
                this.proxyAddress = (String) fields.get(14);
                this.mmsProxy = (String) fields.get(15);
                this.mmsc = (String) fields.get(16);
                // Going through setFlags and setOptions, rather than assigning the fields
                // directly, fills the per-bit booleans that getFlags and getOptions read.
                setFlags(Integer.parseInt((String) fields.get(17)));
                setOptions(Integer.parseInt((String) fields.get(18)));
                this.hasFullData = true;
            }
        }
    }
}
