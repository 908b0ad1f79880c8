/*
 * Lets the user pick a device's working mode and its value, then sends them for the device in
 * macId. The mode picker, filled from device_mode, sets MyMode to the index of the item that was
 * picked, and setMode shows only that mode's row: seconds for 0, time for 1, a clock time for 2.
 * show loads the mode and its value from a DeviceConfigBean. button1 checks them with
 * Examination.DeviceMode and sends them through MySend. On a successful reply the send callback
 * writes mode and value into that same bean and passes it to IBtnModeDialog, so show must run
 * before any send.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.responsebean.DeviceConfigBean;
import com.tortanix.tool.Examination;
import com.tortanix.tool.TimeDateUtil;
import com.tortanix.url.MySend;
import com.tortanix.url.SendP;

public class DeiviceModeDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private EditText ed_time, ed_second;
    private LinearLayout lin_date, lin_time, lin_second;

    private TextView tv_mode;
    private TextView tv_date;

    private RelativeLayout rel_date;
    private RelativeLayout rel_mode;
    private PickerHour mPickerHour;
    private PickerArray mPickerArray;
    private String macId;

    /**
     * 24 * 60 = 1440 is the starting text of ed_time; its min and max constants here are 5 and 2 *
     * 60 * 60 = 7200.
     */
    public static final int modeTimer = 24 * 60;
    public static final int modeTimer_min = 5;
    public static final int modeTimer_max = 2 * 60 * 60;

    /**
     * 1 * 60 = 60 is the starting text of ed_second; its min and max constants here are 10 and 30
     * * 60 = 1800.
     */
    public static final int modeSecond = 1 * 60;
    public static final int modeSecond_min = 10;
    public static final int modeSecond_max = 30 * 60;

    public static final String modeDate = "10:00";
    /**
     * MyMode is an index into the device_mode items; it picks the row that setMode shows and is
     * sent as the mode string.
     */
    private int MyMode = 0;
    private DeviceConfigBean mDeviceConfigBean;
    private Button button1;

    private MySend MySend;

    public DeiviceModeDialog(Activity context, final IBtnModeDialog IBtnModeDialog) {
        super(context, R.style.WarmRemindDialog);
        this.context = context;
        setContentView(R.layout.dialog_device_mode);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setGravity(Gravity.CENTER); //显示的位置

        mPickerHour = new PickerHour(this.context, new PickerHour.IBtnPickerHour() {
            @Override
            public void gettime(String hour, String minute, int id) {
                tv_date.setText(hour + ":" + minute);
            }
        });

        mPickerArray = new PickerArray(context, new PickerArray.IBtnPickerArray() {
            @Override
            public void getPickerText(String text, int id) {
                // Matching uses contains, not equals: the first item contained in the picked text
                // wins. If no item matches, MyMode keeps its previous value and setMode just
                // redraws that mode.
                for (int i = 0; i < mPickerArray.getItems().length; i++) {
                    if (text.contains(mPickerArray.getItems()[i])) {
                        MyMode = i;
                        break;
                    }
                }
                setMode(MyMode);
            }
        }, 0, R.array.device_mode, null);

        ed_time = (EditText) findViewById(R.id.ed_time);
        ed_second = (EditText) findViewById(R.id.ed_second);

        lin_date = (LinearLayout) findViewById(R.id.lin_date);
        lin_time = (LinearLayout) findViewById(R.id.lin_time);
        lin_second = (LinearLayout) findViewById(R.id.lin_second);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        tv_date = (TextView) findViewById(R.id.tv_date);

        rel_date = (RelativeLayout) findViewById(R.id.rel_date);
        rel_date.setOnClickListener(this);
        rel_mode = (RelativeLayout) findViewById(R.id.rel_mode);
        rel_mode.setOnClickListener(this);
        button1 = (Button) findViewById(R.id.button1);
        button1.setOnClickListener(this);

        setMode(MyMode);

        // The reply handler reads the fields again through GetModeTime at reply time. A failed
        // reply changes nothing and calls no listener.
        MySend = new MySend(context, new MySend.IBtnSen() {
            @Override
            public void Result(boolean ok, String result) {
                if (ok) {
                    mDeviceConfigBean.setMode(MyMode + "");  //设置模式
                    mDeviceConfigBean.setModeTime(GetModeTime(MyMode));
                    IBtnModeDialog.Result(ok, mDeviceConfigBean);
                }
            }
        });

        ed_time.setText(modeTimer + "");
        ed_second.setText(modeSecond + "");
        tv_date.setText(modeDate);
    }

    /**
     * Hides every row, then shows only the row for mode. A mode above 2 that is still a valid item
     * index leaves all rows hidden; an index past the item array throws before any row changes.
     */
    public void setMode(int mode) {
        tv_mode.setText(mPickerArray.getItems()[mode]);
        lin_second.setVisibility(View.GONE);
        lin_time.setVisibility(View.GONE);
        lin_date.setVisibility(View.GONE);
        switch (mode) {
            case 0:
                lin_second.setVisibility(View.VISIBLE);
                break;
            case 1:
                lin_time.setVisibility(View.VISIBLE);
                break;
            case 2:
                lin_date.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each branch tests the bean's getRmsetTime for emptiness, not the time argument: when it is
     * empty, the built-in default is shown, otherwise time is. Mode 2 passes time through
     * AddCurrentTimeZone before showing it. This reads mDeviceConfigBean, so it is called only
     * from show, after that field is set.
     */
    public void setMode(int mode, String time) {
        switch (mode) {
            case 0:
                if (TextUtils.isEmpty(mDeviceConfigBean.getRmsetTime())) {
                    ed_second.setText(modeSecond + "");
                } else {
                    ed_second.setText(time);
                }
                break;
            case 1:
                if (TextUtils.isEmpty(mDeviceConfigBean.getRmsetTime())) {
                    ed_time.setText(modeTimer + "");
                } else {
                    ed_time.setText(time);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(mDeviceConfigBean.getRmsetTime())) {
                    tv_date.setText(modeDate);
                } else {
                    tv_date.setText(TimeDateUtil.AddCurrentTimeZone(time));
                }
                break;
        }
    }

    /**
     * Modes 0 and 1 return the typed text as it is; mode 2 passes the shown clock time through
     * SubCurrentTimeZone; any other mode gives an empty string.
     */
    public String GetModeTime(int mode) {
        switch (mode) {
            case 0:
                return ed_second.getText().toString();
            case 1:
                return ed_time.getText().toString();
            case 2:
                return TimeDateUtil.SubCurrentTimeZone(tv_date.getText().toString());
        }
        return "";
    }

    public interface IBtnModeDialog {
        void Result(boolean ok, DeviceConfigBean DeviceInfo);
    }


    public void show(String macId, DeviceConfigBean DeviceInfo) {
        this.macId = macId;
        this.mDeviceConfigBean = DeviceInfo;
        try {
            // A null or non-numeric mode makes valueOf throw, so the dialog falls back to mode 0;
            // for example "2" gives MyMode 2 and shows the date row.
            MyMode = Integer.valueOf(DeviceInfo.getMode());
        } catch (Exception e) {
            MyMode = 0;
        }
        tv_mode.setText(mPickerArray.getItems()[MyMode]);
        setMode(MyMode);
        setMode(MyMode, DeviceInfo.getModeTime());
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_date:
                // Opens the hour picker with id 0, preset to the time now shown.
                mPickerHour.show(0, tv_date.getText().toString());
                break;
            case R.id.rel_mode:
                // The mode picker opens on the label now shown, which setMode keeps equal to item
                // MyMode.
                mPickerArray.show(tv_mode.getText().toString());
                break;
            case R.id.button1:
                // GetModeTime is read twice, once to check and once for the payload; both reads
                // see the same fields, so they agree.
                if (Examination.DeviceMode(context, MyMode, GetModeTime(MyMode))) {
                    MySend.sendUp(SendP.setMODE(macId, MyMode + "", GetModeTime(MyMode)));
                }
                break;
        }
    }
}
