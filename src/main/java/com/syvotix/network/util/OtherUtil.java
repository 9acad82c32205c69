/*
 * Converts objects to and from Java-serialized bytes for LAN messages. Decoding resolves only the
 * class names in MSG_CLASSES and rejects any other class in the stream with InvalidClassException.
 */
package com.syvotix.network.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

public class OtherUtil {
    /** 局域网消息里只有Msg，消息体是字符串或整数 */
    private static final List<String> MSG_CLASSES = Arrays.asList("com.syvotix.network.bean.Msg",
            "java.lang.String", "java.lang.Integer", "java.lang.Number");

    /**
     * close flushes the object stream's buffer into bos before the bytes are copied out; reading
     * bos before that could return a truncated array.
     */
    public static byte[] toByteArray(Object obj) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(obj);
        oos.close();
        return bos.toByteArray();
    }

    /**
     * Reads exactly one object from the array; any trailing bytes are ignored.
     */
    public static Object toObject(byte[] bytes) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Every class descriptor in the stream passes through here, including
                // superclasses. That is why Number is listed: Integer's parent descriptor is
                // resolved too.
                if (!MSG_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "not a LAN message class");
                }
                return super.resolveClass(desc);
            }
        };
        try {
            return ois.readObject();
        } finally {
            ois.close();
        }
    }
}
