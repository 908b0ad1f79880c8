/*
 * Shows two NameEdit fields, each with a title and a clear icon, and hands their trimmed text to
 * an IBtnText callback when the positive button is pressed. show fills both fields before
 * displaying. The optional setters for length, titles and digit-only input change the fields
 * before or between showings. Setting either title flips isName, which only changes whether the
 * positive path goes through positive() or calls the callback directly; both deliver the same two
 * strings.
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.view.NameEdit;

public class TwoEditTextDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private IBtnText mIBtnText;
	private TextView positiveButton, negativeButton;
	private NameEdit mEditText, mEditText2;
	private ImageView ima_delete, ima_delete2;
	private TextView tv_title, tv_title2;
	/**
	 * Stays true until SetMyTitle or SetMyTitle2 is called; read by onClick to pick the positive
	 * path.
	 */
	private Boolean isName = true;

	public TwoEditTextDialog(Context context, IBtnText mIBtnText) {
		super(context, R.style.WarmRemindDialog);
		this.context = context;
		this.mIBtnText = mIBtnText;
		setContentView(R.layout.dialog_two_edit_layout);
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setGravity(Gravity.CENTER);

		// edit
		mEditText = (NameEdit) findViewById(R.id.mEditText);
		mEditText2 = (NameEdit) findViewById(R.id.mEditText2);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ima_delete = (ImageView) findViewById(R.id.ima_delete);
		ima_delete.setOnClickListener(this);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		ima_delete2 = (ImageView) findViewById(R.id.ima_delete2);
		ima_delete2.setOnClickListener(this);
		// 确定
		positiveButton = (TextView) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);
		// 取消
		negativeButton = (TextView) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(this);

	}

	/**
	 * Passes the limit to the first NameEdit's own setMaxLength.
	 */
	public void setInputMaxLength(int number) {
		if (mEditText != null) {
			mEditText.setMaxLength(number);
		}
	}

	public void setInputMaxLength2(int number) {
		if (mEditText != null) {
			mEditText2.setMaxLength(number);
		}
	}

	/**
	 * title is a string resource id, not text.
	 */
	public void SetMyTitle(int title) {
		isName = false;
		tv_title.setText(title);
	}

	public void SetMyTitle2(int title) {
		isName = false;
		tv_title2.setText(title);
	}

	public void SetType() {
		// A phone keypad is requested; setKeyListener below then applies the listener's own input
		// type.
		mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		mEditText.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars() {
				// Only the ten digits are accepted, so characters such as '+', '-' or a space
				// typed on the phone keypad are dropped.
				return new char[] { '1', '2', '3', '4', '5',
						'6', '7', '8', '9', '0' };
			}
		});
	}

	/**
	 * Same digit-only restriction as SetType, applied to the second field.
	 */
	public void SetType2() {
		mEditText2.setInputType(InputType.TYPE_CLASS_PHONE);
		mEditText2.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '1', '2', '3', '4', '5',
						'6', '7', '8', '9', '0' };
			}
		});
	}

	/**
	 * The cursor goes to the end of the first field only; for "abc" the selection is set to index
	 * 3, and the second field's cursor is not moved.
	 */
	public void show(String etName, String etName2) {
		mEditText.setText(etName);
		mEditText2.setText(etName2);
		mEditText.setSelection(mEditText.length());
		this.show();
	}

	/**
	 * Receives both fields' text, trimmed, in field order.
	 */
	public interface IBtnText {
		void getText(String etName, String etName2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			// In the isName branch, positive() also calls cancel() itself.
			if (isName) {
				positive(mEditText, mEditText2);
			} else {
				mIBtnText.getText(mEditText.getText().toString().trim(),
						mEditText2.getText().toString().trim());
			}
			cancel();
			break;
		case R.id.negativeButton:
			cancel();
			break;
		// The clear icons only empty their own field; the dialog stays open.
		case R.id.ima_delete:
			mEditText.setText("");
			break;
		case R.id.ima_delete2:
			mEditText2.setText("");
			break;
		}
	}

	/**
	 * 确定键，保存事件.
	 */
	public void positive(EditText editText, EditText editText2) {
		// Surrounding whitespace is trimmed, so "  Tom " arrives as "Tom" and an all-space field
		// arrives as an empty string.
		mIBtnText.getText(editText.getText().toString().trim(), editText2
				.getText().toString().trim());
		cancel();
	}

}
