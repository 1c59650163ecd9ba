// Stand-in for com.zxing.activity.CaptureActivity (the zxing scanner module's camera scan screen).
// The camera is a device, so this plain screen takes the code's text in a field; 确定 returns it,
// with RESULT_OK, in the extra "result" as a scan would. Back returns RESULT_CANCELED.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    private EditText codeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("扫一扫：请输入二维码内容");
        root.addView(title);
        codeText = new EditText(this);
        root.addView(codeText);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeText.getText().toString();
                // a scan never yields an empty code
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("result", code);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
