/*
 * Loads a drawable resource into an ImageView with Picasso, using the same resource as the
 * placeholder. The image is shown either at its own size or scaled to the view's width and height.
 * The resized variants differ only in the scale type applied after resizing.
 */
package pl.syranex.grupykonferencje.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class DrawableUtils
{
    public static void loadOriginal(ImageView imageView, int imageRes)
    {
        load(imageView, imageRes, false, false, false);
    }

    public static void loadResized(ImageView imageView, int imageRes)
    {
        load(imageView, imageRes, true, false, false);
    }

    public static void loadResizedCenteredInside(ImageView imageView, int imageRes)
    {
        load(imageView, imageRes, true, true, false);
    }

    public static void loadResizedCenterCropped(ImageView imageView, int imageRes)
    {
        load(imageView, imageRes, true, false, true);
    }

    private static void load(ImageView imageView, int imageRes, boolean resize, boolean isCenterInside, boolean isCenterCrop)
    {
        if (resize)
        {
            // The size is read inside a global layout callback, because the view's width and
            // height are only known after it has been laid out.
            ViewUtils.addOnGlobalLayoutListener(imageView, true, (view) ->
            {
                // resize image to image view size
                RequestCreator requestCreator = Picasso.get()
                        .load(imageRes)
                        .placeholder(imageRes)
                        .resize(view.getWidth(), view.getHeight());

                // centerInside wins if both flags are set; with neither, Picasso scales the image
                // to exactly the view's size, which can change its aspect ratio.
                if (isCenterInside)
                {
                    requestCreator.centerInside();
                }
                else if (isCenterCrop)
                {
                    requestCreator.centerCrop();
                }

                requestCreator.into(view);
            });
        }
        else
        {
            // just load original image resource
            Picasso.get().load(imageRes).placeholder(imageRes).into(imageView);
        }
    }
}
