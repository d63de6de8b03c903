/*
 * Shows a full-screen, transparent popup that holds a folder list backed by the given
 * AlbumAdapter, together with a margin view whose height comes from popupHeight. The constructor
 * builds the window and waits for the first layout pass. That pass sizes the margin view and
 * slides the list down into place. A tap on the margin view or any call to dismiss first slides
 * the list back up, and only when that animation ends does the window really close, through
 * dismissDefault. setPopupHeight must be called before the content is first laid out, because the
 * height is read only once, at that point.
 */
package com.talrabex.biz.gallery.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.talrabex.biz.gallery.R;
import com.talrabex.biz.gallery.main.album.AlbumAdapter;

/**
 * 文件夹选择Pop
 */
public class GalleryFolderPopup extends PopupWindow implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final RecyclerView folderList;
  private final View marginView;

  public GalleryFolderPopup(final Context context, AlbumAdapter adapter) {
    super(context);

    // The view is inflated with no parent. The window size then comes only from the width and
    // height set below, not from this layout's root params.
    final View content = View.inflate(context, R.layout.gallery_pop_folder, null);
    marginView = content.findViewById(R.id.gallery_margin);
    // Taps on the margin view reach onClick, which calls the overridden dismiss, so they get the
    // slide-out animation too.
    marginView.setOnClickListener(this);
    folderList = (RecyclerView) content.findViewById(R.id.gallery_rv_folder);
    folderList.setAdapter(adapter);
    folderList.setLayoutManager(new LinearLayoutManager(context));

    setContentView(content);
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    setFocusable(true);
    setOutsideTouchable(true);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // A style of 0 turns off the window's own show and hide animation, so the only motion seen is
    // the list's translationY slide.
    setAnimationStyle(0);

    // The list height used by slideIn is only known after layout, so sizing the margin and
    // starting the slide are delayed until the first global layout.
    content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3998).isSupported) {
          return;
        }
        // The listener removes itself first so it runs once. Otherwise the layout caused by
        // setLayoutParams below would fire it again and restart the slide.
        content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // This cast requires the margin view's parent to be a LinearLayout; any other parent
        // throws ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) marginView.getLayoutParams();
        // If setPopupHeight was not called before this layout pass, popupHeight is still 0 and the
        // margin view collapses.
        lp.height = popupHeight;
        marginView.setLayoutParams(lp);
        slideIn();
      }
    });
  }

  private void slideIn() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4003).isSupported) {
      return;
    }
    // The list starts exactly one list height above its resting place. For example, a height of
    // 600 animates from -600 to 0 over 400 ms.
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(folderList, "translationY", -folderList.getHeight(), 0);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(400);
    animatorSet.playTogether(objectAnimator);
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.start();
  }

  /**
   * The window is not closed here. slideOut runs first, and its end callback calls dismissDefault.
   */
  @Override public void dismiss() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4006).isSupported) {
      return;
    }
    slideOut();
  }

  private void slideOut() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4001).isSupported) {
      return;
    }
    // This is the reverse of slideIn: from 0 up to minus the list height, over a shorter 300 ms.
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(folderList, "translationY", 0, -folderList.getHeight());
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(300);
    animatorSet.playTogether(objectAnimator);
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.addListener(new Animator.AnimatorListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override public void onAnimationStart(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3999).isSupported) {
          return;
        }
        folderList.setVisibility(View.VISIBLE);
      }

      @Override public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4000).isSupported) {
          return;
        }
        // This goes through dismissDefault and not dismiss, because the overridden dismiss would
        // start another slide-out instead of closing the window.
        dismissDefault();
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
    animatorSet.start();
  }

  private void dismissDefault() {
    // This calls PopupWindow's own dismiss and skips this class's override, so the window actually
    // closes.
    super.dismiss();
  }

  /**
   * Pixel height applied to the margin view's layout params during the first layout pass. Changing
   * it afterwards has no effect on an already shown popup.
   */
  private int popupHeight;

  public void setPopupHeight(int popupHeight) {
    this.popupHeight = popupHeight;
  }

  @Override public void onClick(View v) {
    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4004).isSupported) {
      return;
    }
    dismiss();
  }
}
