// Stand-in for the support library's FragmentActivity, which no registry here serves: a plain
// Activity, enough for Glide 3.7.0 to link against.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
