/*
 * Shows the image context-menu layout in a window whose width is the screen width minus
 * UIUtil.dip2px(this, 40) and whose height wraps its content. Any touch that reaches the activity
 * closes it without a result, while save closes it after reporting RESULT_CODE_SAVE to the
 * activity that started it.
 */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.easemob.easeui.R;
import com.renneza.util.UIUtil;

/**
 * 显示查看图片的contextmenu
 */
public class PhotoViewMenuActivity extends EaseBaseActivity{
    /**
     * 保存图片
     */
    public static final int RESULT_CODE_SAVE =  4;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ease_image_context_menu);
        
        // 改变布局的宽度
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        if (params == null) {
            params = new WindowManager.LayoutParams();
        }
        // Worked example: if the screen width is 1080 and dip2px returns 120 for 40, the window is
        // 960 wide and the height is left to the layout.
        int width = UIUtil.getScreenWidth(this) - UIUtil.dip2px(this, 40);
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes only take effect once they are written back to the window, so editing
        // params alone would not resize it.
        this.getWindow().setAttributes(params);
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so taps on the menu's
        // own buttons do not reach here. Finishing without setResult leaves the caller with
        // RESULT_CANCELED.
        finish();
        return true;
    }
    
    
    /**
     * 保存图片事件的处理
     * @param v
     */
    public void save(View v){
        // Only the result code is sent, with no data Intent.
        setResult(RESULT_CODE_SAVE);
        finish();
    }
}
