/*
 * Shows blocking notices: the only way out of the dialog is its single button, which closes it and
 * passes the given code and msg to the listener unchanged.
 */
package com.baidu.mgame.onesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.mgame.onesdk.callbacks.OneSdkFunListener;

public class ViewUtils {

    /**
     * 不可取消的提示弹窗，点击按钮回调 listener.onLoginFail(code, msg)
     */
    public static void showDialog(Activity activity, String title, String buttonText, String dialogText,
                                  final int code, final String msg, final OneSdkFunListener listener) {
        // Must be called on the main thread with a live activity, since show attaches a window.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(dialogText)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLoginFail(code, msg);
                    }
                })
                .show();
    }
}
