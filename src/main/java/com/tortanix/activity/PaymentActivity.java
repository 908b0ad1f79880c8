/*
 * Shows the service card fields of the login that the application holds: card number, type, start
 * and end dates, remaining days and status, each in its own TextView. When no login is held,
 * nothing is filled in and every view keeps the text its layout gives it.
 */
package com.tortanix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.responsebean.Login_Bean;
import com.tortanix.tool.BaseActivity;

/**
 * 服务卡信息：显示登录返回的服务卡字段（卡号、类型、起止日期、剩余天数、状态），不做支付
 */
public class PaymentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		SetTitleBar(R.string.payment_title, true);

		Login_Bean mLogin_Bean = getMyApplication().getmLogin_Bean(this);
		if (mLogin_Bean != null) {
			((TextView) $(R.id.tv_card_no)).setText(mLogin_Bean.getSrvCardNo());
			((TextView) $(R.id.tv_card_type)).setText(mLogin_Bean.getSrvCardType() + "");
			((TextView) $(R.id.tv_card_start)).setText(mLogin_Bean.getSrvCardStartDate());
			((TextView) $(R.id.tv_card_end)).setText(mLogin_Bean.getSrvCardEndDate());
			((TextView) $(R.id.tv_remaining_days)).setText(mLogin_Bean.getRemainingDays() + "");
			((TextView) $(R.id.tv_card_status)).setText(mLogin_Bean.getSrvCardStatus());
		}
	}
}
