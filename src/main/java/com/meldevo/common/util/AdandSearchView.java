/*
 * Builds a header with an optional search bar and an auto-rotating advert pager with one dot per
 * advert. startAd makes one ImageView per advert, and for two or more it adds a copy of the last
 * advert in front and a copy of the first at the end. A Timer task posts to the handler every
 * three seconds to advance one page. onPageSelected jumps without animation from either copy to
 * the matching real page, so rotation seems endless. isPause, set by startAd, onStart and onPause,
 * gates each advance; destory cancels the timer and drops the views.
 */
package com.meldevo.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldevo.common.bean.dynamic.MarqueeAdvertise;
import com.meldevo.dynamic.AdWebContentActivity;
import com.meldevo.manager.R;
import com.renneza.util.UIUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AdandSearchView implements ViewPager.OnPageChangeListener {
    private ArrayList<ImageView> images = new ArrayList<ImageView>();
    private Context context;
    private Handler handler;
    private ArrayList<RadioButton> radios;
    private View view;
    private ViewPager viewpager;
    private int mAdWidth;
    private int mAdHeight;
    private ArrayList<MarqueeAdvertise> ads = new ArrayList<MarqueeAdvertise>();
    /**
     * Inflated without a parent. Advert images are later requested at screen width by 100 dp, both
     * converted to pixels here.
     */
    public AdandSearchView(Context context, Handler handler, boolean showSearch) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.searchandad, null);
        this.handler = handler;
        this.viewpager = (ViewPager) this.view.findViewById(R.id.dynamic_ad);
        if (!showSearch) {
            this.view.findViewById(R.id.near_search).setVisibility(View.GONE);
        }
        ((TextView) (view.findViewById(R.id.search_text))).setText("搜索");
        mAdWidth = UIUtil.getScreenWidth(context);
        mAdHeight = UIUtil.dip2px(context, 100);
    }
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.view.findViewById(R.id.near_search).setOnClickListener(onClickListener);
    }
    public View getView() {
        return this.view;
    }
    /**
     * Assumes the pager sits in a FrameLayout; size is a height in pixels.
     */
    public void changeViewPagerSize(int size) {
        FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) this.viewpager.getLayoutParams();
        lf.height = size;
        this.viewpager.setLayoutParams(lf);
    }
    public void setNewYear(){
        this.view.findViewById(R.id.adseach_line).setBackgroundResource(R.color.newyear);
    }
    public void setViewInVisible(){
        this.viewpager.setVisibility(View.GONE);
        this.view.findViewById(R.id.dynamic_radios).setVisibility(View.GONE);
    }
    
    public void setViewVisible(){
        this.viewpager.setVisibility(View.VISIBLE);
        this.view.findViewById(R.id.dynamic_radios).setVisibility(View.VISIBLE);
    }
    
    public void startAd(ArrayList<MarqueeAdvertise> newAds) {
    	// The timer is created only on the first call with two or more adverts and is reused after
    	// that. It first fires after 1 s, then every 3 s.
    	if(timer == null && newAds != null && newAds.size()>1){
    		timer = new Timer();
    		timer.schedule(task, 1000, 3 * 1000);
    	}
        int length = 0;
        ArrayList<ImageView> startimages = new ArrayList<ImageView>();
        // Rotation stays paused while pages are rebuilt; it is resumed below only when there are
        // two or more adverts.
        isPause = true;
        images.clear();
        // A null or empty list keeps the previous adverts, so such a call re-renders the current
        // ones.
        if (newAds != null && newAds.size() > 0) {
            ads.clear();
            ads.addAll(newAds);
        }
        length = ads.size();
        RadioGroup radiosgroup = (RadioGroup) this.view.findViewById(R.id.dynamic_radios);
        radiosgroup.removeAllViews();
        // With zero or one advert there are no dots and no wrap-around copies, so pages map
        // one-to-one to adverts.
        if (length <= 1) {
            radiosgroup.setVisibility(View.GONE);
            for (int i = 0; i < length; i++) {
                
                startimages.add(getImage(i));
            }
        } else {
            radiosgroup.setVisibility(View.VISIBLE);
            radios = new ArrayList<RadioButton>();
            // For n adverts the pages are [last, 0 … n-1, first], n+2 in all; e.g. adverts A, B, C
            // give pages C, A, B, C, A, with the real ones at pages 1 to 3.
            startimages.add(getImage(length - 1));
            double density = UIUtil.getDensity(context);
            // Each dot is 10 dp square with a 6 dp left margin, scaled by screen density.
            RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams((int) (10 * density), (int) (10 * density));
            int margin = (int) (6 * density);
            params_rb.setMargins(margin, 0, 0, 0);
            for (int i = 0; i < length; i++) {
            	
                startimages.add(getImage(i));
                RadioButton radio = new RadioButton(this.context);
                radio.setBackgroundResource(R.drawable.adbackdot);
                Bitmap a = null;
                // A drawable over a null bitmap replaces the radio's default button, so only the
                // adbackdot background shows.
                radio.setButtonDrawable(new BitmapDrawable(a));
                radiosgroup.addView(radio, params_rb);
                radios.add(radio);
            }
            startimages.add(getImage(0));
            // Forces every page slide to take 1000 ms.
            setSpeed(1000 * 1);
        }
        this.images.clear();
        this.images.addAll(startimages);
        this.viewpager.setAdapter(new ViewPageAdapter());
        this.viewpager.setOnPageChangeListener(this);
        if (length > 1) {
            isPause = false;
            // Page 1 is the first real advert, not the copy of the last.
            this.viewpager.setCurrentItem(1);
        } else if (length > 0) {
            isPause = true;
            this.viewpager.setCurrentItem(0);
        }
    }
    
    /**
     * i indexes ads; the click listener captures the same i, so each end copy opens the same URL
     * as the advert it repeats.
     */
    private ImageView getImage(final int i) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // i indexes ads, not pager pages.
        String picUrl = WebAddressAdapter.toPicUrl(this.ads.get(i).getPicPath(), mAdWidth, mAdHeight);
        ImageLoader.getInstance().displayImage(picUrl, image);
        image.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               
                // Adverts with a null or empty URL do nothing on click; otherwise
                // AdWebContentActivity opens with the URL under the "URL" extra.
                if(ads.get(i).getUrl()!=null && !ads.get(i).getUrl().equals("")){
                    Intent intent = new Intent(context,AdWebContentActivity.class);
                    intent.putExtra("URL", ads.get(i).getUrl());
                    context.startActivity(intent);
                }
            }
        });
        return image;
    }
    
    Timer timer;
    
    /**
     * Cancels the timer and task so no more ticks are posted. Nulling viewpager makes any runnable
     * already posted, which tests it for null, do nothing. getView returns null afterwards.
     */
    public void destory(){
    	if(timer != null)
    	{
    		timer.cancel();
    		task.cancel();
    		timer = null;
    		task = null;
    	}
    	if(viewpager != null){
        	viewpager.removeAllViews();
        	viewpager.clearOnPageChangeListeners();
        }
    	viewpager = null;
    	view = null; 
    	if(images != null)
        	images.clear();
    }
    /**
     * Runs on the Timer's own thread, so it only posts to the handler. The posted step advances
     * one page when not paused and not already on the last page.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isPause && viewpager != null) {
                        if ((viewpager.getCurrentItem() + 1) < images.size()) {
                            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                        }
                    }
                }
            });
        }
    };
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
        // Only the wrapped layout has more than one page.
        if (images.size() > 1) {
            // Page 0 is the copy of the last advert; after 1 s it jumps without animation to page
            // ads.size(), e.g. page 3 for three adverts.
            if (position == 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewpager != null) viewpager.setCurrentItem(ads.size(), false);
                    }
                }, 1000);
            } else if (position == ads.size() + 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewpager != null) viewpager.setCurrentItem(1, false);
                    }
                }, 1000);
            } else {
                // Real pages 1 to n map to dots 0 to n-1.
                radios.get(position - 1).setChecked(true);
            }
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    /**
     * Serves the prebuilt images list instead of creating pages.
     */
    private class ViewPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Skips positions past the current list, since startAd or destory may have shrunk or
            // emptied images.
            if (position < images.size()) {
                container.removeView(images.get(position));
            }
        }
        

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // An image may still be attached from an earlier adapter, and a view can have only one
            // parent, so it is detached first.
            ViewGroup p = (ViewGroup) images.get(position).getParent();
            if (p != null) {
                p.removeView(images.get(position));
            }
            container.addView(images.get(position));
            return images.get(position);
        }
    }
    
    /**
     * Resumes automatic advance; with a single page the tick's bounds check keeps it from moving.
     */
    public void onStart() {
        this.isPause = false;
    }
    
    public void onPause() {
        this.isPause = true;
    }

    private boolean isPause = false;

    /**
     * Swaps ViewPager's private mScroller for a FixedSpeedScroller through reflection. If the
     * field cannot be found or set, the stack trace is printed and the default scroller stays.
     */
    public void setSpeed(int duration) { // duration为整数
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewpager.getContext(), new AccelerateInterpolator());
            field.set(viewpager, scroller); // 设置ViewPager的属性mScroller是FixedSpeedScroller
            scroller.setmDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both startScroll overloads use mDuration, so every slide the pager starts through this
     * scroller lasts that many ms, whatever duration it asks for.
     */
    private class FixedSpeedScroller extends Scroller {
        private int mDuration = 1500;
        public FixedSpeedScroller(Context context) {
            super(context);
        }
        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
        /**
         * 初始化时间
         */
        public void setmDuration(int time) {
            mDuration = time;
        }
        /**
         * 得到初始化时间
         */
        public int getmDuration() {
            return mDuration;
        }
    }
}
