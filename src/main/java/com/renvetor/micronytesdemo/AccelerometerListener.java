/*
 * Passes every SensorEvent it receives straight to view.gameThread.onSensorChanged on the calling
 * thread. Accuracy changes are ignored, and nothing is filtered or stored.
 */
package com.renvetor.micronytesdemo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class AccelerometerListener implements SensorEventListener {
	final PlatformView view;

	AccelerometerListener(PlatformView view) {
		this.view = view;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		this.view.gameThread.onSensorChanged(event);
	}

}
