/*
 * Shows a full-screen reward video through the ad library and reports the outcome two ways. The
 * per-call ShowCallback learns whether the ad showed. The RewardListener stored under REWARD_VIDEO
 * in the shared static map learns of the reward and of closing. The loading dialog opened before
 * the request is hidden on error or on reward success. The map is read inside each event, so a
 * listener set any time before an event fires is the one that event reaches.
 */
package app.tools.main.core.util;

import android.app.Activity;

import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import java.util.HashMap;
import java.util.Map;

import support.doc.share.util.DocUtils;

public class AdUtil {
    public static final String REWARD_VIDEO = "rewardVideo";
    /**
     * Holds one listener per ad type. setRewardListener replaces any earlier one under the same
     * key.
     */
    public static final Map<String, RewardListener> rewardListeners = new HashMap<>();

    public interface ShowCallback {
        void onShowSuccess(String adType);

        void onShowError(String msg);
    }

    public interface RewardListener {
        void onRewardVerify();

        void onAdClosed();
    }

    public static void setRewardListener(String adType, RewardListener listener) {
        rewardListeners.put(adType, listener);
    }

    /**
     * Asks the ad service for a reward video, with a loading dialog while it answers.
     */
    public static void showRewardVideo(Activity activity, String loadingText, boolean cancelable, ShowCallback callback) {
        DocUtils.showLoading(activity, loadingText);
        BFYAdMethod.showFullScreenVideoAd(activity, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
            @Override
            public void OnClose() {
                // Close leaves the loading dialog alone; only error and reward success hide it.
                RewardListener listener = rewardListeners.get(REWARD_VIDEO);
                if (listener != null) listener.onAdClosed();
            }

            @Override
            public void error(boolean isError, String errorMsg, int code) {
                DocUtils.hideLoading();
                callback.onShowError(errorMsg);
            }

            @Override
            public void onRewardSuccessShow() {
                DocUtils.hideLoading();
                callback.onShowSuccess(REWARD_VIDEO);
                RewardListener listener = rewardListeners.get(REWARD_VIDEO);
                if (listener != null) listener.onRewardVerify();
            }
        });
    }
}
