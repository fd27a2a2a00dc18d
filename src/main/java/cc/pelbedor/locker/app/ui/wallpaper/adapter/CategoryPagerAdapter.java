/*
 * Feeds the wallpaper home screen's pager three fixed pages. The first is a WallpaperFragment, and
 * the next two come from WallpaperFragmentFactory with the keys "newest" and "hottest". The
 * fragments are built once in the constructor and handed out by position, and getPageTitle maps
 * the same positions to string resources.
 */
package cc.pelbedor.locker.app.ui.wallpaper.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.wallpaper.WallpaperFragment;
import cc.pelbedor.locker.app.ui.wallpaper.WallpaperFragmentFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * 壁纸首页的ViewPager
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The order of this list is the order of the tabs, and getPageTitle's cases must follow it.
     */
    private List<Fragment> fragments = new LinkedList<>();

    private final Context context;

    public CategoryPagerAdapter(Context context, FragmentManager manager) {
        super(manager);
        this.context = context;

        fragments.add(new WallpaperFragment());
        fragments.add(WallpaperFragmentFactory.newInstance("newest"));
        fragments.add(WallpaperFragmentFactory.newInstance("hottest"));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = context.getString(R.string.wp_tab_categories);
                break;
            case 1:
                title = context.getString(R.string.wp_tab_recent);
                break;
            case 2:
                title = context.getString(R.string.wp_tab_popular);
                break;
            // Not reached while the list holds three pages; a fourth page would be titled "Tab3".
            default:
                title = "Tab" + position;
                break;
        }
        return title;
    }

}
