// Stand-in for the AMap (高德) 3D map SDK, written for this project: only the members the app calls.
// Keeps the camera in memory. When moveCamera changes the target, the
// camera-change listener is called on the main Looper (onCameraChange, then onCameraChangeFinish),
// as the real map reports camera moves asynchronously.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMap {
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private CameraPosition camera = new CameraPosition(null, 10);
	private OnCameraChangeListener cameraListener;

	/**
	 * A zoom-only change reports nothing here, although the real map reports every camera change.
	 */
	public void moveCamera(CameraUpdate update) {
		LatLng target = update.target != null ? update.target : camera.target;
		float zoom = update.zoom != null ? update.zoom : camera.zoom;
		boolean moved = target != null && !target.equals(camera.target);
		camera = new CameraPosition(target, zoom);
		if (moved) {
			final CameraPosition position = camera;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (cameraListener != null) {
						cameraListener.onCameraChange(position);
						cameraListener.onCameraChangeFinish(position);
					}
				}
			});
		}
	}

	/**
	 * Draws nothing and ignores the options, whereas the real map shows the circle.
	 */
	public Circle addCircle(CircleOptions options) {
		return new Circle();
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker();
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraListener = listener;
	}
}
