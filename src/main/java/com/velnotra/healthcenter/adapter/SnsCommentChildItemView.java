/*
 * Row view for one reply under a comment, inflated from item_child_reply. bind fills the label,
 * nickname, time and text from a ComentInfo and loads the avatar through ImageLoader. It compares
 * the reply's user id with the userId passed in by SnsContentChildAdapter.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnotra.data.entity.ComentInfo;
import com.velnotra.healthcenter.R;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_child_reply)
class SnsCommentChildItemView extends LinearLayout {

    Context context;
    @ViewById
    ImageView ivAvatarOther;
    @ViewById
    TextView tvAddress;
    @ViewById
    TextView tvNarmalVal;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvContent;

    public SnsCommentChildItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(ComentInfo child, int userId) {
        CommUtil.logI("Test","bindChildView called child:"+child);
        // When the reply's user id equals the passed userId, a fixed label is shown. Any other
        // reply shows its index text instead.
        if (child.getUserId() == userId) {
            tvAddress.setText("楼主");
        } else {
            tvAddress.setText(child.getIndex());
        }

        tvNarmalVal.setText(child.getUserNickName());
        tvTime.setText(child.getGmtCreated());
        tvContent.setText(child.getCommentContent());
        String uri = child.getUserPhoto();
        // Only non-blank avatar URLs are handed to ImageLoader. Otherwise the image view goes
        // back to the default avatar.
        if (ivAvatarOther != null && StringUtil.isNotBlank(uri)) {
            ImageLoader.getInstance().displayImage(uri, ivAvatarOther);
        } else if (ivAvatarOther != null) {
            // This view is recycled, so any pending load is cancelled first. Without the cancel,
            // an image requested for an earlier reply could finish later and overwrite the default
            // avatar.
            ImageLoader.getInstance().cancelDisplayTask(ivAvatarOther);
            ivAvatarOther.setImageResource(R.drawable.ic_avatar);
        }
    }
}
