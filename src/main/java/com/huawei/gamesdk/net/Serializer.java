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
                    buffer.get(bytes, 0, byteCount);
                    object = bytes;
                    break;
                }
                break;
            case 7:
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
                int end = buffer.position() + buffer.getInt(buffer.position());
                try {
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
            return "编码错误";
        }
    }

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
            byte[] bArr = (byte[]) object;
            if (bArr.length + 8 > buffer.remaining()) {
                ByteBuffer allocate = ByteBuffer.allocate((buffer.limit() + bArr.length) + 1024);
                ((Buffer) buffer).flip();
                allocate.put(buffer);
                buffer = allocate;
            }
            buffer.put((byte) 6);
            if (bArr == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(bArr.length);
                buffer.put(bArr);
            }
        } else if (object instanceof Boolean) {
            buffer.put((byte) 7);
            buffer.put((Boolean) object ? (byte) 1 : (byte) 0);
        } else if (object instanceof int[]) {
            int[] iArr = (int[]) object;
            buffer.put((byte) 9);
            if (iArr == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(iArr.length);
                for (int i2 : iArr) {
                    buffer.putInt(i2);
                }
            }
        } else if (object instanceof long[]) {
            long[] jArr = (long[]) object;
            buffer.put((byte) 10);
            if (jArr == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(jArr.length);
                for (long j : jArr) {
                    buffer.putLong(j);
                }
            }
        } else if (object instanceof short[]) {
            short[] sArr = (short[]) object;
            buffer.put((byte) 8);
            if (sArr == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(sArr.length);
                for (short s : sArr) {
                    buffer.putShort(s);
                }
            }
        } else if (object instanceof float[]) {
            float[] fArr = (float[]) object;
            buffer.put((byte) 11);
            if (fArr == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(fArr.length);
                for (float f : fArr) {
                    buffer.putFloat(f);
                }
            }
        } else if (object instanceof double[]) {
            double[] dArr = (double[]) object;
            buffer.put((byte) 12);
            if (dArr == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(dArr.length);
                for (double d : dArr) {
                    buffer.putDouble(d);
                }
            }
        } else if (object instanceof String[]) {
            String[] strArr = (String[]) object;
            buffer.put((byte) 13);
            if (strArr == null) {
                buffer.putInt(-1);
            } else {
                buffer.putInt(strArr.length);
                for (String str : strArr) {
                    if (str == null) {
                        buffer.putInt(-1);
                    } else {
                        byte[] encodeUtf8 = encodeUtf8(str);
                        buffer.putInt(encodeUtf8.length);
                        buffer.put(encodeUtf8);
                    }
                }
            }
        } else if (object instanceof List) {
            List list = (List) object;
            buffer.put((byte) 16);
            buffer.putInt(list.size());
            for (int i3 = 0; i3 < list.size(); i3++) {
                buffer = serialize(list.get(i3), buffer);
            }
        } else if (object instanceof Object[]) {
            Object[] objArr = (Object[]) object;
            buffer.put((byte) 18);
            buffer.putInt(objArr.length);
            while (i < objArr.length) {
                buffer = serialize(objArr[i], buffer);
                i++;
            }
        } else {
            try {
                buffer.put((byte) 15);
                length = buffer.position();
                buffer.putInt(0);
                Class cls = object.getClass();
                writeString(cls.getName(), buffer);
                int position = buffer.position();
                buffer.putInt(0);
                for (Field field : cls.getDeclaredFields()) {
                    if (field.getName().startsWith("m")) {
                        field.setAccessible(true);
                        Object obj = field.get(object);
                        i++;
                        writeString(field.getName(), buffer);
                        buffer = serialize(obj, buffer);
                    }
                }
                buffer.putInt(position, i);
                buffer.putInt(length, buffer.position() - length);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }
        }
        return buffer;
    }

    private static ByteBuffer writeString(String str, ByteBuffer buffer) {
        buffer.put((byte) 5);
        byte[] encodeUtf8 = encodeUtf8(str);
        if (str == null) {
            buffer.putInt(-1);
        } else {
            buffer.putInt(encodeUtf8.length);
            buffer.put(encodeUtf8);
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

    private static Object[] readObjectArray(ByteBuffer buffer) {
        int index = buffer.getInt();
        Object[] objArr = new Object[index];
        for (int i = 0; i < index; i++) {
            objArr[i] = deserialize(buffer);
        }
        return objArr;
    }
}
