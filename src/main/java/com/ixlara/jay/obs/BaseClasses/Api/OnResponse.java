package com.ixlara.jay.obs.BaseClasses.Api;

/**
 * Callback of an OBSRequest: the answer's body and status code.
 */
public interface OnResponse {
    void onSuccess(String response, int statusCode);

    /**
     * This receives the body and status code of a failed answer.
     */
    void onError(String response, int statusCode);
}
