// Stand-in for youth banner 1.x (com.youth.banner): makes the view of one banner page and fills it
// with one item of the list given to Banner.update.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
