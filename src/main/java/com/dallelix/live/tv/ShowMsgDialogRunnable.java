/*
 * Shows a MessageDialog for the given message on the live activity, then stores the message id
 * under "sk_dialog_msg_id". The id is only recorded after show() returns. It builds a dialog, so
 * it has to run on the main thread.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.MsgInfo;
import com.dallelix.live.tv.utils.PrefsUtils;

class ShowMsgDialogRunnable implements Runnable {
    final LiveActivity activity;
    final MsgInfo info;

    ShowMsgDialogRunnable(LiveActivity activity, MsgInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        MessageDialog messageDialog = new MessageDialog(activity, R.style.dialog, info);
        messageDialog.show();
        PrefsUtils.getInstance().put("sk_dialog_msg_id", info.getId());
    }
}
