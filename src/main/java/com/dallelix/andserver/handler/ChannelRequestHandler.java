/*
 * Adds custom channels posted from the web page. It parses the "channels" form field into Channel
 * objects numbered after the custom channels already stored. It then sends them two ways: as a
 * Serializable list broadcast, and as a rewritten tv.txt followed by a
 * PARSE_CUSTOM_CHANNEL_FROM_FILE broadcast. The reply is a plain-text 400 when no line parses and
 * a 200 with the count otherwise. formValue is shared with KeyRequestHandler.
 */
package com.dallelix.andserver.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dallelix.andserver.RequestHandler;
import com.dallelix.live.tv.data.Constants;
import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.Channel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Takes the custom channel list posted from the page (field "channels": one "name,url" a line,
 * several sources joined by '#') and broadcasts it as ADD_CUSTOM_CHANNEL with extra "datas".
 */
public class ChannelRequestHandler implements RequestHandler {

    /** Custom channels are numbered upward from here, after those already stored, and belong to the custom category. */
    static final int FIRST_NUM = 90000;
    /**
     * The ctype of every posted channel; ChannelListDialog lists ctype 9000 under its
     * custom-channel entry.
     */
    static final int CUSTOM_CTYPE = 9000;

    private final Context mContext;

    public ChannelRequestHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        String text = formValue(request, "channels");
        ArrayList<Channel> channels = new ArrayList<>();
        // With 3 custom channels already stored, first is 90003, and the second accepted line gets
        // 90004 and id "C90004". Only accepted lines advance the number.
        int first = FIRST_NUM + DBManager.getInstance().customChannelCount();
        if (text != null) {
            for (String line : text.split("\n")) {
                // The line splits at its first ASCII or full-width comma; the limit of 2 keeps
                // later commas inside the URL part. Trimming drops a trailing '\r' from CRLF
                // bodies.
                String[] parts = line.trim().split("[,，]", 2);
                // Lines without a comma, or with an empty title or URL part, are skipped silently.
                if (parts.length == 2 && !TextUtils.isEmpty(parts[0].trim()) && !TextUtils.isEmpty(parts[1].trim())) {
                    int num = first + channels.size();
                    Channel channel = new Channel();
                    channel.setId("C" + num);
                    channel.setNum(num);
                    channel.setOrderno(num);
                    channel.setCtype(CUSTOM_CTYPE);
                    channel.setTitle(parts[0].trim());
                    channel.setUrls(new ArrayList<>(Arrays.asList(parts[1].trim().split("#"))));
                    channels.add(channel);
                }
            }
        }
        // A missing body, a missing field and a field with no valid line all end here.
        if (channels.isEmpty()) {
            response.setStatusCode(HttpStatus.SC_BAD_REQUEST);
            response.setEntity(new StringEntity("没有可添加的频道", ContentType.create("text/plain", "UTF-8")));
            return;
        }
        Intent intent = new Intent(Constants.ACTION_ADD_CUSTOM_CHANNEL);
        intent.setPackage(mContext.getPackageName());
        // The ArrayList goes as a Serializable extra, so each Channel is serialized into the
        // Intent.
        intent.putExtra("datas", channels);
        mContext.sendBroadcast(intent);
        // the older screen (MainActivity) reads custom channels from its tv.txt, through USBReceiver
        StringBuilder file = new StringBuilder();
        for (Channel channel : channels) {
            // Each tv.txt line is the title, a comma and the urls joined by ';' instead of '#'.
            file.append(channel.getTitle()).append(',').append(TextUtils.join(";", channel.getUrls())).append('\n');
        }
        // The file is replaced on each post, so it holds only this request's channels. It lives in
        // the private "file" directory, which getDir creates as needed.
        try (FileOutputStream out = new FileOutputStream(new File(mContext.getDir("file", Context.MODE_PRIVATE), "tv.txt"))) {
            out.write(file.toString().getBytes("UTF-8"));
        }
        mContext.sendBroadcast(new Intent("PARSE_CUSTOM_CHANNEL_FROM_FILE").setPackage(mContext.getPackageName()));
        response.setStatusCode(HttpStatus.SC_OK);
        response.setEntity(new StringEntity("已添加 " + channels.size() + " 个频道", ContentType.create("text/plain", "UTF-8")));
    }

    /**
     * @return the named field of a posted form, or null.
     */
    static String formValue(HttpRequest request, String name) throws IOException {
        // Only requests that carry an entity, such as POST, have a form body; any other request
        // gives null, and the callers answer 400.
        if (!(request instanceof HttpEntityEnclosingRequest)) return null;
        String body = EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity(), "UTF-8");
        // The body is read as application/x-www-form-urlencoded. It splits on '&' before decoding,
        // so an encoded '&' inside a value survives. The first field with the exact "name=" prefix
        // wins.
        for (String field : body.split("&")) {
            if (field.startsWith(name + "=")) {
                // URLDecoder turns '+' into a space and %XX sequences into UTF-8 bytes; for
                // example "a%2Cb%0Ac" becomes "a,b" and "c" on two lines.
                return URLDecoder.decode(field.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

}
