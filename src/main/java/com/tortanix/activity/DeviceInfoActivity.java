/*
 * Shows and controls one tracking device, the one whose UserRelevanceInfo the application holds.
 * onCreate looks up the views, builds one MySend sender per device command, and posts a
 * getDeviceConfig request through MyUrl. That reply, a state query or the settings screen's result
 * fills the shared mDeviceConfigBean, which SetStatic copies into the switches and text rows. A
 * switch toggle arrives in getSwitch, which disables the switch and sends a command; the sender's
 * callback then keeps the new position and records it in mDeviceConfigBean, or flips the switch
 * back. Unbinding, factory reset, power cut and several other commands wait for a confirmation
 * dialog first.
 */
package com.tortanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortanix.dialog.EditTextDialog;
import com.tortanix.dialog.SelectDialog;
import com.tortanix.gps.R;
import com.tortanix.requestbean.DeleteRelevanceMacBean;
import com.tortanix.requestbean.SetMacInfoBean;
import com.tortanix.requestbean.getDeviceConfig;
import com.tortanix.responsebean.DeviceConfigBean;
import com.tortanix.responsebean.UserRelevanceInfo;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MySend;
import com.tortanix.url.MyUrl;
import com.tortanix.url.SendP;
import com.tortanix.url.UrlTool;
import com.tortanix.view.MySwitchView;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements three callback interfaces: UrlTool.IBtnUrl delivers HTTP replies to response and
 * error, MySwitchView.IBtnMySwitch delivers toggles to getSwitch, and EditTextDialog.IBtnText
 * delivers the new device name to getText.
 */
public class DeviceInfoActivity extends BaseActivity implements UrlTool.IBtnUrl,MySwitchView.IBtnMySwitch,EditTextDialog.IBtnText {


    private MySwitchView MySwitch_defense ,MySwitch_power;
    private RelativeLayout rel_power;
    private RelativeLayout rel_defense;
    private RelativeLayout rel_factory;
    private TextView tv_name;
    private TextView tv_door;
    private UserRelevanceInfo mUserRelevanceInfo;
    private TextView tv_mac;
    private EditTextDialog mEditTextDialog;
    /**
     * Sends the HTTP requests; response tells the replies apart by the "tag" value in the returned
     * map.
     */
    private MyUrl mMyUrl;
    private DeleteRelevanceMacBean mDeleteRelevanceMacBean;
    private TextView tv_version;
    private SetMacInfoBean mSetMacInfoBean;
    private SelectDialog mSelectDialog;
    /**
     * Each device command has its own sender, so each callback handles only its own reply, and
     * onDestroy can reach each sender by name.
     */
    private MySend MySend_power;
    private MySend MySend_factory;
    private MySend MySend_chongqi;
    private MySend MySend_guanji;
    private MySend MySend_door_open;
    private MySend MySend_door_close;
    private MySend MySend_defense;
    private MySend MySend_state;

    private View rel_guanji;
    private View rel_guanji_view;
    private View rel_chongqi;
    private View rel_chongqi_view;
    private TextView tv_new;
    private LinearLayout lin_all;
    private SelectDialog selectDialog_chongqi;
    private SelectDialog selectDialog_guanji;
    private SelectDialog selectDialog_kaiSuo;

    /**
     * The ids pass through mSelectDialog.show and come back in bt_positive and MyDismiss to say
     * which confirmation was answered, so unbound_Id, factory_Id and break_Id must stay distinct.
     */
    public final int unbound_Id = 0;
    public Gson gson;
    /**
     * Matched in onActivityResult to pick out the result of DeviceConfigActivity.
     */
    public static final int requestCode_set = 7536;
    public final int factory_Id = 1;
    public final int break_Id = 2;
    /**
     * Passed to selectDialog_kaiSuo, whose bt_positive ignores the id it gets back.
     */
    public final int ksisuo_Id = 3;
    private RelativeLayout rel_door_open;
    private RelativeLayout rel_door_close;
    private RelativeLayout rel_version_2;
    private TextView tv_version_mcu;
    /**
     * Shared state: written by response, the MySend_state callback and onActivityResult, read by
     * SetStatic, sent as JSON to DeviceConfigActivity, and patched field by field by the defence
     * and power callbacks.
     */
    public DeviceConfigBean mDeviceConfigBean;
    private ImageView ima_defense;
    private ImageView ima_power;

