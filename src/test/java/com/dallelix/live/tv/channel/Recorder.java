/*
 * Collects the results of every callback the loader and ChannelManager tests use into one queue,
 * so a test can start an asynchronous call and then take its results in order with next. Each
 * result is queued as the delivered bean, an int, or a string tagged by callback such as "play "
 * plus the URL. Download progress is only kept in lastProgress, and callbacks no test checks do
 * nothing.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.ChannelControl;
import com.dallelix.live.tv.ChannelsListener;
import com.dallelix.live.tv.ConfigCallback;
import com.dallelix.live.tv.DataCallback;
import com.dallelix.live.tv.DexLoadCallback;
import com.dallelix.live.tv.EpgInfoListener;
import com.dallelix.live.tv.ExitListener;
import com.dallelix.live.tv.ProgramListener;
import com.dallelix.live.tv.ShopChannelListener;
import com.dallelix.live.tv.TimeShiftCallback;
import com.dallelix.live.tv.data.bean.ChannelEpgInfo;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.ExitInfo;
import com.dallelix.live.tv.data.bean.Mvideo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Test listener for every loader and ChannelManager call: keeps what each result call hands on, in order. */
class Recorder implements ConfigCallback, ChannelsListener, ShopChannelListener, DexLoadCallback, ChannelControl,
        EpgInfoListener, DataCallback, ProgramListener, StatusListener, ExitListener, DownloadListener, TimeShiftCallback {
    /**
     * Unbounded and thread-safe, since callbacks may arrive on loader threads while the test
     * thread waits in poll.
     */
    final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
    /**
     * volatile so the test thread sees the last value written by whichever thread reports
     * progress.
     */
    volatile int lastProgress;

    /**
     * Returns null when nothing arrives within ms; 0 returns at once with whatever is already
     * queued.
     */
    Object next(long ms) throws InterruptedException {
        return results.poll(ms, TimeUnit.MILLISECONDS);
    }

    Object next() throws InterruptedException {
        return next(10000);
    }

    public void onConfigLoaded(ConfigInfo configInfo) { results.add(configInfo); }
    public void onConfigDone() { results.add("config done"); }
    public void onComplete() { results.add("complete"); }
    public void onFailure() { results.add("failure"); }
    public void onChannelsReady() { results.add("shop ready"); }
    public void onNoChannels() { results.add("no shop"); }
    /**
     * Dex versions and statuses are both queued as bare Integers, so a test tells them apart only
     * by when they arrive.
     */
    public void onDexLoaded(int dexVersion) { results.add(dexVersion); }
    public void playVideo(String url, Mvideo video) { results.add("play " + url); }
    public void onShopImages(String saleUrl, String imgUrl) { results.add("shop " + saleUrl + " " + imgUrl); }
    public void onEpgLoaded(ChannelEpgInfo info) { results.add(info); }
    public void onData(String json) { results.add(json); }
    public void onProgramRange(String url, String title, long start, long end) { results.add("range " + url); }
    public void onStatus(int status) { results.add(status); }
    public void onExit(ExitInfo info) { results.add(info); }
    public void onStart() { results.add("start"); }
    public void onProgress(int progress) { lastProgress = progress; }
    public void onSuccess() { results.add("downloaded"); }
    public void onTimeShiftUrl(String url) { results.add("shift " + url); }
    public void onTimeShiftState(int state) { results.add("shift state " + state); }
    public void onChannelStart() { }
    public void onBlackout(int state) { }
    public void onNoChannel() { }
    public void openApp(String packageName) { }
    public void onSourceChosen(String url) { }
    public void onSourceSelected(String sourceId) { }
    public void onProgramIndex(int index) { }
}
