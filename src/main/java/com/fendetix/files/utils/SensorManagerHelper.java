/*
 * Detects shakes from the accelerometer. setOnShakeListener stores the callback and registers for
 * readings. onSensorChanged keeps at most one sample per 100 ms and compares it with the previous
 * sample when that one is no more than 500 ms old. It calls onShake when the change exceeds 15
 * m/s², at most once per second.
 */
package com.fendetix.files.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇监听：加速度在短时间内变化很大时回调onShake
 */
public class SensorManagerHelper implements SensorEventListener {
    /**
     * 两次比较之间至少间隔的时间（毫秒）
     */
    private static final int UPDATE_INTERVAL = 100;
    /**
     * 超过这个间隔的上一次读数不再比较，从这次重新开始（毫秒）
     */
    private static final int MAX_INTERVAL = 500;
    /**
     * 间隔内加速度变化超过这个值（m/s²）算一次摇晃
     */
    private static final float SHAKE_THRESHOLD = 15f;
    /**
     * 一次摇晃后这段时间内不再回调（毫秒）
     */
    private static final int SHAKE_QUIET_TIME = 1000;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * -1 means no sample has been kept yet; elapsedRealtime never returns a negative value, so
     * this marker cannot clash with a real time.
     */
    private long lastUpdateTime = -1;
    /**
     * -1 means no shake has been reported yet, so the first shake is never held back by the quiet
     * time.
     */
    private long lastShakeTime = -1;

    public SensorManagerHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 设置监听并开始接收加速度传感器的数据
     */
    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
        if (sensorManager != null) {
            // Without an accelerometer the system refuses the registration and no shake is reported.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.elapsedRealtime();
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Samples arriving within 100 ms of the last kept one are dropped without updating the
        // stored values, so each comparison spans at least 100 ms.
        if (lastUpdateTime >= 0 && now - lastUpdateTime < UPDATE_INTERVAL) {
            return;
        }
        // This is decided before the stored values move on: the first sample, or one arriving
        // after a gap of more than 500 ms, only becomes the new baseline.
        boolean compare = lastUpdateTime >= 0 && now - lastUpdateTime <= MAX_INTERVAL;
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        lastUpdateTime = now;
        if (!compare) {
            return;
        }
        // Length of the change vector: a swing from (0, 9.8, 0) to (12, −2, 3) gives √(144 +
        // 139.24 + 9) ≈ 17.1, which is above 15 and counts as a shake.
        double change = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
        if (change > SHAKE_THRESHOLD && (lastShakeTime < 0 || now - lastShakeTime >= SHAKE_QUIET_TIME)) {
            lastShakeTime = now;
            LogTools.e("摇一摇");
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
