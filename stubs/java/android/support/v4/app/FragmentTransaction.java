// Stand-in for android.support.v4.app.FragmentTransaction (support library, not served): wraps a framework
// android.app.FragmentTransaction and adds the support fragments' framework fragments to it.
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction mFrameworkTransaction;

    FragmentTransaction(android.app.FragmentTransaction frameworkTransaction) {
        mFrameworkTransaction = frameworkTransaction;
    }

    /** Adds the fragment with its view put into the view with id containerViewId. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mFrameworkTransaction.add(containerViewId, fragment.mFrameworkFragment);
        return this;
    }

    /** Adds the fragment without a view, found again by findFragmentByTag(tag). */
    public FragmentTransaction add(Fragment fragment, String tag) {
        mFrameworkTransaction.add(fragment.mFrameworkFragment, tag);
        return this;
    }

    /** Hides the fragment's view; it stays added. */
    public FragmentTransaction hide(Fragment fragment) {
        mFrameworkTransaction.hide(fragment.mFrameworkFragment);
        return this;
    }

    /** Shows a hidden fragment's view again. */
    public FragmentTransaction show(Fragment fragment) {
        mFrameworkTransaction.show(fragment.mFrameworkFragment);
        return this;
    }

    public int commit() {
        return mFrameworkTransaction.commit();
    }

    public int commitAllowingStateLoss() {
        return mFrameworkTransaction.commitAllowingStateLoss();
    }
}
