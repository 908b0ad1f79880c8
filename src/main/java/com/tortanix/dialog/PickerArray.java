/*
 * Shows a bottom-anchored, full-width dialog with one scrolling PickerView filled from a
 * string-array resource or a given array. It reports the confirmed entry to an IBtnPickerArray
 * callback, together with the id fixed at construction. Each constructor stores its arguments and
 * then calls inti, which builds the dialog, wires the buttons and copies the items into the
 * picker. show then preselects an entry and opens the dialog. An optional unit label sits beside
 * the picker and is hidden when no unit is given.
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

/**
 * dialog选择
 *
 */
public class PickerArray {

    private IBtnPickerArray mIBtnPickerArray;
    private Dialog seletorDialog;
    private PickerView pv,pv_1;
    private List<String> datas;
    private TextView tv_cancle, tv_select,tv_unit;
    private Context mContext;
    private String[] items;
    /**
     * Caller-chosen tag passed back unchanged with every confirmed selection, so one callback can
     * serve several pickers.
     */
    private int id = 0;
    /**
     * Label shown in tv_unit; null hides the label. It must be set before inti runs, because
     * initDialog reads it.
     */
    private String unit;

    public interface IBtnPickerArray {
        void getPickerText(String text, int id);
    }

    /**
     * Returns the same array this object holds. Later changes to it do not reach the picker, whose
     * list was copied from it during construction.
     */
    public String[] getItems() {
        return items;
    }

    public PickerArray(Context context, IBtnPickerArray iBtnCommon, int id, int arrayid,String unit) {
        this.mContext = context;
        this.mIBtnPickerArray = iBtnCommon;
        this.unit = unit;
        this.id = id;
        items = mContext.getResources().getStringArray(arrayid);
        inti();
    }

    public PickerArray(Context context, IBtnPickerArray iBtnCommon, int id, String[] items,String unit) {
        this.mContext = context;
        this.unit = unit;
        this.mIBtnPickerArray = iBtnCommon;
        this.id = id;
        this.items = items;
        inti();
    }

    /**
     * Leaves unit null, so the unit label is hidden. The extra listener is attached only after
     * inti, because pv is looked up inside initDialog and is null before that.
     */
    public PickerArray(Context context,
                       IBtnPickerArray iBtnCommon, PickerView.IBtnPickerupdate ibtns, int id,
                       String[] items) {
        this.mContext = context;
        this.mIBtnPickerArray = iBtnCommon;
        this.id = id;
        this.items = items;
        inti();
        pv.SetmIBtn(ibtns, id);
    }

    /**
     * Order matters: datas is created first so setdatas can append to it, and initDialog finds pv
     * before setdatas fills it.
     */
    private void inti() {
        datas = new ArrayList<String>();
        initDialog();
        setdatas();
    }

    /**
     * items must be non-null; an empty array gives an empty picker.
     */
    private void setdatas() {
        for (String item:items){
            datas.add(item);
        }
        pv.setData(datas);
    }

    /**
     * selected is matched against the entries by the PickerView before the dialog opens.
     */
    public void show(String selected) {
        pv.setSelected(selected);
        seletorDialog.show();
    }

    public String getSelected() {
        return pv.getSelect();
    }

    private void initDialog() {
        if (seletorDialog == null) {
            seletorDialog = new Dialog(mContext, R.style.selector_dialog);
            seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            seletorDialog.setContentView(R.layout.dialog_pickerarray);
            Window window = seletorDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Stretches the dialog to the full screen width reported by ScreenUtil.
            lp.width = ScreenUtil.getInstance(mContext).getScreenWidth();
            window.setAttributes(lp);
        }
        tv_cancle = (TextView) seletorDialog.findViewById(R.id.tv_cancle);
        tv_select = (TextView) seletorDialog.findViewById(R.id.tv_select);
        tv_unit = (TextView) seletorDialog.findViewById(R.id.tv_unit);
        if(unit!=null){
            tv_unit.setText(unit);
        }else {
            tv_unit.setVisibility(View.GONE);
        }
        pv = (PickerView) seletorDialog.findViewById(R.id.pv_all);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seletorDialog.dismiss();
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the entry under the picker at the moment of the click, then closes the
                // dialog; Cancel closes it without calling back.
                mIBtnPickerArray.getPickerText(pv.getSelect(), id);
                seletorDialog.dismiss();
            }
        });

    }

}
