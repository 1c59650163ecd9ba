package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.meldevo.manager.R;

/**
 * The actions on a chat message ("message"), shown over the chat: the one picked is the result
 * code (1 copy, 2 delete, 3 forward, 4 take back, 5 clear the chat); copy and forward are for text,
 * taking back for the user's own messages.
 */
public class ContextMenuActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_context_menu);
        EMMessage message = getIntent().getParcelableExtra("message");
        boolean text = message != null && message.getType() == EMMessage.Type.TXT;
        boolean sent = message != null && message.direct == EMMessage.Direct.SEND;
        findViewById(R.id.menu_copy).setVisibility(text ? View.VISIBLE : View.GONE);
        findViewById(R.id.menu_forward).setVisibility(text ? View.VISIBLE : View.GONE);
        findViewById(R.id.menu_revoke).setVisibility(sent ? View.VISIBLE : View.GONE);
        for (int id : new int[]{R.id.menu_copy, R.id.menu_delete, R.id.menu_forward, R.id.menu_revoke, R.id.menu_clear}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_copy:
                setResult(1);
                break;
            case R.id.menu_delete:
                setResult(2);
                break;
            case R.id.menu_forward:
                setResult(3);
                break;
            case R.id.menu_revoke:
                setResult(4);
                break;
            case R.id.menu_clear:
                setResult(5);
                break;
        }
        finish();
    }
}
