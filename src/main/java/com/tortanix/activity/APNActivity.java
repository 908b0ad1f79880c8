/*
 * Builds an SMS that sets a device's APN, user name and password, and opens the phone's messaging
 * app addressed to the SIM number typed in. When a device is bound, the SIM field is prefilled
 * from that device's stored info. The APN and SIM fields are required; name and password may be
 * blank.
 */
package com.tortanix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.EditText;

import com.tortanix.gps.R;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;

public class APNActivity extends BaseActivity {
	EditText ed_apn, ed_name, ed_password, ed_sim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apn);
		SetTitleBar(R.string.apn, true);
		init();
	}

	private void init() {
		ed_apn = $(R.id.ed_apn);
		ed_name = $(R.id.ed_name);
		ed_password = $(R.id.ed_password);
		ed_sim = $(R.id.ed_sim);
		// Prefill only applies to a bound device; otherwise the user types the number.
		if (Examination.isbonded(this))
			ed_sim.setText(getMyApplication().getUserRelevanceInfo(this).getSim());
		$onClick(R.id.button);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button: {
			doSendSMSTo();
			break;
		}

		}
	}

	private void doSendSMSTo() {
		if (Examination.isEmpty(ed_apn)) {
			MyToast.makeText(this, R.string.cue_APN_is_no_empty);
			return;
		}
		if ((Examination.isEmpty(ed_sim))) {
			MyToast.makeText(this, R.string.cue_SIM_is_no_empty);
			return;
		}
		StringBuffer sms = new StringBuffer();
		// For APN "internet" with blank name and password, the body is "APN=internet,,".
		sms.append("APN=").append(ed_apn.getText().toString()).append(",")
				.append(ed_name.getText().toString()).append(",")
				.append(ed_password.getText().toString());
		// If the SIM text is not a valid phone number, nothing happens and no message is shown.
		if (PhoneNumberUtils.isGlobalPhoneNumber(ed_sim.getText().toString())) {
			Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ ed_sim.getText().toString()));
			i.putExtra("sms_body", sms.toString());
			startActivity(i);
		}
	}

}
