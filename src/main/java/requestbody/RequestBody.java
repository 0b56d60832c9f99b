/*
 * Describes an HTTP request body by its media type, its length and how it writes itself to an okio
 * sink. The static create methods delegate to the shared Companion. Its $default helpers fill
 * omitted arguments from a bit mask before reaching toRequestBody, which returns an anonymous
 * subclass over a ByteString or a byte-array slice. Bodies are neither duplex nor one-shot unless
 * a subclass overrides those methods.
 */
package requestbody;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.ByteString;

public abstract class RequestBody {
    /**
     * Single shared instance through which the static create methods reach the factory logic.
     */
    public static final Companion Companion = new Companion(null);

    public static final RequestBody create(MediaType mediaType, ByteString content) {
        return Companion.create(mediaType, content);
    }

    public static final RequestBody create(MediaType mediaType, byte[] content) {
        return Companion.create(mediaType, content);
    }

    public abstract long contentLength();

    public abstract MediaType contentType();

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public boolean isDuplex() {
        return false;
    }

    public boolean isOneShot() {
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor. The marker argument is ignored, and the static
         * field passes null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Applies the default offset and byte count selected by the mask bits
        public static RequestBody toRequestBody$default(Companion companion, byte[] bytes, MediaType mediaType, int offset, int byteCount, int mask, Object marker) {
            // Bit 1 clears the media type, bit 2 zeroes the offset and bit 4 takes the whole array
            // length. For example, mask 6 keeps the given media type but sends every byte from
            // index 0.
            if ((mask & 1) != 0) {
                mediaType = null;
            }
            if ((mask & 2) != 0) {
                offset = 0;
            }
            if ((mask & 4) != 0) {
                byteCount = bytes.length;
            }
            return companion.toRequestBody(bytes, mediaType, offset, byteCount);
        }

        // Applies the default offset and byte count selected by the mask bits
        public static RequestBody create$default(Companion companion, MediaType mediaType, byte[] content, int offset, int byteCount, int mask, Object marker) {
            // Bits 1 and 2 are not tested, so mediaType and content always come from the caller.
            // Only bit 4 for offset and bit 8 for byteCount change anything.
            if ((mask & 4) != 0) {
                offset = 0;
            }
            if ((mask & 8) != 0) {
                byteCount = content.length;
            }
            return companion.create(mediaType, content, offset, byteCount);
        }

        public final RequestBody toRequestBody(ByteString byteString, MediaType mediaType) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // Writes the whole ByteString, so the bytes sent match the size that
                    // contentLength reports.
                    sink.write(byteString);
                }

                @Override
                public long contentLength() {
                    return byteString.size();
                }
            };
        }

        public final RequestBody toRequestBody(byte[] bytes, MediaType mediaType, int offset, int byteCount) {
            // Throws if offset or byteCount is negative, or if their sum exceeds the array length.
            // For example, a 10-byte array with offset 4 passes with count 6 and fails with count
            // 7.
            Util.checkOffsetAndCount(bytes.length, offset, byteCount);
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // Writes only the byteCount bytes starting at offset, matching contentLength.
                    // The array reference is kept, so changes made to it before writeTo are what
                    // gets sent.
                    sink.write(bytes, offset, byteCount);
                }

                @Override
                public long contentLength() {
                    return byteCount;
                }
            };
        }

        public final RequestBody create(MediaType mediaType, byte[] content, int offset, int byteCount) {
            return toRequestBody(content, mediaType, offset, byteCount);
        }

        public final RequestBody create(MediaType mediaType, ByteString content) {
            return toRequestBody(content, mediaType);
        }

        public final RequestBody create(MediaType mediaType, byte[] content) {
            // Mask 12 sets bits 4 and 8 (12 & 4 = 4, 12 & 8 = 8), so create$default resets offset
            // to 0 and byteCount to content.length, and the whole array is sent.
            return create$default(this, mediaType, content, 0, 0, 12, null);
        }
    }
}
