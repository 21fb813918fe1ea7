/*
 * Round-trips objects through Java serialization in memory.
 */
package com.tallano.location.toolkit.e;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Java serialization to and from bytes; null when it fails. */
public final class SerializeUtils {
    private SerializeUtils() {
    }

    public static byte[] toSerializable(Object o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The stream is closed before toByteArray so its buffered data reaches the byte array.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(o);
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T getFromSerializableBytes(byte[] bytes, Class<T> cls) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            Object o = in.readObject();
            // A wrong type gives null, the same as a failed read, so callers can't tell the two
            // apart. A null input also gives null.
            return cls.isInstance(o) ? cls.cast(o) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
