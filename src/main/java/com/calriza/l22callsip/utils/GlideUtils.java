package com.calriza.l22callsip.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calriza.l22callsip.custom.GlideCircleTransform;
import com.calriza.l22callsip.custom.GlideRoundTransform;

/**
 * Glide跟图片有关的工具类
 *
 */
public class GlideUtils {

    /**
     * 加载 普通图
     *
     * @param imageView
     * @param bmpLoadUri 本地路径
     * @param placeholder    加载过程显示的默认图
     */
    public static void glideLoader(ImageView imageView, Object bmpLoadUri, int placeholder) {

        if (imageView == null) {
            return;
        }
        glideLoader(imageView.getContext(), bmpLoadUri, 0, placeholder, imageView);
    }

    /**
     * 加载 圆形头像
     *
     * @param imageView
     * @param bmpLoadUri 本地路径
     * @param placeholder    加载过程显示的默认图
     */
    public static void glideCircleLoader(ImageView imageView, Object bmpLoadUri, int placeholder) {

        if (imageView == null) {
            return;
        }
        glideCircleLoader(imageView.getContext(), bmpLoadUri, 0, placeholder, imageView);
    }

    /**
     * 加载 圆角图片
     *
     * @param imageView
     * @param bmpLoadUri 本地路径
     * @param placeholder    加载过程显示的默认图
     */
    public static void glideRoundLoader(ImageView imageView, Object bmpLoadUri, int roundingRadius, int placeholder) {

        if (imageView == null) {
            return;
        }
        glideRoundLoader(imageView.getContext(), bmpLoadUri, 0, placeholder, imageView,roundingRadius);
    }


    /**
     * 加载图片
     *
     * @param imageView
     * @param bmpLoadUri 本地路径
     * @param error      加载失败显示的图片
     * @param placeholder    加载过程显示的默认图
     */
    public static void glideLoader(Context mContext, Object bmpLoadUri, int error, int placeholder, ImageView imageView) {
        try {
            RequestBuilder<Drawable> builder = Glide.with(mContext).load(bmpLoadUri).placeholder(placeholder);
            builder.error(error).into(imageView);
        }catch (IllegalArgumentException e){

        }
    }

    /**
     * 加载圆形图片
     *
     * @param imageView
     * @param bmpLoadUri 本地路径
     * @param error      加载失败显示的图片
     * @param placeholder    加载过程显示的默认图
     */
    public static void glideCircleLoader(Context mContext, Object bmpLoadUri, int error, int placeholder, ImageView imageView) {
        try {
            RequestBuilder<Drawable> builder = Glide.with(mContext).load(bmpLoadUri).placeholder(placeholder);
            builder.error(error).transform(new GlideCircleTransform()).into(imageView);
        }catch (IllegalArgumentException e){

        }
    }

    /**
     * 加载圆角图片
     *
     * @param imageView
     * @param bmpLoadUri 本地路径
     * @param error      加载失败显示的图片
     * @param placeholder    加载过程显示的默认图
     */
    public static void glideRoundLoader(Context mContext, Object bmpLoadUri, int error, int placeholder, ImageView imageView, int roundingRadius) {
        try {
            RequestBuilder<Drawable> builder = Glide.with(mContext).load(bmpLoadUri).placeholder(placeholder);
            builder.error(error).transform(new GlideRoundTransform(mContext, roundingRadius)).into(imageView);
        }catch (IllegalArgumentException e){

        }
    }
}
