package com.ixlara.jay.obs.BaseClasses.Api;

import android.os.Bundle;

/**
 * Callback of an OBSRequest that hands back the caller's bundle with each successful answer.
 */
public interface OnResponseWithBundle {
    /**
     * There is no error callback; only successful answers arrive here.
     */
    void onSuccess(String response, int statusCode, Bundle bundle);
}
