/*
 * Turns a POST from the web remote into a KeyEventService start. It reads the "keyWord" form field
 * through ChannelRequestHandler.formValue and answers 400 when the field is missing or empty.
 * Otherwise it passes the trimmed value and answers 204 with no body.
 */
package com.dallelix.andserver.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dallelix.andserver.RequestHandler;
import com.dallelix.live.tv.service.KeyEventService;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HttpContext;

/**
 * Takes a key from the page's remote (field "keyWord": "next", "prev" or a channel number) and
 * hands it to KeyEventService.
 */
public class KeyRequestHandler implements RequestHandler {

    private final Context mContext;

    public KeyRequestHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        String keyWord = ChannelRequestHandler.formValue(request, "keyWord");
        // isEmpty catches null and "" but not a value made only of spaces, which passes and is
        // sent trimmed to "".
        if (TextUtils.isEmpty(keyWord)) {
            response.setStatusCode(HttpStatus.SC_BAD_REQUEST);
            return;
        }
        Intent intent = new Intent(mContext, KeyEventService.class);
        intent.putExtra("keyWord", keyWord.trim());
        mContext.startService(intent);
        // 204 tells the page the key was taken without sending any content back.
        response.setStatusCode(HttpStatus.SC_NO_CONTENT);
    }

}
