/*
 * Full-screen image viewer that pages through either a list of URLs or a list of drawable resource
 * ids, both read from intent extras. It opens at a given index and labels the page as
 * "current/total". When both lists are supplied, the URL list wins everywhere; when neither is,
 * the pager has zero pages and the label is left unset.
 */
package com.lormenia.zaodaifu.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.util.ImageHelper;

import java.util.List;
import java.util.Locale;

public class ImagePagerActivity extends BaseActivity {
    /**
     * Extra keys that callers use to fill the intent for this screen.
     */
    public static final String IS_NEED_DOWNLOAD = "isNeedDownload";
    public static final String URL_LIST = "urlList";
    public static final String RES_LIST = "resList";
    public static final String CURRENT_POSITION = "position";

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.index_tv)
    TextView mIndexTv;

    private List<String> imageUrls;
    private List<Integer> imageResIds;
    private boolean needDownload;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("查看图片");
    }

    @Override
    protected void initView() {
        imageUrls = getIntent().getStringArrayListExtra(URL_LIST);
        imageResIds = getIntent().getIntegerArrayListExtra(RES_LIST);
        // Without a position extra, the viewer opens on the first image.
        int position = getIntent().getIntExtra(CURRENT_POSITION, 0);
        needDownload = getIntent().getBooleanExtra(IS_NEED_DOWNLOAD, false);
        // The adapter must be set before setCurrentItem, because the pager cannot move to a page
        // while it has no adapter.
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (imageUrls != null) {
                    // Locale.US keeps the digits ASCII. For example, selecting index 1 of four
                    // URLs shows "2/4".
                    mIndexTv.setText(String.format(Locale.US, "%d/%d", (position + 1), imageUrls.size()));
                } else if (imageResIds != null) {
                    mIndexTv.setText(String.format(Locale.US, "%d/%d", (position + 1), imageResIds.size()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page listener is added after setCurrentItem, so it never sees the starting page; its
        // label is written here instead.
        if (imageUrls != null) {
            mIndexTv.setText(String.format(Locale.US, "%d/%d", position + 1, imageUrls.size()));
        } else if (imageResIds != null) {
            mIndexTv.setText(String.format(Locale.US, "%d/%d", position + 1, imageResIds.size()));
        }
    }

    /**
     * Built when the activity is constructed, before initView fills the lists. Each method
     * therefore reads the lists when it is called.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            if (imageUrls != null) {
                return imageUrls.size();
            } else if (imageResIds != null) {
                return imageResIds.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page key is the page's root view itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching to the container and added explicitly below,
            // which the pager expects of instantiateItem.
            View root = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.item_viewpager_image, container, false);
            ImageView imageView = root.findViewById(R.id.item_image_iv);
            if (imageUrls != null) {
                ImageHelper.load(ImagePagerActivity.this, imageView, imageUrls.get(position));
            } else if (imageResIds != null) {
                ImageHelper.loadResource(ImagePagerActivity.this, imageView, imageResIds.get(position));
            }
            container.addView(root);
            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    };

}
