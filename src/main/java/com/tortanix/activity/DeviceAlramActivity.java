/*
 * Shows and edits a tracking device's alarm settings: seven on/off switches, a vibration level and
 * an overspeed speed/duration pair, all held in one DeviceConfigBean parsed from the "mydata" JSON
 * extra. Each user change goes out as a command built by SendP through its own MySend. That
 * sender's callback writes the accepted value into the bean, or on failure flips the switch back.
 * After every change init_data re-serializes the bean into the activity result and, when asked,
 * redraws the views from it. Which rows are visible depends on the device's mac type. onCreate
 * must call init before init_send, because the senders are built with views that init looks up,
 * and init_data last, because it needs both.
 */
package com.tortanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortanix.dialog.ChaoSuPickerArray;
import com.tortanix.dialog.DeiviceRemoveDialog;
import com.tortanix.dialog.ShockDialog;
import com.tortanix.gps.R;
import com.tortanix.responsebean.DeviceConfigBean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.FileUtils;
import com.tortanix.url.MySend;
import com.tortanix.url.SendP;
import com.tortanix.view.MySwitchView;

/**
 * 配置-设备报警
 */
public class DeviceAlramActivity extends BaseActivity implements
		MySwitchView.IBtnMySwitch {

	/**
	 * Alarm rows; init_data hides or shows some of them according to the device's mac type, and
	 * rows it does not mention keep their layout visibility.
	 */
	private RelativeLayout lin_door, lin_acc, lin_blind, lin_electricity,
			lin_displacement, lin_jones, lin_shock, lin_remove;// 设备报警
	/**振动器报警*/
	private TextView tv_shock;
	/**
	 * Maps a vibration index to its label for tv_shock; its textId field is read back after a
	 * successful send.
	 */
	private ShockDialog mShockDialog;
	private MySwitchView MySwitch_door, MySwitch_acc, MySwitch_blind,
			MySwitch_electricity, MySwitch_displacement, MySwitch_jones,
			MySwitch_remove;// 设备报警
	/**
	 * One sender per setting, plus MySend_state for the title-bar sync; each is built in init_send
	 * with its own result callback.
	 */
	private MySend MySend_door, MySend_acc, MySend_blind, MySend_electricity,
			MySend_displacement, MySend_jones, MySend_remove, MySend_state,
			MySend_shock;
	private ImageView ima_door, ima_acc, ima_blind, ima_electricity,
			ima_displacement, ima_jones, ima_remove;
	/**
	 * Container shown when the mac type contains "12", then hidden again by several of the exact
	 * type checks in init_data.
	 */
	private LinearLayout lin_remo;
	private DeiviceRemoveDialog mDeiviceRemoveDialog;// 防拆
	/**
	 * Working copy of the device config; replaced wholesale by a sync reply or by the remove
	 * dialog, and null when the "mydata" extra is absent.
	 */
	private DeviceConfigBean mDeviceConfigBean;
	private Gson gson;
	/**
	 * Created once and reused, so each init_data call overwrites the same "mydata" extra.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_alram);
		// The title bar's extra action, labelled device_synchro, asks the device for its current
		// state; MySend_state is only dereferenced at click time, by which point init_send has
		// assigned it.
		SetTitleBar(R.string.device_alram, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySend_state.sendUp(SendP.getState(getMyApplication()
						.getUserRelevanceInfo(DeviceAlramActivity.this)
						.getMacId()));
			}
		}, getString(R.string.device_synchro));

		gson = new Gson();
		String str_data = getIntent().getStringExtra("mydata");
		// Gson returns null for a null string, so a missing extra leaves the bean null; init_data
		// then skips the view update and the dialogs stay closed.
		mDeviceConfigBean = gson.fromJson(str_data, DeviceConfigBean.class);
		init();
		init_send();
		init_data(true);
	}
	/**
	 * 初始化
	 */
	public void init() {

		// 防拆台
		mDeiviceRemoveDialog = new DeiviceRemoveDialog(this,
				new DeiviceRemoveDialog.IBtnRemoveDialog() {

					// The dialog hands back its own bean, which replaces the current one before
					// everything is redrawn; the isRemove flag is not read here.
					@Override
					public void Result(boolean isRemove,
							DeviceConfigBean mDeviceConfigBean) {
						DeviceAlramActivity.this.mDeviceConfigBean = mDeviceConfigBean;
						init_data(true);
					}
				});

		// view_chaosu and rel_chaosu are declared further down with the overspeed fields; they
		// stay at their layout visibility unless a device type below shows them.
		view_chaosu = $(R.id.view_chaosu);
		rel_chaosu = $(R.id.rel_chaosu);
		lin_door = (RelativeLayout) $(R.id.rel_door);
		lin_acc = (RelativeLayout) $(R.id.rel_acc);
		lin_blind = (RelativeLayout) $(R.id.rel_blind);
		lin_electricity = (RelativeLayout) $(R.id.rel_electricity);
		lin_displacement = (RelativeLayout) $(R.id.rel_displacement);
		lin_jones = (RelativeLayout) $(R.id.rel_jones);

		lin_shock = (RelativeLayout) $(R.id.rel_shock);
		lin_remove = (RelativeLayout) $(R.id.rel_remove);

		tv_shock = (TextView) $(R.id.tv_shock);
		lin_remo = (LinearLayout) $(R.id.lin_remo);
		ima_remove = (ImageView) $(R.id.ima_remove);
		ima_door = (ImageView) $(R.id.ima_door);
		ima_acc = (ImageView) $(R.id.ima_acc);
		ima_blind = (ImageView) $(R.id.ima_blind);
		ima_electricity = (ImageView) $(R.id.ima_electricity);
		ima_displacement = (ImageView) $(R.id.ima_displacement);
		ima_jones = (ImageView) $(R.id.ima_jones);

		MySwitch_remove = (MySwitchView) $(R.id.MySwitch_remove);
		// Registers this activity as the getSwitch receiver; getSwitch later passes false before a
		// send and each sender callback passes true again.
		MySwitch_remove.setIBtn(true, this);

		MySwitch_door = (MySwitchView) $(R.id.MySwitch_door);
		// The overspeed row's clicks go to onClick, like rel_remove_tag and rel_shock below.
		$onClick(R.id.rel_chaosu);
		MySwitch_door.setIBtn(true, this);

		MySwitch_acc = (MySwitchView) $(R.id.MySwitch_acc);
		MySwitch_acc.setIBtn(true, this);

		MySwitch_blind = (MySwitchView) $(R.id.MySwitch_blind);
		MySwitch_blind.setIBtn(true, this);

		MySwitch_electricity = (MySwitchView) $(R.id.MySwitch_electricity);
		MySwitch_electricity.setIBtn(true, this);

		MySwitch_displacement = (MySwitchView) $(R.id.MySwitch_displacement);
		MySwitch_displacement.setIBtn(true, this);

		MySwitch_jones = (MySwitchView) $(R.id.MySwitch_jones);
		MySwitch_jones.setIBtn(true, this);

		$onClick(R.id.rel_remove_tag);
		$onClick(R.id.rel_shock);

		// The chosen index is sent as a decimal string; MySend_shock is assigned later in
		// init_send and is only read when a choice is made.
		mShockDialog = new ShockDialog(this, new ShockDialog.IBtnText() {

			@Override
			public void getText(int textId) {
				MySend_shock.sendUp(SendP.setVIBALM(getMyApplication()
						.getUserRelevanceInfo(DeviceAlramActivity.this)
						.getMacId(), textId + ""));
			}
		});
	}
	/**
	 * 初始化数据
	 * @param isInitViewData
	 */
	public void init_data(boolean isInitViewData) {
		// Runs on every call, even with a null bean or isInitViewData false, so the result handed
		// back to the caller always reflects the latest accepted change.
		if (intent == null)
			intent = new Intent();
		intent.putExtra("mydata", gson.toJson(mDeviceConfigBean));
		// 7536 is this screen's result code, and the bean travels back as JSON under "mydata".
		setResult(7536, intent);
		// Callers pass false after a single switch change, since that switch already shows the new
		// state and only the result needs refreshing.
		if (mDeviceConfigBean == null || !isInitViewData)
			return;
		// Each alarm flag is the string "1" for on; any other value shows the switch off.
		MySwitch_remove
				.setCheck(mDeviceConfigBean.getRmAlarm().equals("1") ? true
						: false);
		MySwitch_door
				.setCheck(mDeviceConfigBean.getDoorAlarm().equals("1") ? true
						: false);
		MySwitch_acc
				.setCheck(mDeviceConfigBean.getAccAlarm().equals("1") ? true
						: false);
		MySwitch_blind
				.setCheck(mDeviceConfigBean.getBlindAlarm().equals("1") ? true
						: false);
		MySwitch_electricity
				.setCheck(mDeviceConfigBean.getLowbat().equals("1") ? true
						: false);
		MySwitch_displacement
				.setCheck(mDeviceConfigBean.getMoviAlarm().equals("1") ? true
						: false);
		MySwitch_jones
				.setCheck(mDeviceConfigBean.getPowerAlarm().equals("1") ? true
						: false);

		// vibAlarm is stored as a string and parsed to the integer index the dialog labels.
		tv_shock.setText(mShockDialog.getText(Integer
				.valueOf(mDeviceConfigBean.getVibAlarm())));

		// 判断哪些有防拆，哪些没有
		lin_remo.setVisibility(getMyApplication().getUserRelevanceInfo(this)
				.getMacType().contains("12") ? View.VISIBLE : View.GONE);

		// The exact type checks below run after the "contains 12" rule, so, for example, "GT12"
		// first shows lin_remo and then hides it in the GT12 branch. Any exception thrown while
		// applying them is caught and ignored, leaving the visibility set up to that point.
		try {

			if (getMyApplication().getUserRelevanceInfo(this).getMacType()
					.equals("GT10"))
			{
				lin_remo.setVisibility(View.GONE);

			} else if (getMyApplication().getUserRelevanceInfo(this)
					.getMacType().equals("GT10A"))
			{
				lin_remo.setVisibility(View.GONE);
				// GT10A, GT11A, OGT8 and GT6 are the types for which this code makes the overspeed
				// row visible.
				view_chaosu.setVisibility(View.VISIBLE);
				rel_chaosu.setVisibility(View.VISIBLE);

			} else if (getMyApplication().getUserRelevanceInfo(this)
					.getMacType().equals("GT11A"))
			{
				lin_remo.setVisibility(View.GONE);
				view_chaosu.setVisibility(View.VISIBLE);
				rel_chaosu.setVisibility(View.VISIBLE);

			} else if (getMyApplication().getUserRelevanceInfo(this)
					.getMacType().equals("GT11"))
			{
				lin_remo.setVisibility(View.GONE);

			} else if (getMyApplication().getUserRelevanceInfo(this)
					.getMacType().equals("OGT8"))
			{
				// OGT8 hides door, ACC, both remove rows and shock, leaving blind, electricity,
				// displacement and power at their layout visibility.
				lin_door.setVisibility(View.GONE);
				lin_acc.setVisibility(View.GONE);
				lin_remo.setVisibility(View.GONE);
				lin_remove.setVisibility(View.GONE);
				lin_shock.setVisibility(View.GONE);

				view_chaosu.setVisibility(View.VISIBLE);
				rel_chaosu.setVisibility(View.VISIBLE);

			} else if (getMyApplication().getUserRelevanceInfo(this)
					.getMacType().equals("GT10R"))
			{
				lin_remo.setVisibility(View.GONE);

			} else if (getMyApplication().getUserRelevanceInfo(this)
					.getMacType().equals("GT10RA"))
			{
				lin_remo.setVisibility(View.GONE);

			} else {
				// Only reached when none of the exact matches above hit; types matching nothing
				// here too keep only the "contains 12" rule.
				if (getMyApplication().getUserRelevanceInfo(this).getMacType()
						.equals("GT6"))
				{

					lin_door.setVisibility(View.GONE);
					lin_acc.setVisibility(View.GONE);

					lin_blind.setVisibility(View.VISIBLE);
					lin_electricity.setVisibility(View.VISIBLE);
					lin_displacement.setVisibility(View.VISIBLE);
					lin_jones.setVisibility(View.GONE);

					lin_shock.setVisibility(View.GONE);
					lin_remo.setVisibility(View.GONE);

					view_chaosu.setVisibility(View.VISIBLE);
					rel_chaosu.setVisibility(View.VISIBLE);
				} else if (getMyApplication().getUserRelevanceInfo(this)
						.getMacType().equals("GT12") || getMyApplication().getUserRelevanceInfo(this)
						.getMacType().contains("GTB12"))
				{
					// Same rows as GT6 except that the overspeed row is not shown; the GTB12 test
					// uses contains, so any type containing that text lands here.
					lin_door.setVisibility(View.GONE);
					lin_acc.setVisibility(View.GONE);

					lin_blind.setVisibility(View.VISIBLE);
					lin_electricity.setVisibility(View.VISIBLE);
					lin_displacement.setVisibility(View.VISIBLE);
					lin_jones.setVisibility(View.GONE);

					lin_shock.setVisibility(View.GONE);
					lin_remo.setVisibility(View.GONE);
				} else if (getMyApplication().getUserRelevanceInfo(this)
						.getMacType().equals("GT3"))
				{

					lin_door.setVisibility(View.GONE);
					lin_acc.setVisibility(View.GONE);

					lin_blind.setVisibility(View.VISIBLE);
					lin_electricity.setVisibility(View.VISIBLE);
					// GT3 differs from GT12 only in also hiding the displacement row.
					lin_displacement.setVisibility(View.GONE);
					lin_jones.setVisibility(View.GONE);

					lin_shock.setVisibility(View.GONE);
					lin_remo.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}

	private View view_chaosu, rel_chaosu;
	/**
	 * chaoSuSpeed and chaoSuTime hold the last picker choice so the send callback can store
	 * exactly what was sent.
	 */
	private String chaosu_time[], chaosu_speed[], chaoSuSpeed, chaoSuTime;
	private MySend MySend_chaosu;
	private ChaoSuPickerArray mChaoSuPickerArray;
	/**
	 * Used as the initial index for both picker columns.
	 */
	int picker_timeId = 0;

	/** 初始化发送器 */
	private void init_send() {

		// Both arrays are loaded before the picker is built, and getSpeed and getRunTime return ""
		// until they are.
		chaosu_time = getResources().getStringArray(R.array.chaosu_time);
		chaosu_speed = getResources().getStringArray(R.array.chaosu_speed);
		mChaoSuPickerArray = new ChaoSuPickerArray(this, new ChaoSuPickerArray.IBtnChaoSuPickerArray() {

			@Override
			public void getPickerText(String speed, int speedId, String time, int timeId) {
				chaoSuSpeed = speed;
				chaoSuTime = time;

				// The first speed entry is sent as "0"; every other entry is sent as the text the
				// picker shows.
				if (speed.equals(chaosu_speed[0]))
					MySend_chaosu.sendUp(SendP.setCHAOSU(getMyApplication().getUserRelevanceInfo(DeviceAlramActivity.this).getMacId(), "0",
							time));
				else
					MySend_chaosu.sendUp(SendP.setCHAOSU(getMyApplication().getUserRelevanceInfo(DeviceAlramActivity.this).getMacId(), speed,
							time));
			}
		}, picker_timeId, R.array.chaosu_speed, null, picker_timeId, R.array.chaosu_time, null);

		// 超速报警
		MySend.IBtnSen iBtnSenChaosu = new MySend.IBtnSen() {
			@Override
			public void Result(boolean ok, String str) {
				if (ok) {

					// A stored speed of "0" corresponds to the first picker entry, which is how
					// onClick reselects it. On success the choice also goes to shared storage with
					// an isSuccess flag of 1.
					if (chaoSuSpeed.equals(chaosu_speed[0])) {
						mDeviceConfigBean.setSpeed("0");
						mDeviceConfigBean.setRunTime(chaoSuTime);
						FileUtils.getInstance().saveIntShare("isSuccess", 1);
						FileUtils.getInstance().saveShare("chaoSuSpeed", "0");
						FileUtils.getInstance().saveShare("chaoSuTime", chaoSuTime);
					} else {
						mDeviceConfigBean.setSpeed(chaoSuSpeed);
						mDeviceConfigBean.setRunTime(chaoSuTime);
						FileUtils.getInstance().saveIntShare("isSuccess", 1);
						FileUtils.getInstance().saveShare("chaoSuSpeed", chaoSuSpeed);
						FileUtils.getInstance().saveShare("chaoSuTime", chaoSuTime);
					}

					// Passes false because the overspeed values are not drawn by init_data, so
					// only the result intent needs updating.
					init_data(false);
				}
			}
		};
		MySend_chaosu = new MySend(this, iBtnSenChaosu);

		/** 防拆台 */
		MySend.IBtnSen iBtnSenRemove = new MySend.IBtnSen() {

			@Override
			public void Result(boolean ok, String str) {
				MySwitch_remove.setIBtn(true, DeviceAlramActivity.this);
				// A failed send reverts the switch, which already shows the new state; only on
				// success does the bean take the switch's current state as "1" or "0". The door,
				// ACC, blind, electricity, displacement and power callbacks below follow the same
				// pattern.
				if (!ok)
					MySwitch_remove.setCheck(!MySwitch_remove.isCheck());
				else
					mDeviceConfigBean.setRmAlarm(MySwitch_remove.isCheck() ? "1" : "0");
				init_data(false);
			}
		};

		// The four-argument form also receives this row's image and switch, unlike the overspeed,
		// state and shock senders.
		MySend_remove = new MySend(this, ima_remove, MySwitch_remove, iBtnSenRemove);

		/** 设备同步 */
		MySend.IBtnSen iBtnSenState = new MySend.IBtnSen() {

			@Override
			public void Result(boolean ok, String str) {
				if (ok) {
					// The sync reply is the full config as JSON, so it replaces the bean and every
					// view is redrawn.
					mDeviceConfigBean = gson.fromJson(str, DeviceConfigBean.class);
					init_data(true);
				}
			}
		};
		MySend_state = new MySend(this, iBtnSenState);

		/** 振动报警 */
		MySend.IBtnSen iBtnSenShock = new MySend.IBtnSen() {

			@Override
			public void Result(boolean ok, String str) {
				if (ok) {
					// Reads the dialog's textId field rather than the value passed to getText,
					// then redraws so tv_shock shows the new label.
					mDeviceConfigBean.setVibAlarm(mShockDialog.textId + "");
					init_data(true);
				}
			}
		};
		MySend_shock = new MySend(this, iBtnSenShock);

		/** 开门报警 */
		MySend.IBtnSen iBtnSenDoor = new MySend.IBtnSen() {

			@Override
			public void Result(boolean ok, String str) {
				// Door alarm uses the same revert-or-store pattern as the remove switch.
				MySwitch_door.setIBtn(true, DeviceAlramActivity.this);
				if (!ok)
					MySwitch_door.setCheck(!MySwitch_door.isCheck());
				else
					mDeviceConfigBean.setDoorAlarm(MySwitch_door.isCheck() ? "1" : "0");
				init_data(false);
			}
		};
		MySend_door = new MySend(this, ima_door, MySwitch_door, iBtnSenDoor);

		/** ACC报警 */
		MySend.IBtnSen iBtnSenAcc = new MySend.IBtnSen() {

			@Override
			public void Result(boolean ok, String str) {
				MySwitch_acc.setIBtn(true, DeviceAlramActivity.this);
				if (!ok)
					MySwitch_acc.setCheck(!MySwitch_acc.isCheck());
				else
					mDeviceConfigBean.setAccAlarm(MySwitch_acc.isCheck() ? "1" : "0");
				init_data(false);
			}
		};
		MySend_acc = new MySend(this, ima_acc, MySwitch_acc, iBtnSenAcc);

		/** blind报警 */
		MySend.IBtnSen iBtnSenBlind = new MySend.IBtnSen() {

			@Override
			public void Result(boolean ok, String str) {
				MySwitch_blind.setIBtn(true, DeviceAlramActivity.this);
				if (!ok)
					MySwitch_blind.setCheck(!MySwitch_blind.isCheck());
				else
					mDeviceConfigBean.setBlindAlarm(MySwitch_blind.isCheck() ? "1" : "0");
				init_data(false);
			}
		};
		MySend_blind = new MySend(this, ima_blind, MySwitch_blind, iBtnSenBlind);

		/** 电量报警 */
		MySend.IBtnSen iBtnSenElectricity = new MySend.IBtnSen() {

			@Override
			public void Result(boolean ok, String str) {
				MySwitch_electricity.setIBtn(true, DeviceAlramActivity.this);
				if (!ok)
					MySwitch_electricity.setCheck(!MySwitch_electricity.isCheck());
				else
					mDeviceConfigBean.setLowbat(MySwitch_electricity.isCheck() ? "1" : "0");
				init_data(false);

			}
		};
		// Electricity is stored in the bean's lowbat field.
		MySend_electricity = new MySend(this, ima_electricity,
				MySwitch_electricity, iBtnSenElectricity);

		/** 位移报警 */
		MySend.IBtnSen iBtnSenDisplacement = new MySend.IBtnSen() {

			@Override
			public void Result(boolean ok, String str) {
				MySwitch_displacement.setIBtn(true, DeviceAlramActivity.this);
				if (!ok)
					MySwitch_displacement.setCheck(!MySwitch_displacement
							.isCheck());
				else
					mDeviceConfigBean.setMoviAlarm(MySwitch_displacement.isCheck() ? "1" : "0");
				init_data(false);
			}
		};
		MySend_displacement = new MySend(this, ima_displacement,
				MySwitch_displacement, iBtnSenDisplacement);

		/** 电源报警 */
		MySend.IBtnSen iBtnSenJones = new MySend.IBtnSen() {

			@Override
			public void Result(boolean ok, String str) {
				// The "jones" switch is stored in the bean's powerAlarm field.
				MySwitch_jones.setIBtn(true, DeviceAlramActivity.this);
				if (!ok)
					MySwitch_jones.setCheck(!MySwitch_jones.isCheck());
				else
					mDeviceConfigBean.setPowerAlarm(MySwitch_jones.isCheck() ? "1" : "0");
				init_data(false);
			}
		};
		MySend_jones = new MySend(this, ima_jones, MySwitch_jones, iBtnSenJones);

	}

	@Override
	public void onClick(View v) {
		// BaseActivity's own handling runs first, and then this switch handles the rows registered
		// with $onClick in init.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rel_remove_tag:
			// Like the overspeed row, the dialogs below open only once a bean exists.
			if (mDeviceConfigBean != null) mDeiviceRemoveDialog.show(getMyApplication()
					.getUserRelevanceInfo(DeviceAlramActivity.this).getMacId(),
					mDeviceConfigBean);
			break;
		case R.id.rel_shock:
			// vibAlarm is parsed to preselect the current level in the dialog.
			if (mDeviceConfigBean != null) mShockDialog.show(Integer.valueOf(mDeviceConfigBean.getVibAlarm()));
			break;
		case R.id.rel_chaosu:
			if (mDeviceConfigBean != null) {
				// A stored speed of "0" preselects the first speed entry, the same entry the
				// picker callback sends as "0"; any other value is checked against the array by
				// getSpeed.
				if (mDeviceConfigBean.getSpeed().equals("0"))
					mChaoSuPickerArray.show(chaosu_speed[0],getRunTime(mDeviceConfigBean.getRunTime()));
				else
					mChaoSuPickerArray.show(getSpeed(mDeviceConfigBean.getSpeed()),getRunTime(mDeviceConfigBean.getRunTime()));
			}
			break;
		}
	}
	
	/**
	 * Returns speed when it equals one of the chaosu_speed entries, otherwise the first entry; for
	 * example, with entries E0, "60" and "80", a stored "70" gives E0. Returns "" if init_send has
	 * not loaded the array.
	 */
	public String getSpeed(String speed)
	{
		if (chaosu_speed != null) {
			for (int i = 0; i < chaosu_speed.length; i++) {
				if (chaosu_speed[i].equals(speed))
					return speed;
			}
			return chaosu_speed[0];
		} else
			return "";
	}
	
	/**
	 * Same lookup as getSpeed against chaosu_time, so a run time not in the list falls back to the
	 * first time entry.
	 */
	public String getRunTime(String chaoSuTime)
	{
		if (chaosu_time != null) {
			for (int i = 0; i < chaosu_time.length; i++) {
				if (chaosu_time[i].equals(chaoSuTime))
					return chaoSuTime;
			}
			return chaosu_time[0];
		} else
			return "";
	}

	@Override
	public void getSwitch(View v, boolean ischeck) {
		// Called by a MySwitchView with its new state. Each case passes false to setIBtn until its
		// sender's callback passes true again, then sends the matching SendP command for this
		// device's mac id.
		switch (v.getId()) {
		case R.id.MySwitch_remove:
			MySwitch_remove.setIBtn(false, this);
			MySend_remove.sendUp(SendP.setRMAL(getMyApplication()
					.getUserRelevanceInfo(this).getMacId(), ischeck));
			break;
		case R.id.MySwitch_door:
			MySwitch_door.setIBtn(false, this);
			MySend_door.sendUp(SendP.setDOORAL(getMyApplication()
					.getUserRelevanceInfo(this).getMacId(), ischeck));
			break;
		case R.id.MySwitch_acc:
			MySwitch_acc.setIBtn(false, this);
			MySend_acc.sendUp(SendP.setACCAL(getMyApplication()
					.getUserRelevanceInfo(this).getMacId(), ischeck));
			break;
		case R.id.MySwitch_blind:
			MySwitch_blind.setIBtn(false, this);
			MySend_blind.sendUp(SendP.setBLINDAL(getMyApplication()
					.getUserRelevanceInfo(this).getMacId(), ischeck));
			break;
		case R.id.MySwitch_electricity:
			MySwitch_electricity.setIBtn(false, this);
			MySend_electricity.sendUp(SendP.setLOWBAT(getMyApplication()
					.getUserRelevanceInfo(this).getMacId(), ischeck));
			break;
		case R.id.MySwitch_displacement:
			MySwitch_displacement.setIBtn(false, this);
			MySend_displacement.sendUp(SendP.setMOVIAL(getMyApplication()
					.getUserRelevanceInfo(this).getMacId(), ischeck));
			break;
		case R.id.MySwitch_jones:
			MySwitch_jones.setIBtn(false, this);
			MySend_jones.sendUp(SendP.setPOWERAL(getMyApplication()
					.getUserRelevanceInfo(this).getMacId(), ischeck));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls Wait_Cancle on all ten senders created in init_send, including the sync and
		// overspeed ones.
		MySend_door.Wait_Cancle();
		MySend_acc.Wait_Cancle();
		MySend_blind.Wait_Cancle();
		MySend_electricity.Wait_Cancle();
		MySend_displacement.Wait_Cancle();
		MySend_jones.Wait_Cancle();
		MySend_state.Wait_Cancle();
		MySend_shock.Wait_Cancle();
		MySend_remove.Wait_Cancle();
		MySend_chaosu.Wait_Cancle();
	}
}
