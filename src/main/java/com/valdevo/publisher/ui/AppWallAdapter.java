/*
 * Binds each ad of one Batmobi native ad to a row of an app list. getCount reads the size of the
 * ad list. getView inflates or reuses a row, fills the icon, name and description from the ad at
 * that position, and registers the row with the native ad. A config check made once in the
 * constructor decides whether download buttons get the alternate background.
 */
package com.valdevo.publisher.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.batmobi.Ad;
import com.batmobi.BatNativeAd;
import com.bumptech.glide.Glide;
import com.valdevo.publisher.AdManager;
import com.valdevo.publisher.AdResourceIds;
import com.valdevo.publisher.core.AdRequestInfo;

import java.util.List;

public class AppWallAdapter extends BaseAdapter {

    private BatNativeAd nativeAd;
    private Context context;
    private boolean lockerStyle = false;

    public AppWallAdapter(Context context, BatNativeAd nativeAd) {
        // The application context is stored so that the Glide loads in getView do not keep a
        // reference to the calling activity.
        this.context = context.getApplicationContext();
        this.nativeAd = nativeAd;
        AdRequestInfo config = AdManager.getInstance().getConfig();
        // The check runs once, so later config changes do not affect an adapter that already
        // exists.
        if(config.appId == 3){
            lockerStyle = true;
        }
    }

    @Override
    public int getCount() {
        // Returns 0 when the native ad or its list is null. ListView only asks getView for
        // positions below this count, so getView can index the list directly.
        return nativeAd != null && nativeAd.getAds() != null ?
                nativeAd.getAds().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {
            view = View.inflate(viewGroup.getContext(), AdResourceIds.LayoutIds.item_app_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
            // The locker background is set only when a row is first inflated. Recycled rows keep
            // it because lockerStyle never changes.
            if(lockerStyle){
                holder.downloadView.setBackgroundResource(AdResourceIds.DrawableIds.bg_appwall_locker_btn_selector);
            }

        } else {
            holder = (ViewHolder) view.getTag();
        }

        List<Ad> adList = nativeAd.getAds();

        Ad ad = adList.get(i);

        Glide.with(context).load(ad.getIcon()).centerCrop().into(holder.iconView);
        holder.titleView.setText(ad.getName());
        holder.summaryView.setText(ad.getDescription());

        // Registration runs on every bind, so a recycled row is registered with the ad it now
        // shows.
        nativeAd.registerView(holder.itemView, ad);

        return view;
    }

    class ViewHolder {
        View itemView;
        TextView titleView, summaryView;
        ImageView iconView, downloadView;

        ViewHolder(View view) {
            itemView = view;
            titleView = itemView.findViewById(AdResourceIds.ViewIds.tv_app_name);
            summaryView = itemView.findViewById(AdResourceIds.ViewIds.tv_app_summary);
            iconView = itemView.findViewById(AdResourceIds.ViewIds.iv_app_icon);
            downloadView = itemView.findViewById(AdResourceIds.ViewIds.iv_btn_app_download);
        }
    }
}
