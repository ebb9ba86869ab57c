package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnotra.data.entity.NewsComment;
import com.velnotra.healthcenter.R;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_news_comment)
class NewsCommentItemView extends LinearLayout {
    @ViewById
    RoundedImageView ivAvatar;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvContent;
    Context context;

    public NewsCommentItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Logs under the adapter's tag so row and adapter output share one filter. The avatar is
     * loaded only for a non-blank URL; otherwise ivAvatar goes back to the default avatar.
     */
    public void bind(NewsComment news) {
        CommUtil.logI("NewsCommentAdapter", "bind called news:" + news);
        tvName.setText(news.getNickName());
        tvContent.setText(news.getCommentContent());
        tvTime.setText(news.getDateTime());
        if (StringUtil.isNotBlank(news.getAvater())) {
            ImageLoader.getInstance().displayImage(news.getAvater(), ivAvatar);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(ivAvatar);
            ivAvatar.setImageResource(R.drawable.ic_avatar);
        }
    }
}
