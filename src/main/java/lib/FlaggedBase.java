package lib;

/**
 * Base that keeps the flags its subclass hands to the constructor.
 */
public abstract class FlaggedBase {
    protected final int flags;

    protected FlaggedBase(int flags) {
        this.flags = flags;
    }
}
