/*
 * Shows a screen-wide dialog at the bottom of the screen with two picker wheels, each filled from
 * its own string-array resource and each with an optional unit label. The constructor loads both
 * arrays first. inti then builds the dialog and finds the pickers before setdatas fills them. show
 * sets a string on each wheel and opens the dialog. Confirm passes both current selections, each
 * with the id given for it, to the IBtnChaoSuPickerArray listener and closes the dialog; cancel
 * only closes it.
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

public class ChaoSuPickerArray {

    /**
     * items1 and items2 keep the arrays as loaded; getItems1 and getItems2 return these arrays,
     * while the pickers get list copies built in setdatas.
     */
    private String[] items1;
    private List<String> datas;
    private IBtnChaoSuPickerArray mIBtnPickerArray;
    private Context mContext;
    private PickerView pv;
    private TextView tv_cancle;
    private TextView tv_select;
    private Dialog seletorDialog;
    private TextView tv_unit;
    private String unit;

    private String[] items2;
    private List<String> datas2;
    private TextView tv_unit_2;
    private String unit2;
    private PickerView pv2;
    /**
     * id and id2 are only stored here and returned unchanged with the two selections on confirm.
     */
    private int id;
    private int id2;

    public ChaoSuPickerArray(Context mContext, IBtnChaoSuPickerArray
            mIBtnPickerArray,int id ,int itemsID, String unit, int id2, int itemsID2, String unit2) {
        this.mContext = mContext;
        this.mIBtnPickerArray = mIBtnPickerArray;
        this.unit = unit;
        this.unit2 = unit2;

        this.id = id;
        this.id2 = id2;

        items1 = mContext.getResources().getStringArray(itemsID);
        items2 = mContext.getResources().getStringArray(itemsID2);

        // inti runs last because initDialog reads unit and unit2 and setdatas walks items1 and
        // items2, all of which are assigned above.
        inti();
    }

    public String[] getItems1() {
        return items1;
    }

    public String[] getItems2() {
        return items2;
    }

    private void inti() {
        datas = new ArrayList<>();
        datas2 = new ArrayList<>();

        // initDialog must come first: it assigns pv and pv2, which setdatas then fills.
        initDialog();
        setdatas();
    }

    /**
     * Each picker gets its entries in resource order; the lists are never cleared, and this runs
     * only once, from the constructor.
     */
    private void setdatas() {
        for (String m : items1) {
            datas.add(m);
        }
        pv.setData(datas);

        for (String m : items2) {
            datas2.add(m);
        }
        pv2.setData(datas2);
    }

    /**
     * Both arguments are item strings, not indexes; each picker is set to its string before the
     * dialog appears.
     */
    public void show(String setPositon1, String setPositon2) {
        pv.setSelected(setPositon1);
        pv2.setSelected(setPositon2);
        seletorDialog.show();
    }

    //得到选择的位置
    public int getPosition_1() {
        return pv.getPostion();
    }

    //得到选择的字符
    public String getItem_0() {
        return pv.getSelect_0();
    }

    //得到选择的字符
    public String getSelected_1() {
        return pv.getSelect();
    }

    //设置选择的字符
    public void setSelected_1(String setPositon) {
        pv.setSelected(setPositon);
    }

    //设置选择的字符2
    public void setSelected_2(String setPositon) {
        pv2.setSelected(setPositon);
    }

    //得到选择的字符2
    public String getSelected_2() {
        return pv2.getSelect();
    }

    public interface IBtnChaoSuPickerArray {
        void getPickerText(String str1, int id1, String str2, int id2);
    }

    private void initDialog() {
        // Window style, bottom gravity and width are set only when the dialog is first built; the
        // view lookups and listeners below run on every call.
        if (seletorDialog == null) {
            seletorDialog = new Dialog(mContext, R.style.selector_dialog);
            seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            seletorDialog.setContentView(R.layout.dialog_chaosu_pickerarray);
            Window window = seletorDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);      //添加动画
            window.setGravity(Gravity.BOTTOM); //显示的位置
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is ScreenUtil's screen width, so the sheet spans the screen from edge to
            // edge.
            lp.width = ScreenUtil.getInstance(mContext).getScreenWidth();//宽度，也可以写具体的值，例如200dp
            window.setAttributes(lp);
        }
        tv_cancle = (TextView) seletorDialog.findViewById(R.id.tv_cancle);
        tv_select = (TextView) seletorDialog.findViewById(R.id.tv_select);
        tv_unit = (TextView) seletorDialog.findViewById(R.id.tv_unit);  //得到单位字符
        tv_unit_2 = (TextView) seletorDialog.findViewById(R.id.tv_unit_2);  //得到单位字符

        // A null unit hides its label entirely; any other string, including an empty one, is shown
        // as given.
        if (unit != null) {
            tv_unit.setText(unit);
        } else {
            tv_unit.setVisibility(View.GONE);
        }

        if (unit2 != null) {
            tv_unit_2.setText(unit2);
        } else {
            tv_unit_2.setVisibility(View.GONE);
        }

        pv = (PickerView) seletorDialog.findViewById(R.id.pv_all);
        pv2 = (PickerView) seletorDialog.findViewById(R.id.pv_all_2);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seletorDialog.dismiss();
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers are read at tap time, so the listener gets the current wheel
                // positions rather than the strings passed to show.
                mIBtnPickerArray.getPickerText(pv.getSelect(), id, pv2.getSelect(), id2);
                seletorDialog.dismiss();
            }
        });
    }
}
