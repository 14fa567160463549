/*
 * Base fragment that mirrors the activity base. The subclass supplies getLayoutId, which
 * onCreateView inflates, and finishCreateView, which initBaseView forwards to. It never subscribes
 * on its own: a subclass must call createEventBus before events reach onMessageEvent, and
 * onDestroy unregisters. It also offers the press-scale effect, a 500 ms double-click guard and
 * the same cached top-spacer sizing.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.tools.main.core.util.event.MessageEvent;

import h.j.a.b;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends BFYBaseFragment {


    /**
     * Ids are looked up in the whole host activity through requireActivity, not in this fragment's
     * view. Each must be in the activity's current hierarchy, and where several views share an id,
     * whichever one the activity finds first gets the listener.
     */
    public void addClick(@IdRes int[] idRes, ClickListener clickListener) {
        for (int id : idRes) {
            requireActivity().findViewById(id).setOnClickListener(clickListener::onClick);
        }
    }

    /**
     * Same 92% press scale as the activity. Returning false lets the click listener still fire.
     */
    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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


    /**
     * Set only by the first createEventBus call made while unregistered.
     */
    public OnEventBusListener onEventBusListener;

    //启动和销毁EventBus
    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent event);
    }

    /**
     * Skips registration if already registered, so the first listener stays.
     */
    public void createEventBus(OnEventBusListener listener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            onEventBusListener = listener;
        }
    }

    @Override
    public int getBaseLayoutId() {
        return getLayoutId();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Forwards the parent hook to the subclass's finishCreateView.
        finishCreateView(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Runs on the main thread for each posted MessageEvent, but only after createEventBus has
     * registered this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        onEventBusListener.onMessageEvent(event);
    }

    /**
     * Static, so callers can post without a fragment instance.
     */
    public static void postEventBus(int code, Object data) {
        EventBus.getDefault().post(new MessageEvent(code, data));
    }

    /**
     * Separate from BaseActivity.lastClickTime, so a fragment tap and an activity tap within 500
     * ms do not block each other.
     */
    public static long lastClickTime;

    /**
     * Returns true within 500 ms of the last accepted click; otherwise it stores the time and
     * returns false.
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
    public void onDestroyView() {
        super.onDestroyView();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistered in onDestroy rather than onDestroyView, so the subscription outlives
            // the view while the fragment exists.
            EventBus.getDefault().unregister(this);
        }

    }

    @LayoutRes
    public abstract int getLayoutId();


    public abstract void finishCreateView(Bundle state);


    public interface ClickListener {
        /**
         * 定义了一个Click方法接口需要的方法声明
         */
        void onClick(View v);
    }

    // Uses the cached top inset if known, otherwise measures the notch once and caches it
    public void setStatusHeight(View topView) {
        // Uses the same screenTopH key as the activity version, so a height measured by either one
        // is reused by both.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams params = topView.getLayoutParams();
            params.height = PreferenceUtil.getInt("screenTopH", 0);
            topView.setLayoutParams(params);
        } else {
            b.b().a(requireActivity());
            b.b().a(requireActivity(), result -> {
                ViewGroup.LayoutParams params = topView.getLayoutParams();
                // With the a flag set and a non-empty b list, the first entry's bottom is used;
                // otherwise m_2.a(10f) is used. Both values are cached.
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
