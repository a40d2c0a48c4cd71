// Stand-in for AndBase's AbPullToRefreshView: wraps one ListView/ScrollView; a drag down at its top refreshes, a drag up at its bottom loads more.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private final AbListViewHeader headerView;
    private final AbListViewFooter footerView;
    private final int pullDistance;
    private View contentView;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterLoadListener onFooterLoadListener;
    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    private float downY;

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new AbListViewHeader(context);
        footerView = new AbListViewFooter(context);
        pullDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.height = 0;
        params.weight = 1;
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // This stub acts only on release, using the whole drag distance; the library's view
            // also moves its header into sight with the finger while the drag goes on.
            float dy = ev.getY() - downY;
            boolean refresh = dy > pullDistance && pullRefreshEnable && onHeaderRefreshListener != null
                    && !contentView.canScrollVertically(-1);
            boolean load = dy < -pullDistance && loadMoreEnable && onFooterLoadListener != null
                    && !contentView.canScrollVertically(1);
            if (refresh || load) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                if (refresh) {
                    headerView.setVisibility(VISIBLE);
                    onHeaderRefreshListener.onHeaderRefresh(this);
                } else {
                    footerView.setVisibility(VISIBLE);
                    onFooterLoadListener.onFooterLoad(this);
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        onFooterLoadListener = listener;
    }

    public AbListViewHeader getHeaderView() {
        return headerView;
    }

    public AbListViewFooter getFooterView() {
        return footerView;
    }

    public void onHeaderRefreshFinish() {
        headerView.setVisibility(GONE);
    }

    public void onFooterLoadFinish() {
        footerView.setVisibility(GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }
}
