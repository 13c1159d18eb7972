/*
 * Sends a prepared request body to AppConfig.apiUrl in the background and passes the returned
 * status and message to a StringListener. onStart fires on the UI thread before the request. The
 * network call and JSON parsing run in doInBackground. onResult receives the parse outcome and
 * both fields once onPostExecute runs on the UI thread.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import android.os.AsyncTask;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.StringListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseStatusTask extends AsyncTask <String, Void, String> {

    //入参
    private RequestBody params;
    //状态码默认为0
    private String status  = "0";
    //消息默认为空字符
    private String message = "";
    private StringListener callback;

    public ResponseStatusTask( StringListener callback, RequestBody params ) {
        this.callback = callback;
        this.params = params;
    }

    /**
     * 请求接口并读取状态
     */
    protected String loadStatus( String... params ) {
        // The outcome is "1" only if posting and parsing finish without an exception; any thrown
        // error yields "0" with whatever fields were set before it.
        try {

            String    jsonText  = HttpFetcher.postUrl( AppConfig.apiUrl, this.params );
            JSONObject root     = new JSONObject( jsonText );
            JSONArray items     = root.getJSONArray( "HD_WALLPAPER" );

            // Entries are read in order and each overwrites status and message. For two entries
            // with success "0" and then "1", the listener sees "1".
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
        // Reached on the UI thread after loadStatus returns, so the listener reads the fields as
        // the worker left them.
        callback.onResult( result, status, message );
        super.onPostExecute( result );
    }

    protected String doInBackground( String... params ) {
        return loadStatus( params );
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
