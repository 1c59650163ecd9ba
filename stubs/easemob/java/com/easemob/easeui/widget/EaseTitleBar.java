// Stand-in for the IM UI kit's title bar (the kit is not available): a title between a left and a
// right button area (layout ease_widget_title_bar).
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.R;

public class EaseTitleBar extends RelativeLayout {
    private final View rightLayout;
    private final ImageView rightImage;
    private final TextView titleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    /**
     * This stub ignores attrs, so a title or images set in XML are not shown; the kit's title bar
     * reads them from the layout's attributes.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        rightLayout = findViewById(R.id.right_layout);
        rightImage = (ImageView) findViewById(R.id.right_image);
        titleView = (TextView) findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public View getRightLayout() {
        return rightLayout;
    }
}
