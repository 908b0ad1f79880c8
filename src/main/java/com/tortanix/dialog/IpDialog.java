/*
 * A radio-button dialog for picking one of three servers, stored through MyShared as 0, 1 or 2.
 * The ip field follows the checked button and starts from the stored value. Confirm saves ip and
 * dismisses; cancel dismisses without saving. show re-checks the stored choice every time it
 * opens, and that check change runs the group listener and resets ip.
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.tool.MyShared;

/**
 * 服务器选择：0 为 Amazon，1 为 China，2 为 Ce
 */
public class IpDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private MyShared MyShared;
	private TextView positiveButton, negativeButton;
	private RadioButton radio_Amazon,radio_China,radio_Ce;
	/**
	 * Only ever holds 0, 1 or 2; it stays at 0 when the stored value is outside that range.
	 */
	private int ip;

	public IpDialog(Context context) {
		super(context, R.style.WarmRemindDialog2);
		this.context = context;

		MyShared = new MyShared(this.context);

		setContentView(R.layout.dialog_ip);
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setGravity(Gravity.CENTER);

		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		radio_Amazon = (RadioButton)findViewById(R.id.radio_Amazon);
		radio_China = (RadioButton)findViewById(R.id.radio_China);
		radio_Ce = (RadioButton)findViewById(R.id.radio_Ce);
		positiveButton = (TextView) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);
		negativeButton = (TextView) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(this);

		// A stored value other than 0, 1 or 2 leaves ip at 0.
		if (MyShared.getIpAmazon() == 0) {
			ip = 0;
		}else if (MyShared.getIpAmazon() == 1) {
			ip = 1;
		}else if (MyShared.getIpAmazon() == 2) {
			ip = 2;
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to its stored code. An id outside the three cases leaves
				// ip unchanged.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.radio_Amazon:
					ip = 0;
					break;
				case R.id.radio_China:
					ip = 1;
					break;
				case R.id.radio_Ce:
					ip = 2;
					break;
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			// ip is always 0 to 2, so one of these branches always saves and dismisses.
			if (ip == 0) {
				MyShared.SetIpAmazon(0);
				dismiss();
			}else if (ip == 1) {
				MyShared.SetIpAmazon(1);
				dismiss();
			}else if (ip == 2) {
				MyShared.SetIpAmazon(2);
				dismiss();
			}
			break;
		case R.id.negativeButton:
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show(). setChecked triggers the group listener, so a choice the user
		// made and cancelled last time is replaced by the stored value.
		if (MyShared.getIpAmazon() == 0) {
			radio_Amazon.setChecked(true);
		}else if (MyShared.getIpAmazon() == 1) {
			radio_China.setChecked(true);
		}else if (MyShared.getIpAmazon() == 2) {
			radio_Ce.setChecked(true);
		}
	}
}
