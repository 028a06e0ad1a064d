/*
 * Backs a list of Bluetooth devices that grows through addDevice: a device equal to one already
 * held is ignored, and any other is appended before the view is told to refresh. getView fills a
 * reused or newly inflated device_item row for each position.
 */
package com.fentalix.ring.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import java.util.ArrayList;

/**
 * Rings found by a BLE scan, each once, in the order found; a row shows name and MAC address.
 */
public class DeviceAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter and only ever appended to, so a device keeps its position once it has
	 * been added.
	 */
	private final ArrayList<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	private final LayoutInflater mInflater;

	public DeviceAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void addDevice(BluetoothDevice device) {
		if (!mDevices.contains(device)) {
			mDevices.add(device);
			notifyDataSetChanged();
		}
	}

	public BluetoothDevice getDevice(int position) {
		return mDevices.get(position);
	}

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
		// Positions never shift because devices are only appended, so a position works as a stable
		// id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.device_item, parent, false);
		}
		BluetoothDevice device = mDevices.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(device.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(device.getAddress());
		return convertView;
	}
}
