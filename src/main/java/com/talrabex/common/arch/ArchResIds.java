/*
 * Re-exports the resource ids of common.arch in nested classes, each field copying its R field, so
 * renaming or deleting a resource breaks compilation here. Some groups are named like R's own
 * inner classes (color, dimen, id, layout, string) and others with longer names, and an id can
 * appear in more than one group.
 */
package com.talrabex.common.arch;

/**
 * The resource ids of common.arch, grouped the way its callers name them; each is the id that
 * aapt gives the resource in com.talrabex.common.arch.R.
 */
public final class ArchResIds {

  /**
   * The four ids form two in/out pairs, fade and right slide.
   */
  public static final class AnimRes {
    public static final int common_fragment_fade_in = R.anim.common_fragment_fade_in;
    public static final int common_fragment_fade_out = R.anim.common_fragment_fade_out;
    public static final int common_fragment_slide_right_in = R.anim.common_fragment_slide_right_in;
    public static final int common_fragment_slide_right_out = R.anim.common_fragment_slide_right_out;
  }

  /**
   * arch_retry_btn and arch_retry_text also appear in id below. Both copies read the same R field,
   * so they are always equal and either may be used.
   */
  public static final class IdResource {
    public static final int arch_lv_collect = R.id.arch_lv_collect;
    public static final int arch_retry_btn = R.id.arch_retry_btn;
    public static final int arch_retry_text = R.id.arch_retry_text;
  }

  /**
   * Holds one layout that the lowercase layout group does not list; the two layout groups share no
   * entry.
   */
  public static final class LayoutResource {
    public static final int arch_collect_uncollect_view = R.layout.arch_collect_uncollect_view;
  }

  /**
   * The lowercase group names match R's inner classes, so R.color.common_bg and
   * ArchResIds.color.common_bg read alike and hold the same id.
   */
  public static final class color {
    public static final int color_black_50 = R.color.color_black_50;
    public static final int common_base2 = R.color.common_base2;
    public static final int common_base4 = R.color.common_base4;
    public static final int common_base5 = R.color.common_base5;
    public static final int common_base6 = R.color.common_base6;
    public static final int common_base7 = R.color.common_base7;
    public static final int common_bg = R.color.common_bg;
    public static final int common_fg4 = R.color.common_fg4;
    public static final int common_grey6 = R.color.common_grey6;
  }

  /**
   * These are dimension resource ids, not sizes in pixels, so a Resources lookup is needed to get
   * a size.
   */
  public static final class dimen {
    public static final int iconfont_size_20 = R.dimen.iconfont_size_20;
    public static final int iconfont_size_28 = R.dimen.iconfont_size_28;
    public static final int iconfont_size_32 = R.dimen.iconfont_size_32;
    public static final int text_size_16 = R.dimen.text_size_16;
  }

  /**
   * Five view ids, two of which duplicate IdResource.
   */
  public static final class id {
    public static final int arch_empty_text = R.id.arch_empty_text;
    public static final int arch_error_text = R.id.arch_error_text;
    public static final int arch_retry_btn = R.id.arch_retry_btn;
    public static final int arch_retry_text = R.id.arch_retry_text;
    public static final int tv_content = R.id.tv_content;
  }

  /**
   * Each value is the id of a layout resource to inflate, not a view id.
   */
  public static final class layout {
    public static final int arch_default_loading = R.layout.arch_default_loading;
    public static final int arch_load_state_empty = R.layout.arch_load_state_empty;
    public static final int arch_load_state_error = R.layout.arch_load_state_error;
    public static final int layout_toast_for_luna = R.layout.layout_toast_for_luna;
  }

  /**
   * String resource ids sorted by name, as in the other groups; the eleven arch_error_ entries sit
   * together under their shared prefix.
   */
  public static final class string {
    public static final int action_cancel = R.string.action_cancel;
    public static final int action_confirm = R.string.action_confirm;
    public static final int arch_error_bad_response = R.string.arch_error_bad_response;
    public static final int arch_error_cert_invalid = R.string.arch_error_cert_invalid;
    public static final int arch_error_cleartext_not_permitted = R.string.arch_error_cleartext_not_permitted;
    public static final int arch_error_dns_server_error = R.string.arch_error_dns_server_error;
    public static final int arch_error_invalid_url = R.string.arch_error_invalid_url;
    public static final int arch_error_network_error = R.string.arch_error_network_error;
    public static final int arch_error_network_is_not_connected = R.string.arch_error_network_is_not_connected;
    public static final int arch_error_network_ssl_failed = R.string.arch_error_network_ssl_failed;
    public static final int arch_error_network_time_out = R.string.arch_error_network_time_out;
    public static final int arch_error_proxy_not_work = R.string.arch_error_proxy_not_work;
    public static final int arch_error_un_playable = R.string.arch_error_un_playable;
    public static final int arch_state_clickable_view = R.string.arch_state_clickable_view;
    public static final int follow_requesting_toast = R.string.follow_requesting_toast;
    public static final int iconfont_artist_default1 = R.string.iconfont_artist_default1;
    public static final int iconfont_default_music_small = R.string.iconfont_default_music_small;
    public static final int iconfont_metab_followed = R.string.iconfont_metab_followed;
    public static final int iconfont_nav_close = R.string.iconfont_nav_close;
    public static final int iconfont_playlist_add = R.string.iconfont_playlist_add;
    public static final int iconfont_playlist_like = R.string.iconfont_playlist_like;
    public static final int me_follow_cancel_block_dialog_msg = R.string.me_follow_cancel_block_dialog_msg;
    public static final int me_follow_cancel_block_dialog_title = R.string.me_follow_cancel_block_dialog_title;
    public static final int playlist_collect = R.string.playlist_collect;
    public static final int playlist_un_collect = R.string.playlist_un_collect;
    public static final int track_collect = R.string.track_collect;
  }
}
