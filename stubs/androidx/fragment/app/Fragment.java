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

    // Lifecycle: the real-name hooks call the obfuscated ones by default.

    public void onCreate(Bundle savedInstanceState) {
        l0(savedInstanceState);
    }

    public void l0(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return p0(inflater, container, savedInstanceState);
    }

    public View p0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        K0(view, savedInstanceState);
    }

    public void K0(View view, Bundle savedInstanceState) {
    }

    /** onResume. */
    public void G0() {
    }

    /** onPause. */
    public void B0() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        g0(requestCode, resultCode, data);
    }

    public void g0(int requestCode, int resultCode, Intent data) {
    }

    /** onDestroyView: the view still exists here. */
    public void s0() {
    }

    public void onDestroy() {
        q0();
    }

    public void q0() {
    }

    // Accessors (real and obfuscated names).

    public FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public FragmentActivity f() {
        return getActivity();
    }

    public Bundle getArguments() {
        return host.getArguments().getBundle(KEY_ARGS);
    }

    public Bundle k() {
        return getArguments();
    }

    public Context m() {
        return host.getContext();
    }

    public LayoutInflater w() {
        return host.getLayoutInflater();
    }

    public Resources getResources() {
        return host.getResources();
    }

    public Resources H() {
        return getResources();
    }

    public String N(int resId) {
        return host.getString(resId);
    }

    public FragmentManager u() {
        return getActivity().getSupportFragmentManager();
    }

    /** Started through the framework fragment, so the result comes back to this fragment's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    public void D1(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    public boolean d0() {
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
            owner.G0();
        }

        @Override
        public void onPause() {
            super.onPause();
            owner.B0();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            owner.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner.s0();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }
    }
}
