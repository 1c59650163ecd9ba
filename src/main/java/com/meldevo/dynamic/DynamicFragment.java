/*
 * initView builds one list request and reuses it for every page, changing only its page number.
 * reload asks for page 1 and the load-more listener asks for the next page; both answers go
 * through listResponse, which either replaces or extends times and then redraws. One comment box
 * serves all rows: clickComment fills commentRequest and remembers commentPosition, and
 * sendComment posts it and updates that post in place. Row actions come back through the
 * DynamicItemAdapterListenser methods, which only drop a row or redraw.
 */
package com.meldevo.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.dynamic.Comment;
import com.meldevo.common.bean.dynamic.GetTimlineListRequest;
import com.meldevo.common.bean.dynamic.GetTimlineListResponse;
import com.meldevo.common.bean.dynamic.SaveTimeLineCommentReponse;
import com.meldevo.common.bean.dynamic.SaveTimeLineCommentRequest;
import com.meldevo.common.bean.dynamic.TimelineMap;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;

import java.util.ArrayList;

/**
 * The timeline tab: everyone's posts, newest first, ten to a page, with pull-to-refresh, load-more
 * and an inline comment box. The header row opens the notices; the send button opens the chooser
 * of a new post. Screens that change a post set isShouldRefresh, and the list reloads when the tab
 * is shown again.
 */
public class DynamicFragment extends BaseFragment implements DynamicItemAdapter.DynamicItemAdapterListenser {

    /**
     * Static so that other screens can set it; onResume clears it and reloads once.
     */
    public static boolean isShouldRefresh = false;

    /**
     * Page size, and also the end test: an answer shorter than this means the last page has been
     * reached.
     */
    private static final int PER_PAGE = 10;

    private UltimateRecyclerView listView;
    private DynamicAdapter adapter;
    /**
     * The list handed to the adapter; it is changed in place and the adapter is notified
     * afterwards.
     */
    private final ArrayList<TimelineMap> times = new ArrayList<TimelineMap>();
    private GetTimlineListRequest listRequest;
    private HttpProxy httpProxy;
    private LinearLayout commentEdit;
    private EditText commentContent;
    private SaveTimeLineCommentRequest commentRequest;
    /**
     * Index in times of the post that the open comment box belongs to; it is -1 until a row asks
     * to comment.
     */
    private int commentPosition = -1;

    @Override
    public void initVar() {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dynamic_layout, container, false);
        Context context = getActivity();
        httpProxy = new HttpProxy(context);
        listRequest = new GetTimlineListRequest();
        listRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        // The request holds the page number as text, so each page step parses it and writes it
        // back.
        listRequest.setRowsPerPage("" + PER_PAGE);
        listRequest.setPageNo("1");

