/*
 * A dialog with three phone-number fields, each with its own clear icon. show(str1, str2, str3)
 * fills them in order. Each field is cut back to 16 characters with a toast when it grows longer.
 * Confirm passes the three raw, untrimmed texts to IBtnText in field order and cancels; GetPhone
 * reads the same three values without closing the dialog. Nothing is validated, so empty fields
 * are reported as empty strings.
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.tool.MyToast;

/**
 * sos 电话号码 的对话框
 */
public class EditSOSNumDialog extends Dialog implements View.OnClickListener {
	private IBtnText mIBtnText;
	private Context context;
	private TextView textView1;
	private EditText mEditText1;
	private ImageView ima_delete1;
	private EditText mEditText2;
	private ImageView ima_delete2;
	private EditText mEditText3;
	private ImageView ima_delete3;
	private TextView positiveButton, negativeButton;

	public EditSOSNumDialog(Context context,IBtnText mIBtnText) {
		super(context, R.style.WarmRemindDialog);
		this.context = context;
		this.mIBtnText = mIBtnText;
		setContentView(R.layout.dialog_sos_num);
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setGravity(Gravity.CENTER);

		// Title view whose text setTitle(String) replaces.
		textView1 = (TextView) findViewById(R.id.textView1);
		mEditText1 = (EditText)findViewById(R.id.mEditText1);
		ima_delete1 = (ImageView) findViewById(R.id.ima_delete1);
		ima_delete1.setOnClickListener(this);

		mEditText2 = (EditText)findViewById(R.id.mEditText2);
		ima_delete2 = (ImageView) findViewById(R.id.ima_delete2);
		ima_delete2.setOnClickListener(this);

		mEditText3 = (EditText)findViewById(R.id.mEditText3);
		ima_delete3 = (ImageView) findViewById(R.id.ima_delete3);
		ima_delete3.setOnClickListener(this);

		positiveButton = (TextView) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);
		negativeButton = (TextView) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(this);

		mEditText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same 16-character cap as the other two fields. setSelection(16) is valid because
				// the text was just set to exactly 16 characters.
				if (s.length() > 16) {
					MyToast.makeText(context,context.getString(R.string.cue_phone_is_no_correct));
					mEditText1.setText(s.subSequence(0, 16));
					mEditText1.setSelection(16);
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
		mEditText2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 16) {
					MyToast.makeText(context,context.getString(R.string.cue_phone_is_no_correct));
					mEditText2.setText(s.subSequence(0, 16));
					mEditText2.setSelection(16);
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
		mEditText3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 16) {
					MyToast.makeText(context,context.getString(R.string.cue_phone_is_no_correct));
					mEditText3.setText(s.subSequence(0, 16));
					mEditText3.setSelection(16);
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
	}

	/**
	 * A call with a String argument selects this overload rather than Dialog's
	 * setTitle(CharSequence), so it sets textView1 instead of the window title.
	 */
	public void setTitle(String str) {
		if (textView1 != null) {
			textView1.setText(str);
		}
	}

	public interface IBtnText {
		/**
		 * The arguments follow field order: str1 from the first field through str3 from the third.
		 */
		public void getText(String str1, String str2, String str3);
	}

	public void show(String str1,String str2,String str3) {
		mEditText1.setText(str1);
		mEditText2.setText(str2);
		mEditText3.setText(str3);
		show();
	}

	/**
	 * Returns the current contents, which may include edits the user never confirmed.
	 */
	public String[] GetPhone() {
		String S0 = mEditText1.getText().toString();
		String S1 = mEditText2.getText().toString();
		String S2 = mEditText3.getText().toString();
		return new String[] { S0, S1, S2 };
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_delete1:
			mEditText1.setText("");
			break;
		case R.id.ima_delete2:
			mEditText2.setText("");
			break;
		case R.id.ima_delete3:
			mEditText3.setText("");
			break;
		case R.id.positiveButton:
			// Passes this dialog's own three fields.
			positive(mEditText1,mEditText2,mEditText3);
			break;
		case R.id.negativeButton:
			cancel();
			break;
		}
	}

	public void positive(EditText mEditText1,EditText mEditText2,EditText mEditText3) {
		// Texts are not trimmed, unlike in the single-field dialogs.
		mIBtnText.getText(mEditText1.getText().toString(),mEditText2.getText().toString(),mEditText3.getText().toString());
		cancel();
	}
}
