/*
 * Posts a request body to AppConfig.apiUrl in the background and builds a list of Wallpaper
 * objects from the HD_WALLPAPER array for a WallpaperListListener. The array can mix wallpaper
 * entries with status entries, told apart by a success key. onEmpty is called on the UI thread
 * before the request starts. onLoaded then receives the parse outcome, the last status and message
 * seen, and the list.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import android.os.AsyncTask;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.WallpaperListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 壁纸列表任务
 */
public class WallpaperListTask extends AsyncTask <String, Void, String> {

    /**
     * Updated only by entries that carry a success key, so a reply with wallpapers alone reports
     * status "0" and an empty message.
     */
    private String status = "0";
    private String message = "";
    private WallpaperListListener callback;
    private RequestBody params;
    /**
     * Created in the constructor, so onLoaded always gets a list object, which is empty when
     * nothing parsed.
     */
    private ArrayList <Wallpaper> wallpapers;

    public WallpaperListTask( WallpaperListListener callback, RequestBody params ) {
        this.callback = callback;
        this.params = params;
        wallpapers = new ArrayList<>();
    }

    /**
     * 获取列表数据
     */
    protected String loadWallpapers( String... args ) {
        String jsonText = HttpFetcher.postUrl( AppConfig.apiUrl, this.params );
        try {
            JSONObject root      = new JSONObject( jsonText );
            JSONArray items     = root.getJSONArray( "HD_WALLPAPER" );

            for ( int x = 0 ; x < items.length() ; x++ ) {

                JSONObject item = items.getJSONObject( x );
                // Entries without success are wallpapers. Entries with it only update status and
                // message, and the last such entry wins.
                if ( !item.has( "success" ) ) {
                    String id                  = item.getString( "id" );
                    String cid                 = item.getString( "cid" );
                    String category_name       = item.getString( "category_name" );
                    // Spaces in image paths are escaped so they can be used as URLs. For example,
                    // "dark art.jpg" becomes "dark%20art.jpg". No other characters are changed.
                    String wallpaper_image     = item.getString( "wallpaper_image" ).replace( " ", "%20" );
                    String wallpaper_image_thumb     = item.getString( "wallpaper_image_thumb" ).replace( " ", "%20" );
                    String total_views  = item.getString( "total_views" );
                    String total_rate   = item.getString( "total_rate" );
                    String rate_avg     = item.getString( "rate_avg" );
                    String wall_tags    = item.getString( "wall_tags" );
                    // Every wallpaper field is required; one missing key throws, skips the rest of
                    // the array and yields "0".
                    String wallpaper_type = item.getString( "wallpaper_type" );

                    String wall_colors = item.getString( "wall_colors" );

                    Wallpaper wallpaper = new Wallpaper( id, cid, category_name, wallpaper_image, wallpaper_image_thumb,wall_colors, total_views, total_rate, rate_avg, "", wall_tags,wallpaper_type );
                    wallpapers.add( wallpaper );

                }
                else {
                    status = item.getString( "success" );
                    message = item.getString( "MSG" );
                }
            }
            return "1";
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
        }
        return "0";
    }

    /**
     * 通知列表结果
     */
    protected void notifyResult( String result ) {
        // Runs on the UI thread after the worker finishes. The list can be non-empty even when the
        // result is "0".
        callback.onLoaded( result, status, message, wallpapers );
        super.onPostExecute( result );
    }

    protected String doInBackground( String... params ) {
        return loadWallpapers( params );
    }

    protected void onPostExecute( String result ) {
        notifyResult( result );
    }

    @Override
    protected void onPreExecute() {
        //通知开始执行中
        callback.onEmpty();
        super.onPreExecute();
    }

}
