/*
 * Holds one barcode result as a message class for the bundled protobuf runtime. The static block
 * creates DEFAULT_INSTANCE and registers it. After that the runtime gets new instances, builders
 * and the field schema through G. Sub-message getters never hand back a null field; they
 * substitute the type's default instance instead. The two enum getters map raw numbers through
 * lookup classes and report 1 when a lookup yields 0. presenceFlags holds presence bits, and the
 * hasFlag methods read them. elements is package-private so BarcodeResultBuilder can swap in a
 * mutable copy.
 */
package barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.I0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s0_2;

import java.util.List;

public final class BarcodeResult extends j1_2 implements M1_2 {
    static final BarcodeResult DEFAULT_INSTANCE;
    /**
     * 2 means not yet computed; G case 1 stores 0 or 1, and case 0 returns the value.
     */
    private byte memoizedIsInitialized = 2;
    private int presenceFlags;
    private int kind;
    private int mode;
    private double scale;
    private EmailInfo emailInfo;
    private Geometry geometry;
    private PhoneInfo phoneInfo;
    private LocationInfo locationInfo;
    private UrlInfo urlInfo;
    private ColorInfo colorInfo;
    private AddressInfo addressInfo;
    private CodeInfo codeInfo;
    private I0_2 format = I0_2.b;
    private String text = "";
    q1_2 elements = j1_2.t();
    private p1_2 intElements = j1_2.s();
    private String title = "";
    private q1_2 stringElements = j1_2.t();
    private s0_2 rawData;
    private boolean enabled = true;
    private DetectionSettings settings;
    private ResultMetadata metadata;
    /**
     * Takes the value of format at construction, because field initializers run in declaration
     * order.
     */
    private I0_2 originalFormat = format;

    private BarcodeResult() {}

    // Dispatch used by the protobuf runtime.
    @Override
    protected final Object G(int method, Object argument1, Object argument2) {
        // Method numbers start at 1, so case 0 handles method 1. Any number outside 1..6 falls
        // into the same branch as method 2: it records the initialization flag from argument1
        // (null gives 0) and returns null.
        switch (method - 1) {
            case 0:
                return memoizedIsInitialized;

            case 1:
            default:
                memoizedIsInitialized = (argument1 == null) ? (byte) 0 : 1;
                return null;

            case 2:
                // FormatVerifier and OptionVerifier validate enum numbers for their fields, and
                // the two Element.class entries give the element type of repeated message fields.
                Object[] args = {
                        "", "", FormatVerifier.INSTANCE, "", "", "", OptionVerifier.INSTANCE, "", "",
                        "", "", "", "", "", barcode.proto.Element.class, "", "",
                        barcode.proto.Element.class, "", "", "", "", "", "", "", "", ""
                };
                return j1_2.x(DEFAULT_INSTANCE,
                        "", args);

            case 3:
                return new BarcodeResult();

            case 4:
                return new BarcodeResultBuilder(null);

            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        // Created before registration so case 5 and new builders have an instance to return and
        // start from.
        DEFAULT_INSTANCE = new BarcodeResult();
        j1_2.A(BarcodeResult.class, DEFAULT_INSTANCE);
    }

    public final int getKind() {
        // A lookup result of 0, which OptionVerifier treats as unrecognised, is reported as 1.
        int value = OptionLookup.forNumber(kind);
        return value == 0 ? 1 : value;
    }

    public final int getElementCount() {
        return elements.size();
    }

    public final s0_2 getRawData() {
        return (rawData == null) ? s0_2.I() : rawData;
    }

    /**
     * Unset sub-message fields stay null in storage; this getter and the others like it return the
     * default instance instead.
     */
    public final EmailInfo getEmailInfo() {
        return (emailInfo == null) ? EmailInfo.getDefaultInstance() : emailInfo;
    }

    public final Geometry getGeometry() {
        return (geometry == null) ? Geometry.getDefaultInstance() : geometry;
    }

    public final PhoneInfo getPhoneInfo() {
        return (phoneInfo == null) ? PhoneInfo.getDefaultInstance() : phoneInfo;
    }

    public final LocationInfo getLocationInfo() {
        return (locationInfo == null) ? LocationInfo.getDefaultInstance() : locationInfo;
    }

    public final UrlInfo getUrlInfo() {
        return (urlInfo == null) ? UrlInfo.getDefaultInstance() : urlInfo;
    }

    public final ColorInfo getColorInfo() {
        return (colorInfo == null) ? ColorInfo.getDefaultInstance() : colorInfo;
    }

    public final AddressInfo getAddressInfo() {
        return (addressInfo == null) ? AddressInfo.getDefaultInstance() : addressInfo;
    }

    public final CodeInfo getCodeInfo() {
        return (codeInfo == null) ? CodeInfo.getDefaultInstance() : codeInfo;
    }

    public final I0_2 getFormat() {
        return format;
    }

    public final String getText() {
        return text;
    }

    /**
     * Returns the field itself, so the caller sees the same list object the message holds.
     */
    public final List getElements() {
        return elements;
    }

    /**
     * Each hasFlag method tests a single bit of presenceFlags; 4096 is bit 12.
     */
    public final boolean hasFlag4096() {
        return (presenceFlags & 4096) != 0;
    }

    public final boolean hasFlag32() {
        return (presenceFlags & 32) != 0;
    }

    public final boolean hasFlag8192() {
        return (presenceFlags & 8192) != 0;
    }

    public final boolean hasFlag64() {
        return (presenceFlags & 64) != 0;
    }

    public final boolean hasFlag2048() {
        return (presenceFlags & 2048) != 0;
    }

    public final boolean hasFlag128() {
        return (presenceFlags & 128) != 0;
    }

    public final boolean hasFlag256() {
        return (presenceFlags & 256) != 0;
    }

    public final boolean hasFlag1024() {
        return (presenceFlags & 1024) != 0;
    }

    public final boolean hasFlag512() {
        return (presenceFlags & 512) != 0;
    }

    public final int getMode() {
        // Same fallback as getKind, using ValueLookup, which FormatVerifier also uses.
        int value = ValueLookup.forNumber(mode);
        return value == 0 ? 1 : value;
    }
}