    /**
     * Intent extra key for the config JSON, used both for the bean sent to DeviceConfigActivity
     * and for the one it returns.
     */
    public  static final String DATA_NAME = "mydata";
    //触发快速定位
    private int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        gson = new Gson();
         // The title bar's right-hand button, labelled device_synchro, refreshes the state. GT3A
         // devices request the config again over HTTP, and all other types query through
         // MySend_state. mUserRelevanceInfo is set by init, which runs before any click can reach
         // this listener.
         SetTitleBar(R.string.device_info, true, new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                if(mUserRelevanceInfo.getMacType().equals("GT3A")){
                    try {
                        i++;
                         getDeviceConfig mv = new getDeviceConfig();
                        mv.setAppCookie(getMyApplication().getmLogin_Bean(DeviceInfoActivity.this).getAppCookie());
                        mv.setUserId(getMyApplication().getmLogin_Bean(DeviceInfoActivity.this).getUserId());
                        mv.setMacId(mUserRelevanceInfo.getMacId());
                        mv.setPassword(getMyApplication().getmLogin_Bean(DeviceInfoActivity.this).getPassword());
                        mMyUrl.MyPostAsyn(mv);
                        mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
                    }catch (Exception e){e.printStackTrace();}
                }else {
                     MySend_state.sendUp(SendP.getState(mUserRelevanceInfo.getMacId()));
                }
             }
        },getString(R.string.device_synchro));
        // init must come before init_Send, because MySend_defense and MySend_power are built with
        // the switches and icons that init looks up.
        init();
        init_Send();
        // Initial load. Its reply comes back to response under the tag "getDeviceConfig", and a
        // failure comes back to error under the same name.
        try {
            getDeviceConfig mv = new getDeviceConfig();
            mv.setAppCookie(getMyApplication().getmLogin_Bean(DeviceInfoActivity.this).getAppCookie());
            mv.setUserId(getMyApplication().getmLogin_Bean(DeviceInfoActivity.this).getUserId());
            mv.setMacId(mUserRelevanceInfo.getMacId());
            mv.setPassword(getMyApplication().getmLogin_Bean(DeviceInfoActivity.this).getPassword());
            mMyUrl.MyPostAsyn(mv);
            mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return that carries an intent replaces the bean
        // and redraws the screen.
        if(requestCode == requestCode_set && data != null){
            mDeviceConfigBean = gson.fromJson(data.getStringExtra(DATA_NAME), DeviceConfigBean.class);
            SetStatic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each of the eight senders built in init_Send gets Wait_Cancle here, one call per field.
        MySend_power.Wait_Cancle();
        MySend_defense.Wait_Cancle();
        MySend_state.Wait_Cancle();
        MySend_factory.Wait_Cancle();
        MySend_door_open.Wait_Cancle();
        MySend_door_close.Wait_Cancle();
        MySend_guanji.Wait_Cancle();
        MySend_chongqi.Wait_Cancle();
    }

    /**
     * Maps the bean's string flags onto the screen: "1" turns a switch on, and any other value
     * turns it off. For example, De "1", Re "0" and Dr "1" show defence on, power off and the door
     * as other_open. The MCU version row is hidden when the trimmed MCU version is empty.
     */
    public void SetStatic() {
        if (mDeviceConfigBean != null) {
            MySwitch_defense.setCheck(mDeviceConfigBean.getDe().equals("1"));
            MySwitch_power.setCheck(mDeviceConfigBean.getRe().equals("1"));
            tv_door.setText(mDeviceConfigBean.getDr().equals("1")?getString(R.string.other_open):getString(R.string.other_close));
            tv_version.setText(mDeviceConfigBean.getVersion());
            tv_version_mcu.setText(mDeviceConfigBean.getMcuVersion());
            if(mDeviceConfigBean.getMcuVersion().trim().equals("")){
                rel_version_2.setVisibility(View.GONE);
            }else {
                rel_version_2.setVisibility(View.VISIBLE);
            }
        }
    }

    private void init_Send() {
        // A state reply counts only if it is OK, not blank, and parses into a bean with a non-null
        // version. Such a reply swaps the tv_new notice for the lin_all content and redraws. Any
        // other reply shows tv_new only while lin_all is still hidden, so a later failure never
        // hides content already shown.
        MySend_state = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isOK, String Result) {
                        if (isOK&&!TextUtils.isEmpty(Result.trim())) {
                            mDeviceConfigBean = gson.fromJson(Result, DeviceConfigBean.class);
                            if(mDeviceConfigBean!=null&&mDeviceConfigBean.getVersion()!=null){
                                tv_new.setVisibility(View.GONE);
                                lin_all.setVisibility(View.VISIBLE);
                                SetStatic();
                                return;
                            }
                        }
                if(lin_all.getVisibility()==View.GONE){
                    tv_new.setVisibility(View.VISIBLE);
                }
            }
        });

        // getSwitch disabled the switch before sending, so the callback enables it again first.
        // The switch already shows the requested state, so a failure flips it back, and a success
        // stores that state in De as "1" or "0".
        MySend_defense = new MySend(this, ima_defense, MySwitch_defense, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isOK, String Result) {
                MySwitch_defense.setIBtn(true, DeviceInfoActivity.this);
                if (!isOK) {
                    MySwitch_defense.setCheck(!MySwitch_defense.isCheck());
                } else {
                    mDeviceConfigBean.setDe(MySwitch_defense.isCheck() ? "1" : "0");
                }
            }
        });

        // The switch is enabled again before the reply is parsed, so a parse error caught below
        // still leaves it usable. Relay code 2 (GPS not positioned) and code 3 (the
        // device_info_Faster_than_20 message) both undo the toggle. Any other value stores the new
        // state in Re. That includes a missing key, because optInt returns 0.
        MySend_power = new MySend(this, ima_power, MySwitch_power, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isOK, String Result) {
                try {
                    MySwitch_power.setIBtn(true, DeviceInfoActivity.this);
                    if (!isOK)
                        MySwitch_power.setCheck(!MySwitch_power.isCheck());
                    else {
                        JSONObject jsonObject = (JSONObject) new JSONTokener(Result).nextValue();
                        int relay = jsonObject.optInt("relay");
                        if (relay == 2) {
                            MyToast.makeText(DeviceInfoActivity.this, R.string.device_info_GPS_not_positioned);
                            MySwitch_power.setCheck(!MySwitch_power.isCheck());
                        }else if(relay==3){
                            MyToast.makeText(DeviceInfoActivity.this, R.string.device_info_Faster_than_20);
                            MySwitch_power.setCheck(!MySwitch_power.isCheck());
                        } else {
                            MyToast.makeText(DeviceInfoActivity.this, R.string.location_success);
                            mDeviceConfigBean.setRe(MySwitch_power.isCheck() ? "1" : "0");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        MySend_power.isShow = false;

        // After a successful factory reset, a state query is sent so the screen shows the values
        // the device now reports.
        MySend_factory = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isOK, String Result) {
                if(isOK){
                    MySend_state.sendUp(SendP.getState(mUserRelevanceInfo.getMacId()));
                }
            }
        });

        // The remaining senders only send their commands; their replies are ignored.
        MySend_guanji = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isOK, String Result) {

            }
        });

        MySend_chongqi = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isOK, String Result) {

            }
        });
        MySend_door_open = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isOK, String Result) {

            }
        });

        MySend_door_close = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isOK, String Result) {

            }
        });
    }


    public void init() {
        rel_door_close = (RelativeLayout) $(R.id.rel_door_close);
        rel_door_open = (RelativeLayout) $(R.id.rel_door_open);
        rel_chongqi = $(R.id.rel_chongqi);
        rel_chongqi_view = $(R.id.rel_chongqi_view);
        rel_guanji = $(R.id.rel_guanji);
        rel_guanji_view = $(R.id.rel_guanji_view);
        rel_power = (RelativeLayout) $(R.id.rel_power);
        rel_defense = (RelativeLayout) $(R.id.rel_defense);
        rel_factory = (RelativeLayout) $(R.id.rel_factory);
        // Read once here. All later requests take the device id from this field.
        mUserRelevanceInfo = getMyApplication().getUserRelevanceInfo(this);
        mMyUrl = new MyUrl(this, this);
        mEditTextDialog = new EditTextDialog(this, this);
        MySwitch_defense = (MySwitchView) $(R.id.MySwitch_defense);
        MySwitch_defense.setIBtn(true, this);
        MySwitch_power = (MySwitchView) $(R.id.MySwitch_power);
        MySwitch_power.setIBtn(true, this);
        ima_defense = (ImageView) $(R.id.ima_defense);
        ima_power = (ImageView) $(R.id.ima_power);
        tv_new = (TextView) $(R.id.tv_new);
        // One dialog serves three confirmations. bt_positive chooses the action from the id that
        // show was given.
        mSelectDialog = new SelectDialog(this) {
            @Override
            public void bt_positive(int id) {
                super.bt_positive(id);
                switch (id) {
                    // Unbind request. Its reply tag "deleteRelevanceMac" makes response close the
                    // screen.
                    case unbound_Id:
                        try {
                            mDeleteRelevanceMacBean = new DeleteRelevanceMacBean();
                            mDeleteRelevanceMacBean.setAppCookie(getMyApplication().getmLogin_Bean(DeviceInfoActivity.this).getAppCookie());
                            mDeleteRelevanceMacBean.setUserId(getMyApplication().getmLogin_Bean(DeviceInfoActivity.this).getUserId());
                            mDeleteRelevanceMacBean.setMacId(mUserRelevanceInfo.getMacId());
                            mDeleteRelevanceMacBean.setPassword(getMyApplication().getmLogin_Bean(DeviceInfoActivity.this).getPassword());
                            mMyUrl.MyPostAsyn(mDeleteRelevanceMacBean);
                            mMyUrl.showWaitDialog(DeviceInfoActivity.this.getResources().getString(R.string.cue_please_wait));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case factory_Id:
                        MySend_factory.sendUp(SendP.Factory(mUserRelevanceInfo.getMacId()));
                        break;
                    // This dialog opens only when the power switch was turned on, so isCheck() is
                    // true here. The switch stays disabled until MySend_power's callback enables
                    // it again.
                    case break_Id:
                        MySwitch_power.setIBtn(false, DeviceInfoActivity.this);
                        MySend_power.sendUp(SendP.getRelay(mUserRelevanceInfo.getMacId(), MySwitch_power.isCheck()));
                        break;
                }
            }
            @Override
            public void MyDismiss(int id) {
                super.MyDismiss(id);
                // Dismissing the power confirmation flips the switch back, undoing the toggle that
                // opened it.
                if(id==break_Id){
                    MySwitch_power.setCheck(!MySwitch_power.isCheck());
                }
            }
        };
        tv_mac = (TextView) $(R.id.tv_mac);
        tv_name = (TextView) $(R.id.tv_name);
        tv_door = (TextView) $(R.id.tv_door);
        tv_version = (TextView) $(R.id.tv_version);
        tv_version_mcu = (TextView) $(R.id.tv_version_mcu);
        rel_version_2 = (RelativeLayout) $(R.id.rel_version_2);
        // Without a stored name, the row shows the generic device_info_mydevice label. error uses
        // the same fallback to restore the name after a failed rename.
        if (mUserRelevanceInfo != null) {
            tv_mac.setText(mUserRelevanceInfo.getMacId());
            if (mUserRelevanceInfo.getMacName() != null) {
                tv_name.setText(mUserRelevanceInfo.getMacName());
            }else {
                tv_name.setText(getString(R.string.device_info_mydevice));
            }
        }

        // These rows send their clicks to onClick.
        $onClick(R.id.rel_unbound);
        $onClick(R.id.rel_version);
        $onClick(R.id.rel_name);
        $onClick(R.id.rel_factory);
        $onClick(R.id.rel_setup);

        lin_all = (LinearLayout) $(R.id.lin_all);
        $onClick(R.id.rel_guanji);
        $onClick(R.id.rel_chongqi);
        $onClick(R.id.rel_door_open);
        $onClick(R.id.rel_door_close);
        // The device type decides which optional rows are visible. Types not listed here, and any
        // exception such as a null type, keep the layout's default visibility. Only GT10R and
        // GT10RA show the door rows. GT3A hides the power, defence and factory rows and shows
        // rel_guanji and rel_chongqi together with their companion views.
        try {
            if (getMyApplication().getUserRelevanceInfo(this).getMacType()
                    .equals("GT10")) {
                rel_power.setVisibility(View.VISIBLE);
                rel_defense.setVisibility(View.VISIBLE);
            } else if (getMyApplication().getUserRelevanceInfo(this).getMacType()
                    .equals("GT10A")||getMyApplication().getUserRelevanceInfo(this).getMacType()
                    .equals("GT11A")) {
                rel_power.setVisibility(View.VISIBLE);
                rel_defense.setVisibility(View.VISIBLE);
            } else if (getMyApplication().getUserRelevanceInfo(this).getMacType()
                    .equals("GT10R")) {
                rel_power.setVisibility(View.VISIBLE);
                rel_defense.setVisibility(View.VISIBLE);
                rel_door_close.setVisibility(View.VISIBLE);
                rel_door_open.setVisibility(View.VISIBLE);
            } else if (getMyApplication().getUserRelevanceInfo(this).getMacType()
                    .equals("GT10RA")) {
                rel_power.setVisibility(View.VISIBLE);
                rel_defense.setVisibility(View.VISIBLE);
                rel_door_close.setVisibility(View.VISIBLE);
                rel_door_open.setVisibility(View.VISIBLE);
            } else if (getMyApplication().getUserRelevanceInfo(this).getMacType()
                    .equals("GT6")) {
                rel_power.setVisibility(View.GONE);
                rel_defense.setVisibility(View.VISIBLE);
            } else if (getMyApplication().getUserRelevanceInfo(this).getMacType()
                    .equals("GT11")) {
                rel_power.setVisibility(View.VISIBLE);
                rel_defense.setVisibility(View.VISIBLE);
            } else if (getMyApplication().getUserRelevanceInfo(this).getMacType()
                    .equals("OGT8")) {
                rel_power.setVisibility(View.GONE);
            } else if (getMyApplication().getUserRelevanceInfo(this).getMacType()
                    .equals("GT12")||getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GTB12")) {
                rel_power.setVisibility(View.GONE);
                rel_defense.setVisibility(View.VISIBLE);
            } else  if (getMyApplication().getUserRelevanceInfo(this).getMacType()
                    .equals("GT3")) {
                rel_power.setVisibility(View.GONE);
                rel_defense.setVisibility(View.VISIBLE);
            }else if (getMyApplication().getUserRelevanceInfo(this).getMacType()
                    .equals("GT3A")){
                rel_power.setVisibility(View.GONE);
                rel_defense.setVisibility(View.GONE);
                rel_factory.setVisibility(View.GONE);
                rel_guanji.setVisibility(View.VISIBLE);
                rel_guanji_view.setVisibility(View.VISIBLE);
                rel_chongqi.setVisibility(View.VISIBLE);
                rel_chongqi_view.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // Each of these three dialogs sends one fixed command on confirmation and ignores the id
        // it gets back.
        selectDialog_guanji = new SelectDialog(this){
            @Override
            public void bt_positive(int id) {
                super.bt_positive(id);
                MySend_guanji.sendUp(SendP.getGuanJi(mUserRelevanceInfo.getMacId()));
            }
        };
        selectDialog_chongqi = new SelectDialog(this){
            @Override
            public void bt_positive(int id) {
                super.bt_positive(id);
                MySend_chongqi.sendUp(SendP.getChongQi(mUserRelevanceInfo.getMacId()));
            }
        };
        selectDialog_kaiSuo = new SelectDialog(this){
            @Override
            public void bt_positive(int id) {
                super.bt_positive(id);
                MySend_door_open.sendUp(SendP.getDoorOpen(mUserRelevanceInfo.getMacId()));
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rel_unbound:
                mSelectDialog.show(R.string.device_info_unbound_confirm, unbound_Id);
                break;
            case R.id.rel_name:
                mEditTextDialog.show(tv_name.getText().toString());
                break;
            case R.id.rel_factory:
                mSelectDialog.show(R.string.device_info_factory_confirm, factory_Id);
                break;
            case R.id.rel_version:
                MyToast.makeText(this, R.string.device_info_unbound_version_new);
                break;
            case R.id.rel_guanji:
                selectDialog_guanji.show(R.string.device_info__confirm,0);
                break;
            // Hands the current bean to the settings screen as JSON. Its edited copy returns under
            // DATA_NAME with requestCode_set.
            case R.id.rel_setup:
                Intent intent = new Intent(this,DeviceConfigActivity.class);
                intent.putExtra(DATA_NAME,gson.toJson(mDeviceConfigBean));
                startActivityForResult(intent,requestCode_set);
                overridePendingTransition(R.anim.leftin,R.anim.leftout);
                break;
            case R.id.rel_chongqi:
                selectDialog_chongqi.show(R.string.device_info__is_chongqi,0);
                break;
            case R.id.rel_door_open:
                selectDialog_kaiSuo.show(R.string.device_info_ks,ksisuo_Id);
                break;
            case R.id.rel_door_close:
                MySend_door_close.sendUp(SendP.getDoorClose(mUserRelevanceInfo.getMacId()));
                break;
        }
    }

    @Override
    public void response(HashMap<String, Object> map) {
        switch ((String) map.get("tag")) {
            case "deleteRelevanceMac":
                MyToast.makeText(this, R.string.cue_unbonded_successful);
                finish();
                break;
            case "setMacInfo":
                MyToast.makeText(this, R.string.cue_edit_successful);
                break;
            case "getDeviceConfig":
                mDeviceConfigBean = (DeviceConfigBean) map.get("DeviceConfigBean");
                if(mDeviceConfigBean.getVersion()!=null){
                    tv_new.setVisibility(View.GONE);
                    lin_all.setVisibility(View.VISIBLE);
                    SetStatic();
                }
                if(lin_all.getVisibility()==View.GONE){
                    tv_new.setVisibility(View.VISIBLE);
                }
                if(i!=0){
                    MyToast.makeText(this, R.string.location_success);
                }
                break;
        }
    }

    @Override
    public void error(int code, String method) {
        switch (method){
            case "setMacInfo":
                if (mUserRelevanceInfo.getMacName() != null) {
                    tv_name.setText(mUserRelevanceInfo.getMacName());
                }else {
                    tv_name.setText(getString(R.string.device_info_mydevice));
                }
                break;
            case "getDeviceConfig":
            if(lin_all.getVisibility()==View.GONE){
                tv_new.setVisibility(View.VISIBLE);
            }
                break;
        }
    }

    @Override
    public void getSwitch(View v, boolean isCheck) {
        switch (v.getId()) {
            case R.id.MySwitch_defense:
                MySwitch_defense.setIBtn(false, this);
                MySend_defense.sendUp(SendP.getDefence(mUserRelevanceInfo.getMacId(), isCheck));
                break;
            case R.id.MySwitch_power:
                if (isCheck) {
                    mSelectDialog.show(R.string.device_info_break_power_confirm, break_Id);
                } else {
                    MySwitch_power.setIBtn(false, this);
                    MySend_power.sendUp(SendP.getRelay(mUserRelevanceInfo.getMacId(), isCheck));
                }
                break;
        }
    }
    @Override
    public void getText(String text) {
        tv_name.setText(text);
        try {
            if (mSetMacInfoBean == null) {
                mSetMacInfoBean = new SetMacInfoBean();
                mSetMacInfoBean.setAppCookie(getMyApplication().getmLogin_Bean(this).getAppCookie());
                mSetMacInfoBean.setUserId(getMyApplication().getmLogin_Bean(this).getUserId() + "");
                mSetMacInfoBean.setMacId(mUserRelevanceInfo.getMacId());
                mSetMacInfoBean.setPassword(getMyApplication().getmLogin_Bean(this).getPassword());
            }
            mSetMacInfoBean.setMacName(text);
            mMyUrl.MyPostAsyn(mSetMacInfoBean);
            mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void error(int code, String method, String message) {
    }

}
