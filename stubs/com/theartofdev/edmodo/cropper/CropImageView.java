// Stand-in for the image-cropper library's view (crop window = whole image), written from the app's callers.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private Bitmap bitmap;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    InputStream in = getContext().getContentResolver().openInputStream(uri);
                    try {
                        loaded = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = loaded;
                post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = result;
                        setImageBitmap(result);
                    }
                });
            }
        }).start();
    }

    /**
     * The library crops to the chosen window; this stub returns the whole decoded image, or null
     * until loading ends or when it fails.
     */
    public Bitmap getCroppedImage() {
        return bitmap;
    }
}
