/*
 * Captures the base context, loads the native library and, only in the process named after the
 * package, reads a string from native code and sets up screen size, device kind, layout scaling
 * and the ad and analytics SDKs. attachBaseContext runs before onCreate, so appContext is set
 * earlier than the instance returned by getInstance. Other code reads the static fields and the
 * public screen and device fields set in onCreate. decoder is a standalone helper: it runs text
 * through StreamDecoder and AES-decrypts the bytes.
 */
package com.dallelix.live.tv;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dallelix.live.tv.utils.AppUtils;
import com.dallelix.live.tv.utils.StreamDecoder;
import com.dallelix.live.tv.widget.ScaleLayoutUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class App extends Application {

    /**
     * Empty until attachBaseContext gets a value from native code; it stays empty if the library
     * or the method cannot be linked.
     */
    public static String jniString = "";
    public static Context appContext;
    /**
     * Null until onCreate runs, so getInstance must not be used from attachBaseContext.
     */
    private static App instance;

    /** Cached channel groups (domain.VideoType) of the older screens: MainActivity, LiveTypeTask, ParseVideo. */
    public ArrayList videoTypeList;
    public int screenWidth;
    public int screenHeight;
    /** A TV box driven by a remote (no touch screen); "box" or "phone" in deviceType. */
    public boolean ottDevice;
    public String deviceType;
    public boolean adEnabled;

    public static App getInstance() {
        return instance;
    }

    static {
        try {
            // A failed load is swallowed so the app still starts; native calls then throw
            // UnsatisfiedLinkError, which attachBaseContext catches.
            System.loadLibrary("jerry");
        } catch (UnsatisfiedLinkError e) {

        }
    }

    public native String getJniString(Context context);

    public static native String getJniString2(Context context);

    public static native String getJniString3(Context context);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = base;
        // Application is created in every process of the app, so the native call runs only in the
        // process whose name equals the package name.
        if (isCurrentProcess(getPackageName())) {
            try {
                App.decoder("", "", "");
                jniString = getJniString(this);
            } catch (UnsatisfiedLinkError e) {

            }
        }
    }

    /**
     * Finds the running-process entry with this pid and compares its name; a null list or no
     * matching pid gives false.
     */
    private boolean isCurrentProcess(String processName) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo process = null;
        if (null != list) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    process = info;
                    break;
                }
            }
        }
        if (null == process) {
            return false;
        }
        return process.processName.equals(processName);
    }

    /**
     * Returns null at once if any argument is empty or null, and returns null after printing the
     * stack trace for any caught crypto or I/O failure.
     */
    public static String decoder(String clear, String key, String ivv) {
        String Algorithm = "AES";
        String vectorMode = "AES/CBC/PKCS5Padding";
        try {
            if (TextUtils.isEmpty(clear) || TextUtils.isEmpty(key) || TextUtils.isEmpty(ivv)) {
                return null;
            }
            // The ASCII key bytes must be a valid AES key length of 16, 24 or 32 bytes, and the IV
            // must be 16 bytes. Otherwise the caught key or parameter exception makes the method
            // return null.
            Key k = new SecretKeySpec(key.getBytes("ASCII"), Algorithm);
            Cipher cipher = Cipher.getInstance(vectorMode);
            AlgorithmParameterSpec aps = new IvParameterSpec(ivv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, k, aps);
            StreamDecoder streamDecoder = new StreamDecoder();
            // The text is not decrypted directly: StreamDecoder first turns its default-charset
            // bytes into the ciphertext bytes.
            byte[] datas = clear.getBytes();
            InputStream l_inputStream = new ByteArrayInputStream(datas);
            ByteArrayOutputStream l_outputStream = new ByteArrayOutputStream();
            streamDecoder.decode(l_inputStream, l_outputStream);
            byte[] data = l_outputStream.toByteArray();
            l_outputStream.close();
            l_inputStream.close();
            // A wrong key or a corrupt input surfaces here as BadPaddingException or
            // IllegalBlockSizeException; the plaintext bytes are read back with the default
            // charset.
            byte[] result = cipher.doFinal(data);
            return new String(result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // A box counts as OTT if it reports television UI mode or has no touchscreen feature; a
        // phone with normal UI mode and a touchscreen gives false, so deviceType is "phone".
        ottDevice = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                == Configuration.UI_MODE_TYPE_TELEVISION || !getPackageManager().hasSystemFeature("android.hardware.touchscreen");
        deviceType = ottDevice ? "box" : "phone";
        if (isCurrentProcess(getPackageName())) {
            ScaleLayoutUtils.init(this, 1920f, 1080f, 2);
            TCAgent.LOG_ON = false;
            // Each of the three package names gets its own ad, analytics and statistics
            // credentials, all tagged with the UMENG_CHANNEL manifest meta-data; any other package
            // name skips these inits but still gets the settings below.
            if ("com.dallelix.livehd".equals(getPackageName())) {
                DalsariaAdManager.init(this, "YOUR_DALSARIA_APP_KEY_HD", "YOUR_DALSARIA_APP_SECRET_HD", AppUtils.getMetaData(this, "UMENG_CHANNEL"));
                UMConfigure.init(this, "YOUR_UMENG_APP_KEY_HD", AppUtils.getMetaData(this, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_BOX, null);
                TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID_HD", AppUtils.getMetaData(this, "UMENG_CHANNEL"));
                TCAgent.setReportUncaughtExceptions(true);
            } else if ("com.dallelix.live.aishi".equals(getPackageName())) {
                DalsariaAdManager.init(this, "YOUR_DALSARIA_APP_KEY_AISHI", "YOUR_DALSARIA_APP_SECRET_AISHI", AppUtils.getMetaData(this, "UMENG_CHANNEL"));
                UMConfigure.init(this, "YOUR_UMENG_APP_KEY_AISHI", AppUtils.getMetaData(this, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_BOX, null);
                TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID_AISHI", AppUtils.getMetaData(this, "UMENG_CHANNEL"));
                TCAgent.setReportUncaughtExceptions(true);
            } else if ("com.dallelix.live.tv".equals(getPackageName())) {
                DalsariaAdManager.init(this, "YOUR_DALSARIA_APP_KEY_TV", "YOUR_DALSARIA_APP_SECRET_TV", AppUtils.getMetaData(this, "UMENG_CHANNEL"));
                UMConfigure.init(this, "YOUR_UMENG_APP_KEY_TV", AppUtils.getMetaData(this, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_BOX, null);
                TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID_TV", AppUtils.getMetaData(this, "UMENG_CHANNEL"));
                TCAgent.setReportUncaughtExceptions(true);
            }
            UMConfigure.setLogEnabled(false);
            UMConfigure.setEncryptEnabled(true);
            // 60 * 1000 is 60000 ms, so a return to the app within one minute continues the same
            // analytics session.
            MobclickAgent.setSessionContinueMillis(60 * 1000);
        }
    }
}
