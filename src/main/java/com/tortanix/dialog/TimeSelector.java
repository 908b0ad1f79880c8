/*
 * Builds a bottom-anchored, full-width dialog with a DatePicker and a 24-hour TimePicker. The
 * constructor parses the start and end bounds and builds the dialog once. show sets the title and
 * the day to open on, and can be called again on the same instance. Confirm clears focus from both
 * pickers, formats their values and dismisses the dialog before calling IBtnTimeSelector.gettime.
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tortanix.gps.R;
import com.tortanix.view.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择: a bottom dialog with a date and a time wheel between a start and an end time
 * ("yyyy-MM-dd HH:mm"). Confirm returns "yyyy-MM-dd HH:mm"; cancel closes without a callback.
 */
public class TimeSelector {

    private IBtnTimeSelector mIBtnTimeSelector;
    private Dialog seletorDialog;
    private Context mContext;
    private DatePicker date_picker;
    private TimePicker time_picker;
    private TextView tv_cancle, tv_select, tv_title;
    /**
     * Null when its string could not be parsed; that bound is then not applied to the date picker.
     */
    private Date startDate, endDate;

    public interface IBtnTimeSelector {
        void gettime(String time);
    }

    /**
     * start and end as "yyyy-MM-dd HH:mm" (e.g. "1998-1-1 00:00"); only their days bound the choice.
     */
    public TimeSelector(Context context, IBtnTimeSelector iBtnTimeSelector, String start, String end) {
        this.mContext = context;
        this.mIBtnTimeSelector = iBtnTimeSelector;
        // Numeric fields accept fewer digits than the pattern shows, so unpadded input still
        // parses. If start fails, end is never parsed and both bounds stay null.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            startDate = sf.parse(start);
            endDate = sf.parse(end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initDialog();
    }

    private void initDialog() {
        seletorDialog = new Dialog(mContext, R.style.selector_dialog);
        seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        seletorDialog.setContentView(R.layout.dialog_time_selector);
        Window window = seletorDialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Matching the screen width makes the bottom dialog span the whole screen.
        lp.width = ScreenUtil.getInstance(mContext).getScreenWidth();
        window.setAttributes(lp);

        tv_cancle = (TextView) seletorDialog.findViewById(R.id.tv_cancle);
        tv_select = (TextView) seletorDialog.findViewById(R.id.tv_select);
        tv_title = (TextView) seletorDialog.findViewById(R.id.tv_title);
        date_picker = (DatePicker) seletorDialog.findViewById(R.id.date_picker);
        time_picker = (TimePicker) seletorDialog.findViewById(R.id.time_picker);
        time_picker.setIs24HourView(true);
        // The time wheel starts at 00:00, and show does not reset it, so a later show keeps the
        // last chosen time.
        time_picker.setCurrentHour(0);
        time_picker.setCurrentMinute(0);
        // 先设最大再设最小, 两者都在默认范围内
        if (endDate != null) {
            date_picker.setMaxDate(endDate.getTime());
        }
        if (startDate != null) {
            date_picker.setMinDate(startDate.getTime());
        }

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seletorDialog.dismiss();
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus commits a value still being typed into a picker field before it
                // is read.
                date_picker.clearFocus();
                time_picker.clearFocus();
                // DatePicker months count from 0, hence the +1. Example: month 0, day 5 at 9:30
                // gives "...-01-05 09:30".
                String time = String.format("%04d-%02d-%02d %02d:%02d", date_picker.getYear(),
                        date_picker.getMonth() + 1, date_picker.getDayOfMonth(),
                        time_picker.getCurrentHour(), time_picker.getCurrentMinute());
                seletorDialog.dismiss();
                // The callback runs with the dialog already dismissed.
                mIBtnTimeSelector.gettime(time);
            }
        });
    }

    /**
     * Opens on the day "yyyy-MM-dd" (kept within start..end) with the title given.
     */
    public void show(String date, String title) {
        tv_title.setText(title);
        try {
            Calendar c = Calendar.getInstance();
            // Only the date part is read. An unparsable string logs the error and the picker keeps
            // its current day.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            date_picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
            e.printStackTrace();
        }
        seletorDialog.show();
    }
}
