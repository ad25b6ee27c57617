// Small working replacement for ButterKnife's Unbinder.
package butterknife;

public interface Unbinder {
    /** Detaches the binding's listeners and clears the views it set on its target. */
    void unbind();

    Unbinder EMPTY = () -> {
    };
}
