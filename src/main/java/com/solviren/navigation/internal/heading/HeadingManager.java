package com.solviren.navigation.internal.heading;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.listener.HeadingChangeListener;

import java.util.ArrayList;

/**
 * This class listens for device heading updates and notifies a listener when the device's heading changes.
 */
public class HeadingManager {

    private SensorManager mSensorManager;
    private SensorEventListener mSensorEventListener;

    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];
    private float[] mRotationMatrix = new float[9];
    private float[] mInclinationMatrix = new float[9];

    /**
     * New samples weigh 0.03. For example, a previous value of 9.0 and a sample of 10.0 give 9.03;
     * starting from zero, about 23 samples reach half the true value and about 76 reach 90%.
     */
    final float alpha = 0.97f; //low-pass filter

    private ArrayList<HeadingChangeListener> mHeadingChangeListeners = new ArrayList<>();
    /**
     * -1 means no heading is known, either because tracking is off or because no valid rotation
     * has been computed yet.
     */
    private float currentHeading = -1.0f;
    private boolean tracking = false;

    /**
     * Constructor
     *
     * @param context The context used to obtain the sensor service.
     */
    public HeadingManager(Context context) {
        ArgumentValidator.assertNotNull(context);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        mSensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {

                //SensorEvent's are updated in this class's corresponding fields (gravity, geomagnetic, etc)
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                    //create low-pass filter
                    mGravity[0] = alpha * mGravity[0] + (1 - alpha) * event.values[0];
                    mGravity[1] = alpha * mGravity[1] + (1 - alpha) * event.values[1];
                    mGravity[2] = alpha * mGravity[2] + (1 - alpha) * event.values[2];
                }

                // Each event updates only one vector, but the rotation is recomputed after every
                // event from either sensor.
                if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    //create low-pass filter
                    mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha) * event.values[0];
                    mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha) * event.values[1];
                    mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha) * event.values[2];
                }

                //if both accelerometer and magnetometer data is available, calculate the current inclination
                //to the horizon and magnetic north
                boolean success = SensorManager.getRotationMatrix(mRotationMatrix, mInclinationMatrix, mGravity, mGeomagnetic);
                // Returns false while the filtered vectors are unusable, such as when both are
                // still zero at start, so no listener is called then.
                if (success) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(mRotationMatrix, orientation);
                    float bearing = (float) Math.toDegrees(orientation[0]);
                    // Converts the azimuth from -180..180 to 0..360; for example, -90 becomes 270.
                    bearing = (bearing + 360) % 360;
                    currentHeading = (bearing);

                    for (HeadingChangeListener listener : mHeadingChangeListeners) {
                        listener.onHeadingChanged(currentHeading);
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };
    }

    /**
     * Add a HeadingChangeListener to this HeadingManager. An added listener will be notified
     * of  heading changes only while the HeadingManager is being updated. The HeadingManager can
     * be started and stopped by calling {@link #startTracking()} or {@link #stopTracking()}.
     *
     * @param listener The listener to add.
     */
    public void addHeadingChangeListener(HeadingChangeListener listener) {
        ArgumentValidator.assertNotNull(listener);
        // Duplicates are kept, and adding the first listener starts tracking.
        mHeadingChangeListeners.add(listener);
        if (!tracking) {
            startTracking();
        }
    }

    /**
     * Remove a HeadingChangeListener from this HeadingManager. If a HeadingChangeListener has not
     * been added by {@link #addHeadingChangeListener(HeadingChangeListener)}, this method has no
     * effect.
     *
     * @param listener The listener to remove.
     * @return true if the listener was registered and subsequently removed.
     */
    public boolean removeHeadingChangeListener(HeadingChangeListener listener) {
        ArgumentValidator.assertNotNull(listener);
        boolean found = mHeadingChangeListeners.remove(listener);
        // Tracking stops whenever the list is empty after the call, even if the listener was not
        // found.
        if (mHeadingChangeListeners.size() == 0) {
            stopTracking();
        }
        return found;
    }

    /**
     * Does nothing if tracking is already on. If either sensor is missing it only logs, and
     * tracking stays false, so a later listener addition tries again.
     */
    public void startTracking() {
        if (mSensorManager != null && !tracking) {
            if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null && mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
                mSensorManager.registerListener(mSensorEventListener,
                        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_GAME);
                mSensorManager.registerListener(mSensorEventListener,
                        mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                        SensorManager.SENSOR_DELAY_GAME);
                tracking = true;
            } else {
                Log.v(getClass().getName(), "Trying to start tracking heading, but 1 or more required sensors are not available.");
            }
        }
    }

    /**
     * The filtered vectors are not cleared, so a restart resumes from the last filtered values.
     */
    public void stopTracking() {
        if (mSensorManager != null && tracking) {
            mSensorManager.unregisterListener(mSensorEventListener);
            currentHeading = -1.0f;
            tracking = false;
        }
    }

    /**
     * Returns -1 or a value in [0, 360).
     */
    public float getCurrentHeading() {
        return currentHeading;
    }
}
