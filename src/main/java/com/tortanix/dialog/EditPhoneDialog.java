/*
 * A number-only, single-field dialog that reports through EditTextDialog's IBtnText listener.
 * Typing past 16 characters shows a toast and cuts the text back to 16. Either the confirm button
 * or the keyboard's Done action passes the trimmed text to the listener and cancels the dialog.
 * The text is not validated, so an empty string is passed through as well.
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.tortanix.gps.R;
import com.tortanix.tool.MyToast;

/**
 * 修改 用户手机号 的对话框
 */
public class EditPhoneDialog extends Dialog implements View.OnClickListener {
	private EditTextDialog.IBtnText mIBtnText;
	private Context context;
	private TextView tv_title;
	private EditText mEditText;
	private ImageView ima_delete;
	private TextView positiveButton, negativeButton;

	public EditPhoneDialog(Context context,EditTextDialog.IBtnText mIBtnText) {
		super(context, R.style.WarmRemindDialog);
		this.context = context;
		this.mIBtnText = mIBtnText;
		setContentView(R.layout.dialog_normal_layout);
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setGravity(Gravity.CENTER);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mEditText = (EditText)findViewById(R.id.mEditText);
		// Limits the soft keyboard to digits.
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Every editor action is consumed by returning true, but only Done confirms.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					positive(mEditText);
				}
				return true;
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A 20-digit paste keeps its first 16 digits. The setText call runs this method
				// again with length 16, so the change stops there.
				if (s.length() > 16) {
					MyToast.makeText(context,context.getString(R.string.cue_is_no_max_16));
					mEditText.setText(s.subSequence(0, 16));
					// Truncation resets the caret, so it is moved back to the end.
					mEditText.setSelection(mEditText.length());
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
		});

		ima_delete = (ImageView) findViewById(R.id.ima_delete);
		ima_delete.setOnClickListener(this);
		positiveButton = (TextView) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);
		negativeButton = (TextView) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(this);
	}
	
	/**
	 * Takes a string resource id, not literal text.
	 */
	public void SetMyTitle(int title) {
		tv_title.setText(title);
	}
	
	public void show(String str) {
		mEditText.setText(str);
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
			positive(mEditText);
			break;
		case R.id.negativeButton:
			cancel();
			break;

		default:
			break;
		}
	}

	public void positive(EditText editText) {
		// Trims surrounding spaces before reporting, and calls the listener before cancel.
		mIBtnText.getText(editText.getText().toString().trim());
		cancel();
	}
}
