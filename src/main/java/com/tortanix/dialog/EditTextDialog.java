/*
 * A single-field dialog for either a phone number (code 1) or a nickname (any other code). code
 * selects the toast shown when the text is cut back to 16 characters. It also selects which
 * Examination check confirm runs. The trimmed text reaches IBtnText and the dialog cancels only
 * when that check passes, so setCode should be called before the user types or confirms.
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
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;

/**
 * 修改 昵称 或 手机号 的对话框
 */
public class EditTextDialog extends Dialog implements View.OnClickListener {

	private IBtnText mIBtnText;
	private Context context;
	private TextView tv_title;
	private EditText mEditText;
	private ImageView ima_delete;
	private TextView positiveButton, negativeButton;
	/**
	 * Starts at 0, which means nickname mode.
	 */
	private int code = 0;

	public EditTextDialog(Context context,IBtnText mIBtnText) {
		super(context, R.style.WarmRemindDialog);
		this.context = context;
		this.mIBtnText = mIBtnText;
		setContentView(R.layout.dialog_normal_layout);
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setGravity(Gravity.CENTER);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mEditText = (EditText)findViewById(R.id.mEditText);
		mEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					positive(mEditText);
				}
				// Consumes every editor action, while only Done attempts to confirm.
				return true;
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Over 16 characters, the toast depends on code, but the text is cut back to 16 in
				// both modes, e.g. 18 characters become their first 16.
				if (s.length() > 16) {
					if (code == 1) {
						MyToast.makeText(context,context.getString(R.string.cue_phone_is_no_correct));
					}else {
						MyToast.makeText(context,context.getString(R.string.cue_nickname_is_no_max));
					}
					mEditText.setText(s.subSequence(0, 16));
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
	 * 弹框的类型（1 为手机号，其他为昵称）
	 * @param code
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Switches the keyboard to the phone layout. The null check only matters before the view is
	 * bound.
	 */
	public void setInputTypeNumber() {
		if (mEditText != null) {
			mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		}
	}

	/**
	 * Accepts any InputType constant or combination.
	 */
	public void setInputType(int type) {
		mEditText.setInputType(type);
	}

	public void SetMyTitle(int title) {
		tv_title.setText(title);
	}

	public interface IBtnText {
		public void getText(String str);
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
		// Phone mode runs Examination.MobilePhone and other codes run Examination.NickName. When
		// the check fails, the method returns and the dialog stays open.
		if (code == 1) {
			if (!Examination.MobilePhone(context, editText.getText().toString().trim())) {
				return;
			}
		}else if (!Examination.NickName(context, editText.getText().toString().trim())) {
			return;
		}
		// Reports the same trimmed text that was checked.
		mIBtnText.getText(editText.getText().toString().trim());
		cancel();
	}
}
