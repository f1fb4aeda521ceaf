/*
 * Stand-in for the ExpandableLayout library (com.github.aakira.expandablelayout), written for this
 * project: the library is not served. Only the members the app calls, doing the real work.
 */
package com.github.aakira.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that shows or hides its content by animating its own height between zero and
 * the height its content needs. Like the library's default, it starts collapsed. The parent clips
 * the part of the content that lies outside the shrunk height.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    private static final long DURATION = 300;

    /** Shown part of the content's height: 0 is collapsed, 1 is expanded. */
    private float mFraction = 0f;
    private boolean mExpanded = false;
    private ValueAnimator mAnimator;

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** True once expand() was called and until collapse() is, also while the animation runs. */
    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        mExpanded = true;
        animateTo(1f);
    }

    public void collapse() {
        mExpanded = false;
        animateTo(0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFraction < 1f) {
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * mFraction));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mFraction, target);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(Utils.createInterpolator(Utils.FAST_OUT_SLOW_IN_INTERPOLATOR));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.start();
    }
}
