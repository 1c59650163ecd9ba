/*
 * Backs a RecyclerView list of company search results. Each row shows the company name, the
 * secretary's position and name, and a logo. Taps are reported by position through an optional
 * listener. Header support is declared but unused: every row gets header id 0 and no header view
 * is created.
 */
package com.meldevo.companySystemManager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.UnitSystem.CompanySystem;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.manager.R;

import java.util.List;

/**
 * Description: 公司系统搜索Adapter
 *
 */
public class SearchCmpSysAdapter extends UltimateViewAdapter<SearchCmpSysAdapter.ViewHolder> {

    private Context context;
    private List<CompanySystem> data;
    /**
     * Optional; taps are ignored while it is null.
     */
    private ClickPositionListenser clickPositionListenser;

    public interface ClickPositionListenser{
        void clickPosition(int position);
    }

    public void setClickPositionListenser(ClickPositionListenser clickPositionListenser) {
        this.clickPositionListenser = clickPositionListenser;
    }

    /**
     * Only swaps the list reference, without any notify call; the caller has to notify the adapter
     * for rows to refresh.
     */
    public void setData(List<CompanySystem> data) {
        this.data = data;
    }

    public SearchCmpSysAdapter(List<CompanySystem> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cpysearch, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Positions outside the list are left unbound.
        if (position >= 0 && position < data.size()) {
            CompanySystem companySystem = data.get(position);

            holder.itemseachcmp_cpyname.setText(companySystem.getCompanyName()); // 公司名称

            // The secretary line needs both the map and its position; otherwise a fixed
            // placeholder is shown.
            if(companySystem.getSecretaryMap()!=null&&companySystem.getSecretaryMap().getPosition()!=null){
                holder.itemseachcmp_name.setText(companySystem.getSecretaryMap().getPosition() + ":" + companySystem.getSecretaryMap().getUserName());
            }else{
                holder.itemseachcmp_name.setText("团委书记：暂缺");
            }

            // Only companyType "1" uses its own logo URL. Other types pass an empty URL, with
            // R.mipmap.icon_company given as the default image.
            String logoUrl = "";
            if (companySystem.getCompanyType().equals("1")) {
                logoUrl = companySystem.getLogoUrl();
            }
            CommonUtils.displayImage(logoUrl, holder.itemseachcmpicon, R.mipmap.icon_company);

            // 设置item点击事件
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickPositionListenser!=null){
                        // Reports the position captured when the row was bound, not the holder's
                        // current adapter position.
                        clickPositionListenser.clickPosition(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Returns null because no header view is used.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;

        private TextView itemseachcmp_name;//：书记职位与姓名
        private TextView itemseachcmp_cpyname;//：公司名称
        private ImageView itemseachcmpicon; //：公司图标

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            itemseachcmp_name = (TextView) itemView.findViewById(R.id.itemseachcmp_name);
            itemseachcmp_cpyname = (TextView) itemView.findViewById(R.id.itemseachcmp_cpyname);
            itemseachcmpicon = (ImageView) itemView.findViewById(R.id.itemseachcmpicon);
        }


    }
}
