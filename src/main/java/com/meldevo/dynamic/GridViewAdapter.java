/*
 * Backs the photo grid used when composing a post: it shows up to max (9) chosen photos plus,
 * while isNeedAddLog is on and there is room, a trailing add tile. The add tile is whichever
 * position equals the list size. Tapping it opens PhotoSelectorActivity with the remaining quota,
 * and a long press on a photo toggles its delete icon. Deleting removes the photo, refreshes the
 * grid and then reports the removed position to an optional listener. Each photo's URL comes from
 * flags on its PhotoModel.
 */
package com.meldevo.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;

import java.util.ArrayList;

/**
 * description:发布动态的图片适配器(提供删除功能的适配器)
 */
public class GridViewAdapter extends BaseAdapter {
    /**
     * Live list returned by getArrays; callers that add photos to it must call
     * notifyDataSetChanged themselves.
     */
    ArrayList<PhotoModel> arrays = new ArrayList<>();
    GridViewAdapterDeletePhotoListenser gridViewAdapterDeletePhotoListenser;

    public ArrayList<PhotoModel> getArrays() {
        return arrays;
    }

    public void setGridViewAdapterDeletePhotoListenser(GridViewAdapterDeletePhotoListenser gridViewAdapterDeletePhotoListenser) {
        this.gridViewAdapterDeletePhotoListenser = gridViewAdapterDeletePhotoListenser;
    }

    int max = 9;
    private Context context;
    private boolean isNeedAddLog = true;

    public int getMax() {
        return max;
    }


    public GridViewAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        // With the add tile on, 3 photos give 4 cells and 9 photos give 9, so the tile disappears
        // once the limit is reached; with it off, the count is the list size capped at max.
        return  isNeedAddLog?(arrays.size() >= max ? max : arrays.size() + 1):(arrays.size()>=max?max:arrays.size());
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each cell gets its
        // own holder and listeners.
        View v = LayoutInflater.from(context).inflate(R.layout.senddynamicgrid_item, null);
        final ViewHolder viewHolder = new ViewHolder();//创建对象
        viewHolder.gridimage = (ImageView) v.findViewById(R.id.gridimage);
        viewHolder.griddelete= (ImageView) v.findViewById(R.id.delete_photo);
        v.setTag(viewHolder); // 缓存ViewHolder对象
        viewHolder.griddelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal happens before notifyDataSetChanged, and the listener is told the
                // index that was removed.
                arrays.remove(position);
                notifyDataSetChanged();
                if(gridViewAdapterDeletePhotoListenser !=null){
                    gridViewAdapterDeletePhotoListenser.deletephoto(position);
                }
            }
        });
        // Only the cell one past the last photo is the add tile, shown with the upload image.
        if (position == arrays.size()) {
            viewHolder.gridimage.setImageResource(R.mipmap.y_upload);
            viewHolder.gridimage.setScaleType(ImageView.ScaleType.FIT_XY);

        } else {
            String url;
            // The first matching flag wins: a web address uses IMAGE_COMMON_ADDRESS plus the
            // original path, the other two remote kinds use WEB_FileUrl, and anything else is
            // treated as a local file path.
            if (arrays.get(position).isWebAddress()) {
                url= Constant.IMAGE_COMMON_ADDRESS + arrays.get(position).getOriginalPath();
            } else if(arrays.get(position).isTTJWebAddress()){
                url=Constant.WEB_FileUrl+arrays.get(position).getOriginalPath();
            }else if(arrays.get(position).isNetAddress()){
                url=Constant.WEB_FileUrl+arrays.get(position).getNetAddress();
            }else {
                url="file:///" + arrays.get(position).getOriginalPath();

            }
            // The view tag holds the URL last loaded into this image, so an image is loaded only
            // when the URL differs from it.
            if(!url.equals(viewHolder.gridimage.getTag())) {
                viewHolder.gridimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                CommonUtils.displayImage(url, viewHolder.gridimage, R.mipmap.defeat);
                viewHolder.gridimage.setTag(url);
            }
        }

        //点击添加按钮打开图片选择
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position == arrays.size()){
                    Intent intent = new Intent(context,PhotoSelectorActivity.class);
                    // The picker may add only the remaining quota, e.g. 3 chosen photos leave 6;
                    // the result goes back to the hosting Activity with request code 0.
                    intent.putExtra("intent_photo_num_limit",max- arrays.size());
                    ((Activity) context).startActivityForResult(intent,0);
                }
            }
        });


        //长按效果
        v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The add tile never shows a delete icon.
                        if(position != arrays.size()) {
                            if (viewHolder.griddelete.getVisibility() == View.VISIBLE) {
                                viewHolder.griddelete.setVisibility(View.INVISIBLE);
                            } else {
                                viewHolder.griddelete.setVisibility(View.VISIBLE);
                            }
                        }
                        // Returns false, so the long press is not reported as consumed.
                        return false;
                    }
                }
        );
        return v;
    }

    public interface GridViewAdapterDeletePhotoListenser{
        public void deletephoto(int position);
    }
    public boolean isNeedAddLog() {
        return isNeedAddLog;
    }

    public void setNeedAddLog(boolean needAddLog) {
        isNeedAddLog = needAddLog;
    }
  private class ViewHolder {
        ImageView gridimage;
       ImageView griddelete;
    }
}
