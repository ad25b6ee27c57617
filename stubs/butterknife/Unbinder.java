// Small working replacement for ButterKnife's Unbinder.
package butterknife;

public interface Unbinder {
    default void unbind() {
    }
}
