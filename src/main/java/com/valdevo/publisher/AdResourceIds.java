/*
 * Maps each resource the ad library needs to the app's own generated R id, grouped by resource
 * type into nested classes so one class holds every id the library relies on. Each field copies
 * one R constant, so renaming or removing that resource in the app makes this class fail to
 * compile before anything reaches run time.
 */
package com.valdevo.publisher;

import cc.pelbedor.locker.R;

/**
 * The resource ids the ad library uses. Its layouts, strings, drawables and colours ship with the
 * app, so each id is the app's own R id.
 */
public class AdResourceIds {

    /**
     * Layout resources; each constant keeps the exact name of the layout it points to, so the list
     * can be matched one to one against the layout files.
     */
    public static class LayoutIds {
        public static final int native_admob_locker_home = R.layout.native_admob_locker_home;
        public static final int native_admob_locker_setlocker = R.layout.native_admob_locker_setlocker;
        public static final int native_admob_battery_locker = R.layout.native_admob_battery_locker;
        public static final int native_admob_battery_clean = R.layout.native_admob_battery_clean;
        public static final int native_fb_button_bottom = R.layout.native_fb_button_bottom;
        public static final int native_bat_button_bottom = R.layout.native_bat_button_bottom;
        public static final int item_app_list = R.layout.item_app_list;
        public static final int activity_bat_app_wall = R.layout.activity_bat_app_wall;
        public static final int activity_fullscreen_ad = R.layout.activity_fullscreen_ad;
        public static final int container_fullscreen_ad = R.layout.container_fullscreen_ad;
    }

    /**
     * View ids found inside those layouts; if a layout drops one of these ids, findViewById
     * returns null for it, so a rename has to change the layout XML and this list together.
     */
    public static class ViewIds {
        public static final int adView = R.id.adView;
        public static final int iv_native_icon = R.id.iv_native_icon;
        public static final int tv_native_title = R.id.tv_native_title;
        public static final int tv_native_body = R.id.tv_native_body;
        public static final int mediaview_banner = R.id.mediaview_banner;
        public static final int btn_native_call_to_action = R.id.btn_native_call_to_action;
        public static final int iv_ad_banner = R.id.iv_ad_banner;
        public static final int tv_app_name = R.id.tv_app_name;
        public static final int tv_app_summary = R.id.tv_app_summary;
        public static final int iv_app_icon = R.id.iv_app_icon;
        public static final int iv_btn_app_download = R.id.iv_btn_app_download;
        public static final int list_appwall = R.id.list_appwall;
        public static final int rl_appwall = R.id.rl_appwall;
        public static final int iv_close_btn = R.id.iv_close_btn;
        public static final int fl_ad_container = R.id.fl_ad_container;
        public static final int iv_banner_cover = R.id.iv_banner_cover;
        public static final int iv_ad_icon = R.id.iv_ad_icon;
        public static final int iv_ad_rating = R.id.iv_ad_rating;
        public static final int tv_ad_title = R.id.tv_ad_title;
        public static final int tv_ad_desc = R.id.tv_ad_desc;
        public static final int tv_ad_action = R.id.tv_ad_action;
    }

    /**
     * The string, drawable and colour groups hold one resource each and follow the same pattern as
     * the layouts: the constant carries the resource's own name.
     */
    public static class StringIds {
        public static final int install = R.string.install;
    }

    public static class DrawableIds {
        public static final int bg_appwall_locker_btn_selector = R.drawable.bg_appwall_locker_btn_selector;
    }

    public static class ColorIds {
        public static final int locker_color_primary = R.color.locker_color_primary;
    }
}
