// Stand-in for the ad SDK's test tool, com.bytedance.mtesttools.api.a (entry point a(Activity, a_2)).
package com.bytedance.mtesttools.api;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

/**
 * Shows the test tool's page (a dialog with an image) and has the caller's loader load its image.
 */
public class a {
    /** Loads images for the tool's page. */
    public interface a_2 {
        void loadImage(ImageView imageView, String url);
    }

    public static void a(Activity activity, a_2 loader) {
        ImageView imageView = new ImageView(activity);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(imageView);
        dialog.show();
        loader.loadImage(imageView, "android.resource://android/" + android.R.drawable.sym_def_app_icon);
    }
}
