package com.tallano.location.toolkit.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Vector;

/**
 * Wraps the system Wi-Fi service and also acts as the receiver for its scan-results broadcast, so
 * one instance both starts scans and receives their results. On an emulator build every query
 * answers with fixed values instead.
 */
public class WifiScanMonitor extends BroadcastReceiver implements WifiManager{

	private WifiScanListener scanListener = null;
	private android.net.wifi.WifiManager wifiManager;
	private Context context = null;
	private long lastScannedTime = 0;
	private long scanStartTime = 0;
	private boolean emulated = false;
	private boolean scanning = false;
	/**
	 * Class constructor.
	 */
	public WifiScanMonitor(Context context) {
		try {
			// An emulator is recognised only by these two product names; when it is recognised,
			// network, state and timestamp queries skip the system service entirely.
			if("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)){
				emulated = true;
			}
			this.context = context;
			// Any failure here leaves wifiManager null, and every method below treats null as
			// "service unavailable" instead of throwing.
			wifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		} catch (Exception e) {
			
		}
	}

	/**
	 * Registers a {@link BroadcastReceiver} for receiving Wi-Fi scan results.
	 * The listener can be removed calling deregister().
	 */
	public void register()
	{
		// Registering twice without deregister() in between adds a second registration for the
		// same receiver.
		context.registerReceiver(this, new IntentFilter(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	/**
	 * Requests a Wi-Fi scan.
	 * @return     {@code true} if the initiation of the scan was successful. {@code false} if it failed. If true, it does not imply anything about whether the scan will eventually be completed.
	 */
	public boolean requestWifiScan()
	{
		if (wifiManager != null) {
			try {
				// The flag is set before startScan(), so it stays true even when startScan()
				// returns false or throws. Only a results broadcast or cancelWifiScan() clears it.
				scanning = true;
				scanStartTime = System.currentTimeMillis();
				return wifiManager.startScan();
			} catch (Exception e) {
				return false;
			}		
		}else{
			return false;
		}
	}
	
	/**
	 * Marks the Wi-Fi scan as no longer pending.
	 */
	public void cancelWifiScan(){
		scanning = false;
	}

	/**
	 * Registers a {@link WifiScanListener} for receiving Wi-Fi scan results.
	 * The listener can be removed by setting a null listener. If a listener is already registered, the old listeners is replaced. 
	 * @param listener - the {@link WifiScanListener} to register.
	 */
	public void setWifiChangeListener(WifiScanListener listener)
	{
		scanListener = listener;
	}

	/**
	 * Called when a Wi-Fi scan is completed. Net results of the WifiScanMonitor by using getWifiNetworks() are pass to the inner listener.
	 */

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		if (android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
			// Any results broadcast clears the pending flag, including one caused by a scan
			// another app requested.
			scanning = false;
			// This stamp is taken before parsing so that every entry built from these results
			// carries the time of receipt.
			lastScannedTime = System.currentTimeMillis(); 
			
			Vector<WifiNetwork> scanedList = getWifiNetworks();
			if (scanListener != null&&wifiManager!=null) {
				// The listener can receive null when reading the results fails.
				scanListener.onWifiScanComplete(scanedList);
			}
		}
	}
	
	private Vector<WifiNetwork> parseScanResults(List<ScanResult> scanResults){
		Vector<WifiNetwork> list = new Vector<WifiNetwork>();
		if(scanResults == null || scanResults.isEmpty()){
			return list;
		}
		
		for (ScanResult scanResult : scanResults) {
			// Ad-hoc (IBSS) networks are dropped, so the list holds only infrastructure access
			// points.
			if(scanResult.capabilities.contains("[IBSS]"))
				continue;
			// The timestamp passed here is 0 and is overwritten at setTimestamp() below.
			WifiNetworkEntry wifiEntry = new WifiNetworkEntry(scanResult.BSSID, scanResult.level, 0, scanResult.SSID, scanResult.frequency);
			
			Vector<Pair> paires = new Vector<Pair>();
			String capabilities = scanResult.capabilities;
						
			// An empty capabilities string is reported as an open network. The later checks are
			// not exclusive, so "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" yields two authentication pairs
			// and one cipher pair.
			if(capabilities.length() == 0)
				addPair(paires,"authentication", "OPEN");
			else{
				if(capabilities.contains("WEP"))
					addPair(paires,"authentication", "WEP");
				// Because "WPA2-EAP" does not contain "WPA-EAP", the two are told apart. The PSK
				// pair works the same way.
				if(capabilities.contains("WPA-EAP"))
					addPair(paires,"authentication", "WPA_ENTERPRISE");
				if(capabilities.contains("WPA2-EAP"))
					addPair(paires,"authentication", "WPA2_ENTERPRISE");
				if(capabilities.contains("WPA-PSK"))
					addPair(paires,"authentication", "WPA_PSK");
				if(capabilities.contains("WPA2-PSK"))
					addPair(paires,"authentication", "WPA2_PSK");
				if(capabilities.contains("CCMP"))
					addPair(paires,"cipher", "CCMP");
				if(capabilities.contains("TKIP"))
					addPair(paires,"cipher", "TKIP");
			}
			wifiEntry.setCapabilities(paires);
			wifiEntry.setTimestamp(lastScannedTime);
			list.add(wifiEntry);
		}
		
		return list;
	}
	
	private void addPair(Vector<Pair> paires,String type, String value) {
		if (paires != null) {
			paires.addElement(new NameValuePair(type, value));
		}
	}
	
	/**
	 * Returns the time when the Wi-Fi scan that generated the currently measured results was initiated. 
	 * @return - the time when the Wi-Fi scan that generated the currently measured results was initiated. 
	 */
	public long getWifiScanTimestamp()
	{
		// This is the time of the last scan request, not of the results now held. After a failed
		// request it can be newer than getLastScannedTime().
		return scanStartTime;
	}
	
	/**
	 * Returns a list of the Wi-Fi networks found by the most recent scan from WiFi monitor. It returns all the networks, regardless their signal strength.
	 * @return     A list of the Wi-Fi networks found by the most recent scan. <code>null</code> if the system Wi-Fi service is unavailable or the results could not be read.
	 */
	public Vector<WifiNetwork> getWifiNetworks()
	{
		if(emulated)
			return fakeScanResults();
		else if(wifiManager != null){
			try {
				return parseScanResults(wifiManager.getScanResults());
			} catch (Exception e) {
				return null;
			}			
		}else{
			return null;
		}
	}
		
	/**
	 * Checks if WiFi is on
	 * @return - returns <code>true</code> if Wi-Fi device is on and ready for use  
	 */
	public boolean isWifiOn()
	{
		if(emulated)
			return true;
		else if(wifiManager != null){
			try {
				return wifiManager.isWifiEnabled();
			} catch (Exception e) {
				return false;
			}
		}else{
			return false;
		}		
	}
	
	/**
	 * Checks if a Wi-Fi scan is pending
	 * @return - returns <code>true</code> if a scan is currently in progress. 
	 */
	public boolean isWifiScanning()
	{
		return scanning;
	}
	
	public long getLastScannedTime() {
		if (emulated) {
			// On an emulator the results always count as fresh, so isScanResultValid() always
			// passes there.
			lastScannedTime = System.currentTimeMillis();
		}
		return lastScannedTime;
	}
	
	/**
	 * Checks the state of the WiFi monitor
	 * @return - returns the state of the WiFi monitor 
	 */
	public WifiState getWifiState()
	{
		if(emulated)
			return WifiState.ENABLED;
		else if(wifiManager != null){
			try {
				switch(wifiManager.getWifiState()){
					case android.net.wifi.WifiManager.WIFI_STATE_ENABLED:
						return WifiState.ENABLED;
					case android.net.wifi.WifiManager.WIFI_STATE_ENABLING:
						return WifiState.ENABLING;
					case android.net.wifi.WifiManager.WIFI_STATE_DISABLED:
						return WifiState.DISABLED;
					case android.net.wifi.WifiManager.WIFI_STATE_DISABLING:
						return WifiState.DISABLING;
					default:
						return WifiState.UNKNOWN;
				}
			} catch (Exception e) {
				return WifiState.UNKNOWN;
			}
		}else{
			return WifiState.UNKNOWN;
		}		
	}
	
	/**
	 * Enable/Disable WiFi monitor
	 * @param enable - enable/disable WiFi monitor 
	 * @return        - true is command was accepted
	 */
	public boolean enableWifi(boolean enable)
	{
		if(wifiManager != null){
			try {
				return wifiManager.setWifiEnabled(enable);
			} catch (Exception e) {
				return false;
			}		
		}else{
			return false;
		}		
	}

	private Vector<WifiNetwork> fakeScanResults(){
		Vector<WifiNetwork> list = new Vector<WifiNetwork>();
		list.add(new WifiNetworkEntry("00:13:5f:55:95:21", -61, 0, "fake wifi 1", -1111));
		list.add(new WifiNetworkEntry("00:13:5f:55:95:20", -62, 0, "fake wifi 2", -2222));
		// The same MAC address appears in the first and third entries, so duplicates reach callers
		// in emulated runs. These entries have no capabilities and a timestamp of 0.
		list.add(new WifiNetworkEntry("00:13:5f:55:95:21", -63, 0, "fake wifi 3", -3333));
		list.add(new WifiNetworkEntry("00:21:55:ac:6b:61", -64, 0, "fake wifi 4", -4444));
		list.add(new WifiNetworkEntry("00:21:55:ac:6b:60", -65, 0, "fake wifi 5", -5555));
		list.add(new WifiNetworkEntry("00:13:5f:55:9c:d0", -62, 0, "fake wifi 6", -2222));
		list.add(new WifiNetworkEntry("00:11:50:2f:3b:68", -62, 0, "fake wifi 7", -2222));

		
		return list;
	}

	/**
	 * Returns an Android API defined list of the Wi-Fi networks for debugging purposes.
	 * @return  An Android API defined list of the Wi-Fi networks, null if the system Wi-Fi service is unavailable or the results could not be read.
	 */
	public Vector<WifiNetwork> getWifiScanList(){
		if(emulated){
			return fakeScanResults();
		}else if(wifiManager != null){
			try {
				return parseScanResults(wifiManager.getScanResults());
			} catch (Exception e) {
				return null;
			}			
		}else{
			return null;
		}
	}
	
	/**
	 * Unregisters the {@link BroadcastReceiver}.
	 */
	public void deregister()
	{
		if (context != null) {
			try {
				context.unregisterReceiver(this);
			} catch (Exception e) {
				
			}			
		}
	}
	
	@Override
	public boolean isScanResultValid(long maxAllowedAge) {
		long oldestTime = System.currentTimeMillis() - maxAllowedAge;
		// A zero or negative maxAllowedAge accepts only times at or after now. A last scan time of
		// 0, meaning no results were ever received, fails any realistic age.
		return getLastScannedTime() >= oldestTime;
	}

	@Override
	public String getConnectingWifiMacAddress(Vector<WifiNetwork> wifiNetworks) {
		// An empty string means no match, no service, or no connection info.
		String connectingWifiMac = "";
		if (wifiManager != null) {
			String macAddr = null;
			WifiInfo wifiInfo = null;
			try {
				wifiInfo = wifiManager.getConnectionInfo();
			} catch (Exception e) {
			}
			if (wifiInfo == null) {
				return "";
			}
			if ((macAddr = wifiInfo.getBSSID()) != null && !TextUtils.isEmpty(macAddr)) {
				if (wifiNetworks != null && wifiNetworks.size() > 0) {
					// With no break, the last matching entry wins. Any match equals macAddr, so
					// duplicates give the same result.
					for (int i = 0; i < wifiNetworks.size(); i++) {
						WifiNetwork wifiNetwork = wifiNetworks.get(i);
						if (macAddr.equals(wifiNetwork.getMACAddress())) {
							connectingWifiMac = wifiNetwork.getMACAddress();
						}
					}
				}
			} else {
				connectingWifiMac = "";
			}
		}
		return connectingWifiMac;
	}

}
