// Stand-in for the support library's AppCompatDelegate, which no registry here serves: the
// platform loads vector drawables from resources itself, so the switch has nothing to do.
package android.support.v7.app;

public class AppCompatDelegate {
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
