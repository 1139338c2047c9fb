package com.dallelix.live.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dallelix.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

/**
 * The start command (see README): starts the backend stand-in server with a data set, then runs the
 * app as the launcher does on a 1920x1080 TV: App, the manifest's launcher activity, the main looper,
 * and each activity that is started. It prints each screen reached and saves a PNG of it under
 * target/ (its last frame before the next screen, or after -Dstart.seconds on the last screen).
 * -Dstart.data=set1 (own image splash) or set2 (own video splash), a data set directory, or down (no
 * backend: the proxy points at a closed port).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("start.data", "set1");
        if (data.equals("down")) { // the backend is down: the proxy points at a closed port
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            }
            System.out.println("backend down");
        } else {
            System.out.println("backend stand-in on 127.0.0.1:" + BackendServer.start(data));
        }
        // The device's part: Robolectric's MediaPlayer plays any media source for 10 s.
        Field sourceName = DataSource.class.getDeclaredField("dataSource");
        sourceName.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                System.out.println("  media: " + sourceName.get(source));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return new ShadowMediaPlayer.MediaInfo(10000, 300);
        });
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(next, 0);
        next.setClassName(app, launcher.activityInfo.name);
        int steps = Integer.getInteger("start.seconds", 20) * 10;
        String toast = null;
        for (int screen = 1; next != null; screen++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("screen " + screen + ": " + next.getComponent().getClassName() + " is not in the build");
                break;
            }
            System.out.println("screen " + screen + ": " + type.getSimpleName() + " " + next.getExtras());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            Activity activity = controller.get();
            // The device's part: the system tells each new screen of the network (sticky on a device).
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Bitmap frame = null;
            next = null;
            for (int step = 0; step < steps && next == null; step++) {
                if (step % 5 == 0) {
                    frame = draw(activity.getWindow().getDecorView());
                }
                Thread.sleep(20); // the loader threads run in real time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
                if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                    toast = ShadowToast.getTextOfLatestToast();
                    System.out.println("  toast: " + toast);
                }
            }
            if (next == null) {
                frame = draw(activity.getWindow().getDecorView());
            }
            File png = new File("target", "screen-" + screen + "-" + type.getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + png);
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
