/*
 * Detects shakes from the accelerometer. start registers this listener at game rate, and stop
 * unregisters it. onSensorChanged takes a sample at most every 100 ms and computes how fast the
 * reading changed. When that speed passes the threshold, it calls OnShakeListener.onShake. The
 * listener is called without a null check, so setOnShakeListener must run before start.
 */
package com.dorrobex.A6977052155909.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {
	
	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	private Context mContext;
	/**
	 * Compared against the scaled speed computed in onSensorChanged.
	 */
	public int shakeThreshold = 3000; 
	static final int UPDATE_INTERVAL = 100; 
	long mLastUpdateTime; float mLastX; float mLastY; float mLastZ; 
	public ShakeListener(Context c) { 
		mContext = c;
	}
	
	public void start() { 
		sensorManager = (SensorManager) mContext .getSystemService(Context.SENSOR_SERVICE); 
		if (sensorManager == null) { 
			throw new UnsupportedOperationException("Sensors not supported"); 
		} 
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); 
		boolean supported = sensorManager.registerListener(this, sensor,SensorManager.SENSOR_DELAY_GAME);// 这里的第3个参数的选择很重要决定你拿到的重力感应坐标的精确度 
		if (!supported) { 
			// Registration failed, so the listener is removed before the error is reported.
			sensorManager.unregisterListener(this, sensor); 
			throw new UnsupportedOperationException("Accelerometer not supported");
		} 
		
	}
	
	
	public void stop() {
		if (sensorManager!= null) { 
			sensorManager.unregisterListener(this, sensor); 
		}
	}
	
	public void setOnShakeListener(OnShakeListener listener) { 
		onShakeListener = listener;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { 
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) { 
		if (event == null) 
			return; 
		if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
			long now = System.currentTimeMillis();  
			long timeInterval = now - mLastUpdateTime; 
			// Throttles sampling. On the first event mLastUpdateTime is 0, so the interval is huge
			// and the first jump from zero yields a tiny speed.
			if (timeInterval < UPDATE_INTERVAL) 
				return;  
			mLastUpdateTime = now;  
			float x = event.values[0];
			float y = event.values[1]; 
			float z = event.values[2];

			float deltaX = x - mLastX;
			float deltaY = y - mLastY;
			float deltaZ = z - mLastZ;
			//将现在的坐标变成last 
			mLastX= x; mLastY= y; mLastZ= z; 
			// The change magnitude per millisecond is scaled by 10000. For example, a change of 5
			// over 100 ms gives 500, and a change above 30 within 100 ms is needed to exceed 3000.
			float speed = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000; 
			//达到速度阀值，发出提示 
			if (speed > shakeThreshold) { 
				onShakeListener.onShake();
			} 
		} 
	}
	
	public interface OnShakeListener { 
		public void onShake(); 
	}
}
