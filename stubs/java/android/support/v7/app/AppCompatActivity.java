// Stand-in for the support library's AppCompatActivity, which no registry here serves: a plain
// Activity with the one support member the app calls.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    /**
     * This manager hosts nothing, unlike the library's.
     */
    private final FragmentManager supportFragmentManager = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return supportFragmentManager;
    }
}
