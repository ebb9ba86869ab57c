/*
 * Backs a pager of banner pictures; tapping a banner opens its article in WebViewActivity with
 * in-view link handling on. One ImageView per banner is made once in the constructor and reused.
 * instantiateItem adds the stored view for a position and returns it as the page key, and
 * destroyItem removes it. Pictures load only when setImages is called; before that, each view
 * shows the launcher background.
 */
package com.velnotra.healthcenter.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnotra.data.entity.BannerInfo;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.WebViewActivity_;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Activity mActivity;
    private List<ImageView> mImageViews;
    /**
     * The caller's list is kept, and mImageViews is sized from it once. Both must keep the same
     * length for setImages and the pages to line up.
     */
    private List<BannerInfo> bannerInfos;

    public BannerPagerAdapter(Activity activity, List<BannerInfo> bannerInfos) {
        this.mActivity = activity;
        this.bannerInfos = bannerInfos;
        initImageView();
    }

    private void initImageView() {
        mImageViews = new ArrayList<ImageView>();
        for (int i = 0; i < bannerInfos.size(); i++) {
            ImageView i_imageView = new ImageView(mActivity);
            i_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            i_imageView.setBackgroundResource(R.drawable.ic_launcher_yjk);
            mImageViews.add(i_imageView);
        }
    }

    /**
     * Set images to imageviews
     */
    public void setImages() {
        for (int i = 0; i < bannerInfos.size(); i++) {
            String imgUrl = bannerInfos.get(i).getPicture();
            // The picture becomes the image content, drawn over the placeholder background, which
            // stays behind it.
            ImageLoader.getInstance().displayImage(imgUrl, mImageViews.get(i));
        }
    }

    @Override
    public int getCount() {
        return bannerInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mImageViews.get(position % mImageViews.size()));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Positions wrap by the banner count: with 3 banners, position 4 uses view 1. The click
        // listener is set again on each call and reads the banner at that index.
        final int newPositon = position % mImageViews.size();
        mImageViews.get(newPositon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebViewActivity_
                    .intent(mActivity)
                    .url(bannerInfos.get(newPositon).getArticleUrl())
                    .title(bannerInfos.get(newPositon).getTitle())
                    .innerConnect(true).start();
            }
        });
        container.addView(mImageViews.get(newPositon));
        return mImageViews.get(newPositon);
    }
}
