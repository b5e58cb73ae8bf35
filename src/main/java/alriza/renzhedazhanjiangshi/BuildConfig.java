package alriza.renzhedazhanjiangshi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
