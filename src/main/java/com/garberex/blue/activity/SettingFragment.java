/*
 * Light state lives in two places: rows read from MyDBHelper hold selection, flashing,
 * seven-colour and flash speed, and the DeviceManager singleton holds the colours, brightness per
 * light and the power flag. onCreateView builds the views, restores the selected light and the
 * power switch, and registers a discovery receiver that onDestroyView unregisters. Each user
 * change updates that state and, when connected, goes through one of MainActivity's send methods.
 * Brightness and power are saved as soon as they change. Selection, flashing and seven-colour stay
 * in memory until storage_database writes the rows back.
 */
package com.garberex.blue.activity;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.garberex.blue.bean.Device;
import com.garberex.blue.bean.Light;
import com.garberex.blue.data.DeviceManager;
import com.garberex.blue.data.MyDBHelper;
import com.example.yaribluz.R;

import java.util.ArrayList;

/**
 * Settings tab: finds the speaker by a Bluetooth scan and connects to it, runs its five lights and
 * its four modes. Commands go out only while MainActivity holds a manager, that is while connected.
 */
public class SettingFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener {
	private MainActivity mActivity;
	private View contactsLayout;
	/**
	 * Shared singleton; init must run before initView, whose colour lookups read from it.
	 */
	private DeviceManager dm;
	private MyDBHelper db;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Devices in the order discovery found them. The list adapter and onItemClick both index into
	 * it, and nothing here clears it, so a new search adds to earlier results.
	 */
	private ArrayList<Device> mDevices = new ArrayList<Device>();
	private DeviceAdapter mDeviceAdapter;
	/**
	 * Edited in place by clicks and switches; written to the database only by storage_database.
	 */
	private ArrayList<Light> mLights;
	/**
	 * lights[i] is the cell for light number i + 1; onClick maps a clicked cell back to its number
	 * by this index.
	 */
	private TextView[] lights = new TextView[5];
	private SeekBar mSeekBar;
	private Switch sw_power, sw_flashing, sw_seven, sw_sleep, sw_head, sw_back, sw_sound;
	/**
	 * Number (1 to 5) of the selected light.
	 */
	private int selected = 1;
	/**
	 * True while switches are set from stored or received values, so nothing is sent back.
	 */
	private boolean isSetting = false;

	/**
	 * Each found device is listed once, by address.
	 */
	private BroadcastReceiver mFoundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			for (Device d : mDevices) {
				if (d.getMyAddress().equals(device.getAddress())) {
					return;
				}
			}
			// Without an RSSI extra the default Short.MIN_VALUE is kept, so the row shows "-32768
			// dBm".
			int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
			mDevices.add(new Device(device.getName(), device.getAddress(), rssi));
			// Registered without a handler, so this runs on the main thread and may notify the
			// adapter directly.
			mDeviceAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contactsLayout = inflater.inflate(R.layout.fragment_setting, container, false);
		mActivity = (MainActivity) getActivity();
		dm = DeviceManager.getInstance();
		dm.init(getActivity());
		db = new MyDBHelper(getActivity());
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		initView();
		// If several rows are flagged selected, the last one read wins; if none is, selected stays
		// 1.
		mLights = db.getAllLight();
		for (Light light : mLights) {
			if (light.getIsslected() == 1) {
				selected = light.getNumber();
			}
		}
		// Without the flag, setting the switch would fire onCheckedChanged, which would save the
		// power flag again and send it to the speaker.
		isSetting = true;
		sw_power.setChecked(dm.getIsclosed() == 1);
		isSetting = false;
		showLight();
		// Paired with the unregister in onDestroyView, so every view creation registers exactly
		// once.
		getActivity().registerReceiver(mFoundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		return contactsLayout;
	}

