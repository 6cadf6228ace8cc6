// Stand-in for the support library's AppCompatDelegate, which no registry here serves: the
// platform loads vector drawables itself, so the switch is only kept.
package android.support.v7.app;

public class AppCompatDelegate {
    private static boolean compatVectorFromResourcesEnabled;

    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
        compatVectorFromResourcesEnabled = enabled;
    }
}
