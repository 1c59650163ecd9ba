/*
 * Shows the signed-in user's progress entries as a paged list, deletes one after a confirmation
 * dialog, and opens AddCadreProgressActivity to add a new entry or edit a tapped one. initView
 * wires the adapter, the pull-to-refresh listener and the load-more listener around the shared
 * cadreProgressItems list, and bindView creates mHttpProxy and sends the first query. Every query
 * goes through requestProgress, which sends whatever values the caller last put in the flag and
 * itemId fields, so callers set those fields first. mHttpProxy exists only after bindView, and
 * both requestProgress and the delete call use it. When the add/edit screen returns under EDIT_OK,
 * a refresh-style query runs again, and the list or the empty tip is shown depending on whether
 * any items remain.
 */
package com.meldevo.usercenter.workplatformnew;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.DelCadreYouthProgressRequest;
import com.meldevo.common.bean.workplatform.QueryCadreYouthProgressRequest;
import com.meldevo.common.bean.workplatform.QueryCadreYouthProgressResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.CadreProgressAdapter;
import com.meldevo.usercenter.item.CadreProgressItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 团干部历程
 */
public class CadreProgressActivity extends ToolBarActivity implements View.OnClickListener{
     /**
      * Extra key under which the tapped item is handed to the edit screen.
      */
     public static final String INTENT_CADREPROGRESSITEM = "intent_cadreprogressitem";
     public static final String INTENT_ISSELF = "intent_isself";
    private UltimateRecyclerView recyclView;    //列表
    /**
     * Backing list for the adapter; each change to it below is followed by
     * adapter.notifyDataSetChanged().
     */
    private List<CadreProgressItem> cadreProgressItems = new ArrayList<CadreProgressItem>();    //数据
    private CadreProgressAdapter adapter;
    private HttpProxy mHttpProxy;
    private Button addProgressBTN;
    /**
     * Both request objects are reused for every call, and their fields are overwritten just before
     * each post.
     */
    QueryCadreYouthProgressRequest queryCadreYouthProgressRequest = new QueryCadreYouthProgressRequest();
    DelCadreYouthProgressRequest delCadreYouthProgressRequest = new DelCadreYouthProgressRequest();
    /**
     * "0" means a refresh from the top and "1" means load more; itemId is sent with it as the
     * paging anchor.
     */
    private  String flag = "0";//加载更多标识
    /**
     * Id of the first item on a refresh and of the last item on load more, or "0" when a refresh
     * starts with an empty list.
     */
    private String itemId="0";//最后一条数据ID
    /**
     * Page size, sent as a string on every query.
     */
    private String rowsperPage="10";//每页条数
    private Dialog mDeleteConfirmDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_cadre_progress);
        getMTitleTV().setText("团路历程");
        recyclView = (UltimateRecyclerView) findViewById(R.id.acp_recycle);
        recyclView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new CadreProgressAdapter(this,cadreProgressItems);
        recyclView.setAdapter(adapter);
        addProgressBTN = (Button) findViewById(R.id.acp_btn_add);
        addProgressBTN.setOnClickListener(this);
        adapter.setOnItemClickListener(new CadreProgressAdapter.ItemClickListener() {
            @Override
            public void onDeleteClick(View v, final int position, final CadreProgressItem cadreProgressItem) {
               ConfirmDialogHelper builder = new ConfirmDialogHelper(CadreProgressActivity.this);
                builder.setMessage("确定要删除此条历程吗？")
                        .setCancelable(true)
                        .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The token and id are written into the shared delete request at
                                // confirm time, not when the dialog opens.
                                delCadreYouthProgressRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                                delCadreYouthProgressRequest.setCadreYouthProgressId(cadreProgressItem.getId());
                                mHttpProxy.post(delCadreYouthProgressRequest, new HttpProxy.OnResponse<RequestReponse>() {
                                    @Override
                                    public void onResponse(RequestReponse result) {
                                        if("ok".equals(result.getResult())){
                                            CustomToast.showToast(CadreProgressActivity.this,"删除成功");
                                            // Removes by the index captured when delete was
                                            // tapped, and only after the server answers "ok".
                                            cadreProgressItems.remove(position);
                                            adapter.notifyDataSetChanged();
                                        }else{
                                            // Shows element 1 of the server's message list as the
                                            // failure text.
                                            CustomToast.showToast(CadreProgressActivity.this,result.getMessage().get(1));
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(HttpResponse errorResponse) {
                                        CustomToast.showToast(CadreProgressActivity.this,"网络异常，请稍后重试");
                                    }
                                });
                            }
                        });
                // A new dialog is built on every delete tap, and the field keeps only the latest
                // one.
                mDeleteConfirmDialog = builder.create();
                if (!mDeleteConfirmDialog.isShowing()) {
                    mDeleteConfirmDialog.show();
                }
            }

            @Override
            public void onItemClick(View v, int position,  CadreProgressItem cadreProgressItem) {
                Intent intent = new Intent(CadreProgressActivity.this,AddCadreProgressActivity.class);
                intent.putExtra(INTENT_CADREPROGRESSITEM, cadreProgressItem);
                // Uses the same request code as the add button, so returning from an edit also
                // triggers the refresh in onActivityResult.
                startActivityForResult(intent, EDIT_OK);
            }
        });

        //下拉刷新
        recyclView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: with items whose ids are 15, 12 and 9, a refresh sends flag "0" with
                // itemId "15", and load more sends flag "1" with itemId "9".
                flag="0";
                if (cadreProgressItems.size() > 0) {
                    itemId = cadreProgressItems.get(0).getId();
                } else {
                    itemId = "0";
                }
                requestProgress();
            }
        });

        //查看更多
        recyclView.enableDefaultSwipeRefresh(true);
        recyclView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                flag = "1";
                // With an empty list, itemId keeps whatever value it last had.
                if (cadreProgressItems.size() > 0) {
                    itemId = cadreProgressItems.get(cadreProgressItems.size() - 1).getId();
                }
                requestProgress();
            }
        });
    }

    //请求列表
    private void requestProgress() {
        queryCadreYouthProgressRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        queryCadreYouthProgressRequest.setFlag(flag);
        queryCadreYouthProgressRequest.setItemId(itemId);
        queryCadreYouthProgressRequest.setRowsPerPage(rowsperPage);
        // The flag field can be changed by another listener before this response arrives, so the
        // value sent is captured here and decides where the results are inserted.
        final String requestFlag = flag;
        mHttpProxy.post(queryCadreYouthProgressRequest, new HttpProxy.OnResponse<QueryCadreYouthProgressResponse>() {
            @Override
            public void onResponse(QueryCadreYouthProgressResponse result) {
                if("ok".equals(result.getResult())){
                    // A null or empty list adds nothing, but the adapter is still notified and
                    // visibility is still updated below.
                    if(result.getCadreYouthProgressList()!=null && result.getCadreYouthProgressList().size()>0){
                        // A refresh (flag "0") answers the items newer than the first one, so they
                        // go on top; a load more appends the older ones at the end.
                        cadreProgressItems.addAll("0".equals(requestFlag) ? 0 : cadreProgressItems.size(),
                                result.getCadreYouthProgressList());
                    }
                    adapter.notifyDataSetChanged();

                    //判断显示
                    if (cadreProgressItems.size()<1) {
                        recyclView.setVisibility(View.GONE);
                        findViewById(R.id.acp_ll_tip).setVisibility(View.VISIBLE);
                    } else {
                        recyclView.setVisibility(View.VISIBLE);
                        findViewById(R.id.acp_ll_tip).setVisibility(View.GONE);
                    }
                }else{
                    CustomToast.showToast(CadreProgressActivity.this,result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CadreProgressActivity.this,"网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {
        // The proxy must exist before requestProgress or the delete call runs.
        mHttpProxy = new HttpProxy(this);
        requestProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acp_btn_add:

                //添加历程
                Intent intent = new Intent(this,AddCadreProgressActivity.class);
                startActivityForResult(intent,EDIT_OK);
                break;
        }
    }


    /**
     * Request code shared by the add and edit launches.
     */
    private static final int EDIT_OK = 289;
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs for this request code no matter which resultCode the add/edit screen
        // returned.
        switch (requestCode) {
            case EDIT_OK:
                flag="0";
                if (cadreProgressItems.size() > 0) {
                    itemId = cadreProgressItems.get(0).getId();
                } else {
                    itemId = "0";
                }
                requestProgress();
                break;
        }
    }


}