        commentEdit = (LinearLayout) mRootView.findViewById(R.id.comment_edit);
        commentContent = (EditText) mRootView.findViewById(R.id.send_comment_content);
        mRootView.findViewById(R.id.dynamic_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DynamicChooseActivity.class));
            }
        });
        mRootView.findViewById(R.id.send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        listView = (UltimateRecyclerView) mRootView.findViewById(R.id.dynamic_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DynamicAdapter(context, times);
        adapter.setHttpProxy(httpProxy);
        adapter.setItemAdapterListenser(this);
        adapter.setCustomLoadMoreView(inflater.inflate(R.layout.loadmore, null));
        listView.setAdapter(adapter);
        View header = inflater.inflate(R.layout.dynamic_header, null);
        header.findViewById(R.id.dynamic_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DynamicNoticeActivity.class));
            }
        });
        listView.setNormalHeader(header);
        listView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        listView.enableDefaultSwipeRefresh(true);
        listView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The page number is raised before posting and lowered again on failure. Example:
                // if the request for page 3 fails, the request goes back to 2, and the next
                // load-more asks for 3 again.
                listRequest.setPageNo("" + (Integer.valueOf(listRequest.getPageNo()) + 1));
                httpProxy.post(listRequest, listResponse);
            }
        });
        return mRootView;
    }

    @Override
    public void bindView() {
        // The first load clears the flag, so a pending flag does not cause a second load on the
        // next onResume.
        isShouldRefresh = false;
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // listRequest is null until initView has run, so a resume before the view exists does
        // nothing.
        if (isShouldRefresh && listRequest != null) {
            isShouldRefresh = false;
            reload();
        }
    }

    private void reload() {
        // Going back to page 1 makes listResponse clear the old posts instead of appending to
        // them.
        listRequest.setPageNo("1");
        httpProxy.post(listRequest, listResponse);
    }

    private final HttpProxy.OnResponse<GetTimlineListResponse> listResponse = new HttpProxy.OnResponse<GetTimlineListResponse>() {
        @Override
        public void onResponse(GetTimlineListResponse result) {
            // The answer can arrive after the fragment has left its activity; nothing is touched
            // then.
            if (getActivity() == null) {
                return;
            }
            // first is read from the shared request when the answer arrives, so it tells a refresh
            // from a load-more by the page number that was last posted. Only a refresh shows the
            // spinner, so only a refresh stops it here.
            boolean first = listRequest.getPageNo().equals("1");
            if (first) {
                listView.setRefreshing(false);
            }
            if (!result.isResultOk()) {
                CustomToast.showToast(getActivity(), result.getMessageToPrompt());
                if (!first) {
                    // Rolls back the load-more step; page 1 is never lowered.
                    listRequest.setPageNo("" + (Integer.valueOf(listRequest.getPageNo()) - 1));
                }
                return;
            }
            ArrayList<TimelineMap> page = result.getTimelineMapList();
            if (first) {
                // A first page replaces both the posts and the ads; later pages only append.
                times.clear();
                adapter.setMars(result.getListAdvertiseList());
            }
            if (page != null) {
                times.addAll(page);
            }
            // Example with PER_PAGE 10: an answer with 7 posts, or with none, turns load-more off,
            // while exactly 10 keeps it on. A last page that happens to be full therefore costs
            // one more request, which returns fewer.
            if (page == null || page.size() < PER_PAGE) {
                listView.disableLoadmore();
            } else {
                listView.enableLoadmore();
            }
            mRootView.findViewById(R.id.txtView_no_data).setVisibility(times.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            if (getActivity() == null) {
                return;
            }
            // Unlike a failed result, a network error stops the spinner whatever the page.
            listView.setRefreshing(false);
            if (!listRequest.getPageNo().equals("1")) {
                listRequest.setPageNo("" + (Integer.valueOf(listRequest.getPageNo()) - 1));
            }
            CustomToast.showNetworkExceptionToast(getActivity(), "");
        }
    };

    private void sendComment() {
        // Nothing is sent before a row has opened the box, or when the remembered index no longer
        // fits the list, for example after a reload that returned fewer posts.
        if (commentRequest == null || commentPosition < 0 || commentPosition >= times.size()) {
            return;
        }
        // The post object is taken now, so the success handler updates the post that was commented
        // on, whatever its index is by then.
        final TimelineMap timeline = times.get(commentPosition);
        commentRequest.setSubject(commentContent.getText().toString());
        // The box is emptied as soon as the text is taken, before the server answers.
        commentContent.setText("");
        httpProxy.post(commentRequest, new HttpProxy.OnResponse<SaveTimeLineCommentReponse>() {
            @Override
            public void onResponse(SaveTimeLineCommentReponse result) {
                if (getActivity() == null) {
                    return;
                }
                if (result.isResultOk()) {
                    CustomToast.showToast(getActivity(), "评论成功");
                    hideCommentBox();
                    // The new comment is added locally from the answer, and the list is not
                    // reloaded.
                    timeline.setCommentCount(timeline.getCommentCount() + 1);
                    timeline.getCommentList().add(result.getCommentMap());
                    adapter.notifyDataSetChanged();
                } else {
                    CustomToast.showToast(getActivity(), result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                if (getActivity() != null) {
                    CustomToast.showNetworkExceptionToast(getActivity(), "");
                }
            }
        });
    }

    private void hideCommentBox() {
        commentEdit.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentContent.getWindowToken(), 0);
    }

    @Override
    public void clickComment(Comment comment, int position) {
        // one's own comment is not answered
        if (position < 0 || comment != null
                && comment.getUserId().equals(BaseInfo.getInstance().getmUserInfo().getUserId())) {
            return;
        }
        if (commentRequest == null) {
            // The request is created once and reused. The token is set only here, and every other
            // field is overwritten on each call.
            commentRequest = new SaveTimeLineCommentRequest();
            commentRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        }
        commentPosition = position;
        commentRequest.setTimelineId(times.get(position).getTimeline().getId());
        // For a reply, pid and replyerId name the comment and its writer. For a plain comment both
        // are set to null, so values left by an earlier reply do not carry over.
        commentRequest.setPid(comment == null ? null : comment.getId());
        commentRequest.setReplyerId(comment == null ? null : comment.getUserId());
        // The hint is a comment prompt, or a reply prompt followed by the replied-to nickname.
        commentContent.setHint(comment == null ? "评论：" : "回复：" + comment.getNickname());
        commentEdit.setVisibility(View.VISIBLE);
        commentContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentContent, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void clickLike() {
        // Only redraws from times; nothing is fetched again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clickWatchComment(int position) {
        // The detail screen receives only the post id, under the key timeline_id.
        startActivity(new Intent(getActivity(), DynamicDetailActivity.class)
                .putExtra("timeline_id", times.get(position).getTimeline().getId()));
    }

    @Override
    public void clickDeleteTimeLine(int position) {
        times.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clickDeleteComment() {
        adapter.notifyDataSetChanged();
    }
}
