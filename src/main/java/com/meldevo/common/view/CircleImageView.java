/*
 * Draws a Volley network image clipped to a circle. setImageUrl with a diameter turns a stored
 * picture path into a sized circle-picture address through WebAddressAdapter. onDraw then clips
 * the canvas to a circle before NetworkImageView draws into it.
 */
package com.meldevo.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.meldevo.common.util.WebAddressAdapter;

/**
 * Network image (Volley) drawn inside a circle.
 */
public class CircleImageView extends NetworkImageView {

    /**
     * Kept as a field and rebuilt on every draw, so the clip follows the current size without
     * allocating a new path in onDraw.
     */
    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads the circle picture of a stored picture path, at diameter pixels. */
    public void setImageUrl(String path, ImageLoader imageLoader, int diameter) {
        setImageUrl(WebAddressAdapter.toCirclePicUrl(path, diameter), imageLoader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mClip.reset();
        // The radius is half the shorter side, so a 100x60 view gets a circle of radius 30 centred
        // at (50, 30), and the ends of the longer side are cut off.
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // The save and restore pair keeps the circular clip limited to this view's drawing;
        // without restore the clip would stay on the canvas for whatever draws after it.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
