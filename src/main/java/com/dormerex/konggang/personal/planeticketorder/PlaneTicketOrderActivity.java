/*
 * Shows a plane-ticket order page with two tabs, issued (出票) and refunded (退票), and swaps which
 * fragment fills the fl_ticketorder_cont container. initWidget places a new OkOrderFragment as the
 * default page. widgetClick then recolors the two tab labels, switches the shared background
 * drawable between its left and right forms, and replaces the container's content with the tapped
 * tab's fragment. Each fragment is built at most once and reused on later taps, so the same
 * instance is shown again each time its tab is picked.
 */
package com.dormerex.konggang.personal.planeticketorder;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * 机票订单页类
 *
 */
public class PlaneTicketOrderActivity extends BaseActivity {

    /**
     * 出票 TextView
     */
    @BindView(click = true, id = R.id.tv_ticketorder_ok)
    private TextView mOkTv;

    /**
     * 退票 TextView
     */
    @BindView(click = true, id = R.id.tv_ticketorder_bad)
    private TextView mBadTv;

    /**
     * 背景LinearLayout
     */
    @BindView(id = R.id.ll_ticketorder_all)
    private LinearLayout allLl;

    /**
     * 出票的fragment
     */
    private OkOrderFragment mOkOrderFragment;

    /**
     * 退票的fragment
     */
    private BadOrderFragment mBadOrderFragment;

    /**
     * 获得视图
     *
     */
    @Override
    public void setRootView() {
        setAbContentView(R.layout.activity_order_planeticket);
    }

    /**
     * 初始化信息
     */
    @Override
    public void initData() {
        super.initData();
        getAbTitleBar().setTitleText("机票订单");
    }

    /**
     * 初始化控件
     */
    @Override
    public void initWidget() {
        super.initWidget();
        setDefaultFragment();
    }

    /**
     * 设置默认的页面
     */
    private void setDefaultFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Kept in the field so a later tap on the issued tab reuses this instance rather than
        // building a second one; the refund fragment stays null until its tab is first tapped.
        mOkOrderFragment = new OkOrderFragment();
        transaction.replace(R.id.fl_ticketorder_cont, mOkOrderFragment);
        transaction.commit();
    }

    /**
     * 点击事件
     */
    @Override
    public void widgetClick(View v) {
        // The transaction is opened before the switch and committed after it for every id, so a
        // click on any other bound view commits an empty transaction.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        super.widgetClick(v);
        switch (v.getId()) {
            /*** 出票 ***/
            case R.id.tv_ticketorder_ok:
                // The selected tab's label turns white and the other turns #317EE6, while the
                // background drawable marks which half is active.
                mOkTv.setTextColor(Color.parseColor("#FFFFFF"));
                mBadTv.setTextColor(Color.parseColor("#317EE6"));
                allLl.setBackgroundResource(R.drawable.tab_change_left);
                if (mOkOrderFragment == null) {
                    mOkOrderFragment = new OkOrderFragment();
                }
                transaction.replace(R.id.fl_ticketorder_cont, mOkOrderFragment);
                break;
            /*** 退票 ***/
            case R.id.tv_ticketorder_bad:
                mBadTv.setTextColor(Color.parseColor("#FFFFFF"));
                mOkTv.setTextColor(Color.parseColor("#317EE6"));
                allLl.setBackgroundResource(R.drawable.tab_change_right);
                if (mBadOrderFragment == null) {
                    mBadOrderFragment = new BadOrderFragment();
                }
                transaction.replace(R.id.fl_ticketorder_cont, mBadOrderFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }
}
