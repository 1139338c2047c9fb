package com.dallelix.andserver.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.service.KeyEventService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreServiceTest {

    private ServiceController<CoreService> controller;
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreService.bindAddress = InetAddress.getLoopbackAddress();
        controller = Robolectric.buildService(CoreService.class).create();
        for (int i = 0; i < 50; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 8019)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopServer() {
        controller.destroy();
    }

    private HttpURLConnection request(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8019" + path).openConnection(Proxy.NO_PROXY);
        if (form != null) {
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
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }

    @Test
    public void servesThePageAndBroadcastsAPostedChannelList() throws Exception {
        HttpURLConnection page = request("/", null);
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        assertTrue(body(page).contains("action=\"/channels\""));

        String list = "CCTV-1,http://a.example/1.m3u8#http://a.example/2.m3u8\nno separator here\n新闻，http://b.example/n.m3u8\n";
        HttpURLConnection post = request("/channels", "channels=" + URLEncoder.encode(list, "UTF-8"));
        assertEquals(200, post.getResponseCode());

        List<Intent> sent = broadcasts("ADD_CUSTOM_CHANNEL");
        assertEquals(1, sent.size());
        @SuppressWarnings("unchecked")
        ArrayList<Channel> channels = (ArrayList<Channel>) sent.get(0).getSerializableExtra("datas");
        assertEquals(2, channels.size());
        assertEquals("CCTV-1", channels.get(0).getTitle());
        assertEquals(2, channels.get(0).getUrls().size());
        assertEquals("新闻", channels.get(1).getTitle());
        assertEquals(9000, channels.get(1).getCtype());
    }

    @Test
    public void aListWithoutChannelsIsRefusedAndNotBroadcast() throws Exception {
        HttpURLConnection post = request("/channels", "channels=" + URLEncoder.encode("just text", "UTF-8"));
        assertEquals(400, post.getResponseCode());
        assertTrue(broadcasts("ADD_CUSTOM_CHANNEL").isEmpty());
    }

    @Test
    public void aRemoteKeyReachesTheLiveScreenThroughKeyEventService() throws Exception {
        assertEquals(204, request("/key", "keyWord=next").getResponseCode());
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals("next", started.getStringExtra("keyWord"));

        Robolectric.buildService(KeyEventService.class, started).create().startCommand(0, 1);
        List<Intent> sent = broadcasts("OPEN_CHANNEL_BY_KEY");
        assertEquals(1, sent.size());
        assertEquals("next", sent.get(0).getStringExtra("keyWord"));
    }
}
