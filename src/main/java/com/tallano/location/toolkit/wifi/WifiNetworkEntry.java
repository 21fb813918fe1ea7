package com.tallano.location.toolkit.wifi;

import java.util.Vector;

/**
 * Represents a snapshot of a Wi-Fi access point.  
 */
public class WifiNetworkEntry implements WifiNetwork{

	private String macAddress;
	private int signalStrength;
	/**
	 * -1 marks an entry whose scan time was never set.
	 */
	private long timestamp = -1;
	private String ssid = "";
	private int frequency = -1;
	private Vector<Pair> capabilities = null;

	/**
	 * WifiNetworkEntry class constructor 
	 * @param macAddress - the MAC address
	 * @param signalStrength - the signal strength
	 */
	public WifiNetworkEntry(String macAddress, int signalStrength) {

		this.signalStrength = signalStrength;
		this.macAddress = macAddress;
	}
	
	/**
	 * WifiNetworkEntry class constructor 
	 * @param macAddress - the MAC address
	 * @param signalStrength - the signal strength
	 * @param timestamp - the timestamp for the wifi scan
	 */
	public WifiNetworkEntry(String macAddress, int signalStrength, long timestamp) {
		this.signalStrength = signalStrength;
		this.macAddress = macAddress;
		this.timestamp = timestamp;
	}

	/**
	 * The scan monitor builds entries with this constructor, passing timestamp 0 and then setting
	 * the real time afterwards.
	 */
	public WifiNetworkEntry(String macAddress, int signalStrength, long timestamp, String ssid, int frequency ){
		this.signalStrength = signalStrength;
		this.macAddress = macAddress;
		this.timestamp = timestamp;
		this.ssid = ssid;
		this.frequency = frequency;
	}

	/**
	 * Returns the MAC address of the WiFi network
	 * @return - the MAC address of the WiFi network
	 */
	@Override
	public String getMACAddress() {
		return macAddress;
	}

	/**
	 * Returns the signal strength for the WiFi network represented by this WifiNetworkEntry object
	 * @return the signal strength for the WiFi network
	 */
	@Override
	public int getSignalStrength() {
		return signalStrength;
	}

	/*
	 * @return the timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/*
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Returns the SSID of the WiFi network represented by this WifiNetworkEntry object
	 * @return The SSID of the WiFi network represented by this WifiNetworkEntry object
	 */
	public String getSSID(){
		return ssid;
	}

	/**
	 * Returns the frequency of the WiFi network represented by this WifiNetworkEntry object
	 * @return The frequency of the WiFi network represented by this WifiNetworkEntry object
	 */
	public int getFrequency(){
		return frequency;
	}

	/**
	 * Returns the stored vector itself, so changes to it are visible to this entry. It is null
	 * unless setCapabilities() was called.
	 */
	public Vector<Pair> getCapabilities(){
		return this.capabilities ;
	}

	public void setCapabilities(Vector<Pair> capabilities){
		this.capabilities = capabilities;
	}
}
