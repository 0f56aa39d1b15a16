package zalvivex.com.common.utils.img;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

import zalvivex.com.R;

/**
 * Image loading through Glide. Loads for a destroyed activity are skipped, since Glide refuses
 * them (replies can arrive after the screen closed).
 */
public class GlideImgManager {

    public static void glideLoader(Context context, String url, ImageView imageView) {
        if (isDestroyed(context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    public static void glideLoader(Context context, int resId, ImageView imageView) {
        if (isDestroyed(context)) return;
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Center-cropped with corners of radius px, showing placeholder while loading and on error.
     */
    public static void glideLoader(Context context, String url, ImageView imageView, int radius, int placeholder) {
        if (isDestroyed(context)) return;
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    public static void glideLoader(Context context, File file, ImageView imageView, int placeholder) {
        if (isDestroyed(context)) return;
        Glide.with(context).load(file).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Avatars and covers: the default image shows while loading and when there is none.
     */
    public static void glideLoaderHeader(Context context, String url, ImageView imageView) {
        if (isDestroyed(context)) return;
        Glide.with(context).load(url).placeholder(R.mipmap.ic_img_def_img).error(R.mipmap.ic_img_def_img).into(imageView);
    }

    private static boolean isDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
