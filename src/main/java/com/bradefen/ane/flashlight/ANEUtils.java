package com.bradefen.ane.flashlight;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Puts native views over the AIR app's content and takes them off again.
 */
public class ANEUtils {

    /**
     * Places the view at the rect's position and size in a new RelativeLayout, adds that layout
     * over the activity's content and returns it.
     */
    public static RelativeLayout addView(Activity activity, View view, Rect rect)
    {
        RelativeLayout layout = new RelativeLayout(activity);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        layout.addView(view, params);

        activity.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return layout;
    }

    /**
     * Takes a layout that addView returned off the activity's content.
     */
    public static void removeView(Activity activity, RelativeLayout layout)
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.removeView(layout);
    }
}