	private void initView() {
		Button btn_search = (Button) contactsLayout.findViewById(R.id.setting_btn_search);
		Button btn_disconnect = (Button) contactsLayout.findViewById(R.id.setting_btn_disconnect);
		ListView listView = (ListView) contactsLayout.findViewById(R.id.setting_device_list);
		lights[0] = (TextView) contactsLayout.findViewById(R.id.setting_light1);
		lights[1] = (TextView) contactsLayout.findViewById(R.id.setting_light2);
		lights[2] = (TextView) contactsLayout.findViewById(R.id.setting_light3);
		lights[3] = (TextView) contactsLayout.findViewById(R.id.setting_light4);
		lights[4] = (TextView) contactsLayout.findViewById(R.id.setting_light5);
		mSeekBar = (SeekBar) contactsLayout.findViewById(R.id.setting_seekbar_light);
		sw_power = (Switch) contactsLayout.findViewById(R.id.setting_sw_power);
		sw_flashing = (Switch) contactsLayout.findViewById(R.id.setting_sw_flashing);
		sw_seven = (Switch) contactsLayout.findViewById(R.id.setting_sw_seven);
		sw_sleep = (Switch) contactsLayout.findViewById(R.id.setting_sw_sleep);
		sw_head = (Switch) contactsLayout.findViewById(R.id.setting_sw_head);
		sw_back = (Switch) contactsLayout.findViewById(R.id.setting_sw_back);
		sw_sound = (Switch) contactsLayout.findViewById(R.id.setting_sw_sound);

		mDeviceAdapter = new DeviceAdapter();
		listView.setAdapter(mDeviceAdapter);
		listView.setOnItemClickListener(this);
		btn_search.setOnClickListener(this);
		btn_disconnect.setOnClickListener(this);
		for (int i = 0; i < 5; i++) {
			// Colours are read from the manager once, here; nothing in this class changes them
			// later.
			lights[i].setBackgroundColor(getColot(i + 1));
			lights[i].setOnClickListener(this);
		}
		mSeekBar.setOnSeekBarChangeListener(this);
		sw_power.setOnCheckedChangeListener(this);
		sw_flashing.setOnCheckedChangeListener(this);
		sw_seven.setOnCheckedChangeListener(this);
		sw_sleep.setOnCheckedChangeListener(this);
		sw_head.setOnCheckedChangeListener(this);
		sw_back.setOnCheckedChangeListener(this);
		sw_sound.setOnCheckedChangeListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(mFoundReceiver);
	}

	/**
	 * Numbers 1 to 4 pick their own getter; any other number, 5 included, falls to colour 5.
	 * getSeekbar and setSeekbar map numbers the same way.
	 */
	private int getColot(int number) {
		switch (number) {
		case 1:
			return dm.getColot1();
		case 2:
			return dm.getColot2();
		case 3:
			return dm.getColot3();
		case 4:
			return dm.getColot4();
		default:
			return dm.getColot5();
		}
	}

	private int getSeekbar(int number) {
		switch (number) {
		case 1:
			return dm.getSeekbar1();
		case 2:
			return dm.getSeekbar2();
		case 3:
			return dm.getSeekbar3();
		case 4:
			return dm.getSeekbar4();
		default:
			return dm.getSeekbar5();
		}
	}

	private void setSeekbar(int number, int value) {
		switch (number) {
		case 1:
			dm.setSeekbar1(value);
			break;
		case 2:
			dm.setSeekbar2(value);
			break;
		case 3:
			dm.setSeekbar3(value);
			break;
		case 4:
			dm.setSeekbar4(value);
			break;
		default:
			dm.setSeekbar5(value);
			break;
		}
	}

	/**
	 * Rows are matched by number, since getAllLight gives no order.
	 */
	private Light getLight(int number) {
		for (Light light : mLights) {
			if (light.getNumber() == number) {
				return light;
			}
		}
		// Callers use the result without a null check, so mLights needs a row for every number
		// from 1 to 5.
		return null;
	}

	/**
	 * Marks the selected light and shows its brightness, flashing and seven-colour values.
	 */
	private void showLight() {
		for (int i = 0; i < 5; i++) {
			// Check mark on the selected cell only, e.g. selected 3 marks lights[2] and clears the
			// other four.
			lights[i].setText(i + 1 == selected ? "√" : "");
		}
		Light light = getLight(selected);
		isSetting = true;
		mSeekBar.setProgress(getSeekbar(selected));
		sw_flashing.setChecked(light.getIsflashing() == 1);
		sw_seven.setChecked(light.getSevencolor() == 1);
		isSetting = false;
	}

