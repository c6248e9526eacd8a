package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * ShakeDetector detects shakes from the accelerometer and forwards
 * shake and acceleration readings to a listener.
 */
public class ShakeDetector {

    private static boolean registered;

    private static Sensor sensor;
    private static SensorManager sensorManager;
    private static Context context;
    private static Boolean supported;
    /**
     * The threshold is in m/s², compared against the summed change on the three axes.
     */
    private static float threshold = 15.0f;
    /**
     * In milliseconds; event.timestamp is in nanoseconds and is converted before the comparison.
     */
    private static int minShakeInterval = 200;

    private static AccelerometerListener listener;


    public static boolean isRegistered() {
        return registered;
    }

    public static void stopListening() {
        registered = false;
        try {
            if (sensorManager != null && sensorListener != null) {
                sensorManager.unregisterListener(sensorListener);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The result is cached after the first call with a non-null context. The context is still
     * replaced on every call, and startListening depends on it.
     */
    public static boolean isSupported(Context contextIn) {
        context = contextIn;
        if (supported == null) {
            if (context != null) {
                sensorManager = (SensorManager) context.
                        getSystemService(Context.SENSOR_SERVICE);

                // Get all sensors device accelerometer sensors.
                List<Sensor> sensors = sensorManager.getSensorList(
                        Sensor.TYPE_ACCELEROMETER);

                supported = sensors.size() > 0;
                
            } else {
                supported = false;
            }
        }
        return supported;
    }

    /**
     * Requires an earlier isSupported call with a non-null context. If no accelerometer is found,
     * registration and the listener are left unchanged.
     */
    public static void startListening(
            AccelerometerListener accelerometerListener) {
        sensorManager = (SensorManager) context.
                getSystemService(Context.SENSOR_SERVICE);

        // Get all sensors device accelerometer sensors.
        List<Sensor> sensors = sensorManager.getSensorList(
                Sensor.TYPE_ACCELEROMETER);

        if (sensors.size() > 0) {
            sensor = sensors.get(0);
            registered = sensorManager.registerListener(
                    sensorListener, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
            listener = accelerometerListener;
        }
        
    }

    // Reports a shake when the summed change across the three axes exceeds the
    // threshold, and passes every reading on as an acceleration
    private static SensorEventListener sensorListener
            = new SensorEventListener() {

        private float lastMagnitude = 0f;
        private long lastShakeTime = 0l;
        private long lastSampleTime = 0l;
        private float x;
        private float y;
        private float z;
        private float prevX;
        private float prevY;
        private float prevZ;
        private long timestamp;
        private long sampleInterval;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

            // We don't want to do anything here right now
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            timestamp = event.timestamp;
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];
            // The first event only sets the baseline, so no shake can be reported from a single
            // reading.
            if (lastSampleTime == 0l) {
                lastSampleTime = timestamp;
                lastShakeTime = lastSampleTime;
                prevX = x;
                prevY = y;
                prevZ = z;
            } else {
                sampleInterval = timestamp - lastSampleTime;
                if (sampleInterval > 0l) {
                    // The size of each axis's change is summed, so opposite motions on two axes add
                    // up: +10 on x and -10 on y gives 20.
                    lastMagnitude = Math.abs(x - prevX) + Math.abs(y - prevY) + Math.abs(z - prevZ);
                    if (Float.compare(lastMagnitude, threshold) > 0) {
                        if ((timestamp - lastShakeTime) / 1000000L >= minShakeInterval) {
                            listener.onShake(lastMagnitude);
                        }

                        // Updated even when the report is suppressed, so continued shaking keeps
                        // pushing the next report further out.
                        lastShakeTime = timestamp;
                    }
                    prevX = x;
                    prevY = y;
                    prevZ = z;
                    lastSampleTime = timestamp;
                }
            }
            // Called for every event, including the first one and ones with a non-increasing
            // timestamp.
            listener.onAcceleration(x, y, z);
        }
    };
}
