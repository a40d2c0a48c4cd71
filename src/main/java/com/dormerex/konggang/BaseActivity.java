/*
 * Base for activities that runs a fixed set-up sequence in onCreate, tracks the lifecycle in a
 * public field and builds a shared title bar with a back logo and a right-side text view. Set-up
 * loads data on a background thread through initDataFromThread and then, through a static Handler,
 * calls threadDataInited, while initData and initWidget run on the creating thread. The activity
 * joins KJActivityStack on create and leaves it on destroy. Clicks go to widgetClick, and
 * startActivity, startActivityForResult and finish each add their own transition animation.
 */
package com.dormerex.konggang;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.I_BroadcastReg;
import org.kymjs.kjframe.ui.I_KJActivity;
import org.kymjs.kjframe.ui.I_SkipActivity;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.KJLoger;

public abstract class BaseActivity extends AbActivity implements View.OnClickListener, I_BroadcastReg, I_KJActivity,
        I_SkipActivity {
    /**
     * Starts as DESTROY and changes only in onResume, onPause, onStop and onDestroy, so it still
     * reads DESTROY until the first onResume and keeps STOP through onRestart and onStart.
     */
    public ActivityState activityState = ActivityState.DESTROY;
    /**
     * Message code for the thread-done message; handleMessage ignores any other code.
     */
    public static final int WHICH_MSG = 225808;
    /**
     * Each instance's own: the WHICH_MSG that its background thread posts carries it, so each
     * activity receives its own threadDataInited.
     */
    private ThreadDataCallBack callback;
    /**
     * Shared by all instances; the no-argument constructor binds it to the Looper of the thread
     * that initializes this class, so onSuccess, and with it threadDataInited, runs on that thread
     * and not on the background one.
     */
    private static Handler threadHandle = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == WHICH_MSG) {
                ((ThreadDataCallBack) msg.obj).onSuccess();
            }
        }
    };

    /**
     * Hook for subclasses, reached only after initDataFromThread has returned on the background
     * thread; the default does nothing.
     */
    protected void threadDataInited() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initDataFromThread() {
        // The callback is created here, so a subclass that overrides initDataFromThread must call
        // super to have callback set before the message carries it.
        callback = new ThreadDataCallBack() {
            @Override
            public void onSuccess() {
                threadDataInited();
            }

        };
    }

    /**
     * initDataFromThread and the send run in that order on the new thread, so callback is set
     * before it goes into the message, while initData and initWidget run on the calling thread
     * without waiting. When the handler's Looper is that same thread, the message cannot be
     * handled before onCreate returns, so threadDataInited comes after both.
     */
    private void initializer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDataFromThread();
                threadHandle.sendMessage(threadHandle.obtainMessage(WHICH_MSG, callback));
            }
        }).start();
        initData();
        initWidget();
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void registerBroadcast() {
    }

    @Override
    public void unRegisterBroadcast() {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KJActivityStack.create().addActivity(this);
        KJLoger.state(getClass().getName(), "---------onCreat ");
        super.onCreate(savedInstanceState);
        // setRootView must set the content view before initBindView fills the @BindView fields
        // from it by id; setTitleBar and initializer then run with those fields filled.
        setRootView();
        AnnotateUtil.initBindView(this);
        setTitleBar();
        initializer();
        // Receivers are registered last here and unregistered first in onDestroy.
        registerBroadcast();

    }

    private AbTitleBar mAbTitleBar = null;

    /**
     * Builds on AbActivity's title bar and also creates rightTv, so getRightTextView returns null,
     * and getAbTitleBar and setTitleBarGone have no bar, until this has run.
     */
    public void setTitleBar() {
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText(R.string.app_name);
        mAbTitleBar.setTitleBarBackground(R.color.theme_color);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        mAbTitleBar.setTitleTextMargin(-20, 0, 0, 0);

        android.view.ViewGroup.LayoutParams params = mAbTitleBar.getLayoutParams();
        // 45 dp is converted to pixels for the screen density; setPadding below takes pixels, so
        // its 10 is not scaled.
        params.height = DensityUtils.dip2px(this, 45);
        mAbTitleBar.setLayoutParams(params);
        mAbTitleBar.setLogo(R.drawable.back_2x);
        mAbTitleBar.setPadding(10, 0, 0, 0);

        mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                onBackPressed();
            }
        });
        // Inflated without a parent and added as the bar's right view; its text view is kept for
        // getRightTextView.
        View right = LayoutInflater.from(this).inflate(R.layout.right_textview, null);
        rightTv = (TextView) right.findViewById(R.id.tv_right);
        mAbTitleBar.addRightView(right);
    }

    public AbTitleBar getAbTitleBar() {
        return mAbTitleBar;
    }

    public void setTitleBarGone() {
        mAbTitleBar.setVisibility(View.GONE);
    }

    private TextView rightTv;

    public TextView getRightTextView() {
        return rightTv;
    }

    @Override
    protected void onDestroy() {
        unRegisterBroadcast();
        activityState = ActivityState.DESTROY;
        KJLoger.state(getClass().getName(), "---------onDestroy ");
        super.onDestroy();
        // The activity leaves the shared stack only after the superclass onDestroy has run.
        KJActivityStack.create().finishActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KJLoger.state(getClass().getName(), "---------onStart ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityState = ActivityState.RESUME;
        KJLoger.state(getClass().getName(), "---------onResume ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState = ActivityState.PAUSE;
        KJLoger.state(getClass().getName(), "---------onPause ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityState = ActivityState.STOP;
        KJLoger.state(getClass().getName(), "---------onStop ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KJLoger.state(getClass().getName(), "---------onRestart ");
    }

    public void changeFragment(int res_id, KJFragment targetFragment) {

        // replace swaps out whatever fragment is in res_id's container and tags the new one with
        // its class name for findFragmentByTag; commit only schedules the change and throws
        // IllegalStateException once the activity has saved its state.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(res_id, targetFragment, targetFragment.getClass().getName());
        ft.commit();
    }

    @Override
    public void showActivity(Activity aty, Class<?> tarActivity) {
        Intent intent = new Intent();
        intent.setClass(aty, tarActivity);
        aty.startActivity(intent);
    }

    @Override
    public void showActivity(Activity aty, Intent intent) {
        aty.startActivity(intent);
    }

    @Override
    public void showActivity(Activity aty, Class<?> tarActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(aty, tarActivity);
        aty.startActivity(intent);
    }

    @Override
    public void skipActivity(Activity aty, Class<?> tarActivity) {
        showActivity(aty, tarActivity);
        aty.finish();
    }

    @Override
    public void skipActivity(Activity aty, Intent intent) {
        showActivity(aty, intent);
        aty.finish();
    }

    @Override
    public void skipActivity(Activity aty, Class<?> tarActivity, Bundle bundle) {
        showActivity(aty, tarActivity, bundle);
        aty.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must follow the start call directly to replace the default
        // animation; startActivityForResult and finish use other pairs.
        this.overridePendingTransition(R.anim.aim_common_zoom_in,
                R.anim.aim_common_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.aim_common_right_in,
                R.anim.aim_common_zoom_out);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.aim_common_left_in,
                R.anim.aim_common_right_out);
    }

    /**
     * Lets the background thread hand the static handler something to run without the handler
     * knowing which activity it belongs to.
     */
    private interface ThreadDataCallBack {
        public void onSuccess();
    }

    public static enum ActivityState {
        RESUME, PAUSE, STOP, DESTROY
    }

}
