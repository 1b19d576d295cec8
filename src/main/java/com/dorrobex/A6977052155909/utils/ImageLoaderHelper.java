/*
 * Loads images from a URI into ImageViews through Glide. There are overloads for Context,
 * Fragment, Activity and FragmentActivity, and Glide.with binds each request to that host. The
 * shorter overloads fill in image_loading for the placeholder or error image and delegate to the
 * five-argument forms, which set the placeholder, then the error image, then the target view.
 * displayCornersImage center-crops the image and applies a CornersTransform with the given radius.
 */
package com.dorrobex.A6977052155909.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.dorrobex.A6977052155909.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ImageLoaderHelper {
    /**
     * Created on the first getInstance call rather than when the class loads.
     */
    private static ImageLoaderHelper helper;

    private ImageLoaderHelper() {
    }

    public static ImageLoaderHelper getInstance() {
        if (helper == null) {
            synchronized (ImageLoaderHelper.class) {
                // This second check, made inside the lock, stops a thread that waited on the lock
                // from creating another instance.
                if (helper == null) {
                    helper = new ImageLoaderHelper();
                }
            }
        }
        return helper;
    }

    public void displayImage(Context context, String imageUri, ImageView imageView) {
        // With no resources given, image_loading is used for both the placeholder and the error
        // image.
        displayImage(context, imageUri,imageView,  R.drawable.image_loading, R.drawable.image_loading);
    }

    public void displayImage(Fragment context, String imageUri, ImageView imageView) {
        displayImage(context, imageUri,imageView,  R.drawable.image_loading, R.drawable.image_loading);
    }

    public void displayImage(Activity context, String imageUri, ImageView imageView) {
        displayImage(context, imageUri,imageView,  R.drawable.image_loading, R.drawable.image_loading);
    }
    
    public void displayImage(FragmentActivity context, String imageUri, ImageView imageView) {
        displayImage(context, imageUri,imageView,  R.drawable.image_loading, R.drawable.image_loading);
    }

    public void displayImage(Context context, String imageUri, ImageView imageView, int defaultRes){
        // defaultRes is used only as the placeholder, and the error image stays image_loading.
        displayImage(context, imageUri,imageView,  defaultRes, R.drawable.image_loading);
    }

    public void displayImage(Fragment context, String imageUri, ImageView imageView, int defaultRes){
        displayImage(context, imageUri,imageView,  defaultRes, R.drawable.image_loading);
    }

    public void displayImage(Activity context, String imageUri, ImageView imageView, int defaultRes){
        displayImage(context, imageUri,imageView,  defaultRes, R.drawable.image_loading);
    }

    public void displayImage(FragmentActivity context, String imageUri, ImageView imageView, int defaultRes){
        displayImage(context, imageUri,imageView,  defaultRes, R.drawable.image_loading);
    }

    /**
     * 加载圆角图片
     */
    public void displayCornersImage(Activity context, String uri, ImageView toview, float radius, int defaultRes ){
        // The same defaultRes serves as both the error image and the placeholder, and radius is
        // passed straight to CornersTransform.
        Glide.with(context).load(uri).centerCrop()
                .error(defaultRes)
                .placeholder(defaultRes)
                .transform(new BitmapTransformation[]{new CornersTransform(context,radius )} )
                .into(toview);
    }

    /**
     * The overload is chosen at compile time from the static type of the argument. A
     * FragmentActivity argument resolves to the FragmentActivity form because it is the most
     * specific one.
     */
    public void displayImage(Context context, String imageUri, ImageView imageView, int defaultRes, int errorRes){
        Glide.with(context)
                .load(imageUri).placeholder(defaultRes).error(errorRes).into(imageView);
    }

    public void displayImage(Fragment context, String imageUri, ImageView imageView, int defaultRes, int errorRes){
        Glide.with(context)
                .load(imageUri).placeholder(defaultRes).error(errorRes).into(imageView);
    }

    public void displayImage(Activity context, String imageUri, ImageView imageView, int defaultRes, int errorRes){
        Glide.with(context)
                .load(imageUri).placeholder(defaultRes).error(errorRes).into(imageView);
    }

    public void displayImage( FragmentActivity context, String imageUri, ImageView imageView, int defaultRes, int errorRes){
        Glide.with(context)
                .load(imageUri).placeholder(defaultRes).error(errorRes).into(imageView);
    }


}
