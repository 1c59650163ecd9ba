/*
 * Shows one row per year of monthly fee records in a RecyclerView. An optional header view can
 * come before the rows and an optional footer view after them. Each row has twelve month cells,
 * and a month whose record has a status other than "0" is drawn highlighted. Tapping a month finds
 * that month's record and opens a confirmation dialog. The chosen button posts a request for that
 * year and month, and a successful reply flips the record's status and redraws every row. Header
 * and footer positions are never data-bound, and under a GridLayoutManager they span a full row.
 */
package com.meldevo.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldevo.activity.FareCollectionCalendarActivity;
import com.meldevo.activity.item.FareCollectionCalendarItem;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.FareCollectionPaymentRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.List;

public class FareCollectionCalendarAdapter extends RecyclerView.Adapter<FareCollectionCalendarAdapter.ViewHolder> {

    /**
     * View type codes. getItemViewType returns them, and onCreateViewHolder and the span lookup
     * switch on them.
     */
    public static final int HEAD = 1;
    public static final int NORMAL = 2;
    public static final int FOOT = 3;
    /**
     * Year rows in display order. Adapter position p maps to datas.get(p - getHeadViewCount()).
     */
    private List<FareCollectionCalendarItem> datas = new ArrayList<>();
    private Context mContext;
    /**
     * Optional header. When set, it takes adapter position 0 and shifts every data row down by
     * one.
     */
    private View headView;
    private View footView;
    /**
     * Created on the first payment request and reused for every later one.
     */
    private HttpProxy mHttpProxy;
    /**
     * Replaced with a new request object on each paymentRequest call.
     */
    private FareCollectionPaymentRequest mFareCollectionPaymentRequest;

