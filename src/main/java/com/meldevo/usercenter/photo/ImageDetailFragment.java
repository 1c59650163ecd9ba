/*
 * Builds one picture page: newInstance stores the url in the fragment arguments, onCreateView
 * reads it back and passes it to the shared ImageLoader, and the loading listener updates the page
 * once the load ends. The listener hides the progress bar on success and on failure, and only on
 * success keeps the bitmap that getLoadedBitMap returns.
 */
package com.meldevo.usercenter.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meldevo.manager.R;
import com.meldevo.usercenter.item.UserPicListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * One page of ImagePagerActivity: loads the picture at its url and keeps the loaded bitmap so the
 * viewer can save it.
 */
public class ImageDetailFragment extends Fragment {

    /**
     * Bundle keys; newInstance writes both, and onCreateView reads only ARG_URL.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_URLS = "urls";

    /**
     * Assigned only in onLoadingComplete, so it is null while the image loads and after a failed
     * load.
     */
    private Bitmap loadedBitmap;

    /**
     * The arguments go through a Bundle, which the system restores when it recreates the fragment;
     * putSerializable needs the list's elements to be serializable when that Bundle is saved.
     */
    public static ImageDetailFragment newInstance(String imageUrl, ArrayList<UserPicListItem> urls) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        args.putSerializable(ARG_URLS, urls);
        fragment.setArguments(args);
        return fragment;
    }

    /** The picture once it has loaded, else null. */
    public Bitmap getLoadedBitMap() {
        return loadedBitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_detail_fragment, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
        // A failed load shows R.mipmap.defeat instead of the picture; the memory and disk caches
        // let a page rebuilt for the same url skip the download.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.defeat).cacheInMemory(true).cacheOnDisk(true).build();
        // getArguments() is set only by newInstance, so building this fragment any other way makes
        // this line fail.
        ImageLoader.getInstance().displayImage(getArguments().getString(ARG_URL), imageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loadedBitmap = loadedImage;
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // The bitmap stays as it was, so getLoadedBitMap still returns null after
                        // a failure.
                        progressBar.setVisibility(View.GONE);
                    }
                });
        return view;
    }
}
