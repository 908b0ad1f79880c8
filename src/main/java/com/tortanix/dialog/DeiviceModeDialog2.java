/*
 * Lets the user pick a device's mode and value and sends them, with both modes using the single
 * date row. Interval mode covers MyMode 0 and 1 and picks a label from location_time_gt12; time
 * mode is MyMode 2 and picks a clock time. MyMode is 0 only when the first interval label is
 * selected and 1 for any other label, so the label decides between the two. show turns the
 * device's stored value into a label through deviceTimeText_GT12, and GetModeTime turns the shown
 * label back into a value through sendTimeId_GT12. MyMode, isIntervalMode, tv_date and modeDate
 * are shared state that every picker callback, setMode and show update together.
 */
package com.tortanix.dialog;

import android.app.Activity;
import android.app.Dialog;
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

public class DeiviceModeDialog2 extends Dialog implements View.OnClickListener {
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
     * ed_time and ed_second get these defaults, but setMode always hides their rows, so the values
     * sent come from tv_date instead.
     */
    public static final int modeTimer = 24 * 60;
    public static final int modeTimer_min = 5;
    public static final int modeTimer_max = 2 * 60 * 60;

    public static final int modeSecond = 1 * 60;
    public static final int modeSecond_min = 10;
    public static final int modeSecond_max = 30 * 60;

    private int MyMode = 0;
    /**
     * Unlike the static default in the other dialog, modeDate is updated by the hour picker and by
     * show; setMode case 2 writes it back to tv_date, so the last clock time returns when mode 2
     * is chosen again.
     */
    public String modeDate = "10:00";
    private DeviceConfigBean mDeviceConfigBean;
    private Button button1;

    private MySend MySend;

    public static final String modeDate2 = "60min";
    //12小时模式
    private int picker_timeId_gt12 = 2;
    /**
     * At least six items are required: indexes 0 to 5 are read directly throughout.
     */
    private String[] times_gt12;
    private PickerArray mPickerArray_GT12;
    private TextView lin_date_text1;
    private TextView lin_date_text2;

    /**
     * isIntervalMode is true while MyMode is 0 or 1 and false for 2. setMode and onClick choose
     * labels and pickers from it.
     */
    private boolean isIntervalMode = true;

