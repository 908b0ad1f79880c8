/*
 * Shows and edits a device's settings, held in one DeviceConfigBean that Gson parses from the
 * "mydata" extra. Each row opens a picker or dialog whose callback sends a command through its own
 * MySend; on success the matching bean field is updated and init_data redraws the rows. init_data
 * also writes the bean back as JSON into the result intent, so the calling screen gets the latest
 * state. The device type string decides which time picker, mode dialog and rows apply, so the same
 * type checks recur in the callbacks, init_data and onClick. SIM changes go through MyUrl and are
 * confirmed in response.
 */
package com.tortanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortanix.dialog.DeiviceModeDialog;
import com.tortanix.dialog.DeiviceModeDialog2;
import com.tortanix.dialog.EditPhoneDialog;
import com.tortanix.dialog.EditSOSNumDialog;
import com.tortanix.dialog.EditTextDialog;
import com.tortanix.dialog.PickerArray;
import com.tortanix.dialog.TwoEditTextDialog;
import com.tortanix.gps.R;
import com.tortanix.requestbean.setDeviceSimBean;
import com.tortanix.responsebean.DeviceConfigBean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.Examination;
import com.tortanix.tool.FileUtils;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MySend;
import com.tortanix.url.MyUrl;
import com.tortanix.url.SendP;
import com.tortanix.url.UrlTool;

import java.util.HashMap;

/**
 * Acts as its own UrlTool.IBtnUrl listener, so MyUrl replies for the SIM update come back to the
 * error and response methods at the end of this class.
 */
