/*
 * Builds a confirm dialog from a title, a message and up to two button texts, in the style of an
 * AlertDialog. The Builder setters store values and return the builder for chaining. create()
 * makes a fresh untitled dialog from the confirm layout and wires each button through bindButton.
 * A button whose text was never set (null) is hidden; a shown button calls its listener, if any,
 * with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, then dismisses.
 */
package com.dormerex.konggang.personal.goodsorder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dormerex.konggang.R;

/**
 * Confirm dialog (title, message, two buttons) built like an AlertDialog.
 */
public class OrderDialog extends Dialog {

    public OrderDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog, so one Builder can make several dialogs with the same
         * settings.
         */
        public OrderDialog create() {
            final OrderDialog dialog = new OrderDialog(context);
            // This must come before setContentView, since window features cannot be requested once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.aim_dialog_confirm_pop_up);
            ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setText(message);
            bindButton(dialog, (Button) dialog.findViewById(R.id.btn_dialog_confirm_submit), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) dialog.findViewById(R.id.btn_dialog_confirm_cancel), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bindButton(final OrderDialog dialog, Button button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            // Null text hides the button; an empty string still shows it.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // Dismiss runs after the listener, and even when no listener was given, so
                    // every shown button closes the dialog.
                    dialog.dismiss();
                }
            });
        }
    }
}
