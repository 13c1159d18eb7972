/*
 * Holds app-wide mutable state as public static fields: endpoint URLs, the loaded wallpaper, album
 * and banner lists with their current positions, the selected wallpaper and user, search text, an
 * image file and Uri, and ad and mode flags. Any class can read or overwrite these fields, and
 * nothing here synchronizes access to them. Implementing Serializable has no effect on static
 * fields, so none of this state is serialized with an instance.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils;

import android.net.Uri;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Album;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Banner;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.UserItem;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class AppConfig implements Serializable {

    public static String apiUrl = "http://api-host.example/ULTRA-Illuminati/api.php";

    public static String adsRequestUrl = "http://api-host.example/request_ads.php?package=";
    public static final String imagesUrl = apiUrl.replace("api.php", "") + "images/";

    public static ArrayList<Wallpaper> photoList = new ArrayList<>();

    public static ArrayList<Album> albumList = new ArrayList<>();

    public static ArrayList<Banner> bannerList = new ArrayList<>();

    public static int photoIndex = 0;

    public static int albumIndex = 0;

    public static Wallpaper currentWallpaper;

    public static UserItem currentUser;

    /**
     * The flags are boxed Booleans, so assigning null to one makes any later unboxing throw a
     * NullPointerException.
     */
    public static Boolean isLoading = false;

    public static String currentKeyword = "";

    public static String currentQuery = "";

    public static File imageFile;

    public static Uri imageUri;

    public static Boolean isPremium = false;

    public static Boolean isRated = false;

    public static Boolean showAds = true;

    public static Boolean showBanner = true;

    public static Boolean showInterstitial = true;

    public static Boolean showNative = true;

    public static Boolean showRewarded = true;

    public static String publisherId = "";

    public static String interstitialId = "";

    public static String bannerId = "";

    public static int adFrequency = 5;

    public static int adCounter = 0;

    public static Boolean isDebug = false;

    public static Boolean isTest = false;

    public static Boolean isOffline = false;

    public static Boolean isEnabled = true;

}
