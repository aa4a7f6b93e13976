/*
 * Holds a device registration id, a numeric timestamp and free-form device text as a
 * Gson-serializable JsonEntity; the timestamp is 0 until set.
 */
package com.evtetro.shared.model.cloudmessaging;

import com.evtetro.shared.codec.JsonEntity;

import java.io.Serializable;

public class DeviceInfoBase implements JsonEntity, Serializable {
	public final static String PREF_REGID = "device.reg.id";

	private String deviceRegistrationID;
	private long timestamp;
	private String deviceInformation;

	public DeviceInfoBase() {
	}

	public String getDeviceRegistrationID() {
		return deviceRegistrationID;
	}

	public void setDeviceRegistrationID(String deviceRegistrationID) {
		this.deviceRegistrationID = deviceRegistrationID;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getDeviceInformation() {
		return deviceInformation;
	}

	public void setDeviceInformation(String deviceInformation) {
		this.deviceInformation = deviceInformation;
	}

	/**
	 * Builds a new instance carrying all three fields, so changing the copy's fields leaves this
	 * object unchanged.
	 */
	public DeviceInfoBase getBase() {
		DeviceInfoBase base = new DeviceInfoBase();
		base.setDeviceInformation(deviceInformation);
		base.setDeviceRegistrationID(deviceRegistrationID);
		base.setTimestamp(timestamp);
		return base;
	}
}
