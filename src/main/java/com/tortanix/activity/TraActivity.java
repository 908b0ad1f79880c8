/*
 * Plays back one day of a device's recorded track on a map view driven by TraBaidu. Once the map
 * is ready, today's track is requested through MyUrl using GetTrackInfoBean; picking a date in the
 * calendar popup requests that day instead. The response keeps valid points, hands them to
 * TraBaidu and sizes the progress bar to the point count. During playback MyMoveLooper calls MyTra
 * with each point index, which moves the bar and shows that point's time and coordinates. The
 * speed button cycles the looper's TIME_INTERVAL_ID, and lifecycle events are forwarded to
 * TraBaidu.
 */
package com.tortanix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortanix.baidutool.BaiDuBase;
import com.tortanix.baidutool.MyMoveLooper;
import com.tortanix.baidutool.TraBaidu;
import com.tortanix.calendar.CalendarCard;
import com.tortanix.calendar.CustomDate;
import com.tortanix.calendar.MyPopCalendar;
import com.tortanix.gps.R;
import com.tortanix.requestbean.GetTrackInfoBean;
import com.tortanix.responsebean.MyTraBean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.Pop_Tra;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TraActivity extends BaseActivity implements Pop_Tra.IBtnPopTra, UrlTool.IBtnUrl, MyMoveLooper.IBtnBaiduTra {
    private TraBaidu mTraBaidu;
    private Pop_Tra mPop_Tra;
    private View title_rel;
    private List<MyTraBean> mMyTraBeanS;
    private TextView tv_date;
    private GetTrackInfoBean mGetTrackInfoBean;
    private MyUrl mMyUrl;
    private CheckBox bt_play;
    private Button bt_add;
    private ProgressBar seekBar;
    private TextView tv_lat;
    private TextView tv_lng;
    private MyPopCalendar mCalendar;
    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept because TraBaidu is built from this view.
        view = getLayoutInflater().inflate(R.layout.activity_tra, null);
        setContentView(view);
        SetTitleBar(R.string.tra, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendar.show();
            }
        }, R.drawable.ico_calendar);
        init();
        mTraBaidu = new TraBaidu(view, this, this);

        // The first request is issued either from MapLoaded or right away when isOK is already
        // set, covering both orders of map readiness.
        mTraBaidu.setIBtn(new BaiDuBase.IBtnBaidu() {

            @Override
            public void MapLoaded(boolean isOk) {
                // "00:00:00" to "24:00:00" on the same date spans the whole day, e.g. "2020-01-05
                // 00:00:00" to "2020-01-05 24:00:00".
                AlleDay(mPop_Tra.getToDay() + " 00:00:00", mPop_Tra.getToDay() + " 24:00:00");
            }
        });
        if (mTraBaidu.isOK) {
            AlleDay(mPop_Tra.getToDay() + " 00:00:00", mPop_Tra.getToDay() + " 24:00:00");
        }
        // SetSpeed reads the looper's interval id, so it must run after mTraBaidu exists.
        SetSpeed();
        RelativeLayout title_rel = (RelativeLayout) $(R.id.title_rel);
        // The title button's listener reads mCalendar only when clicked, so building the calendar
        // here, after the title bar is set up, is enough.
        mCalendar = new MyPopCalendar(this, title_rel, new CalendarCard.OnCellClickListener() {
            @Override
            public void clickDate(CustomDate date) {
                String startTime = date.toDateString() + " 00:00:00";
                String endTime = date.toDateString() + " 24:00:00";
                mGetTrackInfoBean.setStartTime(startTime);
                mGetTrackInfoBean.setEndTime(endTime);
                try {
                    // The request is posted before the wait dialog is shown. On an exception only
                    // the stack trace is printed, and the calendar is still dismissed.
                    mMyUrl.MyPostAsyn(mGetTrackInfoBean);
                    mMyUrl.showWaitDialog(TraActivity.this.getString(R.string.cue_please_wait));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCalendar.Mydismiss();
            }

            @Override
            public void changeDate(CustomDate date) {

            }
        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_add:
                // Cycles 0 → 1 → 2 → 0, matching the three labels in SetSpeed.
                if (mTraBaidu.mMyMoveLooper.TIME_INTERVAL_ID < 2) {
                    mTraBaidu.mMyMoveLooper.TIME_INTERVAL_ID++;
                } else {
                    mTraBaidu.mMyMoveLooper.TIME_INTERVAL_ID = 0;
                }
                SetSpeed();
                break;
            default:
                break;
        }
    }

    /**
     * Maps ids 0, 1 and 2 to slow, medium and fast; any other id leaves the label unchanged.
     */
    private void SetSpeed() {
        switch (mTraBaidu.mMyMoveLooper.TIME_INTERVAL_ID) {
            case 0:
                bt_add.setText(getString(R.string.tra_slow));
                break;
            case 1:
                bt_add.setText(getString(R.string.tra_medium));
                break;
            case 2:
                bt_add.setText(getString(R.string.tra_fast));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Map teardown runs before the activity's own onDestroy.
        mTraBaidu.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mTraBaidu.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mTraBaidu.onResume();
        super.onResume();
    }

    public void init() {
        seekBar = (ProgressBar) $(R.id.seekBar);

        bt_add = (Button) $onClick(R.id.bt_add);
        bt_play = (CheckBox) $(R.id.bt_play);
        tv_date = (TextView) $(R.id.tv_date);
        tv_lat = (TextView) $(R.id.tv_lat);
        tv_lng = (TextView) $(R.id.tv_lng);


        bt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTraBaidu.mMyMoveLooper.SetPlay(bt_play.isChecked());
            }
        });

        mGetTrackInfoBean = new GetTrackInfoBean();
        // Requires a logged-in user and relevance info on the application; the ids and cookie are
        // set once and reused for every date.
        mGetTrackInfoBean.setMacId(getMyApplication().getUserRelevanceInfo(this).getMacId());
        mGetTrackInfoBean.setUserId(getMyApplication().getmLogin_Bean(this).getUserId() + "");
        mGetTrackInfoBean.setAppCookie(getMyApplication().getmLogin_Bean(this).getAppCookie());

        mMyUrl = new MyUrl(this, this);
        title_rel = $(R.id.title_rel);
        // Pop_Tra supplies getToDay, which builds the initial day range.
        mPop_Tra = new Pop_Tra(this, TraActivity.this, title_rel, 0);
    }

    @Override
    public void AlleDay(String startTime, String endTime) {
        mGetTrackInfoBean.setStartTime(startTime);
        mGetTrackInfoBean.setEndTime(endTime);
        try {
            mMyUrl.MyPostAsyn(mGetTrackInfoBean);
            mMyUrl.showWaitDialog(TraActivity.this.getString(R.string.cue_please_wait));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void error(int errorType, String tag) {
        switch (tag) {
            case "getTrackInfo":
                // On failure an empty list clears the track, and the bar's max becomes -1 (0 - 1).
                mMyTraBeanS = new ArrayList<>();
                mTraBaidu.upData(mMyTraBeanS);
                seekBar.setMax(mMyTraBeanS.size() - 1);
                tv_date.setText("");
                tv_lat.setText("");
                tv_lng.setText("");
                bt_play.setClickable(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void response(HashMap<String, Object> backMap) {
        Log.i("abc", "response-----------------------");
        switch ((String) backMap.get("tag")) {
            case "getTrackInfo":
                // The parsed points arrive under the key "List<MyTraBean>".
                List<MyTraBean> list = (List<MyTraBean>) backMap.get("List<MyTraBean>");
                mMyTraBeanS = new ArrayList<>();
                mMyTraBeanS.clear();
                // keep only points whose bvalid is "1" or "4"
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getBvalid().equals("1") || list.get(i).getBvalid().equals("4")) {
                        mMyTraBeanS.add(list.get(i));
                    }
                }
                if (mMyTraBeanS.size() >= 0) {
                    // Playback is enabled only with at least two points; with one or none it is
                    // disabled.
                    if (mMyTraBeanS.size() > 1) {
                        bt_play.setClickable(true);
                    } else {
                        bt_play.setClickable(false);
                    }
                    tv_date.setText("");
                    tv_lat.setText("");
                    tv_lng.setText("");
                    mTraBaidu.upData(mMyTraBeanS);
                    // The max is the last valid index, e.g. 50 points give a max of 49, so MyTra
                    // indices line up with bar positions.
                    seekBar.setMax(mMyTraBeanS.size() - 1);
                }
            default:
                break;
        }
    }

    @Override
    public void MyTra(int num) {
        // Drops indices beyond the current list, e.g. a looper index left over after a shorter day
        // has been loaded.
        if (num >= mMyTraBeanS.size()) return;
        if (num <= seekBar.getMax()) {
            seekBar.setProgress(num);
            tv_date.setText(mMyTraBeanS.get(num).getGpstime());
            tv_lat.setText(mMyTraBeanS.get(num).getY());
            tv_lng.setText(mMyTraBeanS.get(num).getX());
        }
    }

    @Override
    public void playPause(final Boolean isPlay) {
        // Keeps the checkbox in step with the looper's play state, e.g. when playback ends by
        // itself.
        bt_play.setChecked(isPlay);

    }

    @Override
    public void error(int errorType, String tag, String backString) {
        switch (tag) {
            case "getTrackInfo":
                // Same reset as the two-argument error callback: an empty track, playback disabled
                // and cleared labels.
                mMyTraBeanS = new ArrayList<>();
                mTraBaidu.upData(mMyTraBeanS);
                seekBar.setMax(mMyTraBeanS.size() - 1);
                bt_play.setClickable(false);
                tv_date.setText("");
                tv_lat.setText("");
                tv_lng.setText("");
                break;

            default:
                break;
        }
    }
}
