/*
 * Turns any Java-serializable object into a Base64 string and back, using standard object streams
 * over in-memory byte buffers. A string produced by serialize is the input deserialize expects.
 */
package app.helper;

import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ObjectSerializer {
    public static final ObjectSerializer INSTANCE = new ObjectSerializer();

    private ObjectSerializer() {
    }

    public final Object deserialize(String data) throws IOException, ClassNotFoundException {
        // Flag 0 is Base64.DEFAULT, the same flag serialize uses, so the line-wrapped output from
        // serialize decodes here. Text that is not valid Base64 makes decode throw
        // IllegalArgumentException before any stream is opened.
        ByteArrayInputStream byteInput = new ByteArrayInputStream(Base64.decode(data, 0));
        ObjectInputStream objectInput = null;
        try {
            objectInput = new ObjectInputStream(byteInput);
            return objectInput.readObject();
        } finally {
            if (objectInput != null) {
                try {
                    objectInput.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public final String serialize(Object obj) throws IOException {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutput = new ObjectOutputStream(byteOutput);
            objectOutput.writeObject(obj);
            // The flush moves bytes still buffered in the object stream into byteOutput; without
            // it toByteArray could return an incomplete stream.
            objectOutput.flush();
            byte[] encoded = Base64.encode(byteOutput.toByteArray(), 0);
            Intrinsics.checkNotNullExpressionValue(encoded, "encode(...)");
            return new String(encoded, Charsets.UTF_8);
        } finally {
            try {
                byteOutput.close();
            } catch (IOException ignored) {
            }
        }
    }
}
