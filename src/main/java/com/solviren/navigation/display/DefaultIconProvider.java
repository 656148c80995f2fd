/*
 * Looks up a drawable id for each maneuver type from a read-only table that DrawableMappingUtil
 * builds for each instance. Parceling writes nothing, so unparceling just builds a fresh table.
 */
package com.solviren.navigation.display;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.model.Maneuver;

import java.util.Map;

public class DefaultIconProvider implements ManeuverIconProvider {

    private final Map<Maneuver.Type, Integer> maneuverDrawableIdsByType;

    public DefaultIconProvider() {
        maneuverDrawableIdsByType = DrawableMappingUtil.buildManeuverDrawableIdMapping();
    }

    @Override
    public int getDrawableIdForManeuverType(Maneuver.Type maneuverType) {
        // Types missing from the table, and null, give 0, which Android never uses as a resource
        // id; for example, SHARP_LEFT gives its drawable, while an unmapped type gives 0.
        return maneuverDrawableIdsByType.containsKey(maneuverType) ? maneuverDrawableIdsByType.get(maneuverType) : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<DefaultIconProvider>() {

        @Override
        public DefaultIconProvider createFromParcel(Parcel source) {
            return new DefaultIconProvider(source);
        }

        @Override
        public DefaultIconProvider[] newArray(int size) {
            return new DefaultIconProvider[size];
        }
    };

    private DefaultIconProvider(Parcel in) {
        this();
    }
}
