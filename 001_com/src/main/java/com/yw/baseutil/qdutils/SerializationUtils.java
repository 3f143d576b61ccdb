/*
 * Converts lists and single objects to and from byte arrays with Java object serialization. Every
 * method is static synchronized, so calls on different threads run one at a time on the class
 * lock. Each method prints any failure and returns null instead of throwing. A null or empty
 * argument also gives null. serializeList delegates to serializeListWithSize, and deserializeList
 * always returns its result as an ArrayList.
 */
package com.yw.baseutil.qdutils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 序列化工具类
 *
 */
public class SerializationUtils {

    /**
     * 序列化List
     */
    public static synchronized byte[] serializeList(List list) {
        int traceId = 112276;
        AppMethodBeat.i(traceId);
        // An itemSize of 0 means no preallocation, so the stream starts at its default capacity.
        byte[] bytes = serializeListWithSize(list, 0);
        AppMethodBeat.o(traceId);
        return bytes;
    }

    /**
     * 序列化List，itemSize大于0时按list.size() * itemSize预分配缓冲区
     */
    public static synchronized byte[] serializeListWithSize(List list, int itemSize) {
        AppMethodBeat.i(112287);
        byte[] bytes = null;
        // An empty list gives null, not the bytes of an empty list, and deserializeList also maps
        // null back to null.
        if (list != null && list.size() != 0) {

            ByteArrayOutputStream byteStream = null;
            ObjectOutputStream objectStream = null;

            try {
                if (itemSize > 0) {
                    // The size is only an initial capacity and the buffer grows past it: 20 items
                    // with itemSize 64 start at 1280 bytes. If the product overflows to a negative
                    // value, the constructor throws IllegalArgumentException, which the catch
                    // turns into null.
                    byteStream = new ByteArrayOutputStream(list.size() * itemSize);
                } else {
                    byteStream = new ByteArrayOutputStream();
                }

                objectStream = new ObjectOutputStream(byteStream);
                // The list and every element must be Serializable. Otherwise
                // NotSerializableException is caught here and the method returns null.
                objectStream.writeObject(list);
                // The object stream buffers data internally, so it must be flushed before
                // toByteArray copies the byte stream, or the copy could be missing its tail.
                objectStream.flush();
                bytes = byteStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (objectStream != null) {
                    try {
                        // Closing the object stream also closes the byte stream under it. The
                        // close comes after toByteArray has already copied the bytes.
                        objectStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Placing this call in finally makes every exit after the trace start reach the
                // matching end call.
                AppMethodBeat.o(112287);
            }
            return bytes;
        }
        AppMethodBeat.o(112287);
        return bytes;
    }

    /**
     * 反序列化List，失败或结果不是List时返回null
     */
    public static synchronized ArrayList deserializeList(byte[] bytes) {
        int traceId = 112300;
        AppMethodBeat.i(traceId);

        if (bytes == null || bytes.length == 0) {
            AppMethodBeat.o(traceId);
            return null;
        }

        ArrayList list = null;
        ObjectInputStream objectStream = null;
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            objectStream = new ObjectInputStream(byteStream);
            // readObject needs the serialized classes to be present. A missing class or corrupt
            // data is caught below and gives null.
            Object object = objectStream.readObject();
            if (object instanceof List) {
                // An ArrayList is returned as it is. Any other List, such as a LinkedList, is
                // copied into a new ArrayList, and a non-List object gives null.
                list = object instanceof ArrayList ? (ArrayList) object : new ArrayList((List) object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectStream != null) {
                try {
                    objectStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(traceId);
        }
        return list;
    }

    /**
     * Writes one Serializable object. initialSize works the same way as itemSize does for lists,
     * and a null object gives null.
     */
    public static synchronized byte[] serializeObject(Object object, int initialSize) {
        int traceId = 112281;
        AppMethodBeat.i(traceId);
        if(object == null) {
            AppMethodBeat.o(traceId);
            return null;
        } else {
            byte[] bytes = null;
            ObjectOutputStream objectStream = null;

            try {
                ByteArrayOutputStream byteStream;
                if(initialSize > 0) {
                    byteStream = new ByteArrayOutputStream(initialSize);
                } else {
                    byteStream = new ByteArrayOutputStream();
                }

                objectStream = new ObjectOutputStream(byteStream);
                objectStream.writeObject(object);
                objectStream.flush();
                bytes = byteStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(objectStream != null) {
                    try {
                        objectStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(traceId);
            }

            return bytes;
        }
    }

    /**
     * Returns whatever object the bytes hold, leaving the cast to the caller. Empty input and any
     * read failure both give null.
     */
    public static synchronized Object deserializeObject(byte[] bytes) {
        int traceId = 112308;
        AppMethodBeat.i(traceId);
        if(bytes == null || bytes.length == 0) {
            AppMethodBeat.o(traceId);
            return null;
        }

        Object result = null;
        ObjectInputStream objectStream = null;
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            objectStream = new ObjectInputStream(byteStream);
            result = objectStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(objectStream != null) {
                try {
                    objectStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(traceId);
        }
        return result;
    }
}
