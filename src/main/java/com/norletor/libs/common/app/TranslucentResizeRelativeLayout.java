/*
 * Cuts the system window insets that a RelativeLayout receives down to a bottom inset only, and
 * sets that bottom inset to 0 when it is no larger than the navigation bar height.
 * onApplyWindowInsets stores the values in mInsets and passes the bottom value to an optional
 * listener. It then hands the rewritten insets to RelativeLayout, so any later fitting or padding
 * sees only that bottom value.
 */
package com.norletor.libs.common.app;

import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.norletor.tool.common.Android;

/**
 * <b>TranslucentResizeRelativeLayout.java</b>
 * <ul>
 *     <l>公共支持：带半透明导航条时自适应大小</l>
 * </ul>
 */
public class TranslucentResizeRelativeLayout extends RelativeLayout {

    /**
     * 当前窗口左侧、顶部、右侧、底部的【边距】
     */
    private final int[] mInsets = new int[4];

    /**
     * 底部【边距】变化的回调接口
     */
    private OnApplyWindowInsetsListener mOnApplyWindowInsetsListener;

    public TranslucentResizeRelativeLayout(Context context) {
        super(context);
    }

    public TranslucentResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentResizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TranslucentResizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 应用系统窗口自带的【边距】
     * <p>底部【边距】不超过导航栏高度时按 0 处理，只保留底部【边距】</p>
     */
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Below API 20 the insets are returned unchanged, and mInsets, the listener and
        // RelativeLayout do not see them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();
            int bottom = insets.getSystemWindowInsetBottom();
            // Example: with a navigation bar height of 126, a bottom inset of 126 becomes 0 while
            // a bottom inset of 900 stays 900.
            bottom = bottom <= Android.INSTANCE.getNavigationBarHeight(getContext()) ?
                0 : bottom;
            mInsets[3] = bottom;

            if (mOnApplyWindowInsetsListener != null) {
                // The listener gets 0 for left, top and right, even though mInsets keeps the real
                // left, top and right values.
                mOnApplyWindowInsetsListener.onApplyWindowInsets(
                    0, 0, 0, bottom);
            }

            // API 29 and later build a copy through WindowInsets.Builder, while older levels use
            // replaceSystemWindowInsets; both leave left, top and right at 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                insets = new WindowInsets.Builder(insets)
                    .setSystemWindowInsets(Insets.of(0, 0, 0, bottom))
                    .build();
            } else {
                insets = insets.replaceSystemWindowInsets(0, 0, 0, bottom);
            }
            return super.onApplyWindowInsets(insets);
        }
        return insets;
    }

    /**
     * 底部【边距】变化的回调接口
     */
    public interface OnApplyWindowInsetsListener {
        void onApplyWindowInsets(int left, int top, int right, int bottom);
    }

    /**
     * 设置底部【边距】变化的回调接口
     *
     * @param listener 接口
     */
    public void setOnApplyWindowInsetsListener(OnApplyWindowInsetsListener listener) {
        this.mOnApplyWindowInsetsListener = listener;
    }

}
