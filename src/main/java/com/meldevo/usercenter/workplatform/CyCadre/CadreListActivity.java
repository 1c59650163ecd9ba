/*
 * Shows the members of one organisation, taken from the intent extra "intent_tuanorgitem", as a
 * list grouped and ordered by the first pinyin letter of each nickname. initView builds the
 * RecyclerView and a SectionAdapter over memberList, and makes the toolbar's right button open
 * LeagueMemberManageActivity. bindView then posts one request for up to 1000 members. A good reply
 * is appended to memberList, each item gets a section title from filledData, the list is sorted
 * with TitleComparator and the adapter is told to redraw. The adapter holds this same list object,
 * so the list is changed in place and never reassigned.
 */
package com.meldevo.usercenter.workplatform.CyCadre;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easemob.util.HanziToPinyin;
import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.GetTuanMemberListByOrgIdRequest;
import com.meldevo.common.bean.workplatform.GetTuanMemberListByOrgIdResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.section.Section;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.SectionAdapter;
import com.meldevo.usercenter.adapter.TitleComparator;
import com.meldevo.usercenter.item.MemberItem;
import com.meldevo.usercenter.item.OrgItem;
import com.meldevo.usercenter.workplatformnew.LeagueMemberManageActivity;
import com.renneza.util.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CadreListActivity extends ToolBarActivity {


    /**
     * Filled by CadreListActivity_ViewBinding when ButterKnife.bind runs in initView; it is null
     * before that.
     */
    @BindView(R.id.ultimate_list)
    RecyclerView ultimate_list;

    /**
     * Shared with sectionAdapter, which keeps a reference to this list, so adding and sorting here
     * are what the list shows.
     */
    private List<MemberItem> memberList = new ArrayList<>();
    /**
     * Both helpers are created in initView, which has to run before a reply reaches filledData and
     * the sort.
     */
    private TitleComparator pinyinComparator;
    private HanziToPinyin characterParser;
    private ArrayList<Section> mSections;
    private List<MemberItem> mNormalList;
    private SectionAdapter sectionAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.vertical_recycler_view);
        ButterKnife.bind(this);
        ultimate_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over memberList while the list is still empty and is refreshed with
        // notifyDataSetChanged when members arrive.
        sectionAdapter = new SectionAdapter(this, memberList);
        ultimate_list.setAdapter(sectionAdapter);
        ultimate_list.addItemDecoration(new DividerItemDecoration(CadreListActivity.this, DividerItemDecoration.VERTICAL_LIST));
        characterParser = HanziToPinyin.getInstance();
        pinyinComparator = new TitleComparator();

        getMTitleTV().setText("团员管理");

        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first or the icon would not appear.
        Drawable drawable = getResources().getDrawable(R.mipmap.n1_add);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
        getRightBtn().setCompoundDrawables(null, null, drawable, null);
        getRightBtn().setPadding(0,0, UIUtil.dip2px(this,20),0);
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(CadreListActivity.this, LeagueMemberManageActivity.class);
                // All of this screen's extras, including the organisation item, are passed on to
                // the next screen.
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });
    }

    @Override
    public void bindView() {
        HttpProxy httpProxy = new HttpProxy(this);
        // May be null. The request is then sent without an organisation id.
        OrgItem tuanOrg = (OrgItem)getIntent().getSerializableExtra("intent_tuanorgitem");

        GetTuanMemberListByOrgIdRequest getTuanMemberListByOrgIdRequest = new GetTuanMemberListByOrgIdRequest();
        getTuanMemberListByOrgIdRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        if (tuanOrg != null) getTuanMemberListByOrgIdRequest.setTuanOrgId(tuanOrg.getId());
        getTuanMemberListByOrgIdRequest.setPageNo(1);
        // Only page 1 is ever asked for, so one screen shows at most 1000 members.
        getTuanMemberListByOrgIdRequest.setRowsPerPage(1000);
        httpProxy.post(getTuanMemberListByOrgIdRequest, new HttpProxy.OnResponse<GetTuanMemberListByOrgIdResponse>() {
            @Override
            public void onResponse(GetTuanMemberListByOrgIdResponse result) {
                if (result.isResultOk()) {
                    memberList.addAll(result.getUserList());
                    // Titles are set on the items themselves, so the sort that follows sees each
                    // item's title.
                    filledData(memberList);
                    Collections.sort(memberList, pinyinComparator);
                    sectionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {

            }
        });
    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }


    /**
     * 为列表填充数据，按昵称拼音首字母设置分组标题
     */
    private List<MemberItem> filledData(List<MemberItem> date) {
        List<MemberItem> mSortList = new ArrayList<>();

        // Each item is changed in place. The new list holds the same objects.
        for (int i = 0; i < date.size(); i++) {
            MemberItem sortModel = date.get(i);
            // userName keeps the original nickname, which may be empty, before the nickname can be
            // replaced by the id.
            sortModel.setUserName(date.get(i).getNickname());
            if (TextUtils.isEmpty(date.get(i).getNickname()))//昵称为空时以团员id代替
            {
                sortModel.setNickname(date.get(i).getId());
            }
            //汉字转换成拼音
            sortModel.setTitle(characterParser.get(sortModel.getNickname().substring(0,1)).get(0).target.substring(0,1).toUpperCase());
            // The title is the first letter of the pinyin of the nickname's first character,
            // upper-cased. For example, "张三" gives "ZHANG" and then "Z". The substring needs at
            // least one character, so this relies on a non-empty nickname or id.
            char sortString = sortModel.getTitle().toLowerCase().charAt(0);
            // 判断首字母是否是英文字母
            if (sortString < 'a' || sortString > 'z') {
                // Anything outside a–z falls into the "#" group. For example, nickname "8x" gives
                // title "8", and its lower-case '8' is not a letter.
                sortModel.setTitle("#");
            }

            mSortList.add(sortModel);
        }

        return mSortList;
    }
}
