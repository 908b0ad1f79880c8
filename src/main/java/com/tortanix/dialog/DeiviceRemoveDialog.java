/*
 * A dialog that edits a device's mode and time pair: show loads both from a DeviceConfigBean into
 * a picker-backed label and a text field, and the button sends them through MySend. Only when the
 * send reports success are the values written back into the same bean and handed to the caller's
 * IBtnRemoveDialog. The constructor builds the views and callbacks, but show(macId, bean) must run
 * before any click, because onClick and the send callback use the macId and bean it stores.
 */
package com.tortanix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.responsebean.DeviceConfigBean;
import com.tortanix.tool.Examination;
import com.tortanix.url.MySend;
import com.tortanix.url.SendP;

public class DeiviceRemoveDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Bounds and default for the stored time; show replaces an out-of-range stored value with the
	 * default.
	 */
	public static final int remoIntTimer_min = 3;
	public static final int remoIntTimer_max = 60;
	public static final int remoIntTimer = 20;
	
	private Activity context;
	private String macId;
	private DeviceConfigBean mDeviceConfigBean;
	private int MyMode = 0;
	
	private TextView tv_mode;
	private EditText ed_time;
	private PickerArray mPickerArray;
	private MySend MySend;
	private RelativeLayout rel_mode;
	private Button button1;
	
	public interface IBtnRemoveDialog {
		public void Result(boolean isSucceed, DeviceConfigBean mDeviceConfigBean);
	}

	public DeiviceRemoveDialog(final Activity context,final IBtnRemoveDialog IBtnRemoveDialog) {
		super(context, R.style.WarmRemindDialog);
		this.context = context;
		
		setContentView(R.layout.dialog_device_remove);
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setGravity(Gravity.CENTER);
		
		/** 弹框滚轮值 */
		mPickerArray = new PickerArray(context, new PickerArray.IBtnPickerArray() {
			@Override
			public void getPickerText(String pickerText, int index) {
				tv_mode.setText(pickerText);
				for (int i = 0; i < mPickerArray.getItems().length; i++) {
					// This is a substring match, not equality: with items "A" and "AB", choosing
					// "AB" matches "A" first and yields index 0.
					if (pickerText.contains(mPickerArray.getItems()[i])) {
						MyMode = i;
						break;
					}
				}
			}
		}, 0, R.array.device_mode, null);
		
		tv_mode = (TextView) findViewById(R.id.tv_mode);
		ed_time = (EditText) findViewById(R.id.ed_time);
		
		button1 = (Button)findViewById(R.id.button1);
		button1.setOnClickListener(this);
		
		rel_mode = (RelativeLayout)findViewById(R.id.rel_mode);
		rel_mode.setOnClickListener(this);
		
		// MyMode is still 0 here, so the label starts on the first item until show loads the
		// stored mode.
		tv_mode.setText(mPickerArray.getItems()[MyMode]);
		
		MySend = new MySend(context,new MySend.IBtnSen() {
			@Override
			public void Result(boolean isSucceed, String data) {
				// On failure nothing happens: the bean keeps its old values and the caller is not
				// told.
				if (isSucceed == true) {
					mDeviceConfigBean.setRmsetMode(""+MyMode);
					// The time is read from the field when the reply arrives, not when the request
					// was sent.
					mDeviceConfigBean.setRmsetTime(ed_time.getText().toString());
					IBtnRemoveDialog.Result(isSucceed,mDeviceConfigBean);
				}
			}
		});
	}
	
	public void show(String macId,DeviceConfigBean mDeviceConfigBean) {
		this.macId = macId;
		this.mDeviceConfigBean = mDeviceConfigBean;
		
		try {
			// A null or non-numeric stored mode falls back to 0.
			MyMode = Integer.valueOf(mDeviceConfigBean.getRmsetMode());
		} catch (Exception e) {
			MyMode = 0;
		}
		tv_mode.setText(mPickerArray.getItems()[MyMode]);
		
		if (TextUtils.isEmpty(mDeviceConfigBean.getRmsetTime())) {
			ed_time.setText(""+remoIntTimer);// 默认值
		}else {
			// 为了做合法判断
			try {
				int time = Integer.valueOf(mDeviceConfigBean.getRmsetTime());
				// Values such as "2" or "75" are overwritten with "20" in the bean itself, before
				// anything is sent. A non-numeric value is left as it is and shown unchanged.
				if (time < remoIntTimer_min || time > remoIntTimer_max) {
					mDeviceConfigBean.setRmsetTime(""+remoIntTimer);// 默认值
				}
			} catch (Exception e) {
			}
			ed_time.setText(mDeviceConfigBean.getRmsetTime());
		}
		
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_mode:
			// Opens the picker with the label's current text.
			mPickerArray.show(tv_mode.getText().toString());
			break;
		case R.id.button1:
			// Sends only when Examination.DeviceRmove returns true. The command carries the MAC
			// id, the mode index as text (e.g. "1") and the raw time text.
			if (Examination.DeviceRmove(context, ed_time)) {
				String data = SendP.setRMSET(macId, MyMode + "", ed_time.getText().toString());
				MySend.sendUp(data);
			}
			break;
		}
	}

}
