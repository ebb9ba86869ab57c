/*
 * Posts a comment on a topic and returns the created comment to the caller. The prefix extra
 * becomes the input hint, and parentId is passed to the request unchanged. On success, callback
 * builds a ComentInfo, returns it under "common_data_key" with RESULT_OK and closes the screen.
 */
package com.velnotra.healthcenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.ComentInfo;
import com.velnotra.data.entity.Result;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sns_comment)
public class SnsCommentActivity extends ActivityBase{
	@ViewById
	TextView tvTitle;
	@ViewById
	EditText etComment;
	@ViewById 
	Button btnComment;
	@Bean
	DataHelper dataHelper;
	@Extra
	long snsId;
	@Extra
	String parentId;
	@Extra
	String prefix;

	Handler callback = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			Result result = (Result) msg.obj;
			
			// There is no default branch. For any other message only stopLoading takes effect.
			switch(msg.what){
			case R.id.data_sns_comment:
				if(result.getStatus()==Result.STATUS_SUCCESS){
					ComentInfo info = ComentInfo.buildComment(result.getData());
					showToastLong("评论成功!");
					setResult(RESULT_OK,new Intent().putExtra("common_data_key", info));  
					finish();
		        }else if(result.getStatus()==Result.STATUS_NO_NETWORK){
		        	warningNoConnect();
		        }else{
		        	warningUnknow(result);
		        }
				break;
			}
			
		}
	};
	
	
	@AfterViews
	void initView(){
		tvTitle.setText("评论");
		etComment.setHint(prefix);
	}
	
	
	@Click
	void btnComment(){
		String comment = etComment.getText().toString();
		// Blank input stops here, so no spinner or request is started.
		if(StringUtil.isBlank(comment)){
			showToastShort("评论内容不能为空，请输入");
			etComment.requestFocus();
			return;
		}
		// The field is emptied before the request is sent, whatever the result.
		etComment.setText("");
		
		showLoading("提交评论中...");
		// The numeric snsId is turned into a string by concatenating it with an empty string.
		dataHelper.sendSnsComment(""+snsId, comment, parentId, callback);
		
	}

}
