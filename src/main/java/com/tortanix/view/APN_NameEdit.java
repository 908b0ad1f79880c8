/*
 * Limits an EditText to characters from the edit_rule string resource and to maxleng characters in
 * total. Typed characters pass through the key listener's filter. Longer text, such as a paste, is
 * caught by the TextWatcher, which shows a toast, truncates the text and moves the cursor to the
 * end.
 */
package com.tortanix.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tortanix.gps.R;
import com.tortanix.tool.MyToast;

/**
 * APN名称编辑框
 */
public class APN_NameEdit extends EditText {

    /**
     * Length cap checked in onTextChanged; the toast string names 30, so that message does not
     * follow this value.
     */
    private int maxleng = 30;//最大长度

    public APN_NameEdit(Context context) {
        super(context);
        init(context);
    }

    public APN_NameEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public APN_NameEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public APN_NameEdit(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化
     */
    public void init(final Context context) {
        setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // Only characters in this resource string can be typed, and the string is fetched
                // again on every call.
                return getStringData(R.string.edit_rule).toCharArray();//限制可输入的字符
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With 33 characters the check passes and the text is cut to its first 30. The
                // setText call re-enters this method with length 30, where the check fails and the
                // recursion stops.
                if (s.length() > maxleng) {
                    MyToast.makeText(context, context.getString(R.string.cue_is_no_max_30));
                    setText(s.subSequence(0, maxleng));
                    // Puts the cursor after the 30 kept characters.
                    setSelection(maxleng);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }
}
