/*
 * Gathers device and app facts for update requests and installs downloaded APKs. Identifier
 * helpers turn null or failing platform calls into empty strings, and getDeviceId hashes the
 * concatenation of IMEI, IMSI, model, brand and MAC through HashUtil. When no IMSI is available, a
 * fallback hash built from the other parts takes its place. installApk tries a view intent, then
 * an install-package intent, and reports the outcome to the Update singleton. checkPermissions
 * only warns with a toast; it does not block anything.
 */
package com.dalsaria.update.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalsaria.update.Update;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {
	private static String getModel() {
		String s = Build.MODEL;
		// Null or empty becomes "", so the id concatenations never contain the text "null" from
		// this part.
		return (s == null || s.length() <= 0) ? "" : s;
	}

	static String getVersionName(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Returns "" only when the lookup throws; a present package can still carry a null
			// versionName.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}


	/**
	 * 获取版本号
	 *
	 * @return 指定应用的版本号，获取失败时返回 -1
	 */
	public static int getVersionCode(Context context, String packName) {
		int version = -1;
		try {
			// Any failure, such as the package not being installed, leaves the result at -1.
			PackageInfo info = context.getPackageManager().getPackageInfo(packName, 0);
			version = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}


	private static String getBrand() {
		String s = Build.BRAND;
		return (s == null || s.length() <= 0) ? ""
				: s;
	}

	@SuppressLint("HardwareIds")
	private static String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A SecurityException without phone permission, or a null manager, is swallowed and
			// leaves imei as "". Spaces are stripped from a real value.
			imei = tm.getDeviceId();
			if (imei != null && imei.length() > 0) {
				imei = imei.replace(" ", "");
			} else {
				imei = "";
			}
		} catch (Exception e) {

		}

		return imei;
	}

	@SuppressLint("HardwareIds")
	private static String getImsi(Context context) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {

		}

		// A missing, empty or all-space subscriber id is replaced by the fallback hash instead of
		// being returned empty.
		if (imsi == null || imsi.length() <= 0) {
			imsi = getFallbackId(context);
		} else {
			imsi = imsi.replace(" ", "");
			if (TextUtils.isEmpty(imsi)) {
				imsi = getFallbackId(context);
			}
		}

		return imsi;
	}

	@SuppressLint("HardwareIds")
	static String getMacAddress(Context context) {
		String macAddress = "";
		// There is no try/catch here, so a failure in the Wi-Fi calls propagates to callers such
		// as getDeviceId and getFallbackId.
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = wifiMan.getConnectionInfo();

		if (wifiInfo != null) {
			macAddress = wifiInfo.getMacAddress();
			if (macAddress == null || macAddress.length() <= 0) {
				macAddress = "";
			}
		}

		return macAddress;
	}

	/**
	 * Leaves out the IMSI, so getImsi can call this without recursing into itself.
	 */
	private static String getFallbackId(Context context) {
		String deviceId = getImei(context) + getModel() + getBrand() + getMacAddress(context);
		return HashUtil.hash(deviceId);
	}

	public static String getChannel(Context context) {
		String channel = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Returns "" if the lookup throws, including when the app has no meta-data bundle, but
			// returns null when the bundle lacks this key.
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	static String getDeviceId(Context context) {
		// The same device yields the same id only while every component stays unchanged; for
		// example, a new Wi-Fi MAC changes the hash.
		String deviceId = getImei(context) + getImsi(context) + getModel() + getBrand() + getMacAddress(context);
		return HashUtil.hash(deviceId);
	}

	static String getIpAddress() {
		String hostIP = "";
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			InetAddress ia = null;
			while (nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				Enumeration<InetAddress> ias = ni.getInetAddresses();
				while (ias.hasMoreElements()) {
					ia = ias.nextElement();

					if (ia instanceof Inet6Address) {
						continue;// skip ipv6
					} else if (("").equals(ia.getHostAddress())) {
						continue;
					}
					hostIP = ia.getHostAddress();
					break;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return hostIP;
	}

	static String getAppName(Context context) {
		ApplicationInfo applicationInfo = null;
		PackageManager packageManager = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	@SuppressLint("InlinedApi")
	public static void installApk(Context context , File file) {
		// A null or missing file does nothing and reports neither success nor failure.
		if (file != null && file.exists()) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri data;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
					data = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					LogUtil.log("");
				} else {
					data = Uri.fromFile(file);
				}
				intent.setDataAndType(data, "application/vnd.android.package-archive");
				// resolveActivity checks that some activity handles the intent before starting it,
				// which avoids ActivityNotFoundException.
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(intent);
					// Success means the installer screen was launched, not that installation
					// completed.
					Update.getInstance().installSucess();
				} else {
					// The fallback reuses the same URI with ACTION_INSTALL_PACKAGE.
					Intent secondInstallIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
					secondInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
						secondInstallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						LogUtil.log("");
					}
					secondInstallIntent.setDataAndType(data, "application/vnd.android.package-archive");
					if (secondInstallIntent.resolveActivity(context.getPackageManager()) != null) {
						context.startActivity(secondInstallIntent);
						Update.getInstance().installSucess();
					} else {
						LogUtil.log("");
						Update.getInstance().installFail();
					}
				}
			} catch (Exception e) {
				// Any exception, including a FileProvider authority that is not configured, is
				// reported as a failed install.
				e.printStackTrace();
				Update.getInstance().installFail();
			}
			LogUtil.log("" + file.getPath());
		}
	}


	public static void checkPermissions(Context context) {
		boolean permissionNet = false;
		boolean permissionWifi = false;

		PackageManager pm = context.getPackageManager();
		// Both checks are made against this app's own package.
		permissionNet = PackageManager.PERMISSION_GRANTED == pm
				.checkPermission("android.permission.INTERNET", context.getPackageName());
		permissionWifi = PackageManager.PERMISSION_GRANTED == pm
				.checkPermission("android.permission.ACCESS_WIFI_STATE", context.getPackageName());
		Log.e("dbUpdate", "permissionNet:" + permissionNet + "  permissionSto:  permissionWifi:" + permissionWifi);
		if (!permissionNet || !permissionWifi) {
			Toast.makeText(context, "Missing necessary permissions！", Toast.LENGTH_LONG).show();
		}
	}
}
