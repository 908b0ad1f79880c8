/*
 * Shows a bottom-anchored, full-width dialog with two PickerViews, one for hours "00" to "23" and
 * one for minutes "00" to "59", and passes the confirmed pair to an IBtnPickerHour callback. The
 * constructor builds the dialog and fills both lists once. Each show call sets the id returned
 * with the result and can preselect a time given as "HH:mm".
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.view.PickerView;
import com.tortanix.view.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PickerHour {

    private IBtnPickerHour mIBtnPickerHour;
    private Dialog seletorDialog;
    private PickerView pv_h,pv_m;
    private List<String> datas_h ;
    private List<String> datas_m ;
    private TextView tv_cancle, tv_select;
    private Context mContext;
    /**
     * Set anew by each show call and read when Select is clicked, so the callback receives the id
     * of the most recent show.
     */
    private int id = 0 ;

    public interface IBtnPickerHour {
        void gettime(String hour, String minute, int id);
    }

    public PickerHour(Context context, IBtnPickerHour mIBtnCommon) {
        this.mContext = context;
        this.mIBtnPickerHour = mIBtnCommon;
        inti();
    }

    /**
     * initDialog must run first because it looks up pv_h and pv_m, which setdatas then fills.
     */
    private void inti() {
        initDialog();
        setdatas();
    }

    private void setdatas() {
        datas_h = new ArrayList<String>();
        // Zero-padded with %02d, so hour 7 becomes "07". Preselection strings must use the same
        // form to match an entry.
        for (int i = 0; i < 24; i++) {
            datas_h.add(String.format("%02d", i));
        }
        pv_h.setData(datas_h);

        datas_m = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            datas_m.add(String.format("%02d", i));
        }
        pv_m.setData(datas_m);


    }

    public void show(int id,String time) {
        this.id = id;
        // For "08:30" the split gives "08" and "30", which preselect hour and minute. A string
        // without a colon, such as "", yields one part, so the dialog opens with whatever the
        // pickers showed last.
        if(time.split(":").length>1){
            pv_h.setSelected(time.split(":")[0]);
            pv_m.setSelected(time.split(":")[1]);
            seletorDialog.show();
        }else {
            seletorDialog.show();
        }

    }

    private void initDialog() {
        if (seletorDialog == null) {
            seletorDialog = new Dialog(mContext, R.style.selector_dialog);
            seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            seletorDialog.setContentView(R.layout.dialog_pickerhour);
            Window window = seletorDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtil.getInstance(mContext).getScreenWidth();
            window.setAttributes(lp);
        }
        tv_cancle = (TextView) seletorDialog.findViewById(R.id.tv_cancle);
        tv_select = (TextView) seletorDialog.findViewById(R.id.tv_select);
        pv_h = (PickerView) seletorDialog.findViewById(R.id.pv_h);
        pv_m = (PickerView) seletorDialog.findViewById(R.id.pv_m);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                seletorDialog.dismiss();
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hour and minute are passed as the padded strings shown, e.g. "08" and "30", not
                // as numbers.
                mIBtnPickerHour.gettime(pv_h.getSelect(), pv_m.getSelect(), id);
                seletorDialog.dismiss();
            }
        });

    }

}
