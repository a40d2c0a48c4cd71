/*
 * Puts a tap-to-clear icon in the right compound-drawable slot of an edit field. The constructor
 * picks the icon once: the right drawable set in the layout, or else the platform delete icon. Two
 * paths then keep the icon's visibility in step: the text watcher on each edit and onFocusChanged
 * on each focus change. Both show the icon only while the field has focus and non-empty text.
 * onTouchEvent treats a finger lifted over the right padding as a tap on the icon, but only while
 * the icon is shown.
 */
package com.dormerex.konggang.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end, shown while it has focus and text.
 */
public class ClearEditText extends EditText {
    /**
     * Held separately because hiding removes the icon from the compound drawables, so slot 2 alone
     * cannot keep it for showing again.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 of getCompoundDrawables is the right drawable, so a layout that sets a right
        // drawable supplies its own icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set once here to the
        // icon's intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Starts hidden because a new view has no focus yet.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also checks focus, so text set in code on an unfocused field leaves the icon
                // hidden.
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Rebuilds all four drawables, keeping left, top and bottom and swapping only the right one.
     */
    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The total right padding includes the icon's width, so getWidth minus it is the icon's
        // left edge. For example, a width of 400 with a total right padding of 60 makes any x
        // above 340 a hit. The null check skips this branch while the icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing fires onTextChanged with empty text, which hides the icon. Returning true
            // keeps the touch from the normal text handling.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon even when there is text, and gaining focus with text shows
        // it.
        setClearIconVisible(focused && length() > 0);
    }
}
