package com.dallelix.live.tv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.dallelix.andserver.handler.ChannelRequestHandler;
import com.dallelix.live.tv.db.CustomDBManager;
import com.dallelix.live.tv.db.FavoriteDBManager;
import com.dallelix.live.tv.db.ItemDBManager;
import com.dallelix.live.tv.domain.VideoEntity;
import com.dallelix.live.tv.domain.VideoType;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.stub.backend.BackendServer;
import com.dallelix.stub.mail.MailServer;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.mail.internet.MimeMessage;

/** The older services against the backend stand-in's "old" data set and the mail stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class OldServicesTest {

    private Application app;
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackendServer.start("old");
    }

    private void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out, messages " + messages, System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private Message message(int what) {
        for (Message m : messages) {
            if (m.what == what) {
                return m;
            }
        }
        return null;
    }

    private static String keywords(List<?> types) {
        StringBuilder sb = new StringBuilder();
        for (Object t : types) {
            sb.append(((VideoType) t).getTypeKeyword()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void channelListFromOlderServerIsStoredAndGrouped() throws Exception {
        new UpdateItemInfo(app, handler).run();
        waitFor(() -> message(10000) != null && message(10005) != null);
        assertEquals("FAV_0 LIVE_01 LIVE_02", keywords((List<?>) message(10000).obj)); // no custom channels stored
        ArrayList<VideoType> stored = new ItemDBManager(app).getAllLiveVideoTypes();
        assertEquals("FAV_0 LIVE_01 LIVE_02", keywords(stored));
        assertEquals(2, new ItemDBManager(app).getAllVideoByType("LIVE_02").size());
        assertTrue(new File(app.getDir("pic", 0), "001").length() > 0); // the icon was downloaded

        // a newer list (larger uTime) replaces the stored one on the next run
        waitFor(() -> app.getSharedPreferences("json_pushItems_data", 0).getLong("uTime", -1) == 2);
        File newer = new File(app.getCacheDir(), "newer");
        new File(newer, "SafeTools").mkdirs();
        new File(newer, "files").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(newer, "SafeTools/channelJson2.json"))) {
            out.write(("{\"uTime\": 3, \"seatInfo\": [{\"seatInfoId\": \"c9\", \"typeKeyword\": \"LIVE_01\", \"typeName\": \"央视\","
                    + " \"name\": \"CCTV-9\", \"keyword\": \"009\", \"type\": \"1\", \"fontContent\": \"http://hls-old.example/live/cctv9.m3u8\"},"
                    + " {\"seatInfoId\": \"p1\", \"typeKeyword\": \"AD\", \"keyword\": \"900\", \"type\": \"2\","
                    + " \"imgUrl\": \"http://channels.example:8088/files/cctv1.png\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        Files.copy(new File("stubs/data/old/files/cctv1.png").toPath(), new File(newer, "files/cctv1.png").toPath());
        messages.clear();
        try {
            BackendServer.start(newer.getPath());
            new UpdateItemInfo(app, handler).run();
            // a picture item with no icon: the new uTime is kept only once its picture is fetched
            assertEquals(2, app.getSharedPreferences("json_pushItems_data", 0).getLong("uTime", -1));
            waitFor(() -> message(10000) != null && app.getSharedPreferences("json_pushItems_data", 0).getLong("uTime", -1) == 3);
            assertTrue(new File(app.getDir("image", 0), "900").length() > 0);
        } finally {
            BackendServer.start("old");
        }
        assertEquals("FAV_0 LIVE_01", keywords((List<?>) message(10000).obj));
        assertEquals("CCTV-9", new ItemDBManager(app).getAllVideoByType("LIVE_01").get(0).getVideoName());
    }

    @Test
    public void categoryListKeepsWholeFavouriteIdsAndReachesListenersWithoutHandler() throws Exception {
        new FavoriteDBManager(app).save("c12");
        new ParseVideo(app, new JSONArray("[{\"seatInfoId\": \"p1\", \"keyword\": \"900\"}, {\"seatInfoId\": \"12\","
                + " \"typeKeyword\": \"LIVE_01\"}, {\"seatInfoId\": \"c12\", \"typeKeyword\": \"LIVE_01\"}]"), handler).parseChannel();
        waitFor(() -> !messages.isEmpty());
        List<?> types = (List<?>) message(10000).obj; // a row without a type is skipped
        assertEquals("FAV_0 LIVE_01", keywords(types));
        assertEquals(1, ((VideoType) types.get(0)).getVideos().size()); // c12 only, not 12

        new LiveTypeTask(app, null).run();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("PARSE_LIVE_VIDEO_TYPE_FINISH", sent.get(sent.size() - 1).getAction());
        assertEquals(keywords(new ItemDBManager(app).getAllLiveVideoTypes()),
                keywords((List<?>) sent.get(sent.size() - 1).getSerializableExtra("typeList")));
    }

    @Test
    public void customChannelFileOnMountedVolumeIsImported() throws Exception {
        File volume = new File(app.getCacheDir(), "usb");
        volume.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(volume, "tv.txt"))) {
            out.write("我的台,http://a.example/1.m3u8;http://a.example/2.m3u8\n坏行\n第二台，http://a.example/3.m3u8\n"
                    .getBytes(StandardCharsets.UTF_8));
        }
        new USBReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(volume)));
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("ADD_CUSTOM_CHANNEL", sent.getAction());
        VideoType custom = (VideoType) sent.getSerializableExtra("cusType");
        assertEquals("LIVE_CUSTOM", custom.getTypeKeyword());
        assertEquals(2, custom.getVideos().size());
        assertEquals("C90001", custom.getVideos().get(1).getVideoId());
        assertTrue(new File(app.getDir("file", 0), "tv.txt").exists()); // kept for PARSE_CUSTOM_CHANNEL_FROM_FILE
    }

    @Test
    public void storedCustomChannelIsFoundByIdWithItsPictureAndSources() {
        VideoEntity channel = new VideoEntity();
        channel.setVideoId("C90000");
        channel.setVideoName("我的台");
        channel.setUrlStr("shop.png@#;ha_http://a.example/1.m3u8;ha_http://a.example/2.m3u8");
        new CustomDBManager(app).insertAll(new ArrayList<>(Arrays.asList(channel)));
        VideoEntity found = new CustomDBManager(app).queryByVideoIds("'C90000'").get(0);
        found.setPlayUrls();
        assertEquals("shop.png", found.getShoppingPic());
        assertEquals("ha_http://a.example/2.m3u8", found.getPlayUrls().get(1).getUrl());
    }

    @Test
    public void listPostedToLocalServerReachesTheCustomGroup() throws Exception {
        BasicHttpEntityEnclosingRequest post = new BasicHttpEntityEnclosingRequest("POST", "/channels");
        post.setEntity(new StringEntity("channels=" + URLEncoder.encode("网络台,http://b.example/1.m3u8#http://b.example/2.m3u8", "UTF-8")));
        new ChannelRequestHandler(app).handle(post, new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK"), null);
        Intent parse = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("PARSE_CUSTOM_CHANNEL_FROM_FILE", parse.getAction());
        new USBReceiver().onReceive(app, parse);
        VideoType custom = (VideoType) shadowOf(app).getBroadcastIntents().get(2).getSerializableExtra("cusType");
        assertEquals("网络台", custom.getVideos().get(0).getVideoName());
        assertEquals("ha_http://b.example/1.m3u8;ha_http://b.example/2.m3u8", custom.getVideos().get(0).getUrlStr());
    }

    @Test
    public void exceptionReportArrivesAtMailHost() throws Exception {
        MailServer mail = MailServer.start();
        int before = mail.messages().size();
        ExceptionUtil.handleException(new IllegalStateException("report-me"));
        long end = System.currentTimeMillis() + 20000;
        while (mail.messages().size() == before && System.currentTimeMillis() < end) {
            SystemClock.sleep(50);
        }
        MimeMessage received = new MimeMessage(null, new ByteArrayInputStream(
                mail.messages().get(before).getBytes(StandardCharsets.UTF_8)));
        assertEquals("reports@mail.example", received.getAllRecipients()[0].toString());
        assertTrue(String.valueOf(received.getContent()).contains("java.lang.IllegalStateException: report-me"));
    }
}
