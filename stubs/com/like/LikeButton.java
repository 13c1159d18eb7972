// Stand-in for the like-button library's view (solid colour shows the state, a layout may give it a word), written from the app's callers.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class LikeButton extends TextView {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLiked(!liked);
                if (listener != null) {
                    if (liked) {
                        listener.liked(LikeButton.this);
                    } else {
                        listener.unLiked(LikeButton.this);
                    }
                }
            }
        });
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        // The library draws a heart icon with an animation; this stub only paints a red or grey
        // background.
        setBackgroundColor(liked ? 0xFFE53935 : 0xFFBDBDBD);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }
}
