/*
 * Posts the constructor's request body to AppConfig.apiUrl off the UI thread and reports the
 * server's success flag and message through a StringListener. AsyncTask calls onPreExecute first,
 * which fires onStart, then doInBackground on a worker thread, then onPostExecute on the UI
 * thread, which hands everything to onResult.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import android.os.AsyncTask;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.StringListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionStatusTask extends AsyncTask <String, Void, String> {

    /**
     * Stays "0", and message stays empty, when the response has no entries or parsing fails before
     * any entry is read.
     */
    private String status = "0";
    private String message = "";
    private StringListener callback;
    private RequestBody params;

    public ActionStatusTask( StringListener callback, RequestBody params ) {
        this.callback = callback;
        this.params = params;
    }

    /**
     * 请求接口并读取状态
     */
    protected String loadActionStatus( String... args ) {
        // Returns "1" once the whole response parses and "0" after any exception. The server's own
        // verdict is carried separately in status.
        try {
            String    jsonText  = HttpFetcher.postUrl( AppConfig.apiUrl, this.params );
            JSONObject root      = new JSONObject( jsonText );
            JSONArray items     = root.getJSONArray( "HD_WALLPAPER" );

            // Each entry overwrites both fields, so the last one wins. An entry with success but
            // no MSG updates status, keeps the previous message and makes the task return "0".
            for ( int x = 0 ; x < items.length() ; x++ ) {
                JSONObject item = items.getJSONObject( x );
                status = item.getString( "success" );
                message = item.getString( "MSG" );
            }
            return "1";
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
        }
        return "0";
    }

    /**
     * 监听的方式通知结果
     */
    protected void notifyResult( String result ) {
        // The listener gets the parse outcome, for example "1", together with the server fields,
        // for example "1" and its MSG text.
        callback.onResult( result, status, message );
        super.onPostExecute( result );
    }

    protected String doInBackground( String... params ) {
        return loadActionStatus( params );
    }

    protected void onPostExecute( String result ) {
        notifyResult( result );
    }

    @Override
    protected void onPreExecute() {
        //通知开始执行中
        callback.onStart();
        super.onPreExecute();
    }

}
