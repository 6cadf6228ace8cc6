/*
 * Gives fragments a common base: it hides the soft keyboard on creation and finds the host screen.
 * When the fragment has no activity, it falls back to the screen held by the application object.
 * setSliderMenu forwards drawer menu changes to the host. Two snap helpers make a horizontal or
 * vertical RecyclerView move exactly one item per fling.
 */
package com.ixlara.jay.obs.BaseClasses.Navigation.Core;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixlara.jay.obs.OBSAplication;

public class CoreFragment extends Fragment implements View.OnClickListener {
    private boolean isBackShow = false;
    /**
     * In milliseconds, measured against SystemClock.elapsedRealtime differences.
     */
    public static final long MAX_CLICK_INTERVAL = 1000;
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        hideSoftKeyboard();
    }

    public CoreActivity getBaseActivity() {
        // The host must be a CoreActivity or the cast throws ClassCastException; when detached,
        // the application object's stored screen is used instead.
        if (getActivity() != null)
            return ((CoreActivity) getActivity());
        else
            return OBSAplication.getGGApp().getBaseActivity();
    }

    public BaseActivity getBase2Activity() {
        // Same lookup as getBaseActivity but typed as BaseActivity, so it works for any host
        // extending BaseActivity.
        if (getActivity() != null)
            return ((BaseActivity) getActivity());
        else
            return OBSAplication.getGGApp().getBase2Activity();
    }

    public void hideSoftKeyboard() {
        try {
            // A null current focus means no view holds the keyboard. The try also covers
            // getActivity() returning null when the fragment is not attached.
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSliderMenu(int res) {
        // Resolved through getBaseActivity, so a detached fragment still reaches the application's
        // stored screen.
        getBaseActivity().setSliderMenu(res);
    }


    public boolean isBackShow() {
        // Only stored and returned here; this class never reads it.
        return isBackShow;
    }

    public void setBackShow(boolean backShow) {
        isBackShow = backShow;
    }

    public LinearSnapHelper setFix() {
        // The helper is returned unattached, so the caller must attach it. It ignores fling speed
        // and always moves one item from the centred view.
        LinearSnapHelper snapper = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {
                View centerView = findSnapView(lm);
                if (centerView == null)
                    return RecyclerView.NO_POSITION;

                int position = lm.getPosition(centerView);
                int targetPosition = -1;
                // Example: centre item 3 with velocityX -1200 gives 2, while 0 counts as forward
                // and gives 4. If both orientations scroll, the vertical check runs second and
                // decides.
                if (lm.canScrollHorizontally()) {
                    if (velocityX < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                if (lm.canScrollVertically()) {
                    if (velocityY < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                final int firstItem = 0;
                final int lastItem = lm.getItemCount() - 1;
                // Clamping keeps the target in range. With 10 items and centre 9, a forward fling
                // gives 10, which clamps to 9; if neither orientation scrolls, -1 clamps to 0.
                targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                return targetPosition;
            }
        };
        return snapper;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < MAX_CLICK_INTERVAL) {
            return;
        }
    }

    public void setHelperr(RecyclerView rview) {
        // Same one-item snap rule as setFix, but attached immediately.
        SnapHelper snapHelper = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {
                View centerView = findSnapView(lm);
                if (centerView == null)
                    return RecyclerView.NO_POSITION;

                int position = lm.getPosition(centerView);
                int targetPosition = -1;
                if (lm.canScrollHorizontally()) {
                    if (velocityX < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                if (lm.canScrollVertically()) {
                    if (velocityY < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                final int firstItem = 0;
                final int lastItem = lm.getItemCount() - 1;
                targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                return targetPosition;
            }
        };

        // attachToRecyclerView throws IllegalStateException if the view already has a different
        // fling listener, so attach one helper per RecyclerView.
        snapHelper.attachToRecyclerView(rview);

    }
}
