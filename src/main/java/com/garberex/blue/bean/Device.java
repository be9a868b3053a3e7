/*
 * Mutable record of a Bluetooth device's name, address and RSSI signal strength; the fields are
 * public, so the accessors are optional.
 */
package com.garberex.blue.bean;

public class Device {
	public String MyName;// 蓝牙名
	public String MyAddress;// 蓝牙地址
	public int MyRssi;// rssi信号强度

	public Device(String name, String address, int Rssi)
	{
		this.MyName =name;
		this.MyAddress =address;
		this.MyRssi =Rssi;
	}

	public String getMyName() {
		return MyName;
	}

	public void setMyName(String myName) {
		MyName =myName;
	}

	public String getMyAddress() {
		return MyAddress;
	}

	public void setMyAddress(String myAddress) {
		MyAddress =myAddress;
	}

	public int getMyRssi() {
		return MyRssi;
	}

	public void setMyRssi(int myRssi) {
		MyRssi =myRssi;
	}
}
