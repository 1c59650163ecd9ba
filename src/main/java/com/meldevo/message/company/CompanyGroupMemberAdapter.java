/*
 * Lists company members with avatar, name and department name, and colours the first match of a
 * search key in red. operateType decides the trailing control. Pick and manage modes show a
 * checkbox for activated members and a text label for members with an empty real user id. Visit
 * mode hides both. Checkbox clicks write straight into the member object, and row clicks go to
 * clickItemMyGroupListenser. searchKey is only read during binding, so the caller has to refresh
 * the list after setSearchKey. Header hooks are stubs: every position gets header id 0 and no
 * header holder is created.
 */
package com.meldevo.message.company;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.workplatform.SubYouthCompanyDepartment;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

public class CompanyGroupMemberAdapter extends UltimateViewAdapter<CompanyGroupMemberAdapter.ViewHolder> {

	private final static String TAG = CompanyGroupMemberAdapter.class.getSimpleName();
	private final static boolean DEBUG = true;

	private clickItemMyGroupListenser clickItemMyGroupListenser;
	private Context context; 
	private ArrayList<SubYouthCompanyDepartment> groupsuserinfo;
	private LayoutInflater inflater;
	/**
	 * The two-argument constructor leaves the adapter in pick mode.
	 */
	private int operateType = OPERATE_TYPE_PICK;

	/**
	 * An empty key turns highlighting off; it must not be null, since onBindViewHolder checks it
	 * with TextUtils.isEmpty and setAccentText lower-cases it.
	 */
	private String searchKey = "";
	public final static int OPERATE_TYPE_MAN = 1;
	public final static int OPERATE_TYPE_PICK = 0;
	public final static int OPERATE_TYPE_VISIT = 2;

	public void setClickItemMyGroupListenser(clickItemMyGroupListenser clickItemMyGroupListenser) {
		this.clickItemMyGroupListenser = clickItemMyGroupListenser;
	}
	
	public CompanyGroupMemberAdapter(ArrayList<SubYouthCompanyDepartment> groupsuserinfo, Context context) {
		super();
		this.groupsuserinfo = groupsuserinfo;
		this.context = context;
	}

	public CompanyGroupMemberAdapter(ArrayList<SubYouthCompanyDepartment> groupsuserinfo, Context context, int operateType) {
		super();
		this.groupsuserinfo = groupsuserinfo;
		this.context = context;
		this.operateType = operateType;
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_company_member, viewGroup, false);
		return new CompanyGroupMemberAdapter.ViewHolder(view);
	}

	@Override
	public int getAdapterItemCount() {
		if(DEBUG) LogHelper.v(TAG, "--- getAdapterItemCount");
		// A null list is treated as empty instead of throwing.
		return groupsuserinfo == null ? 0 : groupsuserinfo.size();
	}

	@Override
	public long generateHeaderId(int i) {
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
		
	}
	
	@Override
	public void onBindViewHolder(CompanyGroupMemberAdapter.ViewHolder viewHolder, final int position) {
		if(DEBUG) LogHelper.v(TAG, "--- onBindViewHolder :" + position);
		// Positions outside the current list are skipped, so a list that shrinks before a rebind
		// does not throw.
		if(position < 0 || position >= groupsuserinfo.size()) return;
		final SubYouthCompanyDepartment memberInfo = groupsuserinfo.get(position);
		String name = memberInfo.getUserName();

		CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(memberInfo.getPortraitUrl(), 80), viewHolder.image, R.mipmap.head_t);

		// Name and department go through the same highlight rule, and each is matched on its own.
		if (!TextUtils.isEmpty(searchKey)) {
            setAccentText(viewHolder.name, name, searchKey);
            setAccentText(viewHolder.company, memberInfo.getDepartmentName(), searchKey);
        } else {
            viewHolder.name.setText(name);
            viewHolder.company.setText(memberInfo.getDepartmentName());
        }

		// Only 0, 1 and 2 are handled; any other value leaves the checkbox and label in whatever
		// state the recycled holder last had.
		switch (operateType) {
			case OPERATE_TYPE_PICK:
			case OPERATE_TYPE_MAN:
				// An empty real user id means the member cannot be selected, so the checkbox is
				// hidden and the label shown instead.
				if(TextUtils.isEmpty(memberInfo.getRealUserId())) { //未激活
					viewHolder.checkBox.setVisibility(View.GONE);
					viewHolder.desTextView.setVisibility(View.VISIBLE);
					viewHolder.desTextView.setText("未激活");
				} else {
					viewHolder.desTextView.setVisibility(View.GONE);
					viewHolder.checkBox.setVisibility(View.VISIBLE);
					// The saved state is restored before the listener is attached; setChecked does
					// not trigger an OnClickListener.
					viewHolder.checkBox.setChecked(memberInfo.isChecked());
					viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CheckBox checkBox = (CheckBox) v;
							memberInfo.setIsChecked(checkBox.isChecked());
						}
					});
				}
				break;
			case OPERATE_TYPE_VISIT:
				// Visit mode only browses: there is no selection control, and the row click below
				// still fires.
				viewHolder.checkBox.setVisibility(View.GONE);
				viewHolder.desTextView.setVisibility(View.GONE);
				break;
		}

		viewHolder.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(clickItemMyGroupListenser != null) {
					clickItemMyGroupListenser.clickItem(position, memberInfo);
				}
			}
		});
	}
	
	public interface clickItemMyGroupListenser {
		void clickItem(int position, SubYouthCompanyDepartment memberInfo);
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder {

		View view;
		ImageView image;
		TextView name;
		TextView company;
		CheckBox checkBox;
		TextView desTextView;

		public ViewHolder(View itemView) {
			super(itemView);
			view = itemView;
			image = (ImageView) view.findViewById(R.id.avatar);
			name = (TextView) view.findViewById(R.id.name);
			company = (TextView) view.findViewById(R.id.txtView_company_name);
			checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			desTextView = (TextView) view.findViewById(R.id.txtView_des);
		}
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	/**
	 * Example: "Engineering Department Team" (27 chars) is shown as "Engineering D..." (16 chars).
	 * Key "neer" matches at 4 and 4+4=8 ≤ 13 kept chars, so it is coloured red. Key "team" matches
	 * at 23, which is past 13, so the text is shown plain.
	 */
	private void setAccentText(TextView textView, String content, String key) {
		// A null content returns without touching the TextView, so a recycled row keeps its
		// previous text.
		if (content != null) {
			// The key and the content are both lower-cased, so matching ignores case.
			key = key.toLowerCase();
			String contentLowCase = content.toLowerCase();

			// Text of 15 chars or fewer is shown whole; for example, 15 chars gives visibleLength
			// 15, and 16 chars becomes 13 chars plus "..." with visibleLength 13.
			int visibleLength = content.length() > 15 ? 13 : content.length();
			if (content.length() > 15)
				content = content.substring(0, 13) + "...";

			// The search runs on the full lower-cased text, and the truncated text keeps the same
			// first 13 chars, so start is also a valid index into the displayed string.
			int start = contentLowCase.indexOf(key);

			// A match beyond the 13 kept chars is shown plain.
			if (start < 0 || key.length() <= 0 || start + searchKey.length() > visibleLength) {
				textView.setText(content);
			} else {
				SpannableStringBuilder contentSpan = new SpannableStringBuilder(content);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				// SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the match take the red
				// colour too, while text inserted before it does not.
				contentSpan.setSpan(redSpan, start, start + searchKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				textView.setText(contentSpan);
			}
		}
	}
}
