/*
 * Fragment-hosting counterpart of the plain base screen, with the same view lookup, back handling
 * and navigation. It has the same call to MyApplication on create and the same removal from
 * getmActivityList on destroy. Both SetTitleBar variants go through the private SetTitle, so a
 * right-side listener is always attached, and there is no title-only variant.
 */
package com.tortanix.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortanix.application.MyApplication;
import com.tortanix.gps.R;

/**
 * 带Fragment的基础Activity：标题栏(title_bar)、查找控件、跳转。
 * 创建时登记到 BaseApplication 的页面列表，销毁时移除。
 */
public class BaseFragmentActivity extends FragmentPermission implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMyApplication().setmActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the list drops the page before its teardown runs.
        getMyApplication().getmActivityList().remove(this);
        super.onDestroy();
    }

    public MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    /**
     * 查找控件并设置点击事件为本页面
     */
    public <T extends View> T $onClick(int id) {
        T view = $(id);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only title_back is handled; overriding subclasses should delegate to super to keep it
        // working.
        switch (v.getId()) {
            case R.id.title_back:// 返回
                finish();
                break;
        }
    }

    private void SetTitle(int title, boolean isBack, View.OnClickListener mRightListener) {
        TextView title_text = $(R.id.title_text);
        title_text.setText(title);
        if (isBack) {
            ImageView title_back = $onClick(R.id.title_back);
            title_back.setVisibility(View.VISIBLE);
        }
        // Passing null leaves the right area without a click handler.
        $(R.id.title_right).setOnClickListener(mRightListener);
    }

    /**
     * 右边是文字按钮
     */
    public void SetTitleBar(int title, boolean isBack, View.OnClickListener mRightListener, String right) {
        SetTitle(title, isBack, mRightListener);
        // The text and icon variants each reveal only their own view; the other keeps its layout
        // visibility.
        TextView title_right_text = $(R.id.title_right_text);
        title_right_text.setText(right);
        title_right_text.setVisibility(View.VISIBLE);
    }

    /**
     * 右边是图标按钮，图标为0时不显示图标
     */
    public void SetTitleBar(int title, boolean isBack, View.OnClickListener mRightListener, int rightIma) {
        SetTitle(title, isBack, mRightListener);
        if (rightIma != 0) {
            ImageView title_right_ima = $(R.id.title_right_ima);
            title_right_ima.setImageResource(rightIma);
            title_right_ima.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转页面
     *
     * @param isFinish 是否关闭当前页面
     * @param isAnim   是否使用左滑动画
     */
    public void GoToActivity(Class<?> cls, boolean isFinish, boolean isAnim) {
        startActivity(new Intent(this, cls));
        // Must directly follow startActivity to replace the default transition; finish comes
        // after, so the new page has already started.
        if (isAnim)
            overridePendingTransition(R.anim.leftin, R.anim.leftout);
        if (isFinish)
            finish();
    }
}
