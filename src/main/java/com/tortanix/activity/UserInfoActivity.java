/*
 * Shows and edits the logged-in user's profile and handles logout. init copies password, cookie
 * and user id from the app's login bean into an UpAccountBean and fills the nickname and phone
 * views. The nickname and icon dialogs report back through getText and getIcon, and the title-bar
 * save button posts the current nickname text and the dialog's icon id; an "upAccount" reply
 * writes those values into the login bean and stores it in the app. Logout asks for confirmation,
 * then posts a request to remove this device's JPush registration id; a "removeRegistrationId"
 * reply deletes the push alias and closes the user session. Both error callbacks do nothing.
 */
package com.tortanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.tortanix.dialog.EditTextDialog;
import com.tortanix.dialog.SelectDialog;
import com.tortanix.dialog.UserIconDialog;
import com.tortanix.gps.R;
import com.tortanix.requestbean.RemoveRegistrationIdBean;
import com.tortanix.requestbean.UpAccountBean;
import com.tortanix.responsebean.Login_Bean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.util.HashMap;

public class UserInfoActivity extends BaseActivity implements UrlTool.IBtnUrl, UserIconDialog.IBtnMyIcon,
        EditTextDialog.IBtnText {

    private Login_Bean mLogin_Bean;
    private UserIconDialog mUserIconDialog;
    private EditTextDialog mEditTextDialog;
    private MyUrl mMyUrl;
    private UpAccountBean mUpAccountBean;
    private TextView tv_nikename, tv_account;
    private ImageView ima_user;
    private SelectDialog mSelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        SetTitleBar(R.string.user_info, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is read from the text view, so the value last set by getText, or
                // the stored nickname if unchanged, is sent.
                mUpAccountBean.setNickName(tv_nikename.getText().toString());
                // The icon id is sent as a string built from the dialog's current id.
                mUpAccountBean.setIconId(mUserIconDialog.getIconId() + "");
                try {
                    mMyUrl.MyPostAsyn(mUpAccountBean);
                    mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, getResources().getString(R.string.other_save));
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUpAccountBean != null) {
            // Re-reads the password on every resume, so a save after returning from the password
            // screen sends whatever mLogin_Bean then holds.
            mUpAccountBean.setPassword(mLogin_Bean.getPassword());
        }
    }

    private void init() {

        mUpAccountBean = new UpAccountBean();
        // Fetched once and kept; the "upAccount" branch updates this same object and sets it back
        // into the app.
        mLogin_Bean = getMyApplication().getmLogin_Bean(this);
        mUpAccountBean.setPassword(mLogin_Bean.getPassword());
        mUpAccountBean.setAppCookie(mLogin_Bean.getAppCookie());
        mUpAccountBean.setUserId(mLogin_Bean.getUserId());

        mMyUrl = new MyUrl(this, this);
        tv_nikename = $(R.id.tv_nikename);
        tv_account = $(R.id.tv_account);
        tv_nikename.setText(getMyApplication().getmLogin_Bean(this).getNickName());
        tv_account.setText(getMyApplication().getmLogin_Bean(this).getMobilePhone());
        ima_user = $onClick(R.id.ima_user);
        $onClick(R.id.rel_nikename);
        $onClick(R.id.bt_logout);
        $onClick(R.id.rel_uppws);

        mUserIconDialog = new UserIconDialog(this, this);
        // Starts the icon dialog at the stored icon id.
        mUserIconDialog.setUserIcon(getMyApplication().getmLogin_Bean(this).getIconId());
        mEditTextDialog = new EditTextDialog(this, this);

        //退出登录的弹框提示
        mSelectDialog = new SelectDialog(this) {
            // 点击确定的时候
            @Override
            public void bt_positive(int position) {
                // The base handling runs before the logout request is built.
                super.bt_positive(position);

                RemoveRegistrationIdBean mRemoveRegistrationIdBean = new RemoveRegistrationIdBean();
                mRemoveRegistrationIdBean
                        .setPassword(UserInfoActivity.this.mLogin_Bean.getPassword());
                mRemoveRegistrationIdBean.setAppCookie(UserInfoActivity.this.mLogin_Bean.getAppCookie());
                mRemoveRegistrationIdBean.setUserId(UserInfoActivity.this.mLogin_Bean.getUserId() + "");
                // The registration id is read from JPush for this device, so the server can drop
                // this device's push registration.
                mRemoveRegistrationIdBean.setRegistrationId(JPushInterface.getRegistrationID(UserInfoActivity.this));

                try {
                    UserInfoActivity.this.mMyUrl.MyPostAsyn(mRemoveRegistrationIdBean);
                    UserInfoActivity.this.mMyUrl.showWaitDialog(UserInfoActivity.this.getResources().getString(
                            R.string.cue_please_wait));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ima_user:
                mUserIconDialog.show();
                break;
            case R.id.rel_nikename:
                mEditTextDialog.show(tv_nikename.getText().toString());
                break;
            case R.id.rel_uppws:
                GoToActivity(UpPassWordActivity.class, false, true);
                break;
            //退出登录点击事件
            case R.id.bt_logout:
                mSelectDialog.show(R.string.user_info_logout_confirm);
                break;
            default:
                break;
        }
    }

    @Override
    public void error(int failure, String tag) {

    }

    @Override
    public void response(HashMap<String, Object> hashMap) {
        String tag = (String) hashMap.get("tag");
        switch (tag) {
            case "removeRegistrationId":
                // The push alias is removed before the user session is closed.
                getMyApplication().DelJPushAlias();
                getMyApplication().CloseUser(this);
                break;
            case "upAccount":
                MyToast.makeText(this, R.string.cue_edit_successful);
                mLogin_Bean.setNickName(tv_nikename.getText().toString());
                // The icon id comes from the dialog, matching the value sent in the save request.
                mLogin_Bean.setIconId(mUserIconDialog.getIconId());
                getMyApplication().setmLogin_Bean(mLogin_Bean);
                break;
            default:
                break;
        }
    }

    @Override
    public void getIcon(int iconId) {
        // Passing the id as an Integer makes Glide load it as a drawable resource id.
        Glide.with(this).load(Integer.valueOf(iconId)).into(ima_user);
    }

    @Override
    public void getText(String text) {
        tv_nikename.setText(text);
    }

    @Override
    public void error(int failure, String tag, String errorMsg) {

    }

}
