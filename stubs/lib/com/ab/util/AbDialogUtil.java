// Stand-in for AndBase's AbDialogUtil: an OK/Cancel dialog around a view, and a plain dialog holding a view.
package com.ab.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener;

public class AbDialogUtil {

    private static Dialog mDialog;

    public static void showAlertDialog(String title, View view, final AbDialogOnClickListener listener) {
        new AlertDialog.Builder(view.getContext()).setTitle(title).setView(view)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveClick();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick();
                    }
                }).show();
    }

    public static void showDialog(View view) {
        mDialog = new Dialog(view.getContext());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.show();
    }

    public static void removeDialog(Context context) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
