/*
 * Image view subclass adding setImageURI overloads that take a string URL, a URL with a square
 * size filled in, or a local drawable resource id, each building a Uri for the parent view.
 */
package com.facebook.drawee;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleImageView extends SimpleDraweeView {


    /**
     * 屏幕宽度
     */
    static int mScreenWidth = 0;

    public SimpleImageView(Context context) {
        super(context);

    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 加载一张图片 加载方式：默认

     * @param uri 地址
     */
    public void setImageURI(String uri) {
        // Null or empty input is ignored, so the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(uri)) {
            super.setImageURI(Uri.parse(uri));
        }
    }



    /**
     * 只处理宽高，宽度和高度一样。
     *
     * @param uri
     * @param width 宽高
     */
    public void setImageURI(String uri, int width) {
        if (!TextUtils.isEmpty(uri)) {
            // Every "0_0" and "0x0" in the URL becomes the given size; with width 200,
            // ".../0_0.jpg" turns into ".../200_200.jpg".
            uri = uri.replace("0_0", width + "_" + width);
            uri = uri.replace("0x0", width + "x" + width);
            super.setImageURI(Uri.parse(uri));
        }
    }


    /**
     * 使用一个项目内部固定的图片
     *
     * @param res 资源的ID
     */
    public void setImageURI(int res) {
        super.setImageURI(Uri.parse("res://" + getContext().getPackageName() + "/" + res));
    }

}
