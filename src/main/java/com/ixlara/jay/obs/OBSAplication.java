/*
 * Holds the process-wide instance, which is set in onCreate. It also holds a Volley RequestQueue,
 * created on the first addToRequestQueue call and shared by every later call, and the dashboard
 * activity registered through setBaseActivity.
 */
package com.ixlara.jay.obs;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixlara.jay.obs.BaseClasses.Navigation.Activity.DashBoardActivity;
import com.ixlara.jay.obs.BaseClasses.Navigation.Core.BaseActivity;
import com.ixlara.jay.obs.BaseClasses.Navigation.Core.CoreActivity;

/**
 * The app's Application: one Volley queue for every request, and the dashboard that fragments
 * fall back to when detached.
 */
public class OBSAplication extends Application {

    private static OBSAplication instance;
    private RequestQueue requestQueue;
    private DashBoardActivity baseActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static OBSAplication getGGApp() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    public void setBaseActivity(DashBoardActivity activity) {
        baseActivity = activity;
    }

    /**
     * Both getters return the same stored dashboard, typed as CoreActivity or as BaseActivity, and
     * null until setBaseActivity is called.
     */
    public CoreActivity getBaseActivity() {
        return baseActivity;
    }

    public BaseActivity getBase2Activity() {
        return baseActivity;
    }
}
