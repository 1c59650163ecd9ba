/*
 * Turns a list of EaseUser into contact rows and also serves as a SectionIndexer.
 * notifyDataSetChanged rebuilds the section letters and their first positions from the current
 * items. getView shows a letter header on any row whose letter differs from the row above. Both
 * rely on the list already being ordered by initial letter; a letter that appears in two separate
 * runs becomes two sections.
 */
package com.meldevo.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.easeui.domain.EaseUser;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the contact list, sorted by initial letter: the letter heads the first row of its group;
 * the name shown is the remark, else the nickname. The letters are the sections the side bar
 * jumps to.
 */
public class EaseContactAdapter extends ArrayAdapter<EaseUser> implements SectionIndexer {

    private final int resource;
    /**
     * Parallel lists: sections.get(i) is a letter, and sectionPositions.get(i) is the first row
     * with that letter.
     */
    private List<String> sections = new ArrayList<>();
    private List<Integer> sectionPositions = new ArrayList<>();

    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        this.resource = resource;
        // Builds the sections for the starting list through the override below.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as-is; header, name and avatar are all set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        EaseUser user = getItem(position);
        TextView header = (TextView) convertView.findViewById(R.id.header);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);

        String letter = user.getInitialLetter();
        // The header shows on the first row and wherever the letter changes. Example: letters A,
        // A, B give headers on rows 0 and 2. getInitialLetter must not return null here.
        if (position == 0 || !letter.equals(getItem(position - 1).getInitialLetter())) {
            header.setVisibility(View.VISIBLE);
            header.setText(letter);
        } else {
            header.setVisibility(View.GONE);
        }
        // The remark is shown when it is non-empty; otherwise the nickname is shown.
        name.setText(TextUtils.isEmpty(user.getRemark()) ? user.getNick() : user.getRemark());
        // head_t is the placeholder avatar.
        CommonUtils.displayImage(user.getHeadFilePath(), avatar, R.mipmap.head_t);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        List<String> letters = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getInitialLetter();
            // A new section starts wherever the letter differs from the previous one. Example: A,
            // A, B, C, C gives sections [A, B, C] at positions [0, 2, 3].
            if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                letters.add(letter);
                positions.add(i);
            }
        }
        sections = letters;
        sectionPositions = positions;
        super.notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An index past the last section maps to getCount, one past the final row. Example: 3
        // sections and index 5 gives the item count.
        return sectionIndex < sectionPositions.size() ? sectionPositions.get(sectionIndex) : getCount();
    }

    @Override
    public int getSectionForPosition(int position) {
        // Searches from the end for the last section that starts at or before the position.
        // Example: positions [0, 2, 3] and position 4 gives section 2. If none matches, 0 is
        // returned.
        for (int i = sectionPositions.size() - 1; i >= 0; i--) {
            if (sectionPositions.get(i) <= position) {
                return i;
            }
        }
        return 0;
    }
}
