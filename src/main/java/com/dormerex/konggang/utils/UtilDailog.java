package com.dormerex.konggang.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.dormerex.konggang.personal.goodsorder.OrderDialog;

public class UtilDailog {

    /**
     * Confirm dialog with the given positive button and a "取消" button; a null listener just closes it.
     */
    public static void showConfirmDialog(Context context, String positiveText, String title, String message,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        OrderDialog.Builder builder = new OrderDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton("取消", negativeListener);
        builder.create().show();
    }
}
