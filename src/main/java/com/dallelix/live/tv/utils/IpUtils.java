package com.dallelix.live.tv.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IpUtils {
	private static final String[] MAC_INTERFACES = {"eth0", "wlan0"};

	/** The first IPv4 address of this device that is not loopback, or "" when there is none. */
	public static String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException | NullPointerException e) {
		}
		return "";
	}

	/** The MAC address (aa:bb:..) of eth0 (index 0) or wlan0 (index 1), or "" when it cannot be read. */
	public static String getMacAddress(int index) {
		try {
			NetworkInterface ni = NetworkInterface.getByName(MAC_INTERFACES[index]);
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			if (mac == null) {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				if (sb.length() > 0) {
					sb.append(':');
				}
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (SocketException | ArrayIndexOutOfBoundsException e) {
			return "";
		}
	}
}
