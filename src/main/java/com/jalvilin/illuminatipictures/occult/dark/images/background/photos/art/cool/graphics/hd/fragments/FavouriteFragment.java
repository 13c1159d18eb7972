/*
 * Hosts a two-tab favourites screen: a ViewPager whose child-fragment adapter serves a wallpaper
 * list at position 0 and a GIF list at position 1, with two text tabs above it. When
 * AppConfig.isOffline is false, the pager is cut to one page and the tab strip is removed. Page
 * swipes and tab taps both route through highlightTab, so the tab colours follow whichever page is
 * current.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;

public class FavouriteFragment extends Fragment {
    private TextView wallTab, gifTab;
    /**
     * Number of pager pages, read by FavouritePagerAdapter.getCount; it has to be settled before
     * the adapter is attached, which onCreateView does by changing it ahead of setAdapter.
     */
    private int pageCount = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        LinearLayout llTab = view.findViewById(R.id.ll_fav);
        // With isOffline false, only page 0 (the wallpaper list) is reachable, so the tabs that
        // switch pages are hidden.
        if (!AppConfig.isOffline) {
            pageCount = 1;
            llTab.setVisibility(View.GONE);
        }
        // getChildFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // to the activity's.
        FavouritePagerAdapter favouritePagerAdapter = new FavouritePagerAdapter(getChildFragmentManager());
        ViewPager mViewPager = view.findViewById(R.id.container_fav);
        mViewPager.setAdapter(favouritePagerAdapter);
        mViewPager.setOffscreenPageLimit(3);
        wallTab = view.findViewById(R.id.tv_tab_wall);
        gifTab = view.findViewById(R.id.tv_tabs_gif);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        wallTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is highlighted directly as well as through the page listener, because
                // ViewPager reports no page selection when the requested page is already current.
                highlightTab(0);
                mViewPager.setCurrentItem(0);
            }
        });
        gifTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTab(1);
                mViewPager.setCurrentItem(1);
            }
        });
        return view;
    }

    /**
     * Any position other than 0 counts as the GIF tab. The chosen tab gets the accent text colour
     * and the selected background, and the other gets white text and the unselected background.
     * ContextCompat.getColor needs the attached activity here.
     */
    private void highlightTab(int position) {
        switch (position) {
            case 0:
                wallTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                gifTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                wallTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
                gifTab.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
                break;
            default:
                gifTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                wallTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                gifTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
                wallTab.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
                break;
        }
    }

    public class FavouritePagerAdapter extends FragmentPagerAdapter {

        FavouritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 1 gives the GIF list, while 0 and any other position give a wallpaper list;
         * each receives its position as an argument.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return WallpaperFragment.newInstance(position);
                case 1:
                    return GifsFragment.newInstance(position);
                default:
                    return WallpaperFragment.newInstance(position);
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
