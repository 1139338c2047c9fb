/*
 * Runs CoreService under Robolectric on the loopback address and talks to it over HTTP on port
 * 8019. The tests get the page, post custom channel lists to a LiveActivity started against the
 * stub backend, check that a list with no channel is refused, and turn a key request into a
 * KeyEventService start. Before each test the service is started and its running-status broadcast
 * awaited, and afterwards it is destroyed.
 */
package com.dallelix.andserver.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dallelix.live.tv.LiveActivity;
import com.dallelix.live.tv.channel.ChannelManager;
import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.service.KeyEventService;
import com.dallelix.live.tv.utils.JsonUtils;
import com.dallelix.stub.backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    private ServiceController<CoreService> controller;
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set before create, so the server listens on the loopback address that request() connects
        // to.
        CoreService.bindAddress = InetAddress.getLoopbackAddress();
        // Another test run on this machine may hold the port for a while: start again until it binds.
        for (int attempt = 0; attempt < 30; attempt++) {
            controller = Robolectric.buildService(CoreService.class).create();
            Boolean running = null;
            // Polls up to 50 times at 20 ms each, about one second, for a status broadcast. The
            // last one found sets running; null means none has come yet.
            for (int i = 0; i < 50 && running == null; i++) {
                Thread.sleep(20);
                for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                    if (CoreService.ACTION_STATUS.equals(intent.getAction())) {
                        running = intent.getBooleanExtra(CoreService.EXTRA_RUNNING, false);
                    }
                }
            }
            // Both false and null lead to another attempt.
            if (Boolean.TRUE.equals(running)) {
                return;
            }
            controller.destroy();
            // Cleared so the next attempt doesn't read this attempt's status broadcast.
            shadowOf(app).clearBroadcastIntents();
            // One second between attempts; 30 attempts give the port roughly half a minute to
            // become free.
            Thread.sleep(1000);
        }
        throw new AssertionError("port 8019 stayed busy");
    }

    @After
    public void stopServer() {
        controller.destroy();
    }

    private LiveActivity startLive() throws Exception {
        // Starts the stub backend with its set1 data.
        BackendServer.start("set1");
        // Both singletons are cleared so the new activity builds them afresh instead of reusing
        // state from an earlier test.
        ChannelManager.instance = null;
        DBManager.instance = null;
        // The path is read relative to the working directory of the test run.
        String json = new String(Files.readAllBytes(new File("stubs/data/set1/v1/fczb/config.json").toPath()), StandardCharsets.UTF_8);
        Intent start = new Intent(app, LiveActivity.class).putExtra("configInfo", JsonUtils.parseObject(json, ConfigInfo.class));
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(LiveActivity.class, start).setup().get();
    }

    private HttpURLConnection request(String path, String form) throws Exception {
        // NO_PROXY keeps any system proxy out of the loopback request.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8019" + path).openConnection(Proxy.NO_PROXY);
        if (form != null) {
            // Writing a body turns the request into a POST. Without a form it stays a GET and
            // connects only when the response is read.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        return conn;
    }

    private static String body(HttpURLConnection conn) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(bytes);
        }
        return bytes.toString("UTF-8");
    }

    private List<Intent> broadcasts(String action) {
        // The main looper is idled first, so broadcasts sent from queued main-thread work are
        // recorded before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }

    @Test
    public void servesThePageAndAPostedChannelListAppearsUnderTheCustomCategory() throws Exception {
        LiveActivity activity = startLive();

        HttpURLConnection page = request("/", null);
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        assertTrue(body(page).contains("action=\"/channels\""));

        // Three lines: two URLs joined by '#', a line with no separator, and one with a full-width
        // comma. The test expects the middle line to be dropped, two channels to result, and the
        // first channel to have two URLs.
        String list = "CCTV-1,http://a.example/1.m3u8#http://a.example/2.m3u8\nno separator here\n新闻，http://b.example/n.m3u8\n";
        HttpURLConnection post = request("/channels", "channels=" + URLEncoder.encode(list, "UTF-8"));
        assertEquals(200, post.getResponseCode());

        List<Channel> channels = awaitCustom(activity, 2);
        assertEquals("CCTV-1", channels.get(0).getTitle());
        assertEquals(2, channels.get(0).getUrls().size());
        assertEquals("新闻", channels.get(1).getTitle());

        // a second post adds its channels after those already stored
        assertEquals(200, request("/channels", "channels=" + URLEncoder.encode("体育台,http://c.example/1.m3u8", "UTF-8")).getResponseCode());
        channels = awaitCustom(activity, 3);
        assertEquals("CCTV-1", channels.get(0).getTitle());
        assertEquals("体育台", channels.get(2).getTitle());
    }

    private static List<Channel> awaitCustom(LiveActivity activity, int count) throws InterruptedException {
        // Polls up to 100 times at 50 ms each, about five seconds, idling the main looper so
        // posted work runs, until category 9000 holds count channels. The assert then fails on
        // fewer or more.
        for (int i = 0; i < 100 && activity.presenter.getChannels(9000).size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Channel> channels = activity.presenter.getChannels(9000);
        assertEquals(count, channels.size());
        return channels;
    }

    @Test
    public void aListWithoutChannelsIsRefusedAndNotBroadcast() throws Exception {
        HttpURLConnection post = request("/channels", "channels=" + URLEncoder.encode("just text", "UTF-8"));
        // The 400 must come with no ADD_CUSTOM_CHANNEL broadcast at all, which is checked after
        // the main looper is idled.
        assertEquals(400, post.getResponseCode());
        assertTrue(broadcasts("ADD_CUSTOM_CHANNEL").isEmpty());
    }

    @Test
    public void aRemoteKeyReachesTheLiveScreenThroughKeyEventService() throws Exception {
        LiveActivity activity = startLive();
        // A 204 means the key was accepted with no body.
        assertEquals(204, request("/key", "keyWord=5").getResponseCode());
        Intent started = shadowOf(app).getNextStartedService();
        // Started services without a keyWord extra are skipped until the one started by the key
        // request is reached.
        while (started != null && started.getStringExtra("keyWord") == null) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(KeyEventService.class.getName(), started.getComponent().getClassName());

        // The service is run by hand because Robolectric records started services without running
        // them; its startCommand must send exactly one OPEN_CHANNEL_BY_KEY broadcast.
        Robolectric.buildService(KeyEventService.class, started).create().startCommand(0, 1);
        List<Intent> sent = broadcasts("OPEN_CHANNEL_BY_KEY");
        assertEquals(1, sent.size());
        // Once that broadcast reaches the activity, the key's digit lands in its number search
        // text.
        assertEquals("5", activity.searchNumText.getText().toString());
    }
}
