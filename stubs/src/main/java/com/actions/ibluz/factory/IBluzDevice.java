/*
 * Stand-in for the speaker maker's SDK (com.actions.ibluz), which no registry serves: the app's
 * Bluetooth link to the speaker. See Speaker for the speaker's side.
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;

public interface IBluzDevice {
	void setOnConnectionListener(OnConnectionListener listener);
	/** The speaker becomes connected to device, then onConnected(device) is posted. */
	void connect(BluetoothDevice device);
	/** Ends the link to device if it is the connected one, then posts onDisconnected(device). */
	void disconnect(BluetoothDevice device);
	/** The speaker's connected device, or null. */
	BluetoothDevice getConnectedDevice();
	/** Drops the listener; nothing more is reported. */
	void release();

	interface OnConnectionListener {
		void onConnected(BluetoothDevice device);
		void onDisconnected(BluetoothDevice device);
	}
}
