/*
 * Lets the user pick up to ten company tags from the preset list Constant.companyTag or type
 * custom ones, and returns them space-joined as the "data" result. tagsAddedList holds the chosen
 * tags plus a trailing "自定义" entry. addTagsAddedView appends that entry on every full redraw, and
 * each edit removes it first. clickTags marks preset indices already chosen, and addedtoTags maps
 * a chosen tag's position to its preset index. Every add or remove edits these structures and then
 * redraws the panels, whose rows wrap by measured width through recursion on the rest of the list.
 */
package com.meldevo.usercenter.company;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditUserTagsActivity extends ToolBarActivity implements OnClickListener{
	
	private LinearLayout 
		tagsAddedLL, tagsListLL;
	private TextView tagsNumTV;
	private InputMethodManager imm;
	private int tagsNum = 0;
	/**
	 * Keyed by preset index in tagsList; true means that preset is currently in tagsAddedList and
	 * is drawn highlighted.
	 */
	private Map<Integer, Boolean> clickTags = new HashMap<Integer, Boolean>();
	/**
	 * Maps a position in tagsAddedList to a preset index; custom tags have no entry, so lookups
	 * for them yield null.
	 */
	private Map<Integer, Integer> addedtoTags = new HashMap<Integer, Integer>();
	private List<String> tagsList,//源标签
		tagsAddedList;//已添加的标签
	/**
	 * Running preset index while the preset panel is drawn across rows; only the top-level call
	 * resets it.
	 */
	private int presetTagIndex = 0;
	/**
	 * Tags passed in under the extra "tags"; stays null when the extra is absent.
	 */
	ArrayList<String> tagsListFromIntent;
	@Override
	public void initView() {
		setContentView(R.layout.activity_edit_tags);
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if(getIntent().getStringArrayListExtra("tags") != null){
			tagsListFromIntent = getIntent().getStringArrayListExtra("tags");
		}
		findViews();
		initTags();
	}

	/**
	 * Because tagsAddedList is empty before addAll, intent position i is also its list position,
	 * so the addedtoTags keys match. Example: intent ["B","X"] with presets ["A","B"] maps 0 to 1
	 * and marks preset 1, while custom "X" gets no entry. The label set here shows zero; the
	 * redraw that follows recounts.
	 */
	private void initTagsData() {
		tagsList = new ArrayList<String>();
		for(int i = 0; i < Constant.companyTag.length; i++){
			tagsList.add(Constant.companyTag[i]);
		}
		tagsAddedList = new ArrayList<String>();
		tagsNum = tagsAddedList.size();
		tagsNumTV.setText("已添加" + tagsNum + "个，还可以添加" + (10-tagsNum) + "个");
		if(tagsListFromIntent != null){
			tagsAddedList.addAll(tagsListFromIntent);
			for(int i = 0; i < tagsListFromIntent.size(); i++){
				for(int j = 0; j < tagsList.size(); j++){
					if(tagsListFromIntent.get(i).equals(tagsList.get(j))){
						addedtoTags.put(i, j);
						clickTags.put(j, true);
						break;
					}
				}
			}
		}
		
	}

	/**
	 * Data must exist before either panel is drawn, and the added panel's redraw appends the
	 * trailing custom entry.
	 */
	private void initTags() {
		initTagsData();
		addTagsAddedView(tagsAddedList, tagsAddedLL);
		addTagsListView(tagsList, tagsListLL, clickTags);
		
	}

	/**
	 * Sets the toolbar title and the save button, whose click goes to onClick below, and binds the
	 * count label and both tag containers.
	 */
	private void findViews(){
		getMTitleTV().setText("单位标签");
		getRightBtn().setText("保存");
		getRightBtn().setOnClickListener(this);
		RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightBtnParams.setMargins(Math.round(CommonUtils.dip2px(this, 20)), 0, Math.round(CommonUtils.dip2px(this, 20)), 0);
		tagsNumTV = (TextView)findViewById(R.id.etut_tv_tagsnum);
		tagsAddedLL = (LinearLayout)findViewById(R.id.etut_ll_tags);
		tagsListLL = (LinearLayout)findViewById(R.id.etut_ll_tagslist);
		
		
	}
	
	/**
	 * Draws list into rows of width screen minus 40dp. Called with tagsAddedLL it is a full
	 * redraw: it appends the custom entry, zeroes tagsNum and starts the first row. Called with a
	 * row from its own recursion it does neither, so tagsNum keeps counting across rows. The last
	 * element of list is the custom entry, drawn as the button that opens the text dialog; the
	 * others get a × and remove themselves on click.
	 */
	private void addTagsAddedView(List<String> list, LinearLayout llTags){
		llTags.removeAllViews();
		int llWidth = CommonUtils.getScreenWidth(this) - Math.round(CommonUtils.dip2px(this, 40));
		if(llTags == tagsAddedLL){
			tagsAddedList.add("自定义");
			tagsNum = 0;
			LinearLayout llTag = new LinearLayout(this);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llTag.setOrientation(LinearLayout.HORIZONTAL);
			llTags.addView(llTag, lParams);
			llTags = llTag;
		}
		for(int i = 0; i < list.size(); i++){
			final TextView tvTag = new TextView(this);
			if(i == list.size() - 1){
				tvTag.setText(list.get(i));
			}else{
				tvTag.setText(list.get(i) + "×");
			}
			if(i == list.size() - 1){
				tvTag.setTextColor(getResources().getColor(R.color.light_green));
				tvTag.setTextSize(16);//单位sp
				tvTag.setBackgroundResource(R.drawable.rectangle_gray_usertag);
				tvTag.setPadding(20, 2, 20, 2);
				tvTag.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						// tagsNum counts drawn tags without the custom entry, so 10 already means
						// full.
						if(tagsNum > 9){
							Toast.makeText(EditUserTagsActivity.this, "最多只能添加十个标签", Toast.LENGTH_SHORT).show();
							return;
						}
						EditText edit = new EditText(EditUserTagsActivity.this);
						edit.addTextChangedListener(new TextWatcher(){
							private CharSequence currentText;

							public void afterTextChanged(Editable e) {
								// onTextChanged runs before afterTextChanged, so currentText is already
								// set here. Past 6 characters, the character before the cursor is
								// deleted.
								if(currentText.length() > 6){
									CustomToast.showToast(mContext, "标签最多6个字符");
									e.delete(edit.getSelectionStart() - 1, edit.getSelectionEnd());
								}
							}

							public void beforeTextChanged(
									CharSequence s,
									int start,
									int count,
									int after) {
								
							}

							public void onTextChanged(
									CharSequence s, 
									int start,
									int before, 
									int count) {
								currentText = s;
								
							}
							
						});
						AlertDialog dialog = new AlertDialog.Builder(EditUserTagsActivity.this)
						.setTitle("编辑单位标签")
						.setView(edit)
						.setPositiveButton("确定", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								// Empty input writes false into the dialog superclass's mShowing
								// field before dismiss(), while the other paths write true;
								// reflection failures are swallowed.
								if(edit.getText().toString() == null || edit.getText().toString().length() <= 0){
									Toast.makeText(EditUserTagsActivity.this, "输入为空", Toast.LENGTH_SHORT).show();
									try {
								        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								        field.setAccessible(true);
								        field.set(dialog, false);
								        dialog.dismiss();
								    } catch (Exception ignored) {
								    }
									return;
								}
								try {
							        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							        field.setAccessible(true);
							        field.set(dialog, true);
							        dialog.dismiss();
							    } catch (Exception ignored) {
							    }
								// Swaps the custom entry for the typed text; the redraw re-appends
								// the custom entry. No addedtoTags entry is made, so this tag maps
								// to no preset.
								tagsAddedList.remove(tagsAddedList.size()-1);
								tagsAddedList.add(edit.getText().toString());
								addTagsAddedView(tagsAddedList, tagsAddedLL);
								imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								try {
							        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							        field.setAccessible(true);
							        field.set(dialog, true);
							        dialog.dismiss();
							    } catch (Exception ignored) {
							    }
								imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}).create();
						dialog.show();
					}
				});
			}else{
				tvTag.setTextColor(getResources().getColor(R.color.tag_red));
				tvTag.setTextSize(16);
				tvTag.setBackgroundResource(R.drawable.rectangle_white_usertag);
				tvTag.setPadding(20, 2, 15, 2);
				// tagsNum is read before this tag is counted, so it equals the tag's index in
				// tagsAddedList, also across rows.
				tvTag.setTag(tagsNum);
				tvTag.setGravity(Gravity.CENTER);
				tvTag.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						// Custom tags have no mapping, give null here and skip the unmarking.
						Boolean isClick = clickTags.get(addedtoTags.get(Integer.parseInt(tvTag.getTag().toString())));
						if(isClick != null && isClick){
							clickTags.remove(addedtoTags.get(Integer.parseInt(tvTag.getTag().toString())));
							addedtoTags.remove(Integer.parseInt(tvTag.getTag().toString()));
						}
						// Shifts later mapped positions down one to follow the removal. Example:
						// removing index 0 from ["A","B","自定义"] with B mapped 1 to preset 3 remaps
						// it to 0 to 3.
						for(int i = Integer.parseInt(tvTag.getTag().toString()) + 1; i < tagsAddedList.size(); i++){
							if(clickTags.get(addedtoTags.get(i)) != null &&
									clickTags.get(addedtoTags.get(i))){
								addedtoTags.put(i-1, addedtoTags.get(i));
								addedtoTags.remove(i);
							}
						}
						// The custom entry goes first so the redraw re-adds it once; the tag is
						// then removed by its int position.
						tagsAddedList.remove(tagsAddedList.size()-1);
						tagsAddedList.remove(Integer.parseInt(tvTag.getTag().toString()));
						addTagsAddedView(tagsAddedList, tagsAddedLL);
						addTagsListView(tagsList, tagsListLL, clickTags);
					}
					
				});
			}
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if(i != 0){
				lParams.setMargins(20, 0, 0, 0);
			}
			tvTag.setLayoutParams(lParams);
			// Measured width decides placement; each placed tag consumes its width plus the 20px
			// left margin.
			int tvWidth = CommonUtils.getWidgetWidthAndHeight(tvTag)[0];
			if(llWidth > tvWidth){
				if(list.size() - 1 != i){
					tagsNum++;
				}
				// A count past ten stops drawing and clamps tagsNum to 10, leaving the remaining
				// tags and the custom button undrawn.
				if(tagsNum > 10){
					Toast.makeText(this, "最多只能添加十个标签", Toast.LENGTH_SHORT).show();
					tagsNum = 10;
					return;
				}
				llTags.addView(tvTag, lParams);
				tagsNumTV.setText("已添加" + tagsNum + "个，还可以添加" + (10-tagsNum) + "个");
				llWidth -= tvWidth + 20;
			}else{
				// A tag that does not fit starts a new row under tagsAddedLL, and the remaining
				// sublist, still ending in the custom entry, is drawn there. The first tag of a
				// row is placed even if it is too wide.
				if(i != 0){
					LinearLayout llTag = new LinearLayout(this);
					LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lParams1.setMargins(0, 20, 0, 0);
					llTag.setOrientation(LinearLayout.HORIZONTAL);
					tagsAddedLL.addView(llTag, lParams1);
					addTagsAddedView(list.subList(i, list.size()), llTag);
					return;
				}else{
					llTags.addView(tvTag, lParams);
					tagsNumTV.setText("已添加" + tagsNum + "个，还可以添加" + (10-tagsNum) + "个");
					llWidth -= tvWidth + 20;
				}
			}
		}
	}
	
	/**
	 * Draws all presets and highlights those marked in clickTags. It wraps rows by width like the
	 * added panel, with 30px margins. Each placed preset gets its tagsList index as its view tag.
	 */
	private void addTagsListView(List<String> list, LinearLayout llTags, Map tagClicks){
		llTags.removeAllViews();
		int llWidth = CommonUtils.getScreenWidth(this) - Math.round(CommonUtils.dip2px(this, 40));
		if(llTags == tagsListLL){
			presetTagIndex = 0;
			LinearLayout llTag = new LinearLayout(this);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llTag.setOrientation(LinearLayout.HORIZONTAL);
			llTags.addView(llTag, lParams);
			llTags = llTag;
		}
		for(int i = 0; i < list.size(); i++){
			final TextView tvTag = new TextView(this);
			tvTag.setText(list.get(i));
			tvTag.setTextColor(getResources().getColor(R.color.dark_gray));
			tvTag.setTextSize(16);
			tvTag.setPadding(30, 2, 30, 2);
			if(clickTags.get(presetTagIndex) != null && clickTags.get(presetTagIndex)){
				tvTag.setBackgroundResource(R.drawable.rectangle_gray_usertag);
			}else{
				tvTag.setBackgroundResource(R.drawable.rectangle_gray_usertag_white);
			}
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvTag.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// Adding a preset obeys the same ten-tag cap as the custom button.
					if(tagsNum > 9){
						Toast.makeText(EditUserTagsActivity.this, "最多只能添加十个标签", Toast.LENGTH_SHORT).show();
						return;
					}
					Boolean isClick = clickTags.get((Integer)tvTag.getTag());
					if(isClick != null && isClick){
						CustomToast.showToast(mContext, "此标签已被选择，请选择其它标签");
						return;
					}else{
						tvTag.setBackgroundResource(R.drawable.rectangle_gray_usertag);
					}
					// After the custom entry is swapped for this preset, size()-1 is the new tag's
					// position: ["A","自定义"] becomes ["A","B"] and maps 1 to B's preset index. Only
					// the added panel is redrawn, since this view's background was set directly.
					tagsAddedList.remove(tagsAddedList.size()-1);
					tagsAddedList.add(tvTag.getText().toString());
					clickTags.put((Integer)tvTag.getTag(), true);
					addedtoTags.put(tagsAddedList.size()-1, (Integer)tvTag.getTag());
					addTagsAddedView(tagsAddedList, tagsAddedLL);
				}
				
			});
			if(i != 0){
				lParams.setMargins(30, 0, 0, 0);
			}
			tvTag.setLayoutParams(lParams);
			int tvWidth = CommonUtils.getWidgetWidthAndHeight(tvTag)[0];
			if(llWidth > tvWidth){
				llTags.addView(tvTag, lParams);
				// The row recursion does not reset presetTagIndex, so each preset's tag is its index in
				// tagsList; clickTags was checked above with the same value.
				tvTag.setTag(presetTagIndex);
				presetTagIndex++;
				llWidth -= tvWidth + 30;
			}else{
				// A preset that does not fit opens a new row under tagsListLL, and the rest of the
				// list is drawn there.
				LinearLayout llTag = new LinearLayout(this);
				LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lParams1.setMargins(0, 30, 0, 0);
				llTag.setOrientation(LinearLayout.HORIZONTAL);
				tagsListLL.addView(llTag, lParams1);
				addTagsListView(list.subList(i, list.size()), llTag, clickTags);
				return;
			}
		}
	
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.toolbar_right:
			Intent intent;
			// size() > 1 means at least one real tag besides the custom entry. Example:
			// ["A","B","自定义"] yields "A B", while the custom entry alone yields an empty string;
			// both paths return RESULT_OK.
			if(tagsAddedList.size() > 1){
				tagsAddedList.remove(tagsAddedList.size()-1);
				StringBuilder sb = new StringBuilder();
				for(int i = 0; i < tagsAddedList.size(); i++){
					sb.append(tagsAddedList.get(i));
					if(i != tagsAddedList.size() - 1){
						sb.append(" ");
					}
				}
				intent = new Intent();
				intent.putExtra("data", sb.toString().trim());
				setResult(RESULT_OK, intent);
			}else{
				intent = new Intent();
				intent.putExtra("data", "");
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Left empty; setup runs in initView.
	 */
	@Override
	public void initVar(Bundle savedInstanceState) {
	}

	@Override
	public void bindView() {
	}

}
