// Stand-in for the IM UI kit's emoji panel (the kit is not available): a grid of the emojis of the
// groups given, ending with a delete key.
package com.easemob.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseEmojiconGroupEntity;
import com.easemob.easeui.model.EaseDefaultEmojiconDatas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All groups go into one scroll-free grid with a single delete key at the end; the kit pages the
 * emojis by group, with a delete key on each page.
 */
public class EaseEmojiconMenu extends EaseEmojiconMenuBase {

    private final List<EaseEmojicon> emojicons = new ArrayList<EaseEmojicon>();

    public EaseEmojiconMenu(Context context) {
        super(context);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the emojis of the groups; null or empty gives the built-in set. */
    public void init(List<EaseEmojiconGroupEntity> groups) {
        emojicons.clear();
        if (groups == null || groups.isEmpty()) {
            emojicons.addAll(Arrays.asList(EaseDefaultEmojiconDatas.getData()));
        } else {
            for (EaseEmojiconGroupEntity group : groups) {
                emojicons.addAll(group.getEmojiconList());
            }
        }
        removeAllViews();
        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojicons.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emojicons.size() ? emojicons.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                int size = (int) (36 * getResources().getDisplayMetrics().density);
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setImageResource(position < emojicons.size() ? emojicons.get(position).getIcon()
                        : R.drawable.ease_delete_expression);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position < emojicons.size()) {
                    listener.onExpressionClicked(emojicons.get(position));
                } else {
                    listener.onDeleteImageClicked();
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
