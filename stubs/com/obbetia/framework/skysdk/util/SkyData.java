// Stand-in for the TV platform SDK's key/value command body. Values are kept as text in insertion
// order; the bytes are the entry count, then per entry the key, a flag for a non-null value and
// the value (DataOutputStream).
package com.obbetia.framework.skysdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SkyData {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public SkyData() {
    }

    public SkyData(byte[] bytes) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = in.readUTF();
                values.put(key, in.readBoolean() ? in.readUTF() : null);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("not a SkyData body", e);
        }
    }

    public void add(String key, String value) {
        values.put(key, value);
    }

    public void add(String key, int value) {
        values.put(key, String.valueOf(value));
    }

    public void add(String key, boolean value) {
        values.put(key, String.valueOf(value));
    }

    /** The value under key, or null when there is none. */
    public String getString(String key) {
        return values.get(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(values.get(key));
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(values.size());
            for (Map.Entry<String, String> entry : values.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeBoolean(entry.getValue() != null);
                if (entry.getValue() != null) {
                    out.writeUTF(entry.getValue());
                }
            }
        } catch (IOException e) {
            // A ByteArrayOutputStream does not fail.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
