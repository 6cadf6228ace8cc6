// Stand-in for the support library's FragmentManager, which no registry here serves: the app
// only holds one, so it has no members.
package android.support.v4.app;

/**
 * Has no members; the library's manager adds, finds and removes fragments.
 */
public class FragmentManager {
}
