/*
 * A TimerTask that reads the channels of one live type from the local items table, turns each row
 * that has both a name and URL text into a VideoEntity, and posts the list to the given Handler as
 * PARSE_VIDEO_FINISH. The URL text is split on ";" into the entity's URLs. The message carries
 * null when the query finds no rows or throws.
 */
package com.dallelix.live.tv.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dallelix.live.tv.db.ItemDBManager;
import com.dallelix.live.tv.domain.Configuration;
import com.dallelix.live.tv.domain.Item;
import com.dallelix.live.tv.domain.VideoEntity;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class LiveTask extends  TimerTask {

	private Handler mHandler;
	private Context mContext;
	private String type;
	private final static String TAG = "LiveTask";

	private ArrayList<VideoEntity> datas ;
	
	public LiveTask(Context mContext, Handler mHandler, String type){
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.type = type;
		 datas = new ArrayList<>();
	}

	@Override
	public void run() {

		try{
			// An empty type ends the run without posting any message.
			if(TextUtils.isEmpty(type)){
				return;
			}
			List<Item> items = null;
			ItemDBManager mItemDBManager = new ItemDBManager(mContext);

			try{
				
				// Numeric ordering of keyword puts "2" before "10"; if this query throws, the same
				// query is retried ordered by the text keyword, where "10" sorts before "2".
				items = mItemDBManager.queryItemList("items", null, "typeKeyword=? ", new String[]{type}, null, null,"CAST(keyword as INTEGER)");
			}catch (Exception e) {
				LogUtils.log(TAG, "排序出错啦！");
				ExceptionUtil.handleException(e);
				items = mItemDBManager.queryItemList("items", null, "typeKeyword=? ", new String[]{type}, null, null,"keyword");
			}
			LogUtils.log(TAG, "开始解析json数据");
			if(items!=null && items.size()>0){
				LogUtils.log(TAG, "开始解析直播地址，地址数量为：" + items.size());
				// The same list object is cleared and refilled on every run; it is recreated only
				// after a run that set it to null.
				if(datas==null){
					datas = new ArrayList<VideoEntity>();
				}else {
					datas.clear();
				}
				for(Item item :items){
					if(TextUtils.isEmpty(item.getFontContent())){
						continue;
					}
					if(TextUtils.isEmpty(item.getName())){
						continue;
					}
					VideoEntity video = new VideoEntity();
					video.setVideoId(item.getSeatInfoId());
					video.setVideoName(item.getName());
					video.setVideoUrls(item.getFontContent().split(";"));
					datas.add(video);
				}
			}else {
				datas = null;
				LogUtils.log(TAG, "没有获取到直播地址！");
			}
		}catch (Exception e){
			datas = null;
			ExceptionUtil.handleException(e);
		}

		Message msg = Message.obtain();
		msg.what = Configuration.PARSE_VIDEO_FINISH;
		msg.obj = datas;
		mHandler.sendMessage(msg);
	}

}
