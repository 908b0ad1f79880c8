/*
 * Centred two-button confirmation dialog whose message comes from a string resource. A dismiss
 * listener gated by isPositive calls the overridable MyDismiss hook with the id given to show. It
 * does so whenever the dialog closes any way other than through the positive button.
 */
package com.tortanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tortanix.gps.R;

public class SelectDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private TextView negativeButton, positiveButton;
    private int myid = 0;
    private TextView tv_text;
    /**
     * True only after the positive button; show(int, int) resets it, so each showing starts
     * unconfirmed.
     */
    private Boolean isPositive = false;

    public SelectDialog(Context context) {
        super(context, R.style.WarmRemindDialog);
        this.context = context;
        setContentView(R.layout.dialog_select);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setGravity(Gravity.CENTER);
        tv_text = (TextView) findViewById(R.id.tv_text);
        positiveButton = (TextView) findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(this);
        negativeButton = (TextView) findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // cancel() ends in dismiss, so this runs for both buttons, for Back and for
                // outside taps; only the positive path skips MyDismiss.
                if (!isPositive) {
                    MyDismiss(myid);
                }

            }
        });
    }

    public void show(int text, int id) {
        isPositive = false;
        myid = id;
        tv_text.setText(context.getResources().getString(text));
        this.show();
    }

    /**
     * Leaves isPositive and myid as the previous show left them.
     */
    public void show(int text) {
        tv_text.setText(context.getResources().getString(text));
        this.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                bt_positive(myid);
                break;

            case R.id.negativeButton:
                bt_cancel(myid);
                this.cancel();
                break;
        }
    }

    /**
     * The flag must be set before cancel, since cancel triggers the dismiss listener that reads
     * it.
     */
    public void bt_positive(int id) {
        isPositive = true;
        this.cancel();

    }

    public void bt_cancel(int id) {
        this.cancel();

    }

    /**
     * Empty here; a subclass can override it to act when the dialog closes without confirmation.
     */
    public void MyDismiss(int id) {

    };
}
