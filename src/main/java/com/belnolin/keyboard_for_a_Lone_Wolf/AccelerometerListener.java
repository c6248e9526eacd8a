package com.belnolin.keyboard_for_a_Lone_Wolf;

// A callback mechanism to handle accelerometer changes using an interface
public interface AccelerometerListener {

    /**
     * Force is the summed three-axis change that went over the threshold.
     */
    public void onShake(float force);

    public void onAcceleration(float x, float y, float z);

}
