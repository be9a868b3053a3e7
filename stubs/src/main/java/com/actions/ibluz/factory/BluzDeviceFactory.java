/*
 * Stand-in for the speaker maker's SDK (com.actions.ibluz), which no registry serves: hands out
 * the connector, an IBluzDevice bound to the shared Speaker.
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class BluzDeviceFactory {

	/** Null when the phone has no Bluetooth adapter, else a new connector. */
	@SuppressWarnings("deprecation")
	public static IBluzDevice getDevice(Context context) {
		return BluetoothAdapter.getDefaultAdapter() == null ? null : new Connector();
	}

	private static class Connector implements IBluzDevice {
		private OnConnectionListener mListener;
		private boolean mReleased;

		@Override
		public void setOnConnectionListener(OnConnectionListener listener) {
			mListener = listener;
		}

		@Override
		public void connect(BluetoothDevice device) {
			if (!mReleased && device != null) {
				Speaker.get().setConnectedDevice(device);
				report(device, true);
			}
		}

		@Override
		public void disconnect(BluetoothDevice device) {
			if (!mReleased && device != null && device.equals(getConnectedDevice())) {
				Speaker.get().setConnectedDevice(null);
				report(device, false);
			}
		}

		@Override
		public BluetoothDevice getConnectedDevice() {
			return Speaker.get().getConnectedDevice();
		}

		@Override
		public void release() {
			mReleased = true;
			mListener = null;
		}

		/** The listener is read when the report runs, so a released connector reports nothing. */
		private void report(final BluetoothDevice device, final boolean connected) {
			Speaker.post(() -> {
				if (mReleased || mListener == null) {
					return;
				}
				if (connected) {
					mListener.onConnected(device);
				} else {
					mListener.onDisconnected(device);
				}
			});
		}
	}
}
