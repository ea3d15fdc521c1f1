/*
 * Shows a waiting dialog with an image and a line of text, and starts the image as a frame
 * animation when the given resource is one.
 */
package com.rallalix.storyvideo.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalix.storyvideo.R;

/**
 * 下载时显示的等待框：一张（可为帧动画的）图片和一行文字。
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Everything is built here, so dialog_progress must contain loadingImageView and
     * id_tv_loadingmsg. A resource that is not an AnimationDrawable is simply shown still.
     */
    public CustomProgressDialog(Context context, String message, int animRes) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.dialog_progress);
        ImageView image = (ImageView) findViewById(R.id.loadingImageView);
        image.setImageResource(animRes);
        Drawable drawable = image.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        ((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
    }
}
