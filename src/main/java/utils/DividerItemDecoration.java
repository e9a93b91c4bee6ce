package utils;

import android.content.Context;

/**
 * The list divider of the support library, under the name that the list fragments use.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
