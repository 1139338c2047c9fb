/*
 * Dialog that shows a MsgInfo's text and closes when its single button is clicked. The message
 * comes in through the constructor and the views are bound in onCreate.
 */
package com.dallelix.live.tv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallelix.live.tv.data.bean.MsgInfo;

/**
 * Shows the config's notice text with one button that closes it.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    public MsgInfo msgInfo;
    public TextView messageText;
    public Button confirmButton;

    /**
     * onCreate reads msgInfo.getText(), so msgInfo must be non-null before the dialog is shown.
     */
    public MessageDialog(Context context, int themeResId, MsgInfo msgInfo) {
        super(context, themeResId);
        this.msgInfo = msgInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message);
        messageText = (TextView) findViewById(R.id.tv_message_text);
        confirmButton = (Button) findViewById(R.id.btn_message_comfirm);
        messageText.setText(msgInfo.getText());
        confirmButton.setOnClickListener(this);
        // The button takes focus so that a single OK press on the remote dismisses the dialog.
        confirmButton.requestFocus();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
