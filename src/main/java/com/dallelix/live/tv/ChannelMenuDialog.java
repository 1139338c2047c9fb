package com.dallelix.live.tv;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The MENU popup for the other packages: the same menu as ChannelListDialog, as a band across the
 * bottom of the screen.
 */
public class ChannelMenuDialog extends ChannelListDialog {

    public ChannelMenuDialog(Activity activity, LivePresenter presenter) {
        super(activity, presenter);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) (360 * activity.getResources().getDisplayMetrics().density));
    }
}
