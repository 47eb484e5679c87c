package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import i.c.a.b;
import i.c.a.t.h_2;
import com.zhihu.matisse.engine.ImageEngine;

public class NewGlideEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // The target size is resizeX by resizeY.
        b.D(context)
                .e(uri)
                .a(new h_2()
                        .A0(resizeX, resizeY)
                        .D0(i.c.a.h_2.HIGH)
                        .D())
                .n1(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Same chain as loadImage, plus the y() step before the source.
        b.D(context)
                .y()
                .e(uri)
                .a(new h_2()
                        .A0(resizeX, resizeY)
                        .D0(i.c.a.h_2.HIGH)
                        .D())
                .n1(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Both dimensions use resize, so the target is square.
        b.D(context)
                .v()
                .e(uri)
                .a(new h_2()
                        .A0(resize, resize)
                        .C0(placeholder)
                        .d())
                .n1(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        b.D(context)
                .v()
                .e(uri)
                .a(new h_2()
                        .A0(resize, resize)
                        .C0(placeholder)
                        .d())
                .n1(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
