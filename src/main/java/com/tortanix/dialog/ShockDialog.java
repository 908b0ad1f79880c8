/*
 * Centred dialog with four radio buttons that picks an option index from 0 to 3 and hands it to an
 * IBtnText callback when the positive button is pressed. textId tracks the choice. show sets it
 * and checks the matching radio, the group listener updates it as the user changes selection, and
 * positive reports it before closing. getText turns an index back into that radio's label.
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortanix.gps.R;

public class ShockDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private TextView negativeButton, positiveButton;
    private RadioGroup mRadioGroup;
    private RadioButton radio0, radio1, radio2, radio3;
    /**
     * Public current index, kept to 0..3 by the radio listener; show and getText may store any int
     * passed to them.
     */
    public int textId = 0;
    private IBtnText mIBtnText;

    public interface IBtnText {
        void getText(int id);
    }

    public ShockDialog(Context context, IBtnText iBtnText) {
        super(context, R.style.WarmRemindDialog);
        this.context = context;
        this.mIBtnText = iBtnText;
        setContentView(R.layout.dialog_shock);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setGravity(Gravity.CENTER);
        positiveButton = (TextView) findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(this);
        negativeButton = (TextView) findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(this);

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radio0 = (RadioButton) findViewById(R.id.radio0);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps radio0..radio3 to 0..3; any other id leaves textId unchanged.
                switch (checkedId) {
                    case R.id.radio0:
                        textId = 0;
                        break;
                    case R.id.radio1:
                        textId = 1;
                        break;
                    case R.id.radio2:
                        textId = 2;
                        break;
                    case R.id.radio3:
                        textId = 3;
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Also stores the argument in textId. Indices outside 0..3 fall back to radio0's label:
     * getText(5) returns radio0's text while textId becomes 5.
     */
    public String getText(int textId) {
        this.textId = textId;
        switch (textId) {
            case 0:
                return radio0.getText().toString();
            case 1:
                return radio1.getText().toString();
            case 2:
                return radio2.getText().toString();
            case 3:
                return radio3.getText().toString();
        }
        return radio0.getText().toString();
    }


    /**
     * Checking a radio also fires the group listener, which sets textId to the same value. For an
     * index outside 0..3 no radio changes, yet that index is still stored and later reported by
     * positive.
     */
    public void show(int textId) {
        this.textId = textId;
        switch (textId) {
            case 0:
                radio0.setChecked(true);
                break;
            case 1:
                radio1.setChecked(true);
                break;
            case 2:
                radio2.setChecked(true);
                break;
            case 3:
                radio3.setChecked(true);
                break;
            default:
                break;
        }
        this.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                positive();
                break;

            case R.id.negativeButton:
                // Closes without calling back, so the callback sees only confirmed choices.
                this.cancel();
                break;
        }
    }

    public void positive() {
        // Reports textId as it stands at the click, which reflects the last radio the user
        // checked.
        mIBtnText.getText(textId);
        this.cancel();

    }

}
