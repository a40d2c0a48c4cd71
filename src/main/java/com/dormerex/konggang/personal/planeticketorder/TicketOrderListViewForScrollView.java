package com.dormerex.konggang.personal.planeticketorder;

import android.content.Context;
import android.util.AttributeSet;

import com.dormerex.konggang.view.ScrollListView;

/**
 * The flight list of a ticket order: a ScrollListView.
 */
public class TicketOrderListViewForScrollView extends ScrollListView {

    public TicketOrderListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
