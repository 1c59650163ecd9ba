/*
 * Shows a list of outline actives for a fixed city code, loading page 1 every time the fragment
 * creates its view. onCreateView empties items, wires the list view to an adapter that shares that
 * list, and posts the query. A successful, non-empty response is appended and the adapter is told
 * to redraw. Error responses and non-OK results leave the list untouched.
 */
package com.meldevo.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.activity.adapter.ActiveAdapter;
import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.active.QueryOutlineActiveListRequest;
import com.meldevo.common.bean.active.QueryOutlineActiveListResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.manager.R;

import java.util.ArrayList;

public class SelectByTypeFrament extends Fragment {
    private HttpProxy mHttpProxy;
    private UltimateRecyclerView mRecycleView;
    private ActiveAdapter activeAdapter;
    /**
     * Never advanced here, so every request asks for page 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    QueryOutlineActiveListRequest queryOutlineActiveListRequest = new QueryOutlineActiveListRequest();
    /**
     * Shared by reference with activeAdapter, so the adapter sees every change made to it.
     */
    private ArrayList<ActiveItem> items = new ArrayList<ActiveItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The proxy is tied to the host activity.
        mHttpProxy = new HttpProxy(getActivity());
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_active_list, container, false);

        // The fragment instance may outlive its view, so rows from an earlier view are dropped
        // before page 1 is loaded again.
        items.clear();
        findViews(view);
        // Sent after findViews, because the callback calls activeAdapter.notifyDataSetChanged.
        queryActiveByCity();
        return view;
    }

    private void findViews(View view)
    {
        mRecycleView = (UltimateRecyclerView) view.findViewById(R.id.active_recycle);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the list itself, so later appends need only a notify call, not a
        // new adapter.
        activeAdapter = new ActiveAdapter(getActivity(), items, false);
        mRecycleView.setAdapter(activeAdapter);
    }

    private void queryActiveByCity()
    {
        queryOutlineActiveListRequest.setUserToken(BaseInfo.getInstance()
                .getUserToken());
        // The city code is a fixed literal, the same on every call.
        queryOutlineActiveListRequest.setCityCode("320200");
        queryOutlineActiveListRequest.setPageNum(pageNum);
        queryOutlineActiveListRequest.setPageSize(pageSize);

        mHttpProxy.post(queryOutlineActiveListRequest,
                new HttpProxy.OnResponse<QueryOutlineActiveListResponse>() {
                    @Override
                    public void onResponse(QueryOutlineActiveListResponse result) {
                        if (result.isResultOk()) {
                            // An empty page adds nothing and skips the redraw.
                            if(result.getOutlineActiveList().size() > 0)
                            {
                                items.addAll(result.getOutlineActiveList());
                                activeAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorMsg) {

                    }
                });
    }
}
