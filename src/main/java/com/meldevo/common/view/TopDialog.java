/*
 * Shows a tappable list of strings as a popup that fills the screen over a transparent background,
 * with the list itself a third of the screen wide and placed by a gravity value. The constructor
 * builds the view and wires the adapter. The inner adapter supplies one text row per string. A row
 * click closes the popup and hands the row's position and text to the caller's listener.
 */
package com.meldevo.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldevo.common.util.CommonUtils;
import com.meldevo.manager.R;
import com.renneza.util.UIUtil;

import java.util.List;

public class TopDialog extends PopupWindow implements AdapterView.OnItemClickListener {

    private ListView listView;
    private OnDlgItemOnClickListener onDlgItemOnClickListener;
    private CustomDialogAdapter customDialogAdapter;

    public CustomDialogAdapter getCustomDialogAdapter() {
        return customDialogAdapter;
    }

    public void setCustomDialogAdapter(CustomDialogAdapter customDialogAdapter) {
        this.customDialogAdapter = customDialogAdapter;
    }

    /**
     * align is a gravity value applied to the list inside its layout; strings is kept by reference
     * in the adapter, so later edits to that list show once the adapter is notified.
     */
    public TopDialog(Context context, int align, List<String> strings, OnDlgItemOnClickListener onDlgItemOnClickListener) {
        View content = LayoutInflater.from(context).inflate(R.layout.pop_top, null);

        content.setBackgroundDrawable(context.getResources().getDrawable(com.ericssonlabs.R.color.transparent));
        this.setContentView(content);

        listView = (ListView) content.findViewById(R.id.listview);

        // The cast requires the list to sit directly inside a LinearLayout in the inflated layout,
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams lf = (LinearLayout.LayoutParams) listView.getLayoutParams();
        lf.gravity = align;
        listView.setLayoutParams(lf);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Integer division by 3, e.g. a 1080 px wide screen gives a 360 px wide list.
        params.width = CommonUtils.getScreenWidth(context) / 3;
        content.setLayoutParams(params);

        // The popup covers the whole screen, so taps beside the list land on the transparent
        // content view and reach its click listener below.
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        // Focusable together with outside-touchable lets touches outside the popup window dismiss
        // it.
        this.setOutsideTouchable(true);

        customDialogAdapter = new CustomDialogAdapter(context, strings);
        this.listView.setAdapter(customDialogAdapter);
        this.listView.setOnItemClickListener(this);

        // Clicks on the content that the list rows do not consume close the popup.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.onDlgItemOnClickListener = onDlgItemOnClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener a row click does nothing, not even closing the popup; otherwise the
        // popup is dismissed first and then the callback gets the position and the string at that
        // position.
        if (onDlgItemOnClickListener != null) {
            dismiss();
            onDlgItemOnClickListener.onDlgItemOnClick(position, (String) customDialogAdapter.getItem(position));
        }
    }

    /**
     * Adapter over the string list; item ids equal positions, so an item's id changes if the list
     * is reordered.
     */
    public class CustomDialogAdapter extends BaseAdapter {
        private Context context;
        private List<String> listStr;

        public CustomDialogAdapter(Context context, List<String> strings) {
            this.context = context;
            this.listStr = strings;
        }

        public List<String> getListStr() {
            return listStr;
        }

        /**
         * Replaces the backing list without calling notifyDataSetChanged, so the ListView
         * refreshes only when the caller notifies.
         */
        public void setListStr(List<String> listStr) {
            this.listStr = listStr;
        }

        @Override
        public int getCount() {
            return listStr.size();
        }

        @Override
        public Object getItem(int position) {
            return listStr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder stored in the view's tag
            // avoids repeated findViewById calls.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(listStr.get(position));
            // 10 dp of top and bottom padding is converted to pixels and reapplied on every bind,
            // so recycled rows keep it too.
            holder.text.setPadding(0, UIUtil.dip2px(context, 10), 0, UIUtil.dip2px(context, 10));
            return convertView;
        }

        class ViewHolder {
            TextView text;
            LinearLayout dialogLL;

            ViewHolder(View view) {
                text = (TextView) view.findViewById(R.id.ai_text);
                dialogLL = (LinearLayout) view.findViewById(R.id.dialog_ll);
            }
        }
    }

    /**
     * Callback for a row choice: position is the row index and value the string shown in that row.
     */
    public interface OnDlgItemOnClickListener {
        public void onDlgItemOnClick(int position, String value);
    }
}
