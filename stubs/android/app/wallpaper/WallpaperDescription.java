// Fills a gap in the host, not in the app: Robolectric 4.18.1's wallpaper shadow names this Android 16
// class, which android-all 15 lacks, so WallpaperManager fails without it. Empty on purpose.
package android.app.wallpaper;

public final class WallpaperDescription {
}
