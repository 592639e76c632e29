/*
 * Converts values to and from a tagged binary format in a ByteBuffer. Each value starts with a
 * one-byte tag, followed by fixed-size data or by an int count or length and then the elements.
 * serialize and deserialize recurse for lists, object arrays and object fields, so nested
 * structures round-trip when both sides use the same tags. Strings are UTF-8, numbers follow the
 * buffer's byte order, and null is written as tag -1, which deserialize turns back into null
 * because no case matches it.
 */
package com.huawei.gamesdk.net;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public final class Serializer {
    /** The classes a type-15 record may name; no message the phone and the box exchange carries one. */
    private static final Set<String> OBJECT_CLASSES = Collections.emptySet();

    /**
     * Reads one tag and its value and leaves the position just past them. Tags: 0 short, 1 int, 2
     * long, 3 float, 4 double, 5 string, 6 byte[], 7 boolean, 8 short[], 9 int[], 10 long[], 11
     * float[], 12 double[], 13 String[], 15 object, 16 list, 17 byte, 18 Object[]; any other tag,
     * -1 included, gives null after only the tag byte is consumed.
     */
    public static Object deserialize(ByteBuffer buffer) {
        Object object = null;
        switch (buffer.get()) {
            case 0:
                object = buffer.getShort();
                break;
            case 1:
                object = buffer.getInt();
                break;
            case 2:
                object = buffer.getLong();
                break;
            case 3:
                object = buffer.getFloat();
                break;
            case 4:
                object = buffer.getDouble();
                break;
            case 5:
                // Decodes from the backing array, so the buffer must be array-backed with array
                // indices equal to positions; the position moves past the bytes first, and a
                // length of -1 means a null string.
                int length = buffer.getInt();
                if (length != -1) {
                    int start = buffer.position();
                    ((Buffer) buffer).position(buffer.position() + length);
                    object = decodeUtf8(buffer.array(), start, length);
                    break;
                }
                break;
            case 6:
                int byteCount = buffer.getInt();
                if (byteCount != -1) {
                    byte[] bytes = new byte[byteCount];
                    // Copies the bytes out, so the result does not share the buffer's storage.
                    buffer.get(bytes, 0, byteCount);
                    object = bytes;
                    break;
                }
                break;
            case 7:
                // Any byte other than 1 reads as false.
                object = buffer.get() == 1;
                break;
            case 8:
                int shortCount = buffer.getInt();
                if (shortCount != -1) {
                    short[] shortArray = new short[shortCount];
                    for (int i = 0; i < shortCount; i++) {
                        shortArray[i] = buffer.getShort();
                    }
                    object = shortArray;
                    break;
                }
                break;
            case 9:
                int intCount = buffer.getInt();
                int[] intArray = new int[intCount];
                for (int i = 0; i < intCount; i++) {
                    intArray[i] = buffer.getInt();
                }
                object = intArray;
                break;
            case 10:
                int longCount = buffer.getInt();
                if (longCount != -1) {
                    long[] longArray = new long[longCount];
                    for (int i = 0; i < longCount; i++) {
                        longArray[i] = buffer.getLong();
                    }
                    object = longArray;
                    break;
                }
                break;
            case 11:
                int floatCount = buffer.getInt();
                if (floatCount != -1) {
                    float[] floatArray = new float[floatCount];
                    for (int i = 0; i < floatCount; i++) {
                        floatArray[i] = buffer.getFloat();
                    }
                    object = floatArray;
                    break;
                }
                break;
            case 12:
                int doubleCount = buffer.getInt();
                if (doubleCount != -1) {
                    double[] doubleArray = new double[doubleCount];
                    for (int i = 0; i < doubleCount; i++) {
                        doubleArray[i] = buffer.getDouble();
                    }
                    object = doubleArray;
                    break;
                }
                break;
            case 13:
                int stringCount = buffer.getInt();
                if (stringCount != -1) {
                    String[] stringArray = new String[stringCount];
                    for (int i = 0; i < stringCount; i++) {
                        // A length of -1 leaves that slot null and consumes no string bytes.
                        int stringLength = buffer.getInt();
                        if (stringLength != -1) {
                            stringArray[i] = decodeUtf8(buffer.array(), buffer.position(), stringLength);
                            ((Buffer) buffer).position(buffer.position() + stringLength);
                        }
                    }
                    object = stringArray;
                    break;
                }
                break;
            case 15:
                // The int after the tag counts bytes from its own start to the end of the record,
                // and finally moves there whether or not the object could be built.
                int end = buffer.position() + buffer.getInt(buffer.position());
                try {
                    // readObject throws for every name while OBJECT_CLASSES is empty, so these
                    // records always decode to null.
                    object = readObject(buffer);
                    break;
                } catch (SecurityException e) {
                    e.printStackTrace();
                    break;
                } catch (InstantiationException e2) {
                    e2.printStackTrace();
                    break;
                } catch (ClassNotFoundException e3) {
                    e3.printStackTrace();
                    break;
                } catch (IllegalAccessException e4) {
                    e4.printStackTrace();
                    break;
                } catch (NoSuchFieldException e5) {
                    e5.printStackTrace();
                    break;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    break;
                } finally {
                    ((Buffer) buffer).position(end);
                }
            case 16:
                // Any list comes back as a Vector, with elements decoded in the order they were
                // written.
                Vector vector = new Vector();
                int elementCount = buffer.getInt();
                for (int i = 0; i < elementCount; i++) {
                    vector.add(deserialize(buffer));
                }
                object = vector;
                break;
            case 17:
                object = buffer.get();
                break;
            case 18:
                object = readObjectArray(buffer);
                break;
        }
        return object;
    }

    private static String decodeUtf8(byte[] bytes, int offset, int length) {
        try {
            return new String(bytes, offset, length, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure a fixed text is returned in place of the decoded string.
            return "编码错误";
        }
    }

    /**
     * Appends the value and returns the buffer to keep using. Only the byte[] branch grows
     * capacity, and it does so by replacing the buffer, so callers must take the return value; the
     * other branches write into the capacity already there.
     */
    public static ByteBuffer serialize(Object object, ByteBuffer buffer) {
        int i = 0;
        int length;
        if (object == null) {
            buffer.put((byte) -1);
        } else if (object instanceof Byte) {
            buffer.put((byte) 17);
            buffer.put(((Byte) object).byteValue());
        } else if (object instanceof String) {
            buffer = writeString((String) object, buffer);
        } else if (object instanceof Integer) {
            buffer.put((byte) 1);
            buffer.putInt((Integer) object);
        } else if (object instanceof Long) {
            buffer.put((byte) 2);
            buffer.putLong((Long) object);
        } else if (object instanceof Short) {
            buffer.put((byte) 0);
            buffer.putShort((Short) object);
        } else if (object instanceof Float) {
            buffer.put((byte) 3);
            buffer.putFloat((Float) object);
        } else if (object instanceof Double) {
            buffer.put((byte) 4);
            buffer.putDouble((Double) object);
        } else if (object instanceof byte[]) {
            byte[] bytes = (byte[]) object;
            // Growth example: with limit 1024 and position 1000, a 100-byte array leaves 24 bytes,
            // fewer than 108, so a 2148-byte buffer receives the 1000 written bytes before the
            // tag, count and data.
            if (bytes.length + 8 > buffer.remaining()) {
                ByteBuffer grown = ByteBuffer.allocate((buffer.limit() + bytes.length) + 1024);
                ((Buffer) buffer).flip();
                grown.put(buffer);
                buffer = grown;
            }
            buffer.put((byte) 6);
            if (bytes == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(bytes.length);
                buffer.put(bytes);
            }
        } else if (object instanceof Boolean) {
            buffer.put((byte) 7);
            buffer.put((Boolean) object ? (byte) 1 : (byte) 0);
        } else if (object instanceof int[]) {
            int[] ints = (int[]) object;
            buffer.put((byte) 9);
            if (ints == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(ints.length);
                for (int value : ints) {
                    buffer.putInt(value);
                }
            }
        } else if (object instanceof long[]) {
            long[] longs = (long[]) object;
            buffer.put((byte) 10);
            if (longs == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(longs.length);
                for (long j : longs) {
                    buffer.putLong(j);
                }
            }
        } else if (object instanceof short[]) {
            short[] shorts = (short[]) object;
            buffer.put((byte) 8);
            if (shorts == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(shorts.length);
                for (short s : shorts) {
                    buffer.putShort(s);
                }
            }
        } else if (object instanceof float[]) {
            float[] floats = (float[]) object;
            buffer.put((byte) 11);
            if (floats == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(floats.length);
                for (float f : floats) {
                    buffer.putFloat(f);
                }
            }
        } else if (object instanceof double[]) {
            double[] doubles = (double[]) object;
            buffer.put((byte) 12);
            if (doubles == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(doubles.length);
                for (double d : doubles) {
                    buffer.putDouble(d);
                }
            }
        } else if (object instanceof String[]) {
            String[] strings = (String[]) object;
            buffer.put((byte) 13);
            if (strings == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(strings.length);
                for (String str : strings) {
                    if (str == null) {
                        buffer.putInt(-1);
                    } else {
                        byte[] utf8 = encodeUtf8(str);
                        buffer.putInt(utf8.length);
                        buffer.put(utf8);
                    }
                }
            }
        } else if (object instanceof List) {
            List list = (List) object;
            buffer.put((byte) 16);
            buffer.putInt(list.size());
            // Each element keeps the returned buffer, since a nested byte[] may replace it.
            for (int j = 0; j < list.size(); j++) {
                buffer = serialize(list.get(j), buffer);
            }
        } else if (object instanceof Object[]) {
            Object[] objects = (Object[]) object;
            buffer.put((byte) 18);
            buffer.putInt(objects.length);
            while (i < objects.length) {
                buffer = serialize(objects[i], buffer);
                i++;
            }
        } else {
            // Fallback for any other type: tag 15, a length placeholder, the class name, a
            // field-count placeholder, then the name and value of each declared field whose name
            // starts with m; both placeholders are patched at the end.
            try {
                buffer.put((byte) 15);
                length = buffer.position();
                buffer.putInt(0);
                // getName gives the name that Class.forName expects on the reading side.
                Class cls = object.getClass();
                writeString(cls.getName(), buffer);
                int position = buffer.position();
                buffer.putInt(0);
                for (Field field : cls.getDeclaredFields()) {
                    if (field.getName().startsWith("m")) {
                        field.setAccessible(true);
                        // setAccessible lets private fields be read, and i counts only the fields
                        // actually written.
                        Object obj = field.get(object);
                        i++;
                        writeString(field.getName(), buffer);
                        buffer = serialize(obj, buffer);
                    }
                }
                buffer.putInt(position, i);
                // Example: a three-byte class name with no matching fields gives 4 + 8 + 4 = 16,
                // counted from the length int itself, which deserialize uses to jump to the record
                // end.
                buffer.putInt(length, buffer.position() - length);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Tag 5, then the UTF-8 byte length and the bytes; a character outside ASCII takes two or more
     * bytes, so the length counts bytes, not characters.
     */
    private static ByteBuffer writeString(String str, ByteBuffer buffer) {
        buffer.put((byte) 5);
        byte[] utf8 = encodeUtf8(str);
        if (str == null) {
            buffer.putInt(-1);
        } else {
            buffer.putInt(utf8.length);
            buffer.put(utf8);
        }
        return buffer;
    }

    private static byte[] encodeUtf8(String str) {
        try {
            return str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "写编码错误".getBytes();
        }
    }

    /**
     * Skips the record length and reads the class name, then instantiates only classes in
     * OBJECT_CLASSES through their no-argument constructor and sets each named declared field to
     * its decoded value.
     */
    private static Object readObject(ByteBuffer buffer) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException {
        buffer.getInt();
        String name = (String) deserialize(buffer);
        if (!OBJECT_CLASSES.contains(name)) {
            throw new ClassNotFoundException(name + " is not read from the network");
        }
        Class cls = Class.forName(name);
        Object instance = cls.newInstance();
        int fieldCount = buffer.getInt();
        for (int i = 0; i < fieldCount; i++) {
            String fieldName = (String) deserialize(buffer);
            Object value = deserialize(buffer);
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(instance, value);
        }
        return instance;
    }

    /**
     * Tag 18 carries an int count and then that many recursively decoded values, returned as a
     * plain Object[] whatever array type was written.
     */
    private static Object[] readObjectArray(ByteBuffer buffer) {
        int count = buffer.getInt();
        Object[] objects = new Object[count];
        for (int i = 0; i < count; i++) {
            objects[i] = deserialize(buffer);
        }
        return objects;
    }
}
