/*
 * Base activity that subclasses fill in through getLayout and initView. initBaseView, which
 * overrides the parent hook, turns off swipe-back, keeps the screen on, runs the subclass setup
 * and then subscribes to EventBus. Each MessageEvent is delivered on the main thread to the
 * listener stored by createEventBus. The default listener finishes every non-splash activity on
 * code 1, and onDestroy unregisters. Helpers add click handlers by id, a press-scale effect, a 500
 * ms double-click guard and a top spacer sized from a cached preference.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.SplashActivity;

import app.tools.main.core.util.event.MessageEvent;

import h.e.a.h_2;
import h.j.a.b;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends BFYBaseActivity {

    /**
     * Binds the same listener to each id, looked up in this activity's current layout. Each id
     * must exist there, since findViewById returns null for a missing one.
     */
    public void addClick(@IdRes int[] idRes, ClickListener clickListener) {
        for (int id : idRes) {
            findViewById(id).setOnClickListener(clickListener::onClick);
        }
    }

    /**
     * Shrinks the view to 92% on press and restores full size on release or cancel, each over 50
     * ms.
     */
    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so click listeners still fire.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    @Override
    public void initAnylayerShow() {

    }

    /**
     * Runs from initBaseView after the window flags are set and before the EventBus subscription
     * exists.
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * Handed to the parent library through getBaseLayout.
     */
    @LayoutRes
    public abstract int getLayout();

    //启动和销毁EventBus
    public OnEventBusListener onEventBusListener;

    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent event);
    }

    /**
     * Registers only once. A repeat call while still registered ignores the new listener and keeps
     * the first one.
     */
    public void createEventBus(OnEventBusListener listener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            onEventBusListener = listener;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted MessageEvent while this activity is
     * registered, and it forwards to the stored listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        onEventBusListener.onMessageEvent(event);
    }

    /**
     * Posts to the default bus, so every registered BaseActivity or BaseFragment receives it, this
     * one included.
     */
    public void postEventBus(int code, Object data) {
        EventBus.getDefault().post(new MessageEvent(code, data));
    }


    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView(savedInstanceState);
        getSwipeBackLayout();
        h_2.b(getWindow());
        // 启动和销毁EventBus
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                //主线程
                switch (event.getCode()) {
                    case 1:
                        // Example: postEventBus(1, null) from any screen finishes every open
                        // BaseActivity except SplashActivity and its subclasses.
                        if (!(BaseActivity.this instanceof SplashActivity)) {
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public int getBaseLayout() {
        return getLayout();
    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * Static, so the time is shared by all activities: a tap on one screen within 500 ms blocks a
     * tap on another.
     */
    public static long lastClickTime;

    /**
     * Returns true when less than 500 ms have passed since the last accepted click; otherwise it
     * stores now and returns false. Example: accepted at 1000, a call at 1400 gives true and keeps
     * 1000, and a call at 1600 gives false and stores 1600. Math.abs also counts a clock set back
     * by under 500 ms as fast.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering stops the bus from keeping a reference to the destroyed activity and
            // delivering events to it.
            EventBus.getDefault().unregister(this);
        }

    }


    public interface ClickListener {
        /**
         * 定义了一个Click方法接口需要的方法声明
         */
        void onClick(View v);
    }


    // Uses the cached top inset if known, otherwise measures the notch once and caches it
    public void setStatusHeight(View topView) {
        // A stored height above 0 means it was measured before; a missing key reads as 0 and falls
        // through to measuring.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams params = topView.getLayoutParams();
            params.height = PreferenceUtil.getInt("screenTopH", 0);
            topView.setLayoutParams(params);
        } else {
            b.b().a(this);
            b.b().a(this, result -> {
                ViewGroup.LayoutParams params = topView.getLayoutParams();
                // When the result's a flag is set and its b list has entries, the first entry's
                // bottom becomes the height; otherwise the value of m_2.a(10f) is used. Either
                // value is stored, though a stored 0 sends later calls down this branch again.
                if (result.a && result.b.size() > 0) {
                    // 打孔屏：根据额外下方空间确定
                    params.height = result.b.get(0).bottom;
                    PreferenceUtil.put("screenTopH", params.height);
                } else {
                    PreferenceUtil.put("screenTopH", h.b.a.a.m_2.a(10f));
                    params.height = h.b.a.a.m_2.a(10f);
                }
                topView.setLayoutParams(params);
            });
        }
    }
}
