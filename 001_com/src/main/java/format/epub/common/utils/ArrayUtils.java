package format.epub.common.utils;

/**
 * Grows buffers: each copy is a new array of the given length holding the first count items of
 * the old one.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static byte[] copyBytes(byte[] array, int count, int newLength) {
        byte[] copy = new byte[newLength];
        System.arraycopy(array, 0, copy, 0, Math.min(count, newLength));
        return copy;
    }

    public static char[] copyChars(char[] array, int count, int newLength) {
        char[] copy = new char[newLength];
        System.arraycopy(array, 0, copy, 0, Math.min(count, newLength));
        return copy;
    }
}
