/*
 * Lets the user pick the kind of post to create (text, pictures or article) and starts the
 * matching screen for a result, with request codes 1, 2 and 3. A picture pick is chained into
 * SendDynamicActivity with the picker's extras, and this chooser then closes. The chooser also
 * closes when any other started screen returns or when the close button is tapped.
 */
package com.meldevo.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.photoselector.ui.PhotoSelectorActivity;
import com.meldevo.common.BaseActivity;
import com.meldevo.manager.R;

/**
 * 话题类型选择的对话框控件
 */
public class DynamicChooseActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void initView() {
		setContentView(R.layout.activity_dynamic_choose);
		findViewById(R.id.picture_character).setOnClickListener(this);
		findViewById(R.id.picture_pic).setOnClickListener(this);
		findViewById(R.id.picture_articl).setOnClickListener(this);
		findViewById(R.id.article_shut).setOnClickListener(this);
	
	}

	@Override
	public void bindView() {
		
	}

	@Override
	public void initVar(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 文字
		case R.id.picture_character:
			intent = new Intent(getApplicationContext(), SendDynamicActivity.class);
			startActivityForResult(intent, 1);
			break;
		// 图片
		case R.id.picture_pic:
			intent = new Intent(getApplicationContext(), PhotoSelectorActivity.class);
			// Asks the picker for at most 9 photos.
			intent.putExtra("intent_photo_num_limit", 9);
			startActivityForResult(intent, 2);
			break;
		// 文章
		case R.id.picture_articl:
			intent = new Intent(getApplicationContext(), SendArticleActivity.class);
			startActivityForResult(intent, 3);
			break;
		// 取消
		case R.id.article_shut:
			finish();
			break;
		}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result is forwarded. A null result intent returns early and leaves
        // this chooser open; the result code is not consulted.
        if (requestCode == 2) {
            Intent intent = new Intent(getApplicationContext(), SendDynamicActivity.class);
            if (data == null) {
                return;
            }
            intent.putExtras(data);
            startActivity(intent);
        }
        finish();
    }
}
