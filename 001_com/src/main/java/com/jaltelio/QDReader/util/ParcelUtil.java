package com.jaltelio.QDReader.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Provides utility methods for dealing with {@link Parcelable}s that interface with systems that
 * expect byte arrays instead.
 */
public class ParcelUtil {

    /**
     * Converts a {@link Parcelable} to a byte array suitable for serialization.  Use
     * {@link #unmarshallParcelable(byte[], Parcelable.Creator)} to convert back into a
     * {@link Parcelable}.
     * @param parcelable The parcelable to convert.
     * @return The byte array representing the parcelable.
     */
    public static byte[] marshallParcelable(Parcelable parcelable) {
        AppMethodBeat.i(7886);
        Parcel parcel = Parcel.obtain();
        // Flag 0 means a plain write, without PARCELABLE_WRITE_RETURN_VALUE.
        parcelable.writeToParcel(parcel, 0);
        // marshall returns a new array, so the bytes stay valid after recycle below. Parcel byte
        // layout is not a stable storage format, so these bytes should be read back by the same
        // build of the platform.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        AppMethodBeat.o(7886);
        return bytes;
    }

    /**
     * Obtains a new {@link Parcel} from a byte array using {@link Parcel#unmarshall(byte[],
     * int, int)}.  The parcel is ready to read from starting at position 0.
     * @param bytes The serialized parcel.
     * @return A new {@link Parcel} object.
     */
    public static Parcel obtainParcel(byte[] bytes) {
        AppMethodBeat.i(7893);
        Parcel parcel = Parcel.obtain();
        // The whole array is loaded, from offset 0 to bytes.length.
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data. Without this rewind,
        // createFromParcel would read from the end and get nothing.
        parcel.setDataPosition(0);
        AppMethodBeat.o(7893);
        return parcel;
    }

    /**
     * Reads a {@link Parcelable} previously marshalled using
     * {@link #marshallParcelable(Parcelable)} from a byte array and creates a new
     * instance of it.
     * @param bytes The marshalled {@link Parcelable}.
     * @param creator The {@link android.os.Parcelable.Creator} used to create the
     *                {@link Parcelable}.
     * @param <T> The class type of the {@link Parcelable}.
     * @return The new {@link Parcelable} instance.
     */
    public static <T> T unmarshallParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
        AppMethodBeat.i(7900);
        Parcel parcel = ParcelUtil.obtainParcel(bytes);
        // The creator must read fields in the same order writeToParcel wrote them in
        // marshallParcelable.
        T value = creator.createFromParcel(parcel);
        // The parcel goes back to the pool here, so the returned value must not keep a reference
        // to it.
        parcel.recycle();
        AppMethodBeat.o(7900);
        return value;
    }
}
