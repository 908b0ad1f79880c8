/*
 * Centred dialog with a resource message and three buttons: positive, device info and negative. As
 * in SelectDialog, a dismiss listener calls the overridable MyDismiss hook with the id from show
 * unless the positive button closed the dialog. So the info and negative buttons, Back and outside
 * taps all reach MyDismiss.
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

public class ThreeSelectDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private TextView negativeButton, positiveButton, devInFoButton;
    private int myid = 0;
    private TextView tv_text;
    /**
     * Set only by bt_positive and cleared by show(int, int); it decides whether the dismiss
     * listener calls MyDismiss.
     */
    private Boolean isPositive = false;

    public ThreeSelectDialog(Context context) {
        super(context, R.style.WarmRemindDialog);
        this.context = context;
        setContentView(R.layout.dialog_three_select);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setGravity(Gravity.CENTER);
        tv_text = (TextView) findViewById(R.id.tv_text);
        positiveButton = (TextView) findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(this);
        devInFoButton = (TextView) findViewById(R.id.devInFoButton);
        devInFoButton.setOnClickListener(this);
        negativeButton = (TextView) findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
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
     * Keeps myid and isPositive from the earlier show.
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
            case R.id.devInFoButton:
                bt_info();
                break;
            case R.id.negativeButton:
                this.cancel();
                break;
        }
    }

    public void bt_positive(int id) {
        // Set before cancel, because cancel runs the dismiss listener that reads it.
        isPositive = true;
        this.cancel();

    }

    /**
     * Closes with isPositive still false, so it acts like the negative button unless a subclass
     * overrides it.
     */
    public void bt_info() {
        this.cancel();

    }

    /**
     * Does nothing here; subclasses can override it to handle closes other than the positive
     * button.
     */
    public void MyDismiss(int id) {

    };
}
