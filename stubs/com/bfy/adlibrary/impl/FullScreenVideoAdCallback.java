package com.bfy.adlibrary.impl;

/**
 * Stand-in for the ad service's full screen video callback.
 */
public interface FullScreenVideoAdCallback {
    void OnClose();

    void error(boolean isError, String errorMsg, int code);

    void onRewardSuccessShow();
}
