/*
 * Shows one reservation order passed in as medicalRecord, with its centre, person, date, address
 * and packages, and lets the user pay or ask for an invoice. Payment runs in three steps through
 * the shared callback Handler. First DataHelper builds the order info. Then alipayCommit runs the
 * payment on a background thread and posts the raw result back. On success the server is told, the
 * order is marked paid locally and the invoice dialog opens. Back navigation opens the reservation
 * list when it is not already running.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.AlipayResult;
import com.velnotra.data.entity.MedicalCenter;
import com.velnotra.data.entity.MedicalPackage;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.MedicalPackageAdapter;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_reserve_detail)
public class UserReserveDetailActivity extends ActivityBase {
	
	@Extra
	MedicalRecord medicalRecord;
	
	@ViewById
	TextView tvTitle;
	@ViewById
	Button btnLeft;
	
	@ViewById
	TextView tvName;
	@ViewById
	TextView tvPerson;
	@ViewById
	TextView tvTime;
	@ViewById
	TextView tvFlag;
	@ViewById
	TextView tvAddress;
	@ViewById
	TextView tvArrow;
	
	@ViewById
	TextView tvPrice;
	@ViewById
	TextView tvPay;
	
	@ViewById
	LinearLayout llPay;

	@ViewById
	ListView lvContent;

	@Bean
	MedicalPackageAdapter medicalPackageAdapter;
	@Bean
	DataHelper dataHelper;
	
	//订单现在总价格
	private double needPayPrice;
	
	@AfterViews
	void initView(){
		tvTitle.setText("预约订单详情");
		tvName.setText(medicalRecord.getMedicalCenter().getName());
		tvPerson.setText("体检人："+medicalRecord.getUserInfo().getRealname());
		tvTime.setText("预约时间："+medicalRecord.getReserveDate());
		// tvFlag and tvArrow both use the bundled icon font so their text renders as glyphs.
		Typeface iconfont = Typeface.createFromAsset(getAssets(), "fontawesome.ttf");
		tvFlag.setTypeface(iconfont);
		tvArrow.setTypeface(iconfont);
		tvAddress.setText(medicalRecord.getMedicalCenter().getAddress());
		lvContent.setAdapter(medicalPackageAdapter);
		// Combo packages are added first and extra ones after them, so list positions follow that
		// order; extras are optional and skipped when null.
		medicalPackageAdapter.addAll(medicalRecord.getComboPackages());
		if(medicalRecord.getExtraPackages()!=null){
			medicalPackageAdapter.addAll(medicalRecord.getExtraPackages());
		}

		// needPayPrice starts from the record's total, and deletePackage lowers it by each removed
		// package's price.
		needPayPrice=medicalRecord.getTotalPrice();
		if(needPayPrice>0){//有费用才显示
			// Only reached for a positive total. Status 1 shows the amount to pay, so 120.5 reads
			// "120.50"; otherwise a missing invoice relabels the bar. A zero total, or a paid
			// order that already has an invoice, leaves llPay as laid out.
			if(medicalRecord.getOrderStatus()==1){//未支付显示“支付”
				llPay.setVisibility(View.VISIBLE);
				tvPrice.setText(String.format("需支付费用 ￥%.2f", needPayPrice));
			}else if(!medicalRecord.hasInvoice()){//已支付但没有发票显示“开发票”
				llPay.setVisibility(View.VISIBLE);
				tvPrice.setText("已支付，是否需要开发票？");
				tvPay.setText("开发票");
			}
		}
	}
	
	@ItemClick
	void lvContent(int position){
		MedicalPackageItemActivity_.intent(this).medicalRecord(medicalRecord)
				.medicalPackage(medicalPackageAdapter.getItem(position)).start();
	}
	
	@Click
	void llAddress(){
		final MedicalCenter m=medicalRecord.getMedicalCenter();
		try {
            // First tries the map app through an intent URI built from the centre's coordinates,
            // name and address. If parsing or starting it throws, for example when no app handles
            // it, the same marker opens as a web page.
            Intent baiduIntent = Intent
                    .getIntent("intent://map/marker?location="+m.getLatitude()+","+m.getLongitude()+"&title="+m.getName()+"&content="+m.getAddress()+"&src=优健康#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(baiduIntent);
        } catch (Exception e) {
        	String uri="http://api.map.baidu.com/marker?location="+m.getLatitude()+","+m.getLongitude()+"&title="+m.getName()+"&content="+m.getAddress()+"&output=html";
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }
	}

	@Click
	void btnLeft(){
		onBackPressed();
	}
	
	public void deletePackage(MedicalPackage pkg){
		needPayPrice-=pkg.getPrice();
		medicalPackageAdapter.delete(pkg);
	}
	
	@Click
	void tvPay(){
		// Follows the same two states as the pay bar: unpaid requests order info and continues in
		// the callback, and paid without an invoice goes straight to the invoice screen.
		if(medicalRecord.getOrderStatus()==1){//未支付点击进入支付
			showLoading("正在支付...");
			dataHelper.buildAlipayOrderInfo(medicalRecord.getOrderId(), callback);
		}else if(!medicalRecord.hasInvoice()){//已经支付但还没开发票 ，点击之后开发票
			InvoiceActivity_.intent(this).orderId(medicalRecord.getOrderId()).start();
		}
	}
	
	/**
	 * 显示已支付成功对话框
	 */
	private void showInvoiceDialog() {
		tvPrice.setText("已支付，是否需要开发票？");
		tvPay.setText("开发票");
		// Relabels the bar for the paid state before asking; the answers arrive in
		// onPositiveButtonClicked and onNegativeButtonClicked.
		showDialog("发票提示", "您已支付成功，是否需要开具发票？", "开", "不开");
	}

	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.data_buildAlipayOrder:// 获取支付数据
				Result result = (Result) msg.obj;
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					String orderInfo = MedicalRecord.getAlipayOrderInfo(result.getData());
					// A blank order string counts as failure. Loading is stopped only on failure
					// paths here, because on success it stays up through the payment steps that
					// follow.
					if (StringUtil.isTrimBlank(orderInfo)) {
						stopLoading();
						warningUnknow();
					} else {
						alipayCommit(orderInfo);
					}
				} else {
					stopLoading();
					warningUnknow(result);
				}
				break;

			case R.id.data_alipaySuccess:// 客户端告诉服务器支付结果
				stopLoading();
				result = (Result) msg.obj;
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					showToastShort("支付成功！");
					// Status 2 is set locally so a later tvPay tap takes the invoice branch
					// instead of paying again.
					medicalRecord.setOrderStatus(2);
					showInvoiceDialog();
				} else {
					warningUnknow(result);
				}
				break;
			case R.id.data_alipayCommit:// 支付宝返回的支付结果
				// msg.obj is the raw string returned by AliPay.pay. Only the code compared below
				// goes on to notify the server; any other code ends loading and shows the returned
				// message.
				AlipayResult alipayResult = new AlipayResult((String) msg.obj);
				if ("9000".equals(alipayResult.getCode())) {// 支付成功
					dataHelper.alipaySuccess(medicalRecord.getOrderId(), callback);// 告诉服务器支付成功
				} else {
					stopLoading();
					showToastLong(alipayResult.getMessage());
				}
				break;

			}
		}
	};

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		super.onPositiveButtonClicked(requestCode);
		if (requestCode == 0) {
			//点击开发票
			InvoiceActivity_.intent(this).orderId(medicalRecord.getOrderId()).start();
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		super.onNegativeButtonClicked(requestCode);
		// Declining the invoice leaves through onBackPressed, which may open the reservation list
		// first.
		if (requestCode == 0) {
			//点击不开发票
			onBackPressed();
		}
	}
	
	@Background
	void alipayCommit(String orderInfo) {
		// Runs off the main thread because pay blocks until it finishes, and the result is posted
		// to callback so it is handled on the main thread.
		AliPay aliPay = new AliPay(this, callback);
		// 在子线程提交信息支付
		String result = aliPay.pay(orderInfo);
		Message msg = new Message();
		msg.what = R.id.data_alipayCommit;
		msg.obj = result;
		callback.sendMessage(msg);
	}
	
	@Override
	public void onBackPressed() {
		// With the reservation list already running, normal back behaviour applies; otherwise the
		// list is started and this screen finished, so back from here lands on it.
		if(app.containsActivity(UserReserveListActivity_.class)){
			super.onBackPressed();
		}else{
			//“我的预约”不在运行中时，进入“我的预约”并关闭当前界面
			UserReserveListActivity_.intent(this).start();
			finish();
		}
	}

	/**
	 * The empty body makes the inherited backButton do nothing here, and btnLeft routes through
	 * onBackPressed instead.
	 */
	@Override
	protected void backButton() {
	}
}
