package com.ralvavio.xiaowei.utils.suoluetu;

import android.graphics.RectF;

/**
 * Where a PhotoView stood on the screen when getInfo was asked.
 */
public class Info {

    final RectF mRect;

    Info(RectF rect) {
        mRect = rect;
    }
}
