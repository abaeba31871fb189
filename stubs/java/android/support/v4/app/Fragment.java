// Stand-in for android.support.v4.app.Fragment (support library, not served): each support fragment rides on
// a framework android.app.Fragment (Fragment.FrameworkFragment) that the activity's framework FragmentManager
// runs, and that passes every lifecycle call on. It is not a subclass of android.app.Fragment because Glide 3.7
// calls getActivity() returning FragmentActivity, which android.app.Fragment's final getActivity() forbids.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    final FrameworkFragment mFrameworkFragment = new FrameworkFragment();
    private boolean mUserVisibleHint = true;

    public Fragment() {
        mFrameworkFragment.mOwner = this;
    }

    public FragmentActivity getActivity() {
        return (FragmentActivity) mFrameworkFragment.getActivity();
    }

    public Context getContext() {
        return mFrameworkFragment.getContext();
    }

    public View getView() {
        return mFrameworkFragment.getView();
    }

    public Fragment getParentFragment() {
        android.app.Fragment parent = mFrameworkFragment.getParentFragment();
        return parent instanceof FrameworkFragment ? ((FrameworkFragment) parent).mOwner : null;
    }

    public void setArguments(Bundle args) {
        mFrameworkFragment.setArguments(args);
    }

    public Bundle getArguments() {
        return mFrameworkFragment.getArguments();
    }

    public boolean isVisible() {
        return mFrameworkFragment.isVisible();
    }

    /**
     * In this stub the hint is only stored. In the support library, a false hint also holds back
     * the fragment's start while it is not yet started, and setting it true lets that start go
     * ahead.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public void startActivity(Intent intent) {
        mFrameworkFragment.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mFrameworkFragment.startActivityForResult(intent, requestCode);
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    /**
     * The framework fragment that carries a support fragment. Public and static with a no-argument constructor
     * because the framework requires it; one the framework re-creates from saved state has no owner and stays empty.
     */
    public static class FrameworkFragment extends android.app.Fragment {
        Fragment mOwner;

        public FrameworkFragment() {
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (mOwner != null) {
                mOwner.onAttach(activity);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mOwner != null) {
                mOwner.onCreate(savedInstanceState);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mOwner != null ? mOwner.onCreateView(inflater, container, savedInstanceState) : null;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (mOwner != null) {
                mOwner.onActivityCreated(savedInstanceState);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (mOwner != null) {
                mOwner.onStart();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mOwner != null) {
                mOwner.onResume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (mOwner != null) {
                mOwner.onPause();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (mOwner != null) {
                mOwner.onStop();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (mOwner != null) {
                mOwner.onDestroy();
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            if (mOwner != null) {
                mOwner.onDetach();
            }
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            if (mOwner != null) {
                mOwner.onLowMemory();
            }
        }
    }
}
