/*
 * Lists the fences of the user's current device and opens the editor for a new one. init builds
 * the adapter around an empty list and fetches through getELEdate, which posts a GetEnclosureBean
 * and shows a wait dialog. response swaps in the returned list. The add row opens the Google or
 * the Baidu editor depending on Play Services, and onActivityResult reloads when the editor
 * reports "save". The title bar button also reloads on demand.
 */
package com.tortanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortanix.adapter.ELEAdapter;
import com.tortanix.gps.R;
import com.tortanix.mylistview.SlideListView;
import com.tortanix.requestbean.GetEnclosureBean;
import com.tortanix.responsebean.ElectronicFenceInfoBean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ELEListActivity extends BaseActivity implements UrlTool.IBtnUrl {
    private SlideListView lv_watch_set;
    private ELEAdapter mELEAdapter;

    private GetEnclosureBean mGetEnclosureBean;
    /**
     * Replaced as a whole by each getEnclosure response, and the adapter is handed each new list.
     */
    private List<ElectronicFenceInfoBean> mList;
    private MyUrl mMyUrl;
    /**
     * Never reassigned here, so the add row always opens the editor in new mode.
     */
    private boolean isnew = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ele_list);
        SetTitleBar(R.string.electronic_fence, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //同步
                        getELEdate();
                    }
                }, getString(R.string.device_synchro));
        init();


    }

    public void init() {
        lv_watch_set = (SlideListView) findViewById(R.id.lv_watch_set);
        $onClick(R.id.rl_add_safe);
        mMyUrl = new MyUrl(this, this);
        mList = new ArrayList<ElectronicFenceInfoBean>();
        mELEAdapter =new ELEAdapter(this, getMyApplication(),mList,lv_watch_set,this);
        lv_watch_set.setAdapter(mELEAdapter);
        lv_watch_set.setSlideMode(SlideListView.SlideMode.RIGHT);
        // The first fetch runs after the adapter exists, so every response has an adapter to fill.
        getELEdate();
    }

    /**
     * 获取电子围栏列表
     */
    public void getELEdate() {
        try {
            // A new bean per request: cookie, user and password come from the stored login, and
            // macId from the current device, so only that device's fences are asked for.
            mGetEnclosureBean = new GetEnclosureBean();
            mGetEnclosureBean.setAppCookie(getMyApplication().getmLogin_Bean(this).getAppCookie());
            mGetEnclosureBean.setUserId(getMyApplication().getmLogin_Bean(this).getUserId());
            mGetEnclosureBean.setPassword(getMyApplication().getmLogin_Bean(this).getPassword());
            mGetEnclosureBean.setMacId(getMyApplication().getUserRelevanceInfo(this).getMacId());
            mMyUrl.MyPostAsyn(mGetEnclosureBean);
            mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever an editor returns "save"=true, whatever the request or result code; a
        // plain back press returns no data.
        if (data != null && data.getBooleanExtra("save", false)) {
            getELEdate();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_add_safe:
                // At most five fences: the add row stops at five with a toast.
                if(mELEAdapter.getCount()>=5){
                    MyToast.makeText(this, R.string.electronic_fence_max_ele);
                    return;
                }
                if(isnew){
                    Intent intent ;
                    // Play Services availability chooses between the Google map editor and the
                    // Baidu one; both read "isnew".
                    if(Examination.checkGooglePlayServicesAvailable(this)){
                        intent =new Intent(ELEListActivity.this, ELEActivityGoogle.class);
                    }else{
                        intent =new Intent(ELEListActivity.this, ELEActivity.class);
                    }
                    intent.putExtra("isnew", true);
                    startActivityForResult(intent, 1010);
                }
                break;
        }
    }

    @Override
    public void error(int action, String method, String result) {
    }

    @Override
    public void error(int action, String method) {
        // A failed list fetch empties the shown list rather than keeping stale rows.
        switch (method) {
            case "getEnclosure":
                mList.clear();
                mELEAdapter.setList(mList);
                mELEAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void response(HashMap<String, Object> hashMap) {
        String method = (String) hashMap.get("tag");
        switch (method) {
            // A setEnclosure result that reaches this screen triggers a reload of the list.
            case "setEnclosure":
                getELEdate();
                break;
            case "getEnclosure":
                // The response map holds the list under the key "List<ElectronicFenceInfoBean>".
                mList = (List<ElectronicFenceInfoBean>) hashMap.get("List<ElectronicFenceInfoBean>");
                mELEAdapter.setList(mList);
                mELEAdapter.notifyDataSetChanged();
                lv_watch_set.invalidate();
                mELEAdapter.Wait_Cancle();
                MyToast.makeText(this, R.string.location_success);
                break;
        }
    }
}
