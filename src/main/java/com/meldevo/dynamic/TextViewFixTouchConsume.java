/*
 * LocalLinkMovementMethod maps a touch point to a character offset and looks for a ClickableSpan
 * there. It highlights the span on press and runs it on release.
 */
package com.meldevo.dynamic;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Holds the movement method for text views that carry a link inside a tappable row: a touch on a
 * link opens it, any other touch is left to the view's own click handling.
 */
public class TextViewFixTouchConsume {

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        /**
         * A single lazily created instance serves every text view; it keeps no per-view state.
         */
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Only press and release are examined; any other action returns false, so the touch is
            // not claimed for a link.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // Converts to text-layout coordinates. Example: a touch at x 50 with a total left
            // padding of 10 and a scrollX of 0 lands 40 pixels into the text.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                // A view that has not been laid out yet has no layout to hit-test.
                return false;
            }
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length == 0) {
                // Clears a highlight left by an earlier press on a link.
                Selection.removeSelection(buffer);
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                // When spans overlap at the offset, only the first one is used.
                links[0].onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
            }
            return true;
        }
    }
}
