/*
 * Loads images into ImageViews with Glide. The four photo and card methods share one pattern: an
 * empty URL shows that method's placeholder at once; otherwise the same drawable covers loading
 * and failure, and the image is center-cropped. display instead loads without caching and leaves
 * the view untouched when the URL is empty.
 */
package com.teldevex.driver.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldevex.driver.R;

public class GlideUtils {

    public static void displayPhoto(Context context, String url, ImageView imageView) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one skips Glide
        // and shows the placeholder immediately.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.icon_user_photo);
            return;
        }
        // The placeholder shows while the image loads, and the error drawable replaces a failed
        // load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_user_photo)
                .error(R.mipmap.icon_user_photo)
                .centerCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }


    public static void displayIdCard(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.bg_place_id_card);
            return;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.bg_place_id_card)
                .error(R.mipmap.bg_place_id_card)
                .centerCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }


    public static void displayDriveCard(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.bg_place_drive_card);
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.bg_place_drive_card)
                .error(R.mipmap.bg_place_drive_card)
                .centerCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }


    public static void displayWorkCard(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.bg_place_work_card);
            return;
        }


        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.bg_place_work_card)
                .error(R.mipmap.bg_place_work_card)
                .centerCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void display(Context context, String url, ImageView imageView) {
        // Returns without touching the view, so it keeps whatever image it already had.
        if (TextUtils.isEmpty(url)) {
            return;
        }


        // Skips both disk and memory caches, so each call fetches the URL again and a changed
        // image at the same address shows up.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(context).load(url).apply(options).into(imageView);

    }

}
