package renveRel.bazaar;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
