/*
 * Callback that receives the source object and the position of the chosen item.
 */
package com.renneza.widget.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
