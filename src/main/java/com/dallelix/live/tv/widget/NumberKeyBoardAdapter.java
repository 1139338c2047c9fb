/*
 * Supplies the twelve keys of the number keyboard grid: positions 0 to 8 show digits 1 to 9, then
 * come back, "0" and confirm. Views are recycled through a holder kept in each view's tag, and
 * labels are rewritten on every bind.
 */
package com.dallelix.live.tv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallelix.live.tv.R;

import java.util.ArrayList;
import java.util.List;

class NumberKeyBoardAdapter extends BaseAdapter {
	final NumberKeyBoard keyBoard;
	private List<Integer> keys;
	public Context context;
	
	public NumberKeyBoardAdapter(NumberKeyBoard keyBoard,Context context) {
		super();
		this.keyBoard = keyBoard;
		this.context = context;
		// Only the list size and entries 0 to 8 are read; positions 9 to 11 take fixed labels
		// instead.
		keys = new ArrayList<Integer>();
		keys.add(1);
		keys.add(2);
		keys.add(3);
		keys.add(4);
		keys.add(5);
		keys.add(6);
		keys.add(7);
		keys.add(8);
		keys.add(9);
		keys.add(10);
		keys.add(11);
		keys.add(12);
	}
	
	@Override
	public int getCount() {

		return keys == null ? 0 : keys.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeyHolder holder = null;
		if (convertView==null) {
			holder = new KeyHolder(this); 
			convertView = LayoutInflater.from(context).inflate(R.layout.item_number_key_board, null);
			holder.textView = (TextView)convertView.findViewById(R.id.tv_key_text); 
			holder.imageView = (ImageView)convertView.findViewById(R.id.iv_key_board); 
			convertView.setTag(holder);
		}else{
			holder = (KeyHolder) convertView.getTag();
		}
		// Labels are set for every view, so a recycled view gets the label of its new position.
		// position 9 is the back key, 10 is "0", 11 is the confirm key
		if(position == 9){
			holder.textView.setText("");
			holder.textView.setBackgroundResource(0);
			// findViewById returns null when the inflated layout lacks the id, so imageView is
			// checked before use.
			if (holder.imageView!=null) {
				holder.imageView.setImageResource(R.drawable.selector_bg_key_board_back);
				holder.imageView.setVisibility(View.VISIBLE);
			}
		}else if(position == 11){
			holder.textView.setText("确定");
			// setTextSize with a bare number uses sp units, so these keys get 25sp text.
			holder.textView.setTextSize(25);
		}else if(position == 10){
			holder.textView.setText("0");
			holder.textView.setTextSize(25);
		}else{
			// Position 4, for example, reads keys.get(4) and shows "5".
			holder.textView.setText(String.valueOf(keys.get(position)));
			holder.textView.setTextSize(25);
		}
		
		return convertView;
	}


}
