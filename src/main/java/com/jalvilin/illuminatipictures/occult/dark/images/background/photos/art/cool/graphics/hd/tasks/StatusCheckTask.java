/*
 * Posts a request body to AppConfig.apiUrl on a background thread, reads the success and MSG
 * fields from the HD_WALLPAPER array, and returns them to a StringListener. The listener's onStart
 * runs on the UI thread before the request. onResult follows after doInBackground, with a "1" or
 * "0" parse outcome plus the server's status and message.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import android.os.AsyncTask;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.StringListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求接口并读取状态和提示信息的任务
 */
public class StatusCheckTask extends AsyncTask <String, Void, String> {

    //入参
    private RequestBody                               params;
    //状态缺省为0
    private String status  = "0";
    //提示信息缺省为空字符串
    private String message = "";
    private StringListener callback;

    public StatusCheckTask( StringListener callback, RequestBody params ) {
        this.callback = callback;
        this.params = params;
    }

    /**
     * 请求接口并读取状态
     */
    protected String checkStatus( String... params ) {
        // The try covers the post as well as the parsing, so any exception from either step is
        // logged and the method falls through to "0".
        try {
            //发送请求并返回响应结果
            String    jsonText  = HttpFetcher.postUrl( AppConfig.apiUrl, this.params );
            JSONObject root      = new JSONObject( jsonText );
            // A missing HD_WALLPAPER key throws here, so status and message keep their defaults of
            // "0" and an empty string.
            JSONArray items     = root.getJSONArray( "HD_WALLPAPER" );

            // The last entry decides the reported fields. An empty array returns "1" with status
            // still "0".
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
        // The result code and the server status are separate values. For example, "1" with status
        // "0" means the reply parsed but the server reported failure.
        callback.onResult( result, status, message );
        super.onPostExecute( result );
    }

    protected String doInBackground( String... params ) {
        return checkStatus( params );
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
