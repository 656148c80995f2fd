package com.solviren.navigation.internal.marshalling;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods for dealing with an android {@link Parcel}.
 */
public final class Parceling {

    private Parceling() {
    }

    /**
     * Convenience method for when a creator is available but a List is easier to work with than
     * an already allocated array.
     */
    public static <T> List<T> readTypedList(Parcel source, Parcelable.Creator<T> creator) {
        // The returned list is freshly created and filled by the parcel.
        List<T> list = new ArrayList<>();
        source.readTypedList(list, creator);
        return list;
    }

    /**
     * The size is written before the items, and readSerializableList must read in the same order.
     * -1 marks a null list so it reads back as null, while an empty list writes 0 and reads back
     * empty.
     */
    public static <T extends Serializable> void writeSerializableList(Parcel dest, List<T> list) {
        if (list == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(list.size());
            for (T item : list) {
                dest.writeSerializable(item);
            }
        }
    }

    public static <T extends Serializable> List<T> readSerializableList(Parcel source) {
        int size = source.readInt();
        if (size == -1) {
            return null;
        } else {
            List<T> list = new ArrayList<>(size);
            for (int i = 0; i < size; i += 1) {
                // The cast is unchecked, so an element of the wrong type only fails later, where
                // it is used as T.
                @SuppressWarnings("unchecked") T item = (T) source.readSerializable();
                list.add(item);
            }
            return list;
        }
    }
}
