/*
 * Vertical grid that moves focus between three side-by-side grid columns on left and right D-pad
 * presses. It reads the id of its parent frame layout to learn which column it sits in, looks up
 * the neighbouring grid from the root view, and focuses it only if that grid has child views;
 * empty neighbours are skipped or the key falls back to normal handling.
 */
package com.dallelix.live.tv.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.utils.LogUtil;
import com.dallelix.live.tv.widget.leanback.VerticalGridView;

public class MVerticalGridView extends VerticalGridView{
	public int flag=0;
	public MVerticalGridView(Context context) {
		super(context);
	}
	
	public MVerticalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are redirected; key-up and all other keys go to the superclass
		// unchanged.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			// Moving right from column 1 tries grid 2, then grid 3; from column 2 it tries grid 3.
			// Returning true consumes the event so the default focus search does not also run.
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				View viewParent = (View)getParent();
				View viewRoot = getRootView();
				
				if (null != viewParent && null != viewRoot) {
					if (viewParent.getId() == R.id.vg_framelayout_1) {
						View nextGrid = viewRoot.findViewById(R.id.verticalgridView2);
						// A grid with no children has no item view to take focus, so it is
						// skipped; the cast assumes the found view is a ViewGroup.
						if (nextGrid != null && ((ViewGroup)nextGrid).getChildCount() > 0) {
							nextGrid.requestFocus();
							LogUtil.log("KEYCODE_DPAD_RIGHT R.id.vg_framelayout_1 vg_framelayout_2 requestFocus " + nextGrid.getVisibility());
							return true;
						} else {
							// When grid 2 is missing or empty, focus jumps over it to grid 3, e.g.
							// when the middle column has not been filled yet.
							View fallbackGrid = viewRoot.findViewById(R.id.verticalgridView3);
							if (fallbackGrid != null && ((ViewGroup)fallbackGrid).getChildCount() > 0) {
								fallbackGrid.requestFocus();
								LogUtil.log("KEYCODE_DPAD_RIGHT R.id.vg_framelayout_1 vg_framelayout_3 requestFocus");
								return true;
							}
						}
					}
					// Not an else branch, but a parent can match only one id, so at most one of
					// these blocks acts; if neither finds a filled grid, control reaches break and
					// the default handling.
					if (viewParent.getId() == R.id.vg_framelayout_2) {
						View nextGrid = viewRoot.findViewById(R.id.verticalgridView3);
						if (nextGrid != null && ((ViewGroup)nextGrid).getChildCount() > 0) {
							nextGrid.requestFocus();
							LogUtil.log("KEYCODE_DPAD_RIGHT R.id.vg_framelayout_2 vg_framelayout_3 requestFocus");
							return true;
						}
					}
				} 
		        break;
			}
			// Mirror of the right case: from column 3 try grid 2, then grid 1; from column 2 try
			// grid 1.
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				View viewParent = (View)getParent();
				View viewRoot = getRootView();
				
				if (null != viewParent && null != viewRoot) {
					if (viewParent.getId() == R.id.vg_framelayout_3) {
						View nextGrid = viewRoot.findViewById(R.id.verticalgridView2);
						if (nextGrid != null && ((ViewGroup)nextGrid).getChildCount() > 0) {
							nextGrid.requestFocus();
							LogUtil.log("KEYCODE_DPAD_LEFT R.id.vg_framelayout_3 vg_framelayout_2 requestFocus");
							return true;
						} else {
							// With grid 2 missing or empty, focus skips to grid 1 instead.
							View fallbackGrid = viewRoot.findViewById(R.id.verticalgridView1);
							if (fallbackGrid != null && ((ViewGroup)fallbackGrid).getChildCount() > 0) {
								fallbackGrid.requestFocus();
								LogUtil.log("KEYCODE_DPAD_LEFT R.id.vg_framelayout_3 vg_framelayout_1 requestFocus");
								return true;
							}
						}
					}
					if (viewParent.getId() == R.id.vg_framelayout_2) {
						View nextGrid = viewRoot.findViewById(R.id.verticalgridView1);
						if (nextGrid != null && ((ViewGroup)nextGrid).getChildCount() > 0) {
							nextGrid.requestFocus();
							LogUtil.log("KEYCODE_DPAD_LEFT R.id.vg_framelayout_2 vg_framelayout_1 requestFocus");
							return true;
						}
					}
				} 
				
		        break;
			}
			default:
				break;
			}
		}
		// Reached for unhandled keys, key-up events and any move whose target grids are all
		// missing or empty, leaving focus to the standard grid behaviour.
		return super.dispatchKeyEvent(event);
	}
}
