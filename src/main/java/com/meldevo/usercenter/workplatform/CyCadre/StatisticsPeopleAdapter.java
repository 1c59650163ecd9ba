/*
 * Shows a list of CadreItem records as rows with a name, original position, activity count,
 * company count and a round avatar fetched through Volley. onCreateViewHolder inflates
 * item_statistics_people, and ViewHolder looks up the child views once per row. onBindViewHolder
 * fills those views for each position and sends row taps to the listener given to
 * setClickStatisticsItemListenser. The row count follows whatever list is current, and no header
 * view is created.
 */
package com.meldevo.usercenter.workplatform.CyCadre;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.meldevo.common.util.Http.VolleyHelper;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CircleImageView;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CadreItem;
import com.renneza.util.LogHelper;

import java.util.List;

public class StatisticsPeopleAdapter extends UltimateViewAdapter<StatisticsPeopleAdapter.ViewHolder> {
    private static final String TAG = StatisticsPeopleAdapter.class.getSimpleName();
    /**
     * While true, every adapter callback below writes a verbose log line through LogHelper.
     */
    private static final boolean DEBUG = true;

    private Context mContext;
    private List<CadreItem> data;
    private RequestQueue mQueue;
    private ImageLoader imageLoader;

    /**
     * Receives the bound position when a row is tapped; it must be set before any row can be
     * tapped, because onClick calls it directly.
     */
    private ClickStatisticsItemListenser clickStatisticsItemListenser;

    public void setClickStatisticsItemListenser(ClickStatisticsItemListenser clickStatisticsItemListenser) {
        this.clickStatisticsItemListenser = clickStatisticsItemListenser;
    }

    public interface ClickStatisticsItemListenser {
        /**
         * @param pos 点击的item位置
         */
        void clickItem(int pos);
    }


    /**
     * All adapters share one Volley request queue. Avatar images go through the shared
     * LruImageCache instance. The list is kept by reference, so later changes to it show up on the
     * next bind.
     */
    public StatisticsPeopleAdapter(Context context, List<CadreItem> data) {
        this.mContext = context;
        this.data = data;
        mQueue = VolleyHelper.sharedQueue(mContext);
        imageLoader = new ImageLoader(mQueue, LruImageCache.instance());
    }

    /**
     * Only swaps the list reference and does not notify, so the caller has to call
     * notifyDataSetChanged for the new rows to appear.
     */
    public void setData(List<CadreItem> list) {
        this.data = list;
    }

    @Override
    public StatisticsPeopleAdapter.ViewHolder getViewHolder(View view) {
        if (DEBUG) LogHelper.v(TAG, "--- getViewHolder");
        return new ViewHolder(view, false);
    }

    @Override
    public StatisticsPeopleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (DEBUG) LogHelper.v(TAG, "--- onCreateViewHolder");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_people, parent, false);
        return new ViewHolder(v, true);
    }

    @Override
    public int getAdapterItemCount() {
        if (DEBUG) LogHelper.v(TAG, "--- getAdapterItemCount");
        // A null list counts as zero rows rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public long generateHeaderId(int position) {
        if (DEBUG) LogHelper.v(TAG, "--- generateHeaderId " + position);
        // Returning 0 for every position puts all rows under a single header id.
        return 0;
    }

    @Override
    public void onBindViewHolder(StatisticsPeopleAdapter.ViewHolder holder, final int position) {
        if (DEBUG) LogHelper.v(TAG, "--- onBindViewHolder :" + position);

        // Positions outside the list are skipped, and the holder then keeps whatever it last
        // showed.
        if (position >= 0 && position < data.size()) {
            CadreItem cadreItem = data.get(position);

            holder.mNameTextView.setText(cadreItem.getRealName());
            holder.txtView_cy_info.setText(cadreItem.getOriginalPosition());
            holder.tv_active_num.setText(cadreItem.getActivityCount());
            holder.tv_company_num.setText(cadreItem.getCompanyCount());

            // The default and error images are set before the URL, so a reused row shows the head
            // placeholder while loading or on failure rather than the previous person's avatar.
            holder.mAvatarImageView.setDefaultImageResId(R.mipmap.head);
            holder.mAvatarImageView.setErrorImageResId(R.mipmap.head);
            // The portrait URL is passed through WebAddressAdapter.toCirclePicUrl first, and the
            // Volley ImageLoader checks the shared LruImageCache before it goes to the network.
            holder.mAvatarImageView.setImageUrl(WebAddressAdapter.toCirclePicUrl(cadreItem.getPortraitUrl()), imageLoader);
            // A new listener is attached on every bind, replacing the old one, and it reports the
            // position captured at bind time.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickStatisticsItemListenser.clickItem(position);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is created.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public CircleImageView mAvatarImageView;
        public TextView mNameTextView;
        public TextView txtView_cy_info;
        public TextView tv_company_num;
        public TextView tv_active_num;

        /**
         * Finds the avatar, name, info and two count views once, so binding does not search the
         * row's view tree again.
         */
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            mView = itemView;
            mAvatarImageView = (CircleImageView) mView.findViewById(R.id.img_avatar);
            mNameTextView = (TextView) mView.findViewById(R.id.txtView_username);
            txtView_cy_info = (TextView) mView.findViewById(R.id.txtView_cy_info);
            tv_company_num = (TextView) mView.findViewById(R.id.tv_company_num);
            tv_active_num = (TextView) mView.findViewById(R.id.tv_active_num);
        }
    }

}
