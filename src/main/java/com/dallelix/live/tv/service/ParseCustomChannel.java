/*
 * Reads a user's channel file, one "name,urls" line per channel, and turns it into a custom
 * channel group. parseChannelToFile can first copy the file into the app's private file directory
 * as tv.txt, then parses each line through parseLineToChannel and broadcasts the group as
 * ADD_CUSTOM_CHANNEL under the LIVE_CUSTOM keyword. The index counter lives on the instance, so
 * accepted lines across calls on one object keep numbering upward from 90000.
 */
package com.dallelix.live.tv.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.domain.VideoEntity;
import com.dallelix.live.tv.domain.VideoType;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 解析自定义频道数据
 *
 */
public class ParseCustomChannel {

    private final static String TAG = "ParseCustomChannel";
    /**
     * Next order number and id suffix for a parsed channel; parsing never resets it.
     */
    int index = 90000;

    public ParseCustomChannel() {
        index = 90000;
    }


    /**
     * @param context
     * @param oldfile 将要解析的文件
     * @param isNeedCopy 是否需要将oldfile复制到应用目录下的tv.txt
     * @return 是否解析成功
     * @throws FileNotFoundException
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public boolean parseChannelToFile(Context context, File oldfile, boolean isNeedCopy) throws FileNotFoundException,
            UnsupportedEncodingException, IOException {
        boolean isParseSuccess = false;
        // A missing file returns false before anything is copied or broadcast.
        if (!oldfile.exists()) {
            LogUtils.log(TAG, "将要解析的文件不存在");
            return isParseSuccess;
        }

        //将原文件复制到指定目录下
        String filePath = context.getDir("file", Context.MODE_PRIVATE) + "/tv.txt";
        LogUtils.log(TAG, "111:" + oldfile.exists());

        // Parsing below reads oldfile itself, not the copy, and copy errors are only logged, so
        // parsing goes on either way.
        if (isNeedCopy)
            copyFile(oldfile, filePath);

        String customType = context.getResources().getString(R.string.custom_tip);
        ArrayList<VideoEntity> videos = new ArrayList<VideoEntity>();
        LogUtils.log(TAG, "0000:" + oldfile.exists());
        FileInputStream fileInputStream = new FileInputStream(oldfile);
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line;
        try {
            // An exception while reading stops the loop but keeps the channels already parsed; the
            // finally block closes the reader chain either way.
            while ((line = bufferedReader.readLine()) != null) {
                VideoEntity channel = parseLineToChannel(customType, line);
                if (channel != null) {
                    videos.add(channel);
                }
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "2222222222:" + e.getMessage());
            ExceptionUtil.handleException(e);
        } finally {
            bufferedReader.close();
            inputStreamReader.close();
            fileInputStream.close();
        }
        LogUtils.log(TAG, "333:" + videos.size());
        // Only 1 to 3000 channels are accepted; 3001 parsed lines, for example, return false and
        // send nothing.
        if (videos.size() > 0 && videos.size() <= 3000) {
            VideoType cusType = new VideoType();
            cusType.setOrderNo(1);
            cusType.setType("1");
            cusType.setTypeKeyword("LIVE_CUSTOM");
            cusType.setTypeName(customType);
            cusType.setVideos(videos);
            Intent data = new Intent();
            data.setAction("ADD_CUSTOM_CHANNEL");
            data.putExtra("cusType", cusType);
            context.sendBroadcast(data);
            LogUtils.log(TAG, "444:");
            isParseSuccess = true;
        } else {
            LogUtils.log(TAG, "您的自定义频道为空或者大于3000条");
            isParseSuccess = false;
        }

        return isParseSuccess;
    }

    /**
     * Deletes any existing target, then streams the source into it in 1444-byte chunks; a missing
     * source leaves no target file, and any error is logged, not thrown.
     */
    private void copyFile(File oldfile, String newPath) {
        int bytesum = 0;
        try {

            File file = new File(newPath);
            if (file.exists()) file.delete();

            if (oldfile.exists()) {
                try (InputStream inStream = new FileInputStream(oldfile);
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    int byteread = 0;
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "复制单个文件操作出错");
            e.printStackTrace();

        }
    }


    /**
     * Blank lines return null. A line must split into exactly two parts on an ASCII comma, or on a
     * full-width comma when it has none; "name," splits to one part and "a,b,c" to three, so both
     * are dropped.
     */
    private VideoEntity parseLineToChannel(String typeName, String line) {
        String[] channel = null;
        try {
            if (line == null || TextUtils.isEmpty(line.trim())) {
                return null;
            }
            if (line.contains(",")) {
                channel = line.split(",");
            } else if (line.contains("，")) {
                channel = line.split("，");
            }
            if (channel != null && channel.length == 2) {
                VideoEntity entity = new VideoEntity();
                entity.setVideoName(channel[0]);
                entity.setCustom(true);
                entity.setOrderNo(index);
                entity.setVideoNo(index + "");
                entity.setVideoId("C" + index);
                index++;
                // Each URL after the first gets the ha_ prefix here, the first when stored.
                // Example: "u1;u2;" becomes "u1;ha_u2;ha_", the trim below cuts the trailing
                // ";ha_" to "u1;ha_u2", and the stored string is "ha_u1;ha_u2".
                if (channel[1].contains(";")) {
                    channel[1] = channel[1].replace(";", ";ha_");
                }
                // 去掉末尾多余的 ";ha_"
                if (channel[1].endsWith("ha_")) {
                    channel[1] = channel[1].substring(0, channel[1].length() - "ha_".length() - 1);
                }
                entity.setUrlStr("ha_" + channel[1]);

                entity.setVideoType("LIVE_CUSTOM");
                entity.setVideoTypeName(typeName);
                return entity;
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        return null;
    }
}
