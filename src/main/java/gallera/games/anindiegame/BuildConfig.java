package gallera.games.anindiegame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
