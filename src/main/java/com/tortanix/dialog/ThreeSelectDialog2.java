/*
 * Shows a message from a string resource with three buttons, each of which closes the dialog. The
 * dismiss listener calls MyDismiss with the id from show(int, int) unless the positive button set
 * isPositive first. cancel() passes through that listener, so every button press and the back key
 * reach the same check.
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tortanix.gps.R;

public class ThreeSelectDialog2 extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private TextView tv_text;
	private TextView positiveButton, negativeButton, devInFoButton;
	/**
	 * Id remembered by show(int, int) and handed to bt_positive and MyDismiss; stays 0 until that
	 * overload is used.
	 */
	private int myid = 0;
	/**
	 * Only bt_positive sets this true, and only show(int, int) resets it, so it decides per
	 * showing whether the dismiss listener skips MyDismiss.
	 */
	private Boolean isPositive = false;// 正向
	public ThreeSelectDialog2(Context context) {
		super(context, R.style.WarmRemindDialog);
		this.context = context;
		setContentView(R.layout.dialog_three_select2);
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setGravity(Gravity.CENTER);
		tv_text = (TextView) findViewById(R.id.tv_text);
		positiveButton = (TextView) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);
		devInFoButton = (TextView) findViewById(R.id.devInFoButton);
		devInFoButton.setOnClickListener(this);
		negativeButton = (TextView) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(this);

		// Runs after every close, whether from cancel() in a button handler or from the back key.
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!isPositive) {
					MyDismiss(myid);
				}

			}
		});
	}

	public void show(int info_content, int id) {
		isPositive = false;
		myid = id;
		tv_text.setText(context.getResources().getString(info_content));
		this.show();
	}

	/**
	 * Leaves isPositive and myid as the previous showing left them, so the dismiss check uses
	 * those old values.
	 */
	public void show(int info_content) {
		tv_text.setText(context.getResources().getString(info_content));
		this.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.positiveButton:
			bt_positive(myid);
			break;
		case R.id.negativeButton:
			bt_cancal();
			break;
		case R.id.devInFoButton:
			bt_info();
			break;

		default:
			break;
		}

	}

	/**
	 * 点击确定.
	 */
	public void bt_positive(int id) {
		// The flag must be set before cancel(), because cancel() fires the dismiss listener, which
		// reads it to skip MyDismiss.
		isPositive = true;
		cancel();
	}

	public void bt_info() {
		
		cancel();
	}

	public void bt_cancal() {
		cancel();
	}

	/**
	 * Receives myid on any close not made by the positive button; the body here does nothing.
	 */
	public void MyDismiss(int id) {
	}
}
