/*
 * Shows the comments on one news item and lets the user post a new one. initView sets the title
 * and fetches the comment list by news id. The one Handler serves both the list request and the
 * comment commit, and msg.what tells them apart. A list reply is appended with addAll, while a
 * commit reply replaces the shown list through updateList.
 */
package com.velnotra.healthcenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalNews;
import com.velnotra.data.entity.NewsComment;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.NewsCommentAdapter;
import com.velnotra.util.StringUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_news_comment)
public class NewsCommentActivity extends ActivityBase {
	@Bean
	DataHelper dataHelper;
	
	@Bean
	NewsCommentAdapter commentAdapter;
	
	@ViewById
	TextView tvTitle;
	@ViewById
	TextView tvName;
	@ViewById
	ListView lvComment;
	@ViewById
	EditText etComment;
	@ViewById
	Button btnComment;
	
	@Extra
	MedicalNews medicalNews;
	
	@AfterViews
	void initView(){
		tvTitle.setText("评论");
		tvName.setText(medicalNews.getTitle());
		lvComment.setAdapter(commentAdapter);
		showLoading(null);
		// The reply comes back to callback tagged as data_newsCommentList.
		dataHelper.getNewsCommentList(medicalNews.getId(), callback);
	}
	
	Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			Result result = (Result) msg.obj;
			switch (msg.what) {
			case R.id.data_newsCommentList:
				if(result.getStatus() == Result.STATUS_SUCCESS){
					List<NewsComment> list = NewsComment.buildNewsComments(result.getData());
					if(list == null || list.size() == 0){
						warningNoData();
					}else{
						commentAdapter.addAll(list);
					}
				}else if(result.getStatus() == Result.STATUS_NO_NETWORK){
					warningNoConnect();
				}else{
					warningUnknow(result);
				}
				break;
			// A commit reply is parsed as a comment list, like the first load. It replaces the
			// adapter's contents instead of adding to them.
			case R.id.data_newsCommentCommit:
				if(result.getStatus() == Result.STATUS_SUCCESS){
					List<NewsComment> list = NewsComment.buildNewsComments(result.getData());
					if(list == null || list.size() == 0){
						warningNoData();
					}else{
						commentAdapter.updateList(list);
					}
				}else if(result.getStatus() == Result.STATUS_NO_NETWORK){
					warningNoConnect();
				}else{
					warningUnknow(result);
				}
				break;
			}
		}
	};
	
	@Click
	void btnComment(){
		String comment = etComment.getText().toString();
		// Input that StringUtil.isBlank judges blank is not sent, and focus returns to the field.
		if(StringUtil.isBlank(comment)){
			showToastShort("评论内容不能为空，请输入");
			etComment.requestFocus();
		}else{
			// The field is cleared as soon as the request is sent, not when the reply arrives.
			etComment.setText("");
			showLoading("提交评论中...");
			dataHelper.commitComment(medicalNews.getId(), comment, callback);
		}
	}
}
