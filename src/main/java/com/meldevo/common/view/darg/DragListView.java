package com.meldevo.common.view.darg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List whose rows can be dragged; OnDragListener is told the row position when a drag starts,
 * moves and is dropped.
 */
public class DragListView extends ListView {

    public interface OnDragListener {
        void onDragViewStart(int position);

        void onDragViewMoving(int position);

        void onDragViewDown(int position);
    }

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
