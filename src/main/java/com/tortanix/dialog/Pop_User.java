/*
 * Drops a 200dp-high, full-width list of saved users below an anchor view, built on PopUserAdapter
 * with a callback for choosing a user. The list view, adapter, anchor and placement values are
 * static. So the static setlist fills the adapter of the latest constructed instance, and all
 * instances share one anchor. Showing is refused with a toast while the adapter's list is empty.
 */
package com.tortanix.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tortanix.adapter.PopUserAdapter;
import com.tortanix.gps.R;
import com.tortanix.tool.EToast;
import com.tortanix.tool.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 切换用户
 */
public class Pop_User extends PopupWindow {

    /**
     * Static, so each new Pop_User replaces the list and adapter that earlier instances and
     * setlist point to.
     */
    private static ListView mListView;
    public Activity mActivity;
    private static int X_LOCATION = 0;
    private static int Y_LOCATION = 0;
    private static PopUserAdapter mPopUserAdapter;
    private static View parent;
    private static int GRAVITY_FOR_POP = Gravity.BOTTOM;

    IBtnUser mIBtnUser;
    public interface IBtnUser {
        void newUser(String username,String pwd);
    }

    /**
     * Always an empty list, so the adapter starts empty until setlist supplies data.
     */
    public List<HashMap<String, String>> getData() {
        return new ArrayList<HashMap<String, String>>();
    }


    public Pop_User(Activity context, IBtnUser iBtnCommon, View parent, int gravity) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_user, null), ViewGroup.LayoutParams.MATCH_PARENT, EToast.dp2px(context, 200f));
        this.mActivity = context;
        Pop_User.parent = parent;
        // -1 keeps the gravity already stored, which may come from an earlier instance since the
        // field is static.
        if (gravity != -1) {
            GRAVITY_FOR_POP = gravity;
        }
        // Tapping the content view itself closes the popup.
        getContentView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mListView = (ListView) getContentView().findViewById(R.id.listView);
        mPopUserAdapter = new PopUserAdapter(this, context, iBtnCommon, getData());
        mListView.setAdapter(mPopUserAdapter);
        this.setFocusable(true);
        // A fully transparent background, together with focusability, lets the popup close when
        // the user touches outside it.
        this.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    public void show() {
        // Places the popup directly under the shared anchor with zero offsets.
        this.showAsDropDown(parent, X_LOCATION, Y_LOCATION);
    }

    /**
     * Acts on the adapter of the most recently constructed instance, so a Pop_User must exist
     * before this is called.
     */
    public static void setlist(List<HashMap<String, String>> list) {
        mPopUserAdapter.Setlist(list);
        mPopUserAdapter.notifyDataSetChanged();
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // no saved users: show a hint instead of an empty list
        if(mPopUserAdapter.getlist().size()==0){
            MyToast.makeText(mActivity,R.string.login_no_userinfo);
            return;
        }
        super.showAsDropDown(anchor,xoff,yoff);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
