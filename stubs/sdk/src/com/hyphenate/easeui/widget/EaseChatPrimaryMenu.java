// Stand-in for the Hyphenate chat-UI kit's (EaseUI) primary chat input menu, which is not served.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.R;

/**
 * The input row of the chat: the text box, the emoji and "more" buttons and the send button
 * (its children are in ease_widget_chat_input_menu; EaseChatInputMenu wires the buttons).
 */
public class EaseChatPrimaryMenu extends LinearLayout {

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText getEditText() {
        return (EditText) findViewById(R.id.et_sendmessage);
    }
}
