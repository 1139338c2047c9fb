/*
 * List adapter that shows each video type with a checked or unchecked icon. The icon is chosen
 * from a selection string of quoted keywords, each followed by a comma, such as "'news','sport',".
 * The constructor loads the saved selection, the setters edit the string, and bindView checks
 * whether a row's quoted keyword appears in it. Callers read the result through getSelectedIds.
 */
package com.dallelix.live.tv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.domain.VideoType;
import com.dallelix.live.tv.utils.LogUtils;
import com.dallelix.live.tv.utils.SPStorageUtil;

import java.util.ArrayList;

public class SelectVideoTypeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<VideoType> datas;
	/**
	 * Quoting each keyword makes the contains test match whole keywords only, so 'ne' doesn't
	 * match inside 'news'.
	 */
	private String selectedIds = "";

	public SelectVideoTypeAdapter(Context mContext,
								  ArrayList<VideoType> datas) {
		super();
		this.mContext = mContext;
		this.datas = datas;
		SPStorageUtil spStorageUtil = new SPStorageUtil(mContext);
		selectedIds = spStorageUtil.getUserTypes();
		LogUtils.log("tag", "selectedIds:"+selectedIds);
		// Adds a comma so stored text like "'a'" becomes "'a',", which lets a toggle later remove
		// the entry in its "'a'," form.
		if(!TextUtils.isEmpty(selectedIds) && !selectedIds.endsWith(",")){
			selectedIds = selectedIds + ",";
		}
	}

	/**
	 * Returns the selection without one trailing and one leading comma, leaving the stored form
	 * as it is: "'a','b'," gives "'a','b'".
	 */
	public String getSelectedIds(){
		String ids = selectedIds;
		if(ids!=null && ids.endsWith(","))
			ids = ids.substring(0, ids.length()-1);
		if(ids!=null && ids.startsWith(","))
			ids = ids.substring(1);
		return ids;
	}

	/**
	 * Toggles every type once: selected ones are removed and the rest added, so selection "'a',"
	 * over types a and b becomes "'b',". The list redraws once, at the end.
	 */
	public void setReverseSelection(){
		for(VideoType type : datas){
			setSelectedIds(type.getTypeKeyword());
		}
		notifyDataSetChanged();
	}

	public void setAllId() {
		// Rebuilds the string from scratch, so nothing from the old selection remains.
		selectedIds = "";
		for (VideoType type : datas){
			selectedIds = selectedIds + "'" + type.getTypeKeyword() +"',";
		}
		notifyDataSetChanged();
	}

	public void setSelectedIds(String keyword){
		if(!TextUtils.isEmpty(keyword)){
			// Toggles the keyword: a present entry is removed together with its trailing comma, an
			// absent one is appended. This method doesn't redraw the list, so callers must refresh
			// it.
			if(!TextUtils.isEmpty(selectedIds) && selectedIds.contains("'"+keyword+"'"))
				selectedIds = selectedIds.replace("'"+keyword+"'"+",", "");
			else
				selectedIds = selectedIds + "'"+keyword+"'"+",";
			LogUtils.log("TAG", "setSelectedIds-->>selectedIds:" + selectedIds);
		}

	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Recycled rows already carry a holder; only new rows are inflated and tagged with one.
		if(convertView == null){
			view = newView();
		}else{
			view = convertView;
		}
		bindView(position, view);
		return view;
	}

	private View newView() {
		ViewHolder vh = new ViewHolder();
		View view = LayoutInflater.from(mContext).inflate(R.layout.select_video_type_item, null);
		vh.tvVideoName = (TextView) view.findViewById(R.id.tv_sel_video_name);
		vh.ivTip = (ImageView) view.findViewById(R.id.iv_tip);
		view.setTag(vh);
		return view;
	}

	private void bindView(int position, View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		VideoType videoType = datas.get(position);
		if(videoType!=null){
			holder.tvVideoName.setText(videoType.getTypeName());
			// The icon is set on every bind, so a recycled row doesn't keep the icon of the row it
			// showed before.
			if(selectedIds.contains("'"+videoType.getTypeKeyword()+"'"))
				holder.ivTip.setImageResource(R.drawable.ic_checked);
			else
				holder.ivTip.setImageResource(R.drawable.ic_unchecked_unfcous);
		}
	}

	private final class ViewHolder {
		private TextView tvVideoName;
		private ImageView ivTip;
	}

}
