/*
 * Provides shared helpers for the app's fragments: short and long toasts, fixed network and error
 * warnings, a refresh hook and back-button wiring. Every toast goes through getActivity(), so
 * these helpers need the fragment to be attached.
 */
package com.velnotra.healthcenter.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.R;
import com.velnotra.util.StringUtil;

/***
 * @desc 用于公共方法处理
 */
public class BaseFragment extends Fragment {
	
	protected boolean hasInited = false;
	protected void showToastShort(String value) {
		Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT).show();
	}
	
	protected void showToastLong(String value) {
		Toast.makeText(getActivity(), value, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 网络请求失败返回提示
	 */
	protected void warningNoConnect() {
		Toast.makeText(getActivity(), "网络不给力！",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 网络请求返回空数据
	 */
	protected void warningNoData() {
		Toast.makeText(getActivity(), "没有数据！",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 未知错误
	 */
	protected void warningUnknow() {
		Toast.makeText(getActivity(), "未知错误！",
				Toast.LENGTH_SHORT).show();
	}

	protected void warningUnknow(Result result) {
		// A blank or whitespace-only message is replaced inside the Result itself, so the caller's
		// object keeps the default text afterward.
		if (StringUtil.isTrimBlank(result.getMsg())) {
			result.setMsg("未知错误!");
		}
		Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_LONG)
				.show();
	}
	
	/**
	 * Does nothing here; subclasses override it to reload their content.
	 */
	public void refresh(){
		
	}
	
	
	/**
	 * 给标题栏的返回按钮设置事件
	 */
	protected void backButton(){
		// Searches the activity's layout, not the fragment's view; if no btnLeft exists, nothing
		// is wired, and a tap on the button runs the activity's back handling.
		Button btnBack = (Button)getActivity().findViewById(R.id.btnLeft);
		if(btnBack != null){
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		}
	}
	
}
