/*
 * Maps a zoom index to a leanback focus-zoom fraction resource and forwards browse-item highlight
 * setup to the androidx FocusHighlightHelper of the same name.
 */
package com.dallelix.live.tv.leanback.widget;

import androidx.leanback.widget.ItemBridgeAdapter;

import com.dallelix.live.tv.R;

public class FocusHighlightHelper {

	/**
	 * Index 1 is small, 2 medium, 3 large and 4 xsmall; any other index, including 0, returns 0.
	 */
	static int getResId(int zoomIndex) {
		int ret = 0;
		switch (zoomIndex) {
		case 1:
			ret = R.fraction.lb_focus_zoom_factor_small;
			break;
		case 2:
			ret = R.fraction.lb_focus_zoom_factor_medium;
			break;
		case 3:
			ret = R.fraction.lb_focus_zoom_factor_large;
			break;
		case 4:
			ret = R.fraction.lb_focus_zoom_factor_xsmall;
			break;
		}
		return ret;
	}

	/**
	 * Valid means 0 or an index that getResId maps to a resource: 4 passes, while 5 maps to 0 and
	 * fails.
	 */
	static boolean isValidZoomIndex(int zoomIndex) {
		return (zoomIndex == 0) || getResId(zoomIndex) > 0;
	}

	/**
	 * Passes its arguments straight to androidx without calling isValidZoomIndex.
	 */
	public static void setupBrowseItemFocusHighlight(ItemBridgeAdapter adapter, int zoomIndex, boolean useDimmer) {
		androidx.leanback.widget.FocusHighlightHelper.setupBrowseItemFocusHighlight(adapter, zoomIndex, useDimmer);
	}

}
