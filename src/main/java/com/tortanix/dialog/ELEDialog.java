/*
 * A single-field text dialog with a clear icon, a confirm button and a cancel button. show(str,
 * id) fills the field, puts the cursor at the end and remembers id. Confirm runs the text through
 * Examination.NickName; only when that returns true does it call setText(text, id) and cancel the
 * dialog.
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.tool.Examination;

/**
 * 修改 昵称 的对话框
 */
public class ELEDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private EditText mEditText;
	private ImageView ima_delete;
	private TextView positiveButton, negativeButton;
	/**
	 * Set by show and passed back unchanged to setText on confirm.
	 */
	private int id;

	public ELEDialog(Context context) {
		super(context, R.style.WarmRemindDialog);
		this.context = context;
		setContentView(R.layout.dialog_normal_layout);
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setGravity(Gravity.CENTER);
		
		mEditText = (EditText)findViewById(R.id.mEditText);
		ima_delete = (ImageView) findViewById(R.id.ima_delete);
		ima_delete.setOnClickListener(this);
		positiveButton = (TextView) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);
		negativeButton = (TextView) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(this);
	}

	public void setText(String text,int id) {
		
	}
	
	public void show(String str,int id) {
		this.id = id;
		mEditText.setText(str);
		// Moves the caret to the end of the prefilled text.
		mEditText.setSelection(mEditText.length());
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_delete:
			mEditText.setText("");
			break;
		case R.id.positiveButton:
			// When the check fails, the dialog stays open with the text untouched.
			if (!Examination.NickName(context,mEditText.getText().toString())) {
				return;
			}
			setText(mEditText.getText().toString(),id);
			cancel();
			break;
		case R.id.negativeButton:
			cancel();
			break;

		default:
			break;
		}
	}


}