    public FareCollectionCalendarAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends to the existing rows rather than replacing them. Call clearData first when the list
     * should be replaced.
     */
    public void setData(List<FareCollectionCalendarItem> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself. Changes made through it reach the screen only after a notify call.
     */
    public List<FareCollectionCalendarItem> getData() {
        return datas;
    }

    /**
     * Only stores the view and sends no notify. Calling it again replaces the previous header,
     * since getHeadViewCount counts at most one.
     */
    public void addHeadView(View headView) {
        this.headView = headView;
    }

    public void addFootView(View footView) {
        this.footView = footView;
    }

    public int getHeadViewCount() {
        return headView == null ? 0 : 1;
    }

    public int getFootViewCount() {
        return footView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, a header, three rows and no footer give 3 + 1 + 0 = 4 positions.
        return datas.size() + getHeadViewCount() + getFootViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, three rows and a footer there are 5 positions. Position 0 gives HEAD,
        // positions 1 to 3 give NORMAL, and position 4 (>= 3 + 1) gives FOOT.
        int dataItemCount = datas.size();
        if (position < getHeadViewCount()) {
            return HEAD;
        } else if (position >= dataItemCount + getHeadViewCount()) {
            return FOOT;
        } else {
            return NORMAL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Header and footer holders wrap the stored views as they are. Only data rows inflate
        // item_fare_collection_detail, with attachToRoot false because the RecyclerView adds the
        // view itself.
        ViewHolder holder;
        if (viewType == HEAD) {
            holder = new ViewHolder(headView);
        } else if (viewType == FOOT) {
            holder = new ViewHolder(footView);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fare_collection_detail, viewGroup, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Header and footer holders have no bound fields (see the ViewHolder constructor), so
        // binding them would reach null views.
        if (getItemViewType(position) == HEAD || getItemViewType(position) == FOOT) return;

        // Converts to a data index. With a header and three rows, adapter position 3 becomes 2,
        // which equals datas.size() - 1, so only the last row hides its bottom line.
        position = position - getHeadViewCount();
        if(position == datas.size() - 1) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
        FareCollectionCalendarItem item = datas.get(position);
        // All twelve cells are first reset to the default background and color because holders are
        // recycled. Without this, a month highlighted for one year would stay highlighted when the
        // holder later shows another year.
        holder.january.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.february.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.march.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.april.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.may.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.june.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.july.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.august.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.september.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.october.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.november.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.december.setBackgroundResource(R.drawable.shape_round_conner_tran_bg);
        holder.january.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        holder.february.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        holder.march.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        holder.april.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        holder.may.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        holder.june.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        holder.july.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        holder.august.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        holder.september.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        holder.october.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        holder.november.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        holder.december.setTextColor(mContext.getResources().getColor(R.color.normal_tip_color));
        // When the year is null the date text is left as it was, so a recycled holder may still
        // show an earlier row's year.
        if (item.getYear() != null) {
            holder.date.setText(item.getYear() + "年");
        }
        // Every record whose status is not "0" highlights the cell whose month string is "1" to
        // "12". Records with any other month string change nothing, and two records for the same
        // month just apply the same styling twice.
        if (item.getTuanFeeList() != null) {
            for (int i = 0; i < item.getTuanFeeList().size(); i++) {
                if (!item.getTuanFeeList().get(i).getFeeStatus().equals("0")) {
                    if (item.getTuanFeeList().get(i).getMonth().equals("1")) {
                        holder.january.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.january.setBackgroundResource(R.mipmap.t_date);
                    } else if (item.getTuanFeeList().get(i).getMonth().equals("2")) {
                        holder.february.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.february.setBackgroundResource(R.mipmap.t_date);
                    } else if (item.getTuanFeeList().get(i).getMonth().equals("3")) {
                        holder.march.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.march.setBackgroundResource(R.mipmap.t_date);
                    } else if (item.getTuanFeeList().get(i).getMonth().equals("4")) {
                        holder.april.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.april.setBackgroundResource(R.mipmap.t_date);
                    } else if (item.getTuanFeeList().get(i).getMonth().equals("5")) {
                        holder.may.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.may.setBackgroundResource(R.mipmap.t_date);
                    } else if (item.getTuanFeeList().get(i).getMonth().equals("6")) {
                        holder.june.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.june.setBackgroundResource(R.mipmap.t_date);
                    } else if (item.getTuanFeeList().get(i).getMonth().equals("7")) {
                        holder.july.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.july.setBackgroundResource(R.mipmap.t_date);
                    } else if (item.getTuanFeeList().get(i).getMonth().equals("8")) {
                        holder.august.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.august.setBackgroundResource(R.mipmap.t_date);
                    } else if (item.getTuanFeeList().get(i).getMonth().equals("9")) {
                        holder.september.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.september.setBackgroundResource(R.mipmap.t_date);
                    } else if (item.getTuanFeeList().get(i).getMonth().equals("10")) {
                        holder.october.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.october.setBackgroundResource(R.mipmap.t_date);
                    } else if (item.getTuanFeeList().get(i).getMonth().equals("11")) {
                        holder.november.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.november.setBackgroundResource(R.mipmap.t_date);
                    } else if (item.getTuanFeeList().get(i).getMonth().equals("12")) {
                        holder.december.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                        holder.december.setBackgroundResource(R.mipmap.t_date);
                    }
                }
            }
        }
        // Listeners are set again on every bind, so each month cell always opens the payment flow
        // for the item this holder currently shows.
        holder.january.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "1");
            }
        });
        holder.february.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "2");
            }
        });
        holder.march.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "3");
            }
        });
        holder.april.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "4");
            }
        });
        holder.may.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "5");
            }
        });
        holder.june.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "6");
            }
        });
        holder.july.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "7");
            }
        });
        holder.august.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "8");
            }
        });
        holder.september.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "9");
            }
        });
        holder.october.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "10");
            }
        });
        holder.november.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "11");
            }
        });
        holder.december.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMonth(item, "12");
            }
        });

        // pos is the data index after the header is subtracted. The listener therefore receives an
        // index into getData(), not the adapter position. setOnItemClick supplies the listener
        // called here.
        final int pos = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    onItemOnclick.onItem(view, pos);
            }
        });
    }

    /**
     * The negative button sends a request with isPay false only when the record's status is "1",
     * then dismisses the dialog. The positive button sends one with isPay true only when the
     * status is "0". For any other status, neither button sends a request. year and month pass
     * unchanged into the request.
     */
    private void alertDialog(final FareCollectionCalendarItem.FareCollectionCalendarChildItem item, final String year, final String month) {
        ConfirmDialogHelper builder = new ConfirmDialogHelper(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.fare_collection_payment))
                .setCancelable(true)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(item.getFeeStatus().equals("1")) {
                            paymentRequest(item, year, month, false);
                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(item.getFeeStatus().equals("0")) {
                            paymentRequest(item, year, month, true);
                        }
                    }
                });
        Dialog paymentDialog = builder.create();
        if (!paymentDialog.isShowing()) {
            paymentDialog.show();
        }
    }

    /**
     * Returns without action when the row has no record list. A dialog opens for each record whose
     * month equals month, so a month with no record does nothing and duplicate records open one
     * dialog each.
     */
    private void paymentMonth(FareCollectionCalendarItem item, String month) {
        if (item.getTuanFeeList() == null) {
            return;
        }
        for(int i = 0; i < item.getTuanFeeList().size(); i++) {
            if(item.getTuanFeeList().get(i).getMonth().equals(month)) {
                alertDialog(item.getTuanFeeList().get(i), item.getYear(), month);
            }
        }
    }

    /**
     * Shows the progress bar, then builds a request from the current user token, the year and the
     * month. The target user id comes from the hosting activity's mToUserId only when mContext is
     * a FareCollectionCalendarActivity; otherwise it is left unset.
     */
    private void paymentRequest(final FareCollectionCalendarItem.FareCollectionCalendarChildItem item, final String year, final String month, final boolean isPay) {
        ProgressDialogUtil.startProgressBar(mContext, null);
        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(mContext);
        }
        mFareCollectionPaymentRequest = new FareCollectionPaymentRequest();
        mFareCollectionPaymentRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        if(mContext instanceof FareCollectionCalendarActivity) {
            mFareCollectionPaymentRequest.setToUserId(((FareCollectionCalendarActivity)mContext).mToUserId);
        }
        mFareCollectionPaymentRequest.setYear(year);
        mFareCollectionPaymentRequest.setMonth(month);
        mHttpProxy.post(mFareCollectionPaymentRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                // Both callbacks stop the progress bar first, so it is closed after success, a
                // rejected result and a network error alike.
                ProgressDialogUtil.stopProgressBar();
                if (result.isResultOk()) {
                    // The status is set locally to "1" or "0" from isPay, with no refetch.
                    // notifyDataSetChanged then rebinds every row, so the month colors are
                    // recomputed from the records.
                    if(isPay) {
                        item.setFeeStatus("1");
                    } else {
                        item.setFeeStatus("0");
                    }
                    notifyDataSetChanged();
                } else {
                    // A rejected result leaves the record's status unchanged and only shows the
                    // server's prompt message.
                    CustomToast.showToast(mContext, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                ProgressDialogUtil.stopProgressBar();
                CustomToast.showNetworkExceptionToast(mContext, errorMsg.getMessage());
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        onAttachedToRecyclerView(recyclerView, new SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = getItemViewType(position);
                if (viewType == HEAD || viewType == FOOT) {
                    return layoutManager.getSpanCount();//设置一行占的格数，这里指占一行
                } else if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    /**
     * Acts only if the RecyclerView's layout manager is a GridLayoutManager at the moment of this
     * call; otherwise nothing is installed. The previous lookup is captured before it is replaced,
     * so the callback can defer to it.
     */
    public void onAttachedToRecyclerView(RecyclerView recyclerView, final SpanSizeCallback callback) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.getSpanSize(gridLayoutManager, spanSizeLookup, position);
                }
            });
        }
    }

    /**
     * Lets the caller choose a span size per adapter position, given the grid manager and the
     * lookup that was in place before.
     */
    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.january)
        TextView january;
        @BindView(R.id.february)
        TextView february;
        @BindView(R.id.march)
        TextView march;
        @BindView(R.id.april)
        TextView april;
        @BindView(R.id.may)
        TextView may;
        @BindView(R.id.june)
        TextView june;
        @BindView(R.id.july)
        TextView july;
        @BindView(R.id.august)
        TextView august;
        @BindView(R.id.september)
        TextView september;
        @BindView(R.id.october)
        TextView october;
        @BindView(R.id.november)
        TextView november;
        @BindView(R.id.december)
        TextView december;
        @BindView(R.id.bottom_line)
        View bottom_line;

        public ViewHolder(View itemView) {
            super(itemView);
            // Header and footer views are not row layouts, so they are not bound and all their
            // fields stay null.
            if (itemView == headView || itemView == footView) return;
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * Set through setOnItemClick and called from the row click listener with a data index.
     */
    private OnItemOnclickListener onItemOnclick;


    public void setOnItemClick(OnItemOnclickListener itemClickListener) {
        this.onItemOnclick = itemClickListener;
    }

    public interface OnItemOnclickListener {
        void onItem(View view, int position);
    }

    /**
     * Item decoration that writes mSpace, in pixels, into every side of a child's offset rectangle
     * when the position check in getItemOffsets passes.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;
        Context mContext;

        public SpaceItemDecoration(Context context, int space) {
            this.mSpace = space;
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);    //获取view 在adapter中的位置
            int itemCount = parent.getAdapter().getItemCount();  // 获取adapter数量。根据这个设置item之间的间隔
            if (pos != itemCount) {
                outRect.left = mSpace;
                outRect.right = mSpace;
                outRect.top = mSpace;
                outRect.bottom = mSpace;
            }
        }
    }

}