    public DeiviceModeDialog2(Activity context, final IBtnModeDialog2 IBtnModeDialog) {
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
                modeDate = hour + ":" + minute;
            }
        });

        mPickerArray = new PickerArray(context, new PickerArray.IBtnPickerArray() {
            @Override
            public void getPickerText(String str, int id) {
                int mode = 0;
                for (int i = 0; i < mPickerArray.getItems().length; i++) {
                    if (str.contains(mPickerArray.getItems()[i])) {
                        mode = i;
                        break;
                    }
                }

                // Item 0 means interval mode. setMode then shows the interval picker's selection,
                // so that selection, not the text shown now, decides between modes 0 and 1.
                if (mode == 0) {   //定时模式， 用12小时的值
                    // Example: picking item 0 while the interval picker holds its first label
                    // gives MyMode 0; holding any other label gives 1; picking any other mode item
                    // gives 2.
                    if (selectedTimeIndex_GT12() == 0) {
                        MyMode = 0;
                    } else {
                        MyMode = 1;
                    }
                } else {
                    MyMode = 2;
                }

                // Keeps isIntervalMode in step with MyMode; any value above 1 becomes 2.
                if (MyMode <= 1) {
                    isIntervalMode = true;
                } else {
                    MyMode = 2;
                    isIntervalMode = false;
                }

                setMode(MyMode);
            }
        }, 0, R.array.device_mode2, null);

        //12小时模式定时模式使用的时间段 Picker
        mPickerArray_GT12 = new PickerArray(context, new PickerArray.IBtnPickerArray() {
            @Override
            public void getPickerText(String str, int id) {
                // tv_date takes the picked label; when the selection matches none of the first
                // six, selectedTimeIndex_GT12 gives 3. In interval mode the first label gives
                // MyMode 0 and any other gives 1; in time mode MyMode stays 2.
                tv_date.setText(times_gt12[selectedTimeIndex_GT12()]);
                if (isIntervalMode) {
                    if (tv_date.getText().toString().trim().equals(times_gt12[0])) {
                        MyMode = 0;
                    } else {
                        MyMode = 1;
                    }
                } else {
                    MyMode = 2;
                }
                setMode(MyMode);
            }
        }, picker_timeId_gt12, R.array.location_time_gt12, null);
        // Loaded after the picker is built; the callbacks and helpers read it only later, when a
        // pick, setMode or show happens.
        times_gt12 = context.getResources().getStringArray(R.array.location_time_gt12);


        lin_date_text1 = (TextView) findViewById(R.id.lin_date_text1);
        lin_date_text2 = (TextView) findViewById(R.id.lin_date_text2);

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


        // A successful reply writes MyMode and the value GetModeTime reads then into the bean from
        // show, then reports it; a failure calls no listener.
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
        // setMode runs last because it needs times_gt12 and the views. With MyMode 0 and
        // isIntervalMode true, it replaces the "10:00" just set with the interval picker's current
        // label.
        tv_date.setText(modeDate);
        setMode(MyMode);
    }

    /**
     * The mode label follows isIntervalMode, not mode: item 0 for modes 0 and 1, item 1 for mode
     * 2. The date row always shows; only its labels and text change.
     */
    public void setMode(int mode) {
        if (isIntervalMode) {
            tv_mode.setText(mPickerArray.getItems()[0]);
        } else {
            tv_mode.setText(mPickerArray.getItems()[1]);
        }
        lin_second.setVisibility(View.GONE);
        lin_time.setVisibility(View.GONE);
        lin_date.setVisibility(View.GONE);
        // Cases 0 and 1 differ only in lin_date_text2: the default tag shows only for mode 0, the
        // first interval label.
        switch (mode) {
            case 0:
                lin_date_text1.setText(context.getResources().getString(R.string.device_info_mode_time));
                lin_date_text2.setText(context.getResources().getString(R.string.device_info_mode_default));
                tv_date.setText(times_gt12[selectedTimeIndex_GT12()]);
                lin_date.setVisibility(View.VISIBLE);
                break;
            case 1:
                lin_date_text1.setText(context.getResources().getString(R.string.device_info_mode_time));
                lin_date_text2.setText("");
                tv_date.setText(times_gt12[selectedTimeIndex_GT12()]);
                lin_date.setVisibility(View.VISIBLE);
                break;
            case 2:
                lin_date_text1.setText(context.getResources().getString(R.string.device_info_mode_date));
                lin_date_text2.setText(context.getResources().getString(R.string.device_info_mode_date_tag));
                tv_date.setText(modeDate);
                lin_date.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Modes 0 and 1 fall through to the interval value. Mode 2 converts the shown local time back
     * with SubCurrentTimeZone, the reverse of AddCurrentTimeZone in show, and other modes give "".
     */
    public String GetModeTime(int mode) {
        switch (mode) {
            case 0: //定时充电， 选定义选择好的时间
                break;
            case 1:
                break;
            case 2:
                return TimeDateUtil.SubCurrentTimeZone(tv_date.getText().toString());
            default:
                return "";
        }
        // Modes 0 and 1 end here; for example, when tv_date shows times_gt12[4], the value
        // returned is "180".
        return sendTimeId_GT12();
    }

    public interface IBtnModeDialog2 {
        void Result(boolean ok, DeviceConfigBean DeviceInfo);
    }


    public void show(String macId, DeviceConfigBean DeviceInfo) {
        this.macId = macId;
        this.mDeviceConfigBean = DeviceInfo;
        try {
            MyMode = Integer.valueOf(DeviceInfo.getMode());
        } catch (Exception e) {
            MyMode = 0;
        }

        // isIntervalMode and the label are set before setMode reads isIntervalMode.
        if (MyMode <= 1) {     //把模式设置为 12小时模式， 拿到时间段
            tv_date.setText(times_gt12[selectedTimeIndex_GT12()]);
            isIntervalMode = true;
            tv_mode.setText(mPickerArray.getItems()[0]);
        } else {
            isIntervalMode = false;
            tv_mode.setText(mPickerArray.getItems()[1]);
        }

        setMode(MyMode);
        // With a non-empty mode time tv_date shows the device's interval (modes 0 and 1) or its
        // time (mode 2). Otherwise it keeps what setMode put there.
        if (DeviceInfo != null && DeviceInfo.getModeTime() != null && !DeviceInfo.getModeTime().equals("")) {
            if (MyMode <= 1) {     //把模式设置为 12小时模式， 拿到时间段
                // Only tv_date gets the device's label here; the interval picker is set to it when
                // rel_date opens that picker with this text.
                tv_date.setText(deviceTimeText_GT12());
                isIntervalMode = true;
                tv_mode.setText(mPickerArray.getItems()[0]);
            } else {
                isIntervalMode = false;
                tv_mode.setText(mPickerArray.getItems()[1]);
                // Values of more than two characters are taken as a clock time and converted to
                // local time; shorter ones, such as "60" left over from interval mode, reset the
                // time to "10:00".
                if(DeviceInfo.getModeTime().length() > 2){
                    tv_date.setText(TimeDateUtil.AddCurrentTimeZone(DeviceInfo.getModeTime()));
                    modeDate = TimeDateUtil.AddCurrentTimeZone(DeviceInfo.getModeTime());
                }else{
                    modeDate = "10:00";
                    tv_date.setText("10:00");
                }
            }
        }

        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_date:
                // The picker opened follows isIntervalMode and is preset to tv_date's text:
                // interval labels in interval mode, the hour picker otherwise.
                if (isIntervalMode) {
                    mPickerArray_GT12.show(tv_date.getText().toString());
                } else {
                    mPickerHour.show(0, tv_date.getText().toString());
                }
                break;
            case R.id.rel_mode:
                mPickerArray.show(tv_mode.getText().toString());
                break;
            case R.id.button1:
                // GetModeTime is read twice, once to check and once for the payload; both read
                // tv_date, so they agree.
                if (Examination.DeviceMode(context, MyMode, GetModeTime(MyMode))) {
                    MySend.sendUp(SendP.setMODE(macId, MyMode + "", GetModeTime(MyMode)));
                }
                break;
        }
    }


    //12小时模式选择定时时间
    private String getTimeId_GT12() {
        String time = null;
        if (mPickerArray_GT12.getSelected().equals(times_gt12[0])) {
            time = times_gt12[0];
        } else if (mPickerArray_GT12.getSelected().equals(times_gt12[1])) {
            time = times_gt12[1];
        } else if (mPickerArray_GT12.getSelected().equals(times_gt12[2])) {
            time = times_gt12[2];
        } else if (mPickerArray_GT12.getSelected().equals(times_gt12[3])) {
            time = times_gt12[3];
        } else if (mPickerArray_GT12.getSelected().equals(times_gt12[4])) {
            time = times_gt12[4];
        } else if (mPickerArray_GT12.getSelected().equals(times_gt12[5])) {
            time = times_gt12[5];
        } else {
            time = times_gt12[3];
        }
        return time;
    }

    /**
     * Maps the device's stored value to a label. In mode 0 only "60" gives times_gt12[0]; in mode
     * 1 "10", "30", "60" and "180" give items 1 to 4, and "1440" or "1439" give item 5. Any other
     * value, and a null bean, gives times_gt12[3]. The value is trimmed before matching; show
     * calls this only after checking that the value is non-empty.
     */
    private String deviceTimeText_GT12() {
        String text = null;
        if (mDeviceConfigBean != null) {      //区分模式
            String time = mDeviceConfigBean.getModeTime().trim();
            if (MyMode == 0) {
                if (time.equals("60")) {
                    text = times_gt12[0];
                } else {
                    text = times_gt12[3];
                }
            } else {
                if (time.equals("10")) {
                    text = times_gt12[1];
                } else if (time.equals("30")) {
                    text = times_gt12[2];
                } else if (time.equals("60")) {
                    text = times_gt12[3];
                } else if (time.equals("180")) {
                    text = times_gt12[4];
                } else if (time.equals("1440") || time.equals("1439")) {
                    text = times_gt12[5];
                } else {
                    //默认情况是60分钟
                    text = times_gt12[3];
                }
            }

        } else {  //不一样定时时间，选择60分钟
            text = times_gt12[3];
        }
        return text;
    }

    //12小时模式选择定时时间
    private int selectedTimeIndex_GT12() {
        int id = 0;
        if (mPickerArray_GT12.getSelected().equals(times_gt12[0])) {
            id = 0;
        } else if (mPickerArray_GT12.getSelected().equals(times_gt12[1])) {
            id = 1;
        } else if (mPickerArray_GT12.getSelected().equals(times_gt12[2])) {
            id = 2;
        } else if (mPickerArray_GT12.getSelected().equals(times_gt12[3])) {
            id = 3;
        } else if (mPickerArray_GT12.getSelected().equals(times_gt12[4])) {
            id = 4;
        } else if (mPickerArray_GT12.getSelected().equals(times_gt12[5])) {
            id = 5;
        } else {
            id = 3;
        }
        return id;
    }

    //12小时模式选择定时时间
    private String sendTimeId_GT12() {
        String time = null;
        String text = tv_date.getText().toString().trim();
        if (text.equals(times_gt12[0])) {
            time = "60";
        } else if (text.equals(times_gt12[1])) {
            time = "10";
        } else if (text.equals(times_gt12[2])) {
            time = "30";
        } else if (text.equals(times_gt12[3])) {
            time = "60";
        } else if (text.equals(times_gt12[4])) {
            time = "180";
        } else if (text.equals(times_gt12[5])) {
            time = "1440";
        } else {
            time = "60";
        }
        return time;
    }
}
