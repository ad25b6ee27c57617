// Small working replacement for the androidx Fragment: a plain class driven by a framework android.app.Fragment host.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private static final String KEY_CLASS = "androidx.fragment.app.Fragment.class";
    private static final String KEY_ARGS = "androidx.fragment.app.Fragment.args";

    private Host host;

    public Fragment() {
        host = new Host();
        host.owner = this;
        Bundle state = new Bundle();
        state.putString(KEY_CLASS, getClass().getName());
        host.setArguments(state);
    }

    public static Fragment instantiate(Context context, String className, Bundle args) {
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(className, true, context.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes a plain RuntimeException here, where androidx throws
            // Fragment.InstantiationException.
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
        if (args != null)
            fragment.host.getArguments().putBundle(KEY_ARGS, args);
        return fragment;
    }

    android.app.Fragment host() {
        return host;
    }

    static Fragment ownerOf(android.app.Fragment fragment) {
        return fragment instanceof Host ? ((Host) fragment).owner : null;
    }

    // Lifecycle hooks.

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The view still exists here. */
    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    // Accessors.

    public FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Bundle getArguments() {
        return host.getArguments().getBundle(KEY_ARGS);
    }

    public Context getContext() {
        return host.getContext();
    }

    public LayoutInflater getLayoutInflater() {
        return host.getLayoutInflater();
    }

    public Resources getResources() {
        return host.getResources();
    }

    public String getString(int resId) {
        return host.getString(resId);
    }

    /**
     * Always the activity's manager, so nested fragments get no child or parent manager here; in
     * androidx this is the manager the fragment was added to.
     */
    public FragmentManager getFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    /** Started through the framework fragment, so the result comes back to this fragment's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    public boolean isVisible() {
        return host.isVisible();
    }

    /** The framework fragment that carries a Fragment through the activity's FragmentManager. */
    public static class Host extends android.app.Fragment {
        Fragment owner;

        public Host() {
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (owner == null) {
                // Recreated by the framework from saved state: rebuild the owner from the class name.
                Bundle state = getArguments();
                try {
                    owner = (Fragment) Class.forName(state.getString(KEY_CLASS), true, context.getClassLoader())
                            .getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                owner.host = this;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            owner.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            owner.onPause();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            owner.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }
    }
}
