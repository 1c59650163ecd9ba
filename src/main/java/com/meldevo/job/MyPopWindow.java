/*
 * Shows a list of BaseInfro names as a drop-down popup, with the entry matching the current string
 * highlighted. The popup covers its whole parent with a colored background and holds a
 * half-screen-wide list; a tap outside the list dismisses it. Callers set the data, which also
 * selects the first name, attach an item-click listener, then call showView under an anchor. After
 * changing the data or the current string, notifyDataSetChanged redraws the rows and their colors.
 */
package com.meldevo.job;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.manager.R;

import java.util.List;

public class MyPopWindow extends PopupWindow {
    ListView list;
    PopListAdapter poplistadapter;
    private List<BaseInfro> data;
    private Context context;
    private String currentString;

    public String getCurrentString() {
        return currentString;
    }

    public void setCurrentString(String currentString) {
        this.currentString = currentString;
    }

    public MyPopWindow(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.poplist, null);
        list = (ListView) v.findViewById(R.id.poplist);
        poplistadapter = new PopListAdapter();
        list.setAdapter(poplistadapter);
        setContentView(v);

        ViewGroup.LayoutParams lf = list.getLayoutParams();
        // Edits the list's own layout params object in place, so the list is half the screen wide,
        // e.g. 540 px on a 1080 px screen.
        lf.width = CommonUtils.getScreenWidth(context) / 2;
        v.setLayoutParams(lf);

        // The popup fills its parent, so the background color and the root's click listener cover
        // everything outside the list.
        setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        setHeight(LinearLayout.LayoutParams.FILL_PARENT);

        // Focusable and outside-touchable together let the back key and taps outside the window
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.popback)));

        // Tapping the area around the list closes the popup
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnItemClickListenser(final AdapterView.OnItemClickListener click) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the arguments on unchanged; position indexes into data.
                click.onItemClick(parent, view, position, id);

            }
        });
    }

    public void notifyDataSetChanged() {
        // Needed after setData or setCurrentString, since neither one redraws the rows.
        poplistadapter.notifyDataSetChanged();
    }

    public void showView(View v, boolean isLeft) {
        // The cast assumes the list sits inside a LinearLayout, where gravity pins the half-width
        // list to the left or right edge.
        LinearLayout.LayoutParams lf = (LinearLayout.LayoutParams) list.getLayoutParams();
        if (isLeft) {
            lf.gravity = Gravity.LEFT;
        } else {
            lf.gravity = Gravity.RIGHT;
        }
        list.setLayoutParams(lf);
        // Opens below the anchor, 2 px lower.
        showAsDropDown(v, 0, 2);
    }

    public List<BaseInfro> getData() {
        return data;
    }

    public void setData(List<BaseInfro> data) {
        this.data = data;
        // Preselects the first name; an empty list makes get(0) throw.
        currentString = data.get(0).getName();
    }

    private class PopListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null data counts as zero rows, so the popup can be shown before setData.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the BaseInfro.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // A row is inflated only when there is no recycled view; its TextView is cached in the
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        android.R.layout.simple_list_item_1, null);
                viewholder = new ViewHolder();
                viewholder.tv = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // Only currentString is trimmed, so a name with surrounding spaces never matches; a
            // null currentString throws here.
            if (currentString.trim().equals(data.get(position).getName())) {
                viewholder.tv.setTextColor(context.getResources()
                        .getColor(R.color.dynamic_color));
            } else {
                viewholder.tv.setTextColor(context.getResources()
                        .getColor(R.color.active_black));
            }
            viewholder.tv.setText(data.get(position).getName());
            return convertView;
        }

        private class ViewHolder {
            TextView tv;
        }
    }
}
