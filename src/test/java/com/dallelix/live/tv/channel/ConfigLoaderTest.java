/*
 * Runs ConfigLoader, AppLoader, OverseasManager and ChannelManager against BackendServer data
 * sets, catching every asynchronous result in one Recorder and taking results off its queue in the
 * order the calls report them. load starts a data set, loads config then channels, and only then
 * builds a new ChannelManager so it reads the freshly stored list. Singletons and the static
 * overseasUser flag are cleared before and after every test so no state crosses between tests.
 */
package com.dallelix.live.tv.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallelix.live.tv.App;
import com.dallelix.live.tv.data.Constants;
import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.ChannelEpgInfo;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.DexInfo;
import com.dallelix.live.tv.data.bean.ExitInfo;
import com.dallelix.live.tv.data.bean.ProgramInfo;
import com.dallelix.live.tv.utils.DateUtils;
import com.dallelix.live.tv.utils.FileUtils;
import com.dallelix.live.tv.utils.IpUtils;
import com.dallelix.live.tv.utils.JsonUtils;
import com.dallelix.live.tv.utils.Md5Utils;
import com.dallelix.live.tv.utils.PrefsUtils;
import com.dallelix.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The loaders and ChannelManager's plug-in calls against the backend stand-in's data sets. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    /**
     * Handed to every call in a test; a result left unread stays queued and would be returned by
     * the next next() call, breaking the order the assertions expect.
     */
    private final Recorder r = new Recorder();

    @Before
    @After
    public void reset() {
        DBManager.instance = null;
        ChannelManager.instance = null;
        ChannelManager.overseasUser = false;
    }

    /** Loads the config and channel list of a data set and hands the config to a new ChannelManager. */
    private ChannelManager load(String dataSet) throws Exception {
        BackendServer.start(dataSet);
        ConfigLoader.getInstance().loadConfig(r);
        ConfigInfo config = (ConfigInfo) r.next();
        ConfigLoader.getInstance().loadChannels(r);
        assertEquals("complete", r.next());
        ChannelManager.instance = null;
        ChannelManager manager = ChannelManager.getInstance();
        manager.setConfig(config);
        return manager;
    }

    private static List<String> titles(List<Categoty> categoties) {
        List<String> titles = new ArrayList<>();
        for (Categoty c : categoties) titles.add(c.getTitle());
        return titles;
    }

    @Test
    public void channelListAndPluginAnswersFollowTheDataSet() throws Exception {
        // Each row: data set, channel id, a main category title that set must list, and the stream
        // URL that channel plays.
        String[][] sets = {{"set1", "cctv1", "央视", "http://hls-a.example/live/cctv1/index.m3u8"},
                {"set2", "jstv", "体育", "http://hls-b.example/tv/jstv/index.m3u8"}};
        for (String[] set : sets) {
            ChannelManager manager = load(set[0]);
            assertTrue(titles(manager.getMainCategories()).contains(set[2]));
            manager.selectChannelById(set[1]);
            assertEquals(set[1], manager.getCurrentChannel().getId());

            manager.playChannel(r);
            assertEquals("play " + set[3], r.next());

            manager.loadCurrentEpg(r);
            ChannelEpgInfo epg = (ChannelEpgInfo) r.next();
            // The current programme reads as a clock time, a space and a title, such as 12:30
            // News.
            assertTrue(epg.getCurPlay(), epg.getCurPlay().matches("\\d\\d:\\d\\d .+"));
            assertEquals(manager.getCurrentChannel().getTitle(), epg.getName());

            manager.loadProgramInfo(set[1], DateUtils.getToday(), r);
            List<ProgramInfo> day = JsonUtils.parseList((String) r.next(), ProgramInfo.class);
            int onNow = 0;
            for (ProgramInfo p : day) {
                boolean now = p.getPlayStartTm() <= System.currentTimeMillis() && System.currentTimeMillis() < p.getPlayEndTm();
                // Status per programme: 0 while now lies in [start, end), 2 once its end has
                // passed, 1 still to come; a programme ending at 09:00 checked at 10:00 must say
                // 2, and exactly one may be on now.
                assertEquals(now ? 0 : p.getPlayEndTm() <= System.currentTimeMillis() ? 2 : 1, p.getPlayStatus());
                if (now) onNow++;
            }
            assertEquals(1, onNow);

            manager.loadPlaybackUrl(manager.getCurrentChannel(), r, "title", 1000L, 2000L);
            assertTrue(((String) r.next()).startsWith("range " + set[3] + "?playseek="));

            manager.loadTimeShiftUrl(r, 600);
            // Time shift reports its state before the URL, so the two results are taken in that
            // order.
            assertEquals("shift state 0", r.next());
            assertTrue(((String) r.next()).startsWith("shift " + set[3] + "?starttime="));
        }
    }

    @Test
    public void channelListThatCannotBeHadLeavesTheStoredOneInUse() throws Exception {
        // An empty directory gives the loader nothing to fetch: with no list stored yet it fails,
        // but once set1's list is stored the same miss reports complete and the stored list stays.
        String noData = Files.createTempDirectory("nodata").toString();
        BackendServer.start(noData);
        ConfigLoader.getInstance().loadChannels(r);
        assertEquals("failure", r.next());
        load("set1");
        BackendServer.start(noData);
        ConfigLoader.getInstance().loadChannels(r);
        assertEquals("complete", r.next());
        assertEquals("cctv1", DBManager.getInstance().rawQueryChannels().get(0).getId());
    }

    @Test
    public void shopChannelPlaysItsStreamWithItsImages() throws Exception {
        BackendServer.start("set1");
        ConfigLoader.getInstance().loadShopChannels(r);
        assertEquals("shop ready", r.next());
        // The shop channels loaded before this call must still be found by the new ChannelManager
        // that load builds.
        ChannelManager manager = load("set1");
        manager.selectChannelById("shop1");
        manager.playChannel(r);
        assertEquals("shop http://shop-a.example/files/sale1.png http://shop-a.example/files/shop1.png", r.next());
        assertEquals("play http://shop-a.example/live/1.m3u8", r.next());
    }

    @Test
    public void pluginIsKeptOnlyWhenItsDownloadMatchesTheMd5() throws Exception {
        BackendServer.start("set1");
        ConfigLoader.getInstance().loadConfig(r);
        DexInfo good = ((ConfigInfo) r.next()).getDexInfo();
        String path = FileUtils.getDexPath(App.appContext, Constants.DEX_NAME);

        ConfigLoader.getInstance().loadDex(good, r);
        // 3 is the version onDexLoaded reports for set1's plugin, and the saved file then has the
        // advertised md5.
        assertEquals(3, r.next());
        assertTrue(Md5Utils.verify(path, good.getMd5()));

        DexInfo wrongMd5 = new DexInfo();
        wrongMd5.setLibUrl(good.getLibUrl());
        wrongMd5.setMd5("0123456789abcdef0123456789abcdef");
        DexInfo missing = new DexInfo();
        missing.setLibUrl("http://media.example/files/Missing.jar");
        missing.setMd5(good.getMd5() + "0");
        // Neither a download with a different md5 nor a URL with nothing behind it may report
        // within 1.5 s, and the good plugin file must stay as it was.
        for (DexInfo info : new DexInfo[]{wrongMd5, missing}) {
            ConfigLoader.getInstance().loadDex(info, r);
            assertNull(r.next(1500));
            assertTrue(Md5Utils.verify(path, good.getMd5()));
        }
    }

    @Test
    public void overseasChecksDecideTheChannelList() throws Exception {
        ChannelManager manager = load("set1");
        assertFalse(manager.isOverseasUser());
        assertEquals(1, manager.getCt3Channels().size());
        assertTrue(titles(manager.getMainCategories()).contains("港澳台"));

        // overseasUser is static and outlives the ChannelManager that load drops, so it is reset
        // before set2 is loaded.
        ChannelManager.overseasUser = false;
        manager = load("set2");
        assertTrue(manager.isOverseasUser());
        assertEquals(0, manager.getCt3Channels().size());
        assertEquals(1, manager.getChannelsByType(2).size());
        assertFalse(titles(manager.getMainCategories()).contains("港澳台"));

        File dir = Files.createTempDirectory("set3").toFile();
        // set3 starts as a copy of set2's top-level files only; v1 is made empty and gets just the
        // overseas-user list.
        for (File f : new File("stubs/data/set2").listFiles()) {
            if (f.isFile()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        new File(dir, "v1").mkdir();
        // The list holds an entry for this device's first MAC address, or a fixed value when
        // IpUtils finds none.
        String mac = IpUtils.getMacAddress(0).isEmpty() ? "00:00:00:00:ET:H0" : IpUtils.getMacAddress(0);
        Files.write(new File(dir, "v1/overseas-user.json").toPath(), ("{\"onoff\": true, \"data\": [{\"ethMac\": \"" + mac
                + "\", \"wifiMac\": \"\", \"startTime\": \"2020-01-01 00:00:00\", \"endTime\": \"2021-01-01 00:00:00\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        BackendServer.start(dir.getPath());
        OverseasManager.getInstance().checkOnlineUser(r);
        // next(0) does not wait, so checkOnlineUser must have reported status 0 before returning.
        assertEquals(0, r.next(0));
        OverseasManager.getInstance().checkOverseas(new OverseasResultListener(OverseasManager.getInstance()));
        assertTrue(PrefsUtils.getInstance().getBoolean("sk_isoverseasuser_back", false));
    }

    @Test
    public void exitAppsLoadAndTheirApkDownloadsWithProgress() throws Exception {
        BackendServer.start("set1");
        AppLoader.getInstance().loadExitInfo(r);
        ExitInfo.AppInfo app = ((ExitInfo) r.next()).getApps().get(0);
        assertEquals("Weather", app.getTitle());
        File apk = new File(App.appContext.getCacheDir(), "weather.apk");
        // Progress is not queued, only kept in lastProgress, so after downloaded the last value
        // seen must be 100.
        AppLoader.getInstance().download(app.getApkUrl(), apk.getPath(), r);
        assertEquals("start", r.next());
        assertEquals("downloaded", r.next());
        assertEquals(100, r.lastProgress);
        assertTrue(Md5Utils.verify(apk.getPath(), app.getMd5()));
        AppLoader.getInstance().download(app.getApkUrl() + ".missing", apk.getPath(), r);
        assertEquals("start", r.next());
        assertEquals("failure", r.next());
    }
}
