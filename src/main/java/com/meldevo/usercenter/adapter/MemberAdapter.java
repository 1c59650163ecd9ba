/*
 * Renders members in one ListView with group headers, role badges, pass and refuse buttons, and an
 * optional selection checkbox. getView derives a group key from the first letter of each row's
 * nickname or member number. It then asks getPositionForSection whether this row starts its group
 * and getCountForSection how many rows share that group. Every click path reads the item from the
 * current list at tap time and hands it to the single MyItemClickListener. updateListView swaps
 * the list, and setIsToPick switches checkbox mode.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.MemberItem;

import java.util.List;

public class MemberAdapter extends BaseAdapter implements SectionIndexer {
    private MyItemClickListener mLisener;

    private List<MemberItem> list = null;
    private Context mContext;
    private boolean status;

    public MemberAdapter(Context mContext, List<MemberItem> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the backing list and redraws. The caller's list is used directly, so later edits to
     * it also need a notify.
     */
    public void updateListView(List<MemberItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * Maps type strings "0" to "6" to view types 0 to 6, which must stay below the 7 returned by
     * getViewTypeCount. Any other type, or a null type, gives -1, which AdapterView treats as
     * ITEM_VIEW_TYPE_IGNORE and so leaves out of recycling.
     */
    @Override
    public int getItemViewType(int position) {
        System.out.println("memberAdapter" + position + "==========" + list.get(position).getType());
        return "0".equals(list.get(position).getType()) ? 0 : "1".equals(list.get(position).getType()) ? 1 : "2".equals(list.get(position).getType()) ? 2
                : "3".equals(list.get(position).getType()) ? 3 : "4".equals(list.get(position).getType()) ? 4 : "5".equals(list.get(position).getType()) ? 5 : "6".equals(list.get(position).getType()) ? 6 : -1;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MemberItem mContent = list.get(position);
        ViewHolder viewHolder = new ViewHolder();
        // Each call inflates a fresh row and ignores convertView, so every visibility and listener
        // below is set from scratch for this position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_member, null);
        viewHolder.tvLetter = (TextView) view.findViewById(R.id.im_tv_title);
        viewHolder.mType = (ImageView) view.findViewById(R.id.it_tv_type);
        viewHolder.mNameTV = (TextView) view.findViewById(R.id.im_tv_name);
        viewHolder.mHeadCIV = (ImageView) view.findViewById(R.id.im_iv_head);

        viewHolder.mRefuseBTN = (Button) view.findViewById(R.id.im_btn_refuse);
        viewHolder.mAgreeBTN = (Button) view.findViewById(R.id.im_btn_agree);

        viewHolder.checkbox = (CheckBox) view.findViewById(android.support.design.R.id.checkbox);

        //根据position获取分类的首字母的Char ascii值
        view.setTag(viewHolder);

        // This is the character code after uppercasing. Nickname "bob" gives 66, and with an
        // empty nickname the memberNo's first character is used.
        int section = getSectionForPosition(position);


        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Worked example: with nicknames amy, Ann and bob, all with a non-null userName, row 0
            // has section 65 and getPositionForSection(65) returns 0, so row 0 shows the header
            // amy（2人）and row 1 hides it. The header shows the first row's nickname, not the
            // letter.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getNickname() + "（" + getCountForSection(section) + "人）");
        } else

        {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }


        // A non-null userName marks a row that takes part in letter grouping. Its name is the
        // userName, or the memberNo when the userName is empty.
        if (mContent.getUserName() != null) {
            if (TextUtils.isEmpty(mContent.getUserName())) {
                viewHolder.mNameTV.setText(mContent.getMemberNo());
            } else {
                viewHolder.mNameTV.setText(mContent.getUserName());
            }
        } else {
            if (!TextUtils.isEmpty(mContent.getNickname())) {
                viewHolder.mNameTV.setText(mContent.getNickname());
            } else {
                viewHolder.mNameTV.setText(mContent.getMemberNo());
            }
            // The section lookups skip rows with a null userName, so for these rows the header
            // line shows the item's title, or is hidden when the title is empty. This overrides
            // the grouping result above.
            if (!TextUtils.isEmpty(mContent.getTitle())) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getTitle());
            } else {

                viewHolder.tvLetter.setVisibility(View.GONE);
            }

        }

        // Admin status 1 shows the main badge and uses gly as the portrait fallback. Status 2
        // shows the ass badge. Any other value hides the badge. Only status 1 changes the fallback
        // image.
        if (1 == mContent.getAdminStatus()) {
            viewHolder.mType.setVisibility(View.VISIBLE);
            viewHolder.mType.setImageResource(R.mipmap.main);
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(mContent.getPortraitUrl()), viewHolder.mHeadCIV, R.mipmap.gly);
        } else if (2 == mContent.getAdminStatus()) {
            viewHolder.mType.setVisibility(View.VISIBLE);
            viewHolder.mType.setImageResource(R.mipmap.ass);
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(mContent.getPortraitUrl()), viewHolder.mHeadCIV, R.mipmap.head);
        } else {
            viewHolder.mType.setVisibility(View.GONE);
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(mContent.getPortraitUrl()), viewHolder.mHeadCIV, R.mipmap.head);
        }

        // Types "0" and "1" get the pass and refuse buttons and no checkbox. All other types hide
        // the buttons and show the checkbox only in pick mode.
        if ("0".equals(list.get(position).getType())) {
            viewHolder.mAgreeBTN.setVisibility(View.VISIBLE);
            viewHolder.mAgreeBTN.setText("通过");
            viewHolder.mRefuseBTN.setVisibility(View.VISIBLE);
            viewHolder.mRefuseBTN.setText("拒绝");
            viewHolder.checkbox.setVisibility(View.GONE);

        } else if ("1".equals(list.get(position).getType())) {
            viewHolder.mAgreeBTN.setVisibility(View.VISIBLE);
            viewHolder.mAgreeBTN.setText("通过");
            viewHolder.mRefuseBTN.setVisibility(View.VISIBLE);
            viewHolder.mRefuseBTN.setText("拒绝");

            viewHolder.checkbox.setVisibility(View.GONE);
        } else {
            viewHolder.mAgreeBTN.setVisibility(View.GONE);
            viewHolder.mRefuseBTN.setVisibility(View.GONE);
            if (isToPick) {
                viewHolder.checkbox.setVisibility(View.VISIBLE);
                // The checkbox is reloaded from the item on every bind and each tap writes back to
                // the item, so the item's checked flag is what survives scrolling and redraws.
                viewHolder.checkbox.setChecked(mContent.isChecked());
                viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox ch = (CheckBox) v;
                        mContent.setIsChecked(ch.isChecked());
                    }
                });

            } else {
                viewHolder.checkbox.setVisibility(View.GONE);
            }

        }

        // The buttons get handlers even when hidden. Each handler reads list.get(position) at tap
        // time, so after updateListView it acts on the item now at that index. mLisener must be
        // set first, since none of these handlers checks for null.
        viewHolder.mRefuseBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLisener.onRefuseClick(v, position, list.get(position));
            }
        });
        viewHolder.mAgreeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLisener.onAgreeClick(v, position, list.get(position));
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLisener.onItemClick(v, position, list.get(position));
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLisener.onItemLongClick(v, position, list.get(position));
                // Returning true consumes the long press, so releasing the finger does not
                // also fire the row's click listener.
                return true;
            }
        });


        return view;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mLisener = listener;
    }


    public interface MyItemClickListener {
        void onItemClick(View view, int position, MemberItem memberItem);

        void onItemLongClick(View view, int position, MemberItem memberItem);

        void onRefuseClick(View view, int position, MemberItem memberItem);

        void onAgreeClick(View view, int position, MemberItem memberItem);


    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the first index whose key matches sectionIndex, or -1 when none does. The key is the
     * uppercased first character of the nickname, or of the memberNo when the nickname is empty,
     * and only rows with a non-null userName are checked. Such rows need a non-empty nickname or
     * memberNo, because charAt(0) is read.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr;
            if (TextUtils.isEmpty(list.get(i).getNickname())) {
                sortStr = list.get(i).getMemberNo();
            } else {
                sortStr = list.get(i).getNickname();
            }
            if (list.get(i).getUserName() != null) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Uses the same key and the same non-null userName filter as getPositionForSection, so the
     * header count covers exactly the rows that lookup can find. Each call is a full scan of the
     * list.
     */
    public int getCountForSection(int sectionIndex) {
        int j = 0;
        for (int i = 0; i < getCount(); i++) {
            String sortStr;
            if (TextUtils.isEmpty(list.get(i).getNickname())) {
                sortStr = list.get(i).getMemberNo();
            } else {
                sortStr = list.get(i).getNickname();
            }
            if (list.get(i).getUserName() != null) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    j = j + 1;
                }
            }
        }
        return j;
    }


    /**
     * Unlike the two lookups above, this one does not check userName, so it produces a key for
     * every row.
     */
    @Override
    public int getSectionForPosition(int position) {

        int firstChar;
        if (!TextUtils.isEmpty(list.get(position).getNickname())) {
            firstChar = list.get(position).getNickname().toUpperCase().charAt(0);
        } else {
            firstChar = list.get(position).getMemberNo().toUpperCase().charAt(0);
        }
        return firstChar;

    }

    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView mNameTV;
        ImageView mType;

        ImageView mHeadCIV;

        Button mRefuseBTN;
        Button mAgreeBTN;

        CheckBox checkbox;
    }

    /**
     * Read only inside getView. setIsToPick does not notify, so the caller must refresh the list
     * for rows to switch checkbox mode.
     */
    private boolean isToPick = false;

    public boolean isToPick() {
        return isToPick;
    }

    public void setIsToPick(boolean isToPick) {
        this.isToPick = isToPick;
    }

}
