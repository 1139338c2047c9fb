package com.dallelix.live.tv;

/**
 * Resolves the current source through the url checker, which answers with 350 (url) or 360.
 */
class UrlResolveThread extends Thread {

    final MainActivity activity;
    final String url;

    UrlResolveThread(MainActivity activity) {
        this.activity = activity;
        this.url = activity.currentUrl;
    }

    @Override
    public void run() {
        activity.urlChecker.setParam(url);
        activity.urlChecker.getUrls();
    }
}
