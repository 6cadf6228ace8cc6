// Stand-in for the support library's Fragment, which no registry here serves: the platform
// fragment, hosted through the activity's own FragmentManager.
package android.support.v4.app;

/**
 * Unlike the library's, this extends the platform Fragment.
 */
public class Fragment extends android.app.Fragment {
}
