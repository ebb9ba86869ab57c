/*
 * Row view for a top-level comment, inflated from item_comment_parent. bind records the comment,
 * user id, post id and row position, fills the texts and avatar, and feeds the comment's replies
 * to its own SnsContentChildAdapter in a nested ListView. A tap on the content text stores the row
 * position in SnsDetailActivity.commentParentPosition. It then starts SnsCommentActivity for a
 * result with request code 0, passing a prefix, the post id and the comment id as parentId.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnotra.data.entity.ComentInfo;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.SnsCommentActivity_;
import com.velnotra.healthcenter.SnsDetailActivity;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_comment_parent)
class SnsCommentParentItemView extends LinearLayout {
    private Context context;
    /**
     * These fields are filled by bind and read by the click handler, so a recycled view always
     * acts on the comment it last showed.
     */
    private int position;
    private ComentInfo group;
    private int userID;
    private long snsId;

    @ViewById
    TextView tvNarmalVal;
    @ViewById
    TextView tvStatus;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvContent;
    @ViewById
    ListView lvContent;
    @ViewById
    ImageView ivAvatar;
    @Bean
    SnsContentChildAdapter childAdapter;



    public SnsCommentParentItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Click
    void tvContent() {
        // The prefix is a fixed word followed by the comment's index text.
        String prefix = "评论"+group.getIndex();
        SnsDetailActivity.commentParentPosition =  this.position;
        SnsCommentActivity_.intent(context).prefix(prefix).snsId(snsId).parentId(group.getCommentId()+"").startForResult(0);
    }


    public void bind(ComentInfo entity, int userId, long snsId, int position) {
        CommUtil.logI("Test","bind called ");
        this.position = position;
        this.group = entity;
        this.userID = userId;
        this.snsId = snsId;
        tvName.setText(entity.getUserNickName());
        tvNarmalVal.setText(entity.getIndex());
        // The branches are exclusive. A comment whose user id equals the passed userId gets a
        // fixed label in tvNarmalVal. Only otherwise does commentStatus 0 replace the nickname
        // with a fixed text.
        if (entity.getUserId() == userId) {
            tvNarmalVal.setText("楼主");
        }else if(entity.getCommentStatus() == 0){
            tvName.setText("违规用户");
        }
        tvTime.setText(entity.getGmtCreated());
        tvContent.setText(entity.getCommentContent());
        String uri = entity.getUserPhoto();

        if (ivAvatar != null && StringUtil.isNotBlank(uri)) {
            ImageLoader.getInstance().displayImage(uri, ivAvatar);
        }

        List<ComentInfo> replyInfos = entity.getReplyInfos();
        // The reply list is hidden when there are no replies. Otherwise the replies replace the
        // child adapter's rows.
        if (replyInfos == null || replyInfos.isEmpty()) {
            lvContent.setVisibility(GONE);
        } else {
            lvContent.setVisibility(VISIBLE);
            lvContent.setAdapter(childAdapter);
            // The list is cleared through getData because addData only appends. Without the clear,
            // a recycled row would keep the previous comment's replies and add the new ones after
            // them.
            childAdapter.getData().clear();
            childAdapter.addData(replyInfos, userId);
        }
    }
}
