/*
 * Provides request signing, a reusable waiting dialog for network calls, and the callback
 * interface for results. getAppSecret joins the parameter values in key order through ParamSort,
 * appends the MD5 of the secret, and returns the MD5 of that text as lowercase hex. The dialog is
 * built once per UrlTool on the first showWaitDialog call, kept in a field, and closed by
 * stopWaitDialog, which also fires the dismiss listener given to the constructor.
 */
package com.tortanix.url;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.tool.MyFile;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;

public class UrlTool {

    /**
     * Attached to the wait dialog when it is first built; it runs whenever that dialog is
     * dismissed or cancelled.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    public UrlTool(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    /**
     * 签名：按key自然排序后拼接的参数值，再加上密钥的MD5，整体做MD5，十六进制输出
     */
    public String getAppSecret(TreeMap<String, Object> map, String appSecret) {
        // The sorted string is logged through MyFile.writeTo under "request" before signing.
        // ParamSort runs again on the next line, so its per-key logging happens twice per
        // signature.
        String tmp = "ParamSort(tmp)=" + ParamSort(map);
        MyFile.writeTo("request", tmp);
        // Example: for {b="2", a="1"} the text to hash is "12" followed by the 32-character MD5
        // hex of appSecret, and the MD5 of that whole text is returned.
        tmp = String.format("%s%s", ParamSort(map), getMD5(appSecret));
        tmp = getMD5(tmp);
        return tmp;
    }

    public String getMD5(String vcode) {
        String tmp = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(vcode.getBytes("UTF-8"));
            byte s[] = m.digest();
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < s.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff", and a
                // one-digit result such as "a" for 10 is padded to "0a", so a successful digest
                // always gives 32 lowercase hex characters.
                if (Integer.toHexString(0xFF & s[i]).length() == 1) {
                    result.append("0").append(Integer.toHexString(0xFF & s[i]));
                } else {
                    result.append(Integer.toHexString(0xFF & s[i]));
                }
            }
            tmp = result.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        // Either caught exception leaves tmp at its initial empty value, which is what gets
        // returned.
        return tmp;
    }

    /**
     * 按key顺序拼接参数值，跳过JSONArray、空值和"$change"
     */
    public static String ParamSort(TreeMap<String, Object> map) {

        // TreeMap iterates keys in ascending natural order, which fixes the join order a
        // repeatable signature needs; only values are appended, with no keys or separators.
        Iterator<String> it = map.keySet().iterator();
        StringBuilder str = new StringBuilder();
        while (it.hasNext()) {
            String key = it.next();
            Object ss = map.get(key);
            MyFile.writeTo("request", "ParamSort=key=" + key);
            MyFile.writeTo("request", "ParamSort=key=" + ss);
            // Skipped: any JSONArray value, a null value, a value equal to the string "null", and
            // the entry keyed "$change"; every other value is appended through its string form.
            if (ss instanceof JSONArray) {
            } else if ((ss == null) || (ss.equals("null"))) {
            } else if (key.equals("$change")) {
            } else {
                str.append(map.get(key));
            }
        }
        return str.toString();
    }


    /********************
     * 以下是网络连接短暂显示的提示框
     *****************************************/
    private Dialog wait_dialog = null;

    public void showWaitDialog(Context mContext, String msg) {
        // The dialog and its text are set only on the first call. Later calls reuse it, so a
        // different msg passed afterwards is not shown.
        if (wait_dialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.wait_dialog, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_wait);
            textView.setText(msg);
            wait_dialog = new Dialog(mContext, R.style.WarmRemindDialog);
            wait_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            wait_dialog.setContentView(view);
            wait_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
                    // Returning false does not consume key events, so the dialog's default key
                    // handling still applies.
                    return false;
                }
            });
            wait_dialog.setOnDismissListener(mOnDismissListener);
            Window dialogWindow = wait_dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
            dialogWindow.setAttributes(lp);
        }
        try {
            // Any exception from show() is caught and ignored, leaving no dialog visible and no
            // error reported.
            wait_dialog.show();
        } catch (Exception e) {
        }
    }

    public void stopWaitDialog() {
        if (wait_dialog != null) {
            // cancel() also dismisses the dialog, which triggers the listener passed to the
            // constructor; if the dialog was never built, this does nothing.
            wait_dialog.cancel();
        }
    }

    /**********************
     * 以下是网络的回调接口
     *************************************************/
    public interface IBtnUrl {
        /**
         * The two error overloads let a caller report with or without content text; response
         * receives a map of the same type SetResponse.set returns.
         */
        void error(int code, String type, String content);

        void error(int code, String type);

        void response(HashMap<String, Object> map);
    }
}
