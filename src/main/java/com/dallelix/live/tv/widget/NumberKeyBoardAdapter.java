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

/**
 * Holds twelve entries. Positions 9 to 11 ignore their stored value and get fixed labels.
 */
class NumberKeyBoardAdapter extends BaseAdapter {
	final NumberKeyBoard keyBoard;
	private List<Integer> keys;
	public Context context;
	
	public NumberKeyBoardAdapter(NumberKeyBoard paramNumberKeyBoard,Context c) {
		super();
		keyBoard = paramNumberKeyBoard;
		context = c;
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
	public Object getItem(int paramInt) {
		// Every position returns null, so callers must work from the position.
		return null;
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		KeyHolder mHolder = null;
		if (paramView==null) {
			mHolder = new KeyHolder(this); 
			// With a null parent, the root layout params from the item layout are not applied.
			paramView = LayoutInflater.from(context).inflate(R.layout.item_number_key_board, null);
			mHolder.textView = (TextView)paramView.findViewById(R.id.tv_key_text); 
			mHolder.imageView = (ImageView)paramView.findViewById(R.id.iv_key_board); 
			paramView.setTag(mHolder);
		}else{
			mHolder = (KeyHolder) paramView.getTag();
		}
		// Labels are set for every view, so a recycled view gets the label of its new position.
		// position 9 is the back key, 10 is "0", 11 is the confirm key
		if(position == 9){
			mHolder.textView.setText("");
			// The back key shows only its image, with the text cleared and its background
			// removed.
			mHolder.textView.setBackgroundResource(0);
			// The image view may be absent from the layout, so it is null-checked.
			if (mHolder.imageView!=null) {
				mHolder.imageView.setImageResource(R.drawable.selector_bg_key_board_back);
				mHolder.imageView.setVisibility(View.VISIBLE);
			}
		}else if(position == 11){
			mHolder.textView.setText("确定");
			mHolder.textView.setTextSize(25);
		}else if(position == 10){
			mHolder.textView.setText("0");
			mHolder.textView.setTextSize(25);
		}else{
			mHolder.textView.setText(String.valueOf(keys.get(position)));
			mHolder.textView.setTextSize(25);
		}
		
		return paramView;
	}


}
