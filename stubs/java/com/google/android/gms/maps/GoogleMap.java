// Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap): draws nothing, keeps what is
// put on it (markers, circles, polylines, camera, info window) and calls its listeners.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GoogleMap {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final UiSettings mUiSettings = new UiSettings();
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final List<Circle> mCircles = new ArrayList<Circle>();
	private final List<Polyline> mPolylines = new ArrayList<Polyline>();
	private int mNextMarkerId;
	private CameraUpdate mCamera;
	private OnMapClickListener mOnMapClickListener;
	private OnMarkerClickListener mOnMarkerClickListener;
	private OnInfoWindowClickListener mOnInfoWindowClickListener;
	private InfoWindowAdapter mInfoWindowAdapter;
	private Marker mInfoWindowMarker;
	private View mInfoWindowView;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + mNextMarkerId++, options);
		mMarkers.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		mCircles.add(circle);
		return circle;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		mPolylines.add(polyline);
		return polyline;
	}

	/** Removes every marker, circle and line, and closes the info window. */
	public void clear() {
		mMarkers.clear();
		mCircles.clear();
		mPolylines.clear();
		mInfoWindowMarker = null;
		mInfoWindowView = null;
	}

	public void animateCamera(CameraUpdate update) {
		mCamera = update;
	}

	/** Applies the update at once and posts onFinish to the main looper. */
	public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
		// The camera jumps at once here and onCancel is never called, while the Maps SDK animates
		// the move and calls onCancel when another camera move interrupts it.
		mCamera = update;
		if (callback != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFinish();
				}
			});
		}
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mOnMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mOnInfoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	/** Called by Marker.showInfoWindow: asks the adapter for the window, else for its contents. */
	public void openInfoWindow(Marker marker) {
		if (!mMarkers.contains(marker)) {
			return;
		}
		// With no adapter, or an adapter that returns null twice, the open window's view stays
		// null in this stub, where the Maps SDK would show its default window.
		View view = null;
		if (mInfoWindowAdapter != null) {
			view = mInfoWindowAdapter.getInfoWindow(marker);
			if (view == null) {
				view = mInfoWindowAdapter.getInfoContents(marker);
			}
		}
		mInfoWindowMarker = marker;
		mInfoWindowView = view;
	}

	/**
	 * Input of the stand-in (for tests): a LatLng is a tap on the map, a Marker a tap on that
	 * marker (when no listener takes it, its info window opens), and the open info window's View
	 * a tap on that window. Returns false when nothing took the tap.
	 */
	public boolean tap(Object target) {
		if (target instanceof LatLng) {
			if (mOnMapClickListener == null) {
				return false;
			}
			mOnMapClickListener.onMapClick((LatLng) target);
			return true;
		}
		if (target instanceof Marker) {
			Marker marker = (Marker) target;
			if (!mMarkers.contains(marker) || !marker.isVisible()) {
				return false;
			}
			if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
				// Only the info window opens here; in the Maps SDK the default handling also moves
				// the camera to the marker.
				marker.showInfoWindow();
			}
			return true;
		}
		if (target != null && target == mInfoWindowView && mOnInfoWindowClickListener != null) {
			mOnInfoWindowClickListener.onInfoWindowClick(mInfoWindowMarker);
			return true;
		}
		return false;
	}

	/**
	 * getMarkers, getCircles, getPolylines, getCamera and the info-window getters exist only in
	 * this stub; the Maps SDK GoogleMap gives no such lists.
	 */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(mMarkers);
	}

	public List<Circle> getCircles() {
		return new ArrayList<Circle>(mCircles);
	}

	/** The lines on the map, without the removed ones. */
	public List<Polyline> getPolylines() {
		for (Iterator<Polyline> it = mPolylines.iterator(); it.hasNext();) {
			if (it.next().isRemoved()) {
				it.remove();
			}
		}
		return new ArrayList<Polyline>(mPolylines);
	}

	/** The last camera update, or null. */
	public CameraUpdate getCamera() {
		return mCamera;
	}

	/** The marker whose info window is open, or null. */
	public Marker getInfoWindowMarker() {
		return mInfoWindowMarker;
	}

	/** The view the InfoWindowAdapter gave for the open window, or null. */
	public View getInfoWindowView() {
		return mInfoWindowView;
	}
}
