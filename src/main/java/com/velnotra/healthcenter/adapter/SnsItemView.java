/*
 * Row view for one post in the feed, inflated from item_sns. bind sets the title with a leading
 * icon chosen from the post's flags. For posts whose snsTop is not 1, it also shows the author,
 * comment count, time and picture count.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.SnsInfo;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_sns)
class SnsItemView extends LinearLayout {

    SnsInfo snsInfo;
    Context context;

    @ViewById
    TextView tvAccount;
    @ViewById
    TextView tvTitle;
    @ViewById
    LinearLayout llContent;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvFeedback;
    @ViewById
    TextView tvPicCount;

    public SnsItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(SnsInfo data) {
        snsInfo = data;
        tvTitle.setText(data.getSnsTitle());

        Drawable leftDrawble = null;
        // snsTop takes priority over snsBest, so a post with both flags set to 1 gets only the
        // sns_top icon. With neither flag set, the null drawable clears any icon left by a
        // recycled row.
        if (snsInfo.getSnsTop() == 1) {
            leftDrawble = getResources().getDrawable(R.drawable.sns_top);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is given
            // its minimum size here.
            leftDrawble.setBounds(0, 0, leftDrawble.getMinimumWidth(), leftDrawble.getMinimumHeight());
        } else if (snsInfo.getSnsBest() == 1) {
            leftDrawble = getResources().getDrawable(R.drawable.jh);
            leftDrawble.setBounds(0, 0, leftDrawble.getMinimumWidth(), leftDrawble.getMinimumHeight());
        }
        tvTitle.setCompoundDrawables(leftDrawble, null, null, null);

        // Rows with snsTop 1 hide the whole detail block. The fields below are not updated for
        // them and keep a recycled row's old values while hidden.
        if (snsInfo.getSnsTop() == 1) {
            llContent.setVisibility(GONE);
        } else {
            llContent.setVisibility(VISIBLE);
            //显示账号
            tvAccount.setText(snsInfo.getUserNickName());
            //显示评论数
            tvFeedback.setText(snsInfo.getSnsCommentNum() + "评论");
            //显示发帖时间
            tvTime.setText(snsInfo.getGmtCreated());
            //显示图片数
            if (snsInfo.getSnsPicNum() > 0) {
                // For example, 3 pictures show as 3 followed by a fixed suffix. Zero or fewer
                // hides the count.
                tvPicCount.setText(snsInfo.getSnsPicNum() + "张");
                tvPicCount.setVisibility(VISIBLE);
            } else {
                tvPicCount.setVisibility(GONE);
            }
        }
    }
}
