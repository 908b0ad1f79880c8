/*
 * Offers eight tappable layouts as avatar choices, shown at the top of the window. A tap maps to
 * an index from 1 to 8, which setUserIcon records in iconId. setUserIcon then turns the index into
 * the matching drawable resource id for the IBtnMyIcon callback and closes the dialog. iconId
 * keeps the index, not the drawable, so getIconId reports the last choice as a number.
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.tortanix.gps.R;

public class UserIconDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private IBtnMyIcon mIBtnMyIcon;

	private RelativeLayout rel_user1;
	private RelativeLayout rel_user2;
	private RelativeLayout rel_user3;
	private RelativeLayout rel_user4;
	private RelativeLayout rel_user5;
	private RelativeLayout rel_user6;
	private RelativeLayout rel_user7;
	private RelativeLayout rel_user8;

	/**
	 * 0 until a layout is tapped or setIconId is called; after that it holds the chosen index 1 to
	 * 8.
	 */
	private int iconId = 0;

	public UserIconDialog(Context context, IBtnMyIcon mIBtnMyIcon) {
		super(context, R.style.WarmRemindDialog);
		this.context = context;
		this.mIBtnMyIcon = mIBtnMyIcon;

		setContentView(R.layout.dialog_usericon);
		Window window = this.getWindow();
		// Unlike the other dialogs, no window animation is set here.
		window.setGravity(Gravity.TOP);

		// 1
		rel_user1 = (RelativeLayout) findViewById(R.id.rel_user1);
		rel_user1.setOnClickListener(this);
		// 2
		rel_user2 = (RelativeLayout) findViewById(R.id.rel_user2);
		rel_user2.setOnClickListener(this);
		// 3
		rel_user3 = (RelativeLayout) findViewById(R.id.rel_user3);
		rel_user3.setOnClickListener(this);
		// 4
		rel_user4 = (RelativeLayout) findViewById(R.id.rel_user4);
		rel_user4.setOnClickListener(this);
		// 5
		rel_user5 = (RelativeLayout) findViewById(R.id.rel_user5);
		rel_user5.setOnClickListener(this);
		// 6
		rel_user6 = (RelativeLayout) findViewById(R.id.rel_user6);
		rel_user6.setOnClickListener(this);
		// 7
		rel_user7 = (RelativeLayout) findViewById(R.id.rel_user7);
		rel_user7.setOnClickListener(this);
		// 8
		rel_user8 = (RelativeLayout) findViewById(R.id.rel_user8);
		rel_user8.setOnClickListener(this);
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	/**
	 * The argument is a drawable resource id, not the 1 to 8 index.
	 */
	public interface IBtnMyIcon {
		void getIcon(int iconId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_user1:
			setUserIcon(1);
			break;
		case R.id.rel_user2:
			setUserIcon(2);
			break;
		case R.id.rel_user3:
			setUserIcon(3);
			break;
		case R.id.rel_user4:
			setUserIcon(4);
			break;
		case R.id.rel_user5:
			setUserIcon(5);
			break;
		case R.id.rel_user6:
			setUserIcon(6);
			break;
		case R.id.rel_user7:
			setUserIcon(7);
			break;
		case R.id.rel_user8:
			setUserIcon(8);
			break;
		}

	}

	/**
	 * For example, setUserIcon(3) stores 3 and passes ui2_user_icon3. Any other value, such as 0
	 * or 9, is stored unchanged and passes ui2_user_icon_default.
	 */
	public void setUserIcon(int UserIconId) {
		setIconId(UserIconId);
		switch (UserIconId) {
		case 1:
			mIBtnMyIcon.getIcon(R.drawable.ui2_user_icon1);
			break;
		case 2:
			mIBtnMyIcon.getIcon(R.drawable.ui2_user_icon2);
			break;
		case 3:
			mIBtnMyIcon.getIcon(R.drawable.ui2_user_icon3);
			break;
		case 4:
			mIBtnMyIcon.getIcon(R.drawable.ui2_user_icon4);
			break;
		case 5:
			mIBtnMyIcon.getIcon(R.drawable.ui2_user_icon5);
			break;
		case 6:
			mIBtnMyIcon.getIcon(R.drawable.ui2_user_icon6);
			break;
		case 7:
			mIBtnMyIcon.getIcon(R.drawable.ui2_user_icon7);
			break;
		case 8:
			mIBtnMyIcon.getIcon(R.drawable.ui2_user_icon8);
			break;
		default:
			mIBtnMyIcon.getIcon(R.drawable.ui2_user_icon_default);
			break;
		}
		// Closing after the callback means each pick both reports and dismisses in one tap.
		cancel();
	}

}