public class DeviceConfigActivity extends BaseActivity implements UrlTool.IBtnUrl {
    /**
     * There are three time pickers because device types use different lists of interval labels.
     * onClick opens one by type, and the MySend_time callback reads back from the same one.
     */
    private PickerArray mPickerArray, mPickerArray_juli, mPickerArray_gt10a;
    private PickerArray mPickerArray_GT3A;
    private DeiviceModeDialog mDeiviceModeDialog;
    private DeiviceModeDialog2 mDeiviceModeDialog2;
    private EditPhoneDialog mEditTextDialog;
    /**
     * Both are passed once as the initial index when the pickers are built in init, and nothing
     * here changes them afterwards.
     */
    private int picker_timeId = 0, picker_juliId = 0;
    private View rel_alram_view, rel_alram, lin_juli, rel_qinqing;
    private LinearLayout lin_time, lin_mode;
    private EditSOSNumDialog mEditQqNumDialog, mEditSOSNumDialog;
    private TwoEditTextDialog chaoSuDialog;
    private TextView tv_time, tv_juli;
    private Gson gson;
    /**
     * These are loaded from the same array resources as the pickers. Each label's position must
     * line up with the cases in the setTimeId/getTime methods, because labels and values are
     * converted by index.
     */
    private String[] times, times_gt3a, times_gt10a, julis;
    /**
     * Single copy of the device state shared by every callback. It is replaced whole by a sync, by
     * the mode dialogs and by the alarm screen result, and patched field by field after the other
     * commands.
     */
    private DeviceConfigBean mDeviceConfigBean;
    private MyUrl mMyUrl;
    private setDeviceSimBean msetDeviceSimBean;
    /**
     * Kept as a field and reused by every init_data call, so setResult always carries the newest
     * JSON.
     */
    private Intent intent;
    /**
     * Each command has its own MySend so that each gets its own result callback; all six are
     * cancelled in onDestroy.
     */
    private MySend MySend_state, MySend_time, MySend_juli, MySend_sos;
    private MySend MySend_qinqing, MySend_chaosu;
    /**
     * Held between the chaosu dialog input and the MySend_chaosu reply, because the reply callback
     * copies these values into the bean rather than anything from the server data.
     */
    private String speed;
    private String runTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_config);
        // The title bar action re-reads the whole configuration from the device. MySend_state is
        // only created later in init_send, but the click cannot happen before onCreate has
        // finished.
        SetTitleBar(R.string.device_config, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySend_state.sendUp(SendP.getState(getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacId()));
            }
        }, getString(R.string.device_synchro));
        // Request bean for the SIM change, filled here with the device id and login details; only
        // its sim field is set later, in the phone dialog callback.
        msetDeviceSimBean = new setDeviceSimBean();
        msetDeviceSimBean.setMacId(getMyApplication().getUserRelevanceInfo(this).getMacId());
        msetDeviceSimBean.setUserId(getMyApplication().getmLogin_Bean(this).getUserId()+"");
        msetDeviceSimBean.setAppCookie(getMyApplication().getmLogin_Bean(this).getAppCookie());
        msetDeviceSimBean.setPassword(getMyApplication().getmLogin_Bean(this).getPassword());
        gson = new Gson();
        String mydata = getIntent().getStringExtra("mydata");
        mDeviceConfigBean = gson.fromJson(mydata, DeviceConfigBean.class);
        // Order matters: init builds the views, label arrays and pickers that init_data reads, and
        // init_send builds the senders and dialogs used by onClick.
        init();
        init_send();
        init_data();

        // Created after init, but the phone dialog callback only uses it once the user submits
        // text, by which point it exists.
        mMyUrl = new MyUrl(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent bean) {
        super.onActivityResult(requestCode, resultCode, bean);
        // 7536 matches the request code passed to startActivityForResult for DeviceAlramActivity.
        // The returned JSON replaces the bean, and init_data refreshes both the rows and the
        // result intent.
        if (requestCode == 7536 && bean != null) {
            String mydata = bean.getStringExtra("mydata");
            mDeviceConfigBean = gson.fromJson(mydata, DeviceConfigBean.class);
            init_data();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "isSuccess" int is read from shared storage: 1 means stored chaoSuSpeed/chaoSuTime
        // values are copied into the bean, and any value above 1 is only cleared. The flag is
        // reset only while a bean exists. No view is redrawn here, so the copied values appear on
        // the next init_data call.
        if (FileUtils.getInstance().getIntShare("isSuccess") >= 1) {
            if (FileUtils.getInstance().getIntShare("isSuccess") == 1) {
                if (mDeviceConfigBean != null) {
                    mDeviceConfigBean.setSpeed(FileUtils.getInstance().getShare("chaoSuSpeed"));
                    mDeviceConfigBean.setRunTime(FileUtils.getInstance().getShare("chaoSuTime"));
                    FileUtils.getInstance().saveIntShare("isSuccess", 0);
                }
            } else {
                if (mDeviceConfigBean != null) {
                    FileUtils.getInstance().saveIntShare("isSuccess", 0);
                }
            }
        }
    }

    /**
     * 初始化发送
     */
    private void init_send() {
        // A sync reply carries the full configuration JSON, which replaces the bean.
        MySend_state = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isSuccuss, String data) {
                if (isSuccuss) {
                    mDeviceConfigBean = gson.fromJson(data, DeviceConfigBean.class);
                    init_data();
                }
            }
        });
        MySend_time = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isSuccuss, String data) {
                // On success the new interval comes from the picker the user chose from, not from
                // the reply. The type test must match the one in onClick so that the same picker
                // is read. Example: a GT6 device reads mPickerArray_gt10a, so picking its third
                // label stores "60".
                if (isSuccuss) {
                    if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT3A")) {
                        mDeviceConfigBean.setUpTime(getTime_Gt3A());

                    } else if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT10A")
                            || getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT11A")
                            || getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT10RA")
                            || getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("OGT8")
                            || getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT6")) {
                        mDeviceConfigBean.setUpTime(getTime_gt10a());
                    } else {
                        mDeviceConfigBean.setUpTime(getTime());
                    }

                    init_data();
                }
            }
        });
        MySend_juli = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isSuccuss, String data) {
                if (isSuccuss) {
                    // As with the time, the stored value comes from the picker selection through
                    // getJuLi, not from the reply data.
                    mDeviceConfigBean.setUpDistance(getJuLi());
                    init_data();
                }
            }
        });
        MySend_chaosu = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isSuccuss, String data) {
                // The dialog is dismissed on both outcomes; on failure the bean keeps its old
                // speed and runTime.
                chaoSuDialog.dismiss();
                if (isSuccuss) {
                    mDeviceConfigBean.setSpeed(speed);
                    mDeviceConfigBean.setRunTime(runTime);
                    init_data();
                }
            }
        });
        MySend_sos = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isSuccuss, String data) {
                if (isSuccuss) {
                    // The three numbers are read back from the dialog rather than from the reply,
                    // so GetPhone must return at least three entries.
                    String[] sos = mEditSOSNumDialog.GetPhone();
                    mDeviceConfigBean.setSosPhone1(sos[0]);
                    mDeviceConfigBean.setSosPhone2(sos[1]);
                    mDeviceConfigBean.setSosPhone3(sos[2]);
                    init_data();
                }
            }
        });
        // The callback uses MySend_sos, which already exists by this point. The relevance-info
        // null check guards the getMacId call.
        mEditSOSNumDialog = new EditSOSNumDialog(this, new EditSOSNumDialog.IBtnText() {
            @Override
            public void getText(String num1, String num2, String num3) {
                if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this) != null) {
                    MySend_sos.sendUp(SendP.setSOS(getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacId(), num1, num2, num3));
                }
            }
        });
        MySend_qinqing = new MySend(this, new MySend.IBtnSen() {
            @Override
            public void Result(boolean isSuccuss, String data) {
                if (isSuccuss) {
                    String[] sos = mEditQqNumDialog.GetPhone();
                    mDeviceConfigBean.setPhbPhone1(sos[0]);
                    mDeviceConfigBean.setPhbPhone2(sos[1]);
                    mDeviceConfigBean.setPhbPhone3(sos[2]);
                    init_data();
                }
            }
        });
        // The same dialog class is reused for the qinqing numbers; the title set below is what
        // tells the two dialogs apart on screen.
        mEditQqNumDialog = new EditSOSNumDialog(this, new EditSOSNumDialog.IBtnText() {
            @Override
            public void getText(String num1, String num2, String num3) {
                if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this) != null) {
                    MySend_qinqing.sendUp(SendP.setQinQing(getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacId(), num1, num2, num3));
                }
            }
        });
        mEditQqNumDialog.setTitle(getString(R.string.device_config_1inqing));

        chaoSuDialog = new TwoEditTextDialog(this, new TwoEditTextDialog.IBtnText() {
            @Override
            public void getText(String num1, String num2) {
                // Both fields are required. Empty input shows a toast and sends nothing.
                if (Examination.isEmpty(num1) || Examination.isEmpty(num2)) {
                    MyToast.makeText(DeviceConfigActivity.this, R.string.cue_content_is_no_empty);
                    return;
                }
                // Stored before sending so the MySend_chaosu callback can copy them into the bean
                // once the send succeeds.
                speed = num1;
                runTime = num2;
                MySend_chaosu.sendUp(SendP.setCHAOSU(getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacId(), num1, num2));

            }
        });
        chaoSuDialog.SetMyTitle(R.string.device_info_chaosu_title);
        chaoSuDialog.SetType();
        // The first field accepts at most 3 characters and the second at most 9.
        chaoSuDialog.setInputMaxLength(3);
        chaoSuDialog.SetMyTitle2(R.string.device_info_chaosu_title2);
        chaoSuDialog.SetType2();
        chaoSuDialog.setInputMaxLength2(9);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending wait on each sender when the screen is destroyed.
        MySend_state.Wait_Cancle();
        MySend_time.Wait_Cancle();
        MySend_sos.Wait_Cancle();
        MySend_qinqing.Wait_Cancle();
        MySend_juli.Wait_Cancle();
        MySend_chaosu.Wait_Cancle();
    }

    private void init() {
        lin_juli = $(R.id.lin_juli);
        tv_juli = $(R.id.tv_juli);
        rel_qinqing = $(R.id.rel_qinqing);
        lin_time = (LinearLayout) $(R.id.lin_time);
        lin_mode = (LinearLayout) $(R.id.lin_mode);
        rel_alram_view = $(R.id.rel_alram_view);
        rel_alram = $(R.id.rel_alram);

        // Registers these rows for clicks; onClick below dispatches on their ids.
        $onClick(R.id.rel_chaosu);
        $onClick(R.id.rel_time);
        $onClick(R.id.lin_juli);
        $onClick(R.id.rel_mode);
        $onClick(R.id.rel_sos);
        $onClick(R.id.rel_qinqing);
        $onClick(R.id.rel_alram);
        $onClick(R.id.rel_phone);

        // On success each mode dialog returns a complete bean, which replaces the current one
        // before the rows are redrawn.
        mDeiviceModeDialog = new DeiviceModeDialog(this, new DeiviceModeDialog.IBtnModeDialog() {
            @Override
            public void Result(boolean isSuccuss, DeviceConfigBean data) {
                if (isSuccuss) {
                    mDeviceConfigBean = data;
                    init_data();
                }
            }
        });

        mDeiviceModeDialog2 = new DeiviceModeDialog2(this, new DeiviceModeDialog2.IBtnModeDialog2() {
            @Override
            public void Result(boolean isSuccuss, DeviceConfigBean data) {
                if (isSuccuss) {
                    mDeviceConfigBean = data;
                    init_data();
                }
            }
        });


        // The typed number is stored in the request bean and posted asynchronously. The cached SIM
        // changes only in response, when the "setDeviceSim" tag comes back. If posting throws, the
        // exception is printed and the wait dialog is not shown.
        mEditTextDialog = new EditPhoneDialog(this, new EditTextDialog.IBtnText() {
            @Override
            public void getText(String text) {
                msetDeviceSimBean.setSim(text);
                try {
                    mMyUrl.MyPostAsyn(msetDeviceSimBean);
                    mMyUrl.showWaitDialog(getString(R.string.cue_please_wait));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mEditTextDialog.SetMyTitle(R.string.device_config_phonenum);

        mPickerArray = new PickerArray(this, new PickerArray.IBtnPickerArray() {
            @Override
            public void getPickerText(String text, int num) {
                // The callback ignores its text and index and converts the picker's current
                // selection through getTime, so the value sent and the value later stored come
                // from the same mapping.
                MySend_time.sendUp(SendP.UPload(getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacId(), getTime()));
            }
        }, picker_timeId, R.array.location_time, null);

        mPickerArray_gt10a = new PickerArray(this, new PickerArray.IBtnPickerArray() {
            @Override
            public void getPickerText(String text, int num) {

                MySend_time.sendUp(SendP.UPload(getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacId(), getTime_gt10a()));
            }
        }, picker_timeId, R.array.location_time_gt10a, null);


        mPickerArray_GT3A = new PickerArray(this, new PickerArray.IBtnPickerArray() {
            @Override
            public void getPickerText(String text, int num) {
                MySend_time.sendUp(SendP.UPload(getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacId(), getTime_Gt3A()));
            }
        }, picker_timeId, R.array.location_time_gt3a, null);


        // Cached so init_data can show labels by index and the getTime methods can compare
        // selections against them.
        times = getResources().getStringArray(R.array.location_time);
        times_gt3a = getResources().getStringArray(R.array.location_time_gt3a);
        times_gt10a = getResources().getStringArray(R.array.location_time_gt10a);
        julis = getResources().getStringArray(R.array.location_juli);

        tv_time = (TextView) $(R.id.tv_time);

        mPickerArray_juli = new PickerArray(this, new PickerArray.IBtnPickerArray() {
            @Override
            public void getPickerText(String text, int num) {

                MySend_juli.sendUp(SendP.UPloadJuli(getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacId(), getJuLi()));

            }
        }, picker_juliId, R.array.location_juli, null);
    }

    /**
     * 更新数据
     */
    public void init_data() {
        // The intent is made once and then refilled, so each update overwrites the previous
        // result.
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("mydata", gson.toJson(mDeviceConfigBean));
        // The caller receives result code 7536 with the bean as JSON under "mydata".
        setResult(7536, intent);
        // Picks the label list by type. For example, GT3A with upTime "10" shows times_gt3a[1],
        // GT10A with "600" shows times_gt10a[3], and any other type with "3600" shows times[3].
        // Only the GT10A group also fills tv_juli.
        if (getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GT3A")) {
            tv_time.setText(times_gt3a[setTimeId_GT3A()]);
        } else if (getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GT10A")
                || getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GT11A")
                || getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GT10RA")
                || getMyApplication().getUserRelevanceInfo(this).getMacType().equals("OGT8")
                || getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GT6")) {
            tv_time.setText(times_gt10a[setTimeId_gt10a()]);
            tv_juli.setText(julis[setJuliId()]);
        } else {
            tv_time.setText(times[setTimeId()]);
        }
        // Default rule: types whose name contains "12" show the mode row and hide the time row.
        // The exact-match chain below overrides both for the types it lists.
        lin_mode.setVisibility(getMyApplication().getUserRelevanceInfo(this).getMacType().contains("12") ? View.VISIBLE : View.GONE);
        lin_time.setVisibility(getMyApplication().getUserRelevanceInfo(this).getMacType().contains("12") ? View.GONE : View.VISIBLE);


        try {
            // The juli row starts hidden and is shown only for GT10A, GT11A, GT10RA, GT6 and OGT8.
            // rel_qinqing is made visible for GT6 and GT3A and is never hidden here, and GT3A also
            // hides both alarm views.
            lin_juli.setVisibility(View.GONE);
            if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT10")) {
                lin_mode.setVisibility(View.GONE);
                lin_time.setVisibility(View.VISIBLE);
                lin_juli.setVisibility(View.GONE);
            } else if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT10A")) {
                lin_mode.setVisibility(View.GONE);
                lin_time.setVisibility(View.VISIBLE);
                lin_juli.setVisibility(View.VISIBLE);
            } else if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT11A")) {
                lin_mode.setVisibility(View.GONE);
                lin_time.setVisibility(View.VISIBLE);
                lin_juli.setVisibility(View.VISIBLE);
            } else if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT10R")) {
                lin_mode.setVisibility(View.GONE);
                lin_time.setVisibility(View.VISIBLE);
                lin_juli.setVisibility(View.GONE);
            } else if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT10RA")) {
                lin_mode.setVisibility(View.GONE);
                lin_time.setVisibility(View.VISIBLE);
                lin_juli.setVisibility(View.VISIBLE);
            } else if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT6")) {
                lin_mode.setVisibility(View.GONE);
                lin_time.setVisibility(View.VISIBLE);
                lin_juli.setVisibility(View.VISIBLE);
                rel_qinqing.setVisibility(View.VISIBLE);
            } else if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT11")) {
                lin_mode.setVisibility(View.GONE);
                lin_time.setVisibility(View.VISIBLE);
                lin_juli.setVisibility(View.GONE);
            } else if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("OGT8")) {
                lin_mode.setVisibility(View.GONE);
                lin_time.setVisibility(View.VISIBLE);
                lin_juli.setVisibility(View.VISIBLE);
            } else if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT12") || getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GTB12")) {
                lin_mode.setVisibility(View.VISIBLE);
                lin_time.setVisibility(View.GONE);
                lin_juli.setVisibility(View.GONE);
            } else if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT3")) {
                lin_mode.setVisibility(View.GONE);
                lin_time.setVisibility(View.VISIBLE);
                lin_juli.setVisibility(View.GONE);
            } else if (getMyApplication().getUserRelevanceInfo(DeviceConfigActivity.this).getMacType().equals("GT3A")) {
                lin_mode.setVisibility(View.GONE);
                lin_time.setVisibility(View.VISIBLE);
                rel_alram_view.setVisibility(View.GONE);
                rel_alram.setVisibility(View.GONE);
                rel_qinqing.setVisibility(View.VISIBLE);
                lin_juli.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }

    /**
     * Maps upTime to its position in times, the inverse of getTime: "20"→0, "60"→1, "600"→2,
     * "3600"→3. Any other value falls back to index 0.
     */
    private int setTimeId() {
        String time = mDeviceConfigBean.getUpTime();
        switch (time) {
            case "20":
                return 0;
            case "60":
                return 1;
            case "600":
                return 2;
            case "3600":
                return 3;
        }
        return 0;
    }

    /**
     * Same mapping for the five-entry list, from "10"→0 up to "3600"→4; for example "60"→2.
     * Unrecognised values give 0.
     */
    private int setTimeId_gt10a() {
        String time = mDeviceConfigBean.getUpTime();
        switch (time) {
            case "10":
                return 0;
            case "20":
                return 1;
            case "60":
                return 2;
            case "600":
                return 3;
            case "3600":
                return 4;
        }
        return 0;
    }

    /**
     * Three-entry list: "1"→0, "10"→1, "60"→2; anything else gives 0.
     */
    private int setTimeId_GT3A() {
        String time = mDeviceConfigBean.getUpTime();
        switch (time) {
            case "1":
                return 0;
            case "10":
                return 1;
            case "60":
                return 2;
        }
        return 0;
    }

    /**
     * Reads upDistance and maps "5", "10", "20", "30" and "50" to positions 0 to 4 in julis; other
     * values give 0.
     */
    private int setJuliId() {
        String time = mDeviceConfigBean.getUpDistance();
        switch (time) {
            case "5":
                return 0;
            case "10":
                return 1;
            case "20":
                return 2;
            case "30":
                return 3;

            case "50":
                return 4;
        }
        return 0;
    }


    /**
     * Converts the GT3A picker's selected label back to the value sent to the device by comparing
     * it with times_gt3a in order. An unmatched label yields "1".
     */
    private String getTime_Gt3A() {
        String time = mPickerArray_GT3A.getSelected();
        if (time.equals(times_gt3a[0])) {
            return "1";
        } else if (time.equals(times_gt3a[1])) {
            return "10";
        } else if (time.equals(times_gt3a[2])) {
            return "60";
        }
        return "1";
    }

    /**
     * Inverse of setTimeId: the label at times[2] gives "600", and no match gives "20".
     */
    private String getTime() {
        String time = mPickerArray.getSelected();
        if (time.equals(times[0])) {
            return "20";
        } else if (time.equals(times[1])) {
            return "60";
        } else if (time.equals(times[2])) {
            return "600";
        } else if (time.equals(times[3])) {
            return "3600";
        }
        return "20";
    }

    /**
     * The five labels map to "10", "20", "60", "600" and "3600"; no match returns "20".
     */
    private String getTime_gt10a() {
        String time = mPickerArray_gt10a.getSelected();
        if (time.equals(times_gt10a[0])) {
            return "10";
        } else if (time.equals(times_gt10a[1])) {
            return "20";
        } else if (time.equals(times_gt10a[2])) {
            return "60";
        } else if (time.equals(times_gt10a[3])) {
            return "600";
        } else if (time.equals(times_gt10a[4])) {
            return "3600";
        }
        return "20";
    }

    /**
     * Maps the selected julis label to "5" through "50"; no match gives "5".
     */
    private String getJuLi() {
        String time = mPickerArray_juli.getSelected();
        if (time.equals(julis[0])) {
            return "5";
        } else if (time.equals(julis[1])) {
            return "10";
        } else if (time.equals(julis[2])) {
            return "20";
        } else if (time.equals(julis[3])) {
            return "30";
        } else if (time.equals(julis[4])) {
            return "50";
        }
        return "5";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_juli:
                // Each picker opens with the label the row currently shows, so the selection
                // starts where the row reads.
                mPickerArray_juli.show(tv_juli.getText().toString());
                break;
            case R.id.rel_time:
                // Uses the same type grouping as init_data and the MySend_time callback. Opening a
                // different picker from the one the callback reads would send one value and store
                // another.
                if (getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GT3A")) {
                    mPickerArray_GT3A.show(tv_time.getText().toString());
                } else if (getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GT10A")
                        || getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GT11A")
                        || getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GT10RA")
                        || getMyApplication().getUserRelevanceInfo(this).getMacType().equals("OGT8")
                        || getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GT6")) {
                    mPickerArray_gt10a.show(tv_time.getText().toString());

                } else {
                    mPickerArray.show(tv_time.getText().toString());
                }

                break;
            case R.id.rel_phone:
                // Pre-filled with the cached SIM, which response updates after a successful
                // change.
                mEditTextDialog.show(getMyApplication().getUserRelevanceInfo(this).getSim());
                break;
            case R.id.rel_mode:
                if (getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GT12") || getMyApplication().getUserRelevanceInfo(this).getMacType().equals("GTB12")) {
                    // Only GT12 and GTB12 use the second mode dialog; both dialogs receive the
                    // current bean and the device id.
                    mDeiviceModeDialog2.show(getMyApplication().getUserRelevanceInfo(this).getMacId(), mDeviceConfigBean);
                } else {
                    mDeiviceModeDialog.show(getMyApplication().getUserRelevanceInfo(this).getMacId(), mDeviceConfigBean);
                }

                break;
            case R.id.rel_sos:
                mEditSOSNumDialog.show(mDeviceConfigBean.getSosPhone1(), mDeviceConfigBean.getSosPhone2(), mDeviceConfigBean.getSosPhone3());
                break;
            case R.id.rel_qinqing:
                mEditQqNumDialog.show(mDeviceConfigBean.getPhbPhone1(), mDeviceConfigBean.getPhbPhone2(), mDeviceConfigBean.getPhbPhone3());
                break;
            case R.id.rel_alram:
                // This local intent is separate from the result intent field. The data comes back
                // in onActivityResult under the same request code, 7536.
                Intent intent = new Intent(this, DeviceAlramActivity.class);
                intent.putExtra("mydata", gson.toJson(mDeviceConfigBean));
                startActivityForResult(intent, 7536);
                overridePendingTransition(R.anim.leftin, R.anim.leftout);
                break;
            case R.id.rel_chaosu:
                // Pre-fills the dialog with the bean's current speed and runTime.
                chaoSuDialog.show(mDeviceConfigBean.getSpeed(), mDeviceConfigBean.getRunTime());
                break;

        }
    }

    /**
     * MyUrl errors are ignored, so after a failed SIM post the cached SIM stays unchanged.
     */
    @Override
    public void error(int whichUrl, String result) {

    }

    @Override
    public void error(int whichUrl, String result, String error) {

    }

    @Override
    public void response(HashMap<String, Object> result) {

        // Only the "setDeviceSim" tag is acted on: the number held in the request bean is copied
        // into the cached relevance info, which the next phone dialog shows.
        String tag = (String) result.get("tag");
        switch (tag) {

            case "setDeviceSim":
                getMyApplication().getUserRelevanceInfo(this).setSim(msetDeviceSimBean.getSim());
                break;

        }


    }


}
