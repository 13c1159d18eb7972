/*
 * Downloads a JSON array from AppConfig.adsRequestUrl plus a category id and turns each element
 * into a LinkItem for a NamedListListener. Before the request, onPreExecute calls onEmpty on the
 * UI thread. doInBackground then fetches and parses on a worker thread. Finally onPostExecute
 * passes the result code and the list to onLoaded. The list is written by the background step and
 * read in onPostExecute, which AsyncTask runs after doInBackground finishes.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import android.os.AsyncTask;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.NamedListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.LinkItem;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkListTask extends AsyncTask <String, Void, String> {

    private NamedListListener listener;
    //解析出的条目列表
    private ArrayList <LinkItem> items;
    //拼接在请求地址后的参数
    private String categoryId;

    /**
     * categoryId is appended directly to AppConfig.adsRequestUrl; for example, "7" requests
     * adsRequestUrl + "7".
     */
    public LinkListTask( String categoryId, NamedListListener listener ) {
        this.listener = listener;
        this.categoryId = categoryId;
        // Created here, so onLoaded receives a list and not null even when the download fails
        // before any element is parsed.
        items = new ArrayList <>();
    }

    /**
     * Returns "1" when every element parses and "0" on any exception. Items added before a failure
     * stay in the list and still reach onLoaded with "0".
     */
    protected String loadItems( String... params ) {
        try {
            String jsonText = HttpFetcher.fetchUrl( AppConfig.adsRequestUrl + categoryId );
            JSONArray root  = new JSONArray( jsonText );
            for ( int x = 0 ; x < root.length() ; x++ ) {
                JSONObject     node        = root.getJSONObject( x );
                String         type        = node.getString( "type" );
                String         imageUrl    = node.getString( "image_url" );
                String         websiteUrl  = "";
                String         packageName = "";
                // A type of "1" requires package_name and leaves websiteUrl empty. Any other type
                // requires website_url and leaves packageName empty. A missing required key throws
                // and ends the loop.
                if ( type.equals( "1" ) ) {
                    packageName = node.getString( "package_name" );
                }
                else {
                    websiteUrl = node.getString( "website_url" );
                }
                LinkItem item = new LinkItem( type, imageUrl, packageName, websiteUrl );
                items.add( item );
            }
            return "1";
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
        }
        return "0";
    }

    protected void notifyResult( String result ) {
        // The same list object is passed each time, and it holds every item parsed before any
        // failure.
        listener.onLoaded( result, items );
        super.onPostExecute( result );
    }

    protected String doInBackground( String... params ) {
        return loadItems( params );
    }

    protected void onPostExecute( String result ) {
        notifyResult( result );
    }

    @Override
    protected void onPreExecute() {
        listener.onEmpty();
        super.onPreExecute();
    }

}
