/*
 * Offers one scrolling PickerView of string entries in a dialog centred on screen and reports the
 * confirmed entry to an IBtnPickerRecord callback, with the id fixed at construction. Construction
 * copies the items from a string-array resource or a given array into the picker and wires Cancel
 * and Select. show opens the dialog with a given entry or with the first entry preselected. A unit
 * label beside the picker is shown only when a unit string is supplied.
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * dialog选择
 */
public class PickerRecord {

    private IBtnPickerRecord mIBtnPickerRecord;
    private Dialog seletorDialog;
    private PickerView pv, pv_1;
    private List<String> datas;
    private TextView tv_cancle, tv_select, tv_unit;
    private Context mContext;
    private String[] items;
    /**
     * Returned unchanged with each confirmed entry, so one callback can tell several pickers
     * apart.
     */
    private int id = 0;
    private String unit;

    public interface IBtnPickerRecord {
        void getPickerText(String text, int id);
    }

    public PickerRecord(Context context, IBtnPickerRecord iBtnCommon, int id, int arrayid, String unit) {
        this.mContext = context;
        this.mIBtnPickerRecord = iBtnCommon;
        this.unit = unit;
        this.id = id;
        items = mContext.getResources().getStringArray(arrayid);
        inti();
    }

    public PickerRecord(Context context, IBtnPickerRecord iBtnCommon, int id, String[] items, String unit) {
        this.mContext = context;
        this.unit = unit;
        this.mIBtnPickerRecord = iBtnCommon;
        this.id = id;
        this.items = items;
        inti();
    }

    /**
     * Gives no unit, so tv_unit is hidden. pv.SetmIBtn runs after inti because pv is only found
     * inside initDialog.
     */
    public PickerRecord(Context context,
                        IBtnPickerRecord iBtnCommon, PickerView.IBtnPickerupdate ibtns, int id,
                        String[] items) {
        this.mContext = context;
        this.mIBtnPickerRecord = iBtnCommon;
        this.id = id;
        this.items = items;
        inti();
        pv.SetmIBtn(ibtns, id);
    }

    /**
     * datas must exist before setdatas appends to it, and initDialog must run before setdatas so
     * that pv is not null.
     */
    private void inti() {
        datas = new ArrayList<String>();
        initDialog();
        setdatas();
    }

    private void setdatas() {
        for (String item : items) {
            datas.add(item);
        }
        pv.setData(datas);
    }

    public void show(String selected) {
        pv.setSelected(selected);
        seletorDialog.show();
    }

    /**
     * Preselects items[0], so this form needs at least one item; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void show() {
        pv.setSelected(items[0]);
        seletorDialog.show();
    }


    private void initDialog() {
        if (seletorDialog == null) {
            seletorDialog = new Dialog(mContext, R.style.selector_dialog);
            seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            seletorDialog.setContentView(R.layout.dialog_pickerrecord);
            Window window = seletorDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            // Unlike the bottom pickers, no width is forced here, so the dialog keeps the size its
            // style and layout give it.
            window.setGravity(Gravity.CENTER);
        }
        tv_cancle = (TextView) seletorDialog.findViewById(R.id.tv_cancle);
        tv_select = (TextView) seletorDialog.findViewById(R.id.tv_select);
        tv_unit = (TextView) seletorDialog.findViewById(R.id.tv_unit);
        if (unit != null) {
            tv_unit.setText(unit);
        } else {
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
                // Reports the entry currently under the picker, then closes; Cancel only closes.
                mIBtnPickerRecord.getPickerText(pv.getSelect(), id);
                seletorDialog.dismiss();
            }
        });

    }


}
