// Small working replacement for ButterKnife: builds the target's <ClassName>_ViewBinding, walking up superclasses.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            Class<?> binding;
            try {
                // Each bind repeats this lookup up the chain to Object; ButterKnife caches the
                // constructor per class and stops at android. and java. classes.
                binding = Class.forName(cls.getName() + "_ViewBinding", true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Constructor<?> constructor = binding.getDeclaredConstructor(cls, View.class);
                constructor.setAccessible(true);
                return (Unbinder) constructor.newInstance(target, source);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException)
                    throw (RuntimeException) cause;
                if (cause instanceof Error)
                    throw (Error) cause;
                throw new RuntimeException("Unable to create binding " + binding.getName(), cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create binding " + binding.getName(), e);
            }
        }
        return Unbinder.EMPTY;
    }
}
