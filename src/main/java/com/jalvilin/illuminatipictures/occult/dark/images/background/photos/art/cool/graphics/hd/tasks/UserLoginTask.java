/*
 * Posts a request body to AppConfig.apiUrl in the background, reads user entries from the
 * HD_WALLPAPER array, and stores the last complete one as AppConfig.currentUser. onStart is called
 * on the UI thread before the request. When the worker finishes, onResult receives the parse
 * outcome and the success value on the UI thread. Because currentUser is written before
 * onPostExecute runs, listeners can read the new user inside onResult.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks;

import android.os.AsyncTask;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.StringListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.UserItem;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.HttpFetcher;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户信息并保存为当前用户的任务
 */
public class UserLoginTask extends AsyncTask <String, Void, String> {

    //成功状态码
    private String status = "0";
    //提示信息
    private String message = "";
    private StringListener callback;
    private RequestBody params;

    public UserLoginTask( StringListener callback, RequestBody params ) {
        this.callback = callback;
        this.params = params;
    }

    /**
     * 请求接口并解析用户信息
     */
    protected String loadUser( String... params ) {
        // Returns "1" when all entries parse and "0" on any exception. The shared currentUser may
        // already have been replaced by an earlier entry when that happens.
        try {
            //发送请求并返回响应结果
            String jsonText = HttpFetcher.postUrl( AppConfig.apiUrl, this.params );
            //将响应结果JSON文本转为响应对象
            JSONObject root = new JSONObject( jsonText );
            JSONArray items = root.getJSONArray( "HD_WALLPAPER" );

            // Each entry overwrites status and AppConfig.currentUser, so the last entry wins.
            // An empty array leaves status "0" but still returns "1".
            for ( int x = 0 ; x < items.length() ; x++ ) {
                JSONObject item    = items.getJSONObject( x );
                // Read before the user fields, so an entry that later fails still leaves its
                // success value in status.
                status = item.getString( "success" );
                // getString throws when user_id is absent, which ends the loop and reports "0".
                String     user_id = item.getString( "user_id" );
                if ( user_id != null ) {
                    // name, email and phone are required. If one is missing the task reports "0",
                    // but a user set by an earlier entry stays in place.
                    String                            name     = item.getString( "name" );
                    String                            email    = item.getString( "email" );
                    String                            phone    = item.getString( "phone" );
                    // AppConfig.currentUser is static shared state written from the worker thread,
                    // and it replaces any user set by an earlier entry or an earlier task.
                    AppConfig.currentUser = new UserItem( user_id, name, email, phone );
                }
                else {
                    this.status = "0";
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
     * 监听的方式通知结果
     */
    protected void notifyResult( String result ) {
        // status carries the success value of the last entry read. The result code says whether
        // the whole response parsed.
        callback.onResult( result, status, message );
        super.onPostExecute( result );
    }

    protected String doInBackground( String... params ) {
        return loadUser( params );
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
