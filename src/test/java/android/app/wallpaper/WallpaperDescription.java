// Stand-in for the API 36 class that Robolectric 4.18.1's ShadowWallpaperManager names; SDK 35 lacks it.
package android.app.wallpaper;

/**
 * Carries no members or state; only the type itself exists.
 */
public final class WallpaperDescription {
}
