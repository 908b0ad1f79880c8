/*
 * Lets the user set a round fence's centre and radius on a Baidu map and sends it to the server,
 * retrying on failure. init reads an existing fence from the launching intent or builds a new one,
 * then wires the seek bar so that each progress step rewrites the radius, the label and the map
 * drawing through setR. Save copies the login data and the fence into a SetEnclosureBean, checks
 * it, posts it from a timer thread through sendUp, and starts a 15-second wait through Wait_time.
 * response either finishes with result code 2020 and a "save" extra or schedules another try, and
 * the wait dialog's dismiss listener shows the closing toast.
 */
package com.tortanix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortanix.baidutool.BaiDuBase;
import com.tortanix.baidutool.ELEBaidu;
import com.tortanix.gps.R;
import com.tortanix.requestbean.SetEnclosureBean;
import com.tortanix.responsebean.ElectronicFenceInfoBean;
import com.tortanix.responsebean.SendInstructions_Bean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

//百度
public class ELEActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
        BaiDuBase.IBtnBaidu, UrlTool.IBtnUrl {
    private View view;
    private SeekBar seekBar;
    private TextView tv_radius;

    private ELEBaidu mELEBaidu;
    /**
     * Fence being edited, with coordinates, radius and ids held as strings; the seek bar, the map
     * and the save request all read this one bean.
     */
    private ElectronicFenceInfoBean mElectronicFenceInfoBean = null;


    /**
     * Radius units per seek bar step: progress 3 maps to radius "300", and radius "350" maps back
     * to progress 3 by integer division.
     */
    private int Proportion = 100;
    /**
     * Set from the intent in init; when false, the fence's id is copied into the save request.
     */
    private boolean isnew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.activity_ele, null);
        setContentView(view);
        SetTitleBar(R.string.electronic_fence, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //点击保存
                        count =0;
                        // A fresh request bean is built on every save, so no field from an earlier
                        // save carries over; count was reset just above so retries start from
                        // zero.
                        mSetEnclosureBean = new SetEnclosureBean();
                        mSetEnclosureBean.setAppCookie(getMyApplication().getmLogin_Bean(ELEActivity.this).getAppCookie());
                        mSetEnclosureBean.setUserId(getMyApplication().getmLogin_Bean(ELEActivity.this).getUserId() + "");
                        mSetEnclosureBean.setPassword(getMyApplication().getmLogin_Bean(ELEActivity.this).getPassword());
                        mSetEnclosureBean.setX(mElectronicFenceInfoBean.getX());
                        mSetEnclosureBean.setY(mElectronicFenceInfoBean.getY());
                        mSetEnclosureBean.setS1(mElectronicFenceInfoBean.getS1());
                        mSetEnclosureBean.setRadius(mElectronicFenceInfoBean.getRadius());
                        mSetEnclosureBean.setMacId(mElectronicFenceInfoBean.getMacId());
                        if (!isnew) {
                            mSetEnclosureBean.setId(mElectronicFenceInfoBean.getId());
                        }
                        mSetEnclosureBean.setActivate("1");
                        //检查电子围栏设置的条件
                        if (!Examination.ELE(ELEActivity.this, mSetEnclosureBean)) return;
                        //电子围栏设置  提交
                        isSet = true;
                        sendUp(0);
                        Wait_time();
                    }
                }, getResources().getString(R.string.other_save));
        init();
    }

    /**
     * 核心  send
     */
    private MyUrl mMyUrl;
    /**
     * Shared by the save handler and the retry path: sendUp writes the current count onto this
     * same bean before each post.
     */
    public SetEnclosureBean mSetEnclosureBean;
    public boolean isSet = false;
    /**
     * Posts from a new Timer thread after s milliseconds (0 for the first send, 2000 for a retry);
     * count is written first so each post carries its attempt number, and exceptions from the post
     * are only printed.
     */
    public void sendUp(int s){
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    mSetEnclosureBean.setCount(""+count);
                    mMyUrl.MyPostAsyn(mSetEnclosureBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, s);
    }


    /**
     * 核心  等待 以及 判断
     */
    private boolean SetOK = false;
    /**
     * Timeout timer of the current save; it stays null until the first Wait_time, which is why
     * Wait_Cancle tests it before closing the dialog.
     */
    public Timer Timer_Set;
    public UrlTool mUrlTool;
    public int Wait_date = 15000;
    /**
     * Attempt number: 0 on the first post, raised by one per retry up to 5, so one save makes at
     * most six posts.
     */
    public int count = 0;
    /**
     * Any earlier timeout is cancelled first so two timers never race; the new one posts to han
     * after Wait_date, and the dialog is shown last.
     */
    public void Wait_time() {
        Wait_Cancle();
        Timer_Set = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only sends a message, leaving han to close the dialog on the
                // main thread.
                han.sendMessage(new Message());
            }
        };
        Timer_Set.schedule(task, Wait_date);
        mUrlTool.showWaitDialog(this, getResources().getString(R.string.cue_please_wait));
    }

    public void Wait_Cancle() {
        if (Timer_Set != null) {
            Timer_Set.cancel();
            mUrlTool.stopWaitDialog();
        }
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there.
     */
    Handler han = new Handler() {
        // 接收消息并且去更新UI线程上的控件内容
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Wait_Cancle();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mELEBaidu.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mELEBaidu.onDestroy();
        // Ends any pending timeout so the timer cannot fire into a destroyed activity.
        Wait_Cancle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mELEBaidu.onResume();
    }

    public void init() {
        // Every save ends here: isSet is cleared so late failures no longer retry, and SetOK picks
        // the toast and is reset after a success.
        mUrlTool = new UrlTool(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                isSet = false ;
                if (SetOK) {
                    MyToast.makeText(ELEActivity.this, R.string.location_success);
                    SetOK= false ;
                } else {
                    MyToast.makeText(ELEActivity.this, R.string.location_fail);
                }
            }
        });

        //网络
        mMyUrl = new MyUrl(this, this);
        Intent intent = getIntent();
        isnew = intent.getBooleanExtra("isnew", true);
        if (!isnew) {
            // An existing fence arrives as a serializable extra under "ElectronicFenceInfoBean"; a
            // missing "isnew" extra counts as new.
            mElectronicFenceInfoBean = (ElectronicFenceInfoBean) intent.getExtras().getSerializable("ElectronicFenceInfoBean");
        } else {
            // A new fence starts at "0","0" with radius "300" (progress 3) on the macId of the
            // current device.
            mElectronicFenceInfoBean = new ElectronicFenceInfoBean();
            mElectronicFenceInfoBean.setX("0");
            mElectronicFenceInfoBean.setY("0");
            mElectronicFenceInfoBean.setRadius("300");
            mElectronicFenceInfoBean.setMacId(getMyApplication().getUserRelevanceInfo(this).getMacId());
        }
        tv_radius = (TextView) $(R.id.tv_radius);
        seekBar = (SeekBar) $(R.id.seekBar);
        $onClick(R.id.bt_sub);
        $onClick(R.id.bt_add);
        // The map helper must exist before the seek bar listener is attached, because the
        // listener's setR draws on it.
        mELEBaidu = new ELEBaidu(view, this);
        mELEBaidu.setIBtn(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Setting progress from the radius fires onProgressChanged, which fills the label and
        // draws the fence.
        seekBar.setProgress(getS());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_add:
                // SeekBar clamps out-of-range progress, so these buttons stop at 0 and at the
                // bar's max.
                seekBar.setProgress(seekBar.getProgress() + 1);
                break;
            case R.id.bt_sub:
                seekBar.setProgress(seekBar.getProgress() - 1);
                break;
        }
    }

    public int getS() {
        // Parses the radius string; a non-numeric radius throws NumberFormatException here.
        return Integer.valueOf(mElectronicFenceInfoBean.getRadius()).intValue() / Proportion;
    }

    public void setR(int progress) {
        // Progress 4 writes "400", then the label and the map are refreshed from the bean.
        mElectronicFenceInfoBean.setRadius("" + progress * Proportion);
        tv_radius.setText(mElectronicFenceInfoBean.getRadius());
        mELEBaidu.updata_ele(mElectronicFenceInfoBean);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setR(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void MapLoaded(boolean mapLoaded) {
        // Nothing is drawn until the map reports it has loaded; then the fence and the car
        // position stored in the application are drawn.
        if (!mapLoaded) {
            return;
        }
        mELEBaidu.updata_ele(mElectronicFenceInfoBean);
        mELEBaidu.updata_car(getMyApplication().getMlatlngBean());
    }

    @Override
    public void error(int action, String method, String result) {
    }

    @Override
    public void error(int action, String method) {
        // Only a failed setEnclosure request closes the wait dialog; other failures are ignored
        // here.
        switch (method) {
            case "setEnclosure":
                mUrlTool.stopWaitDialog();
                break;
        }
    }

    @Override
    public void response(HashMap<String, Object> hashMap) {
        String method = (String) hashMap.get("tag");
        switch (method) {
            case "setEnclosure":
                SendInstructions_Bean mSendInstructions_Bean = (SendInstructions_Bean) hashMap.get("SendInstructions_Bean");
                // Status 1 means saved: SetOK is set for the dismiss listener's success toast, and
                // the caller gets "save"=true so it can reload.
                if (mSendInstructions_Bean.getStatus() == 1) {
                    SetOK = true ;
                    Intent mIntent = new Intent();
                    mIntent.putExtra("save", true);
                    setResult(2020, mIntent);
                    finish();
                }else{
                    // A failure during an active save is resent after 2000 ms while count is below
                    // 5: count 4 becomes 5 and sends once more, and a failure at 5 falls through
                    // and closes the dialog.
                    if(isSet){
                        if(count<5){
                            count++;
                            sendUp(2000);
                            return;
                        }
                    }
                    mUrlTool.stopWaitDialog();
                }
                break;
        }
    }
}
