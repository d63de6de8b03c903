/*
 * A ViewPager whose two touch entry points both return false instead of throwing when the base
 * class raises IllegalArgumentException. The stack trace is printed first. Any other exception
 * type still propagates.
 */
package com.talrabex.biz.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * ViewPager处理触摸事件时可能抛出IllegalArgumentException，这里捕获后返回false
 */
public class ViewPagerFixed extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When PatchProxy reports the call as supported, its Boolean result is returned in place
        // of the normal handling.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4009);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false tells the parent that this view did not consume the event.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4008);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false from the intercept step leaves the event with the child views
            // instead of taking it over.
            return false;
        }
    }
}
