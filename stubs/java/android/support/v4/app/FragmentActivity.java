// Stand-in for android.support.v4.app.FragmentActivity (support library, not served).
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
