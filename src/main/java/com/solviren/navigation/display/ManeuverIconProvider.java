package com.solviren.navigation.display;

import android.os.Parcelable;

import com.solviren.navigation.model.Maneuver;

/**
 * Provides an image that is representative of the given {@link com.solviren.navigation.model.Maneuver.Type}.
 */
public interface ManeuverIconProvider extends Parcelable {

    /**
     * Returns the id of the Android Drawable associated with {@code maneuverType}.
     *
     * @param maneuverType {@link com.solviren.navigation.model.Maneuver.Type} used to retrieve drawable id
     * @return the resource id for the Android Drawable
     */
    public abstract int getDrawableIdForManeuverType(Maneuver.Type maneuverType);

}
