package unnamed;

/** Marks the package-visible constructors that the screens call; callers pass null. */
public final class AccessTag {
    private AccessTag() {
    }
}
