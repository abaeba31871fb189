// Stand-in for android.support.v4.app.FragmentManager (support library, not served): wraps the activity's
// framework android.app.FragmentManager, which holds the support fragments' framework fragments.
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager mFrameworkManager;

    FragmentManager(android.app.FragmentManager frameworkManager) {
        mFrameworkManager = frameworkManager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mFrameworkManager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment found = mFrameworkManager.findFragmentByTag(tag);
        return found instanceof Fragment.FrameworkFragment ? ((Fragment.FrameworkFragment) found).mOwner : null;
    }
}
