/*
 * A RelativeLayout that inflates top_bar into itself, then reads styled attributes to set
 * backgrounds, texts and which buttons show. function is a bit mask tested with &, so 24 (8|16)
 * shows both buttons, while the default of 8 shows only the left one. Both buttons route to
 * onClick, which maps the clicked view to its number and hands it to the listener when one is set.
 */
package com.dormerex.konggang.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerex.konggang.R;

/**
 * Title bar of the screens' layouts. The attr function flags the buttons shown:
 * 8 = left (back), 16 = right; a click reports that number to the listener.
 * Without a listener the left button closes the activity.
 */
public class AimActionBar extends RelativeLayout implements View.OnClickListener {
    public static final int FUNCTION_LEFT = 8;
    public static final int FUNCTION_RIGHT = 16;

    private TextView leftButton;
    private TextView titleText;
    private TextView rightButton;
    /**
     * Null until setOnActionBarClickListerner is called, and the left button's default close
     * behavior depends on it staying null.
     */
    private OnActionBarClickListerner listener;

    public interface OnActionBarClickListerner {
        /**
         * The returned boolean is not read by onClick.
         */
        boolean onActionBarClickListener(int function);
    }

    public AimActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.top_bar, this, true);
        leftButton = (TextView) findViewById(R.id.button_left);
        titleText = (TextView) findViewById(R.id.button_title);
        rightButton = (TextView) findViewById(R.id.button_right);
        // 45dp converted to pixels and truncated, for example 90 px at density 2.0 or 67 px at
        // 1.5.
        setMinimumHeight((int) (45 * getResources().getDisplayMetrics().density));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AimActionBar);
        int function = a.getInt(R.styleable.AimActionBar_function, FUNCTION_LEFT);
        Drawable background = a.getDrawable(R.styleable.AimActionBar_background);
        // An attribute background takes priority. Otherwise a background the view already got from
        // android:background is kept, and the theme color is used only when there is neither.
        if (background != null) {
            setBackgroundDrawable(background);
        } else if (getBackground() == null) {
            setBackgroundResource(R.color.theme_color);
        }
        Drawable leftBackground = a.getDrawable(R.styleable.AimActionBar_background_left);
        if (leftBackground != null) {
            leftButton.setBackgroundDrawable(leftBackground);
        } else {
            // Without a custom left background the back arrow is drawn as a left compound drawable
            // beside the text instead.
            leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_2x, 0, 0, 0);
        }
        Drawable rightBackground = a.getDrawable(R.styleable.AimActionBar_background_right);
        if (rightBackground != null) {
            rightButton.setBackgroundDrawable(rightBackground);
        }
        Drawable titleBackground = a.getDrawable(R.styleable.AimActionBar_background_title);
        if (titleBackground != null) {
            titleText.setBackgroundDrawable(titleBackground);
        }
        // getText returns null for an attribute that is absent, so a missing text leaves that view
        // empty.
        leftButton.setText(a.getText(R.styleable.AimActionBar_text_left));
        rightButton.setText(a.getText(R.styleable.AimActionBar_text_right));
        titleText.setText(a.getText(R.styleable.AimActionBar_text_title));
        // recycle hands the TypedArray back to the framework, so every attribute read must come
        // before this line.
        a.recycle();

        // Hidden buttons use GONE, so they take no space in the bar.
        leftButton.setVisibility((function & FUNCTION_LEFT) != 0 ? VISIBLE : GONE);
        rightButton.setVisibility((function & FUNCTION_RIGHT) != 0 ? VISIBLE : GONE);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Replaces the title set from the attributes at any time after construction.
     */
    public void setTitleText(CharSequence text) {
        titleText.setText(text);
    }

    public void setOnActionBarClickListerner(OnActionBarClickListerner listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the left button counts as the right one; only these two buttons
        // register this listener.
        int function = v == leftButton ? FUNCTION_LEFT : FUNCTION_RIGHT;
        // Once a listener is set, the left button no longer finishes the activity by itself,
        // whatever the listener returns.
        if (listener != null) {
            listener.onActionBarClickListener(function);
        } else if (function == FUNCTION_LEFT && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
