/*
 * Single-line text field with a Done action whose content is capped at maxLeng characters. A
 * watcher truncates longer text and reports the limit in a toast.
 */
package com.tortanix.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tortanix.gps.R;
import com.tortanix.tool.MyToast;

/**
 * Description: 名称编辑框
 */
public class NameEdit extends EditText {

    private int maxLeng = 16;//最大长度

    /**
     * Takes effect on the next text change; text that is already longer is not trimmed until then.
     */
    public void setMaxLength(int leng){
        maxLeng = leng;
    }

    public NameEdit(Context context) {
        super(context);
        init(context);
    }

    public NameEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NameEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(final Context context) { //软键盘输入监听
        // Every constructor calls init, so all instances get the Done action, the text input type
        // and the length watcher.
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setInputType(InputType.TYPE_CLASS_TEXT);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > maxLeng) {
                    // The cue_is_no_bits format receives the current limit, so the message follows
                    // setMaxLength.
                    MyToast.makeText(context, String.format(context.getString(R.string.cue_is_no_bits), maxLeng));
                    setText(s.subSequence(0, maxLeng));
                    // length() equals maxLeng here. For example, 20 characters with limit 16
                    // leaves 16 and puts the cursor after them. The nested callback then sees 16
                    // and stops.
                    setSelection(length());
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
