/*
 * Shows a swipeable pager with one page per entry of TITLES, each page built in code as a
 * TextView, and a start button below that ends the intro.
 */
package com.meldevo.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevo.common.BaseActivity;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.SharedPreferenceData;
import com.meldevo.manager.R;

/**
 * 新版本引导页：SplashActivity 在版本号更新后打开；“立即体验”记下当前版本号（之后不再显示），
 * 再回到 SplashActivity 继续登录流程。
 */
public class IntroductionActy extends BaseActivity {

    /**
     * The page count follows this array, which holds three titles; a new entry adds a page with no
     * other change.
     */
    private static final int[] TITLES = {R.string.intro_title_1, R.string.intro_title_2, R.string.intro_title_3};

    @Override
    public void initVar(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        setContentView(R.layout.acty_introduction);
        ViewPager pager = (ViewPager) findViewById(R.id.intro_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so a view belongs to a
                // key only when they are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(IntroductionActy.this);
                page.setGravity(Gravity.CENTER);
                // setTextSize with a bare float takes scaled pixels.
                page.setTextSize(20);
                page.setText(TITLES[position]);
                // The splash image sits above the title; the zeros leave the other three sides
                // without an image.
                page.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.splash, 0, 0);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager hands back the key that instantiateItem returned, which is the page
                // view itself, so it can be removed directly.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.intro_btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version code is saved before SplashActivity starts, so the value is already
                // stored when that screen runs.
                SharedPreferenceData.setVersionCode(CommonUtils.getVersionCode(IntroductionActy.this), IntroductionActy.this);
                startActivity(new Intent(IntroductionActy.this, SplashActivity.class));
                // finish takes the intro off the back stack, so Back from the next screen does not
                // return here.
                finish();
            }
        });
    }

    @Override
    public void bindView() {
    }
}