	/**
	 * The manager exists only while the speaker is connected.
	 */
	private boolean isConnected() {
		return mActivity.mBluzManager != null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_btn_search:
			mBluetoothAdapter.startDiscovery();
			break;
		case R.id.setting_btn_disconnect:
			mActivity.showDisconnectDialog();
			break;
		default:
			// Any other clicked view is one of the five light cells, the only other views wired to
			// this listener.
			for (int i = 0; i < 5; i++) {
				if (v == lights[i]) {
					selected = i + 1;
				}
			}
			// Leaves exactly one row flagged, so storage_database saves the new choice.
			for (Light light : mLights) {
				light.setIsslected(light.getNumber() == selected ? 1 : 0);
			}
			showLight();
			if (isConnected()) {
				// The newly selected light's stored colour and brightness are sent at once.
				mActivity.sendColorData(getColot(selected), getSeekbar(selected));
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Discovery is stopped before connecting, since a running scan slows the connection.
		mBluetoothAdapter.cancelDiscovery();
		// position indexes mDevices in the same order the adapter shows its rows.
		mActivity.getBluzConnector().connect(
				mBluetoothAdapter.getRemoteDevice(mDevices.get(position).getMyAddress()));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Skips changes made by code while isSetting is true.
		if (isSetting) {
			return;
		}
		int value = isChecked ? 1 : 0;
		Light light = getLight(selected);
		switch (buttonView.getId()) {
		// The power and flashing switches send the same command as a pair: power sends the new
		// power value with the row's flashing flag, flashing sends the stored power flag with the
		// new flashing value.
		case R.id.setting_sw_power:
			dm.setIsclosed(value);
			dm.saveDeviceData();
			if (isConnected()) {
				mActivity.sendColorModelData(value, light.getIsflashing());
			}
			break;
		case R.id.setting_sw_flashing:
			light.setIsflashing(value);
			if (isConnected()) {
				mActivity.sendColorModelData(dm.getIsclosed(), value);
			}
			break;
		case R.id.setting_sw_seven:
			light.setSevencolor(value);
			if (isConnected()) {
				// Sent together with the selected row's flash speed.
				mActivity.sendSevenColorData(value, light.getFlashspeed());
			}
			break;
		case R.id.setting_sw_sleep:
			if (isConnected()) {
				// The four mode switches only send, with 0 as the second argument, and store
				// nothing; their state comes back through getSettingMessage.
				mActivity.sendSleepModelData(value, 0);
			}
			break;
		case R.id.setting_sw_head:
			if (isConnected()) {
				mActivity.sendHeadModelData(value, 0);
			}
			break;
		case R.id.setting_sw_back:
			if (isConnected()) {
				mActivity.sendBackModelData(value, 0);
			}
			break;
		case R.id.setting_sw_sound:
			if (isConnected()) {
				mActivity.sendSoundDetectionData(value, 0);
			}
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * The brightness is stored and sent once, when the finger lifts.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Stored under the selected light's number and saved before sending, so it is kept even
		// when not connected.
		setSeekbar(selected, seekBar.getProgress());
		dm.saveDeviceData();
		if (isConnected()) {
			mActivity.sendColorData(getColot(selected), seekBar.getProgress());
		}
	}

	/**
	 * The speaker's answer to the get-message command: one byte each for sleep, head, back and
	 * sound detection, non-zero meaning on.
	 */
	public void getSettingMessage(byte[] buffer) {
		// buffer must hold at least four bytes; isSetting stops the four setChecked calls from
		// sending commands back to the speaker.
		isSetting = true;
		sw_sleep.setChecked(buffer[0] != 0);
		sw_head.setChecked(buffer[1] != 0);
		sw_back.setChecked(buffer[2] != 0);
		sw_sound.setChecked(buffer[3] != 0);
		isSetting = false;
	}

	/**
	 * Writes every light back to the database and saves the device settings, so a restart shows
	 * the same lights.
	 */
	public void storage_database() {
		for (Light light : mLights) {
			// The light number is turned into a string to match the row key.
			db.updateLightByIndex(light.getIsslected(), light.getIsflashing(),
					light.getFlashspeed(), light.getSevencolor(), light.getColor(),
					light.getSlidingcolor(), light.getNumber() + "");
		}
		dm.saveDeviceData();
	}

	/**
	 * Rows of found devices: name, address and rssi.
	 */
	private class DeviceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDevices.size();
		}

		@Override
		public Object getItem(int position) {
			return mDevices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no id of their own, so the position serves.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused and only its texts are rebound; otherwise a new row is
				// inflated with no parent.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_device_item, null);
			}
			Device device = mDevices.get(position);
			((TextView) convertView.findViewById(R.id.device_name)).setText(device.getMyName());
			((TextView) convertView.findViewById(R.id.device_address)).setText(device.getMyAddress());
			((TextView) convertView.findViewById(R.id.device_rssi)).setText(device.getMyRssi() + " dBm");
			return convertView;
		}
	}
}
