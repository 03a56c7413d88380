/*
 * Maps nine pager positions to the app's screens. The public constants 0 through 8 name each
 * position, and getItem turns a position into its fragment through a switch. getCount reports 9,
 * so the pager offers exactly those positions. Every screen except the satellite finder is
 * obtained from its fragment class's GetInstance method, while position 5 builds a fresh
 * SatFinderFragment.
 */
package net.lantevo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.lantevo.fragment.ChannelDetailFragment;
import net.lantevo.fragment.ChannelDetail_Favorite_Fragment;
import net.lantevo.fragment.Favorite_Fragment;
import net.lantevo.fragment.ImprintContactFragment;
import net.lantevo.fragment.MainFragment;
import net.lantevo.fragment.SatFinderFragment;
import net.lantevo.fragment.SatelliteDetailChannelFragment;
import net.lantevo.fragment.SatelliteDetailChannel_FavoriteFragment;
import net.lantevo.fragment.SatelliteFragment;

public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Callers pass these values as pager positions. They must stay consecutive from 0 so they line
     * up with getCount.
     */
    public static final int MAIN_CHANNEL = 0;
    public static final int DETAIL_CHANNEL = 1;
    public static final int SATELLITE = 2;
    public static final int SATELLITE_DETAIL = 3;
    public static final int IMPRINT_CONTACT = 4;
    public static final int SAT_FINDER = 5;
    public static final int FAVORITE=6;
    public static final int FAVORITE_SENDER_DETAIL=7;
    public static final int FAVORITE_SATELLITE_DETAIL=8;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // An index outside 0 to 8 matches no case and returns null.
        Fragment fragment = null;

        switch (index) {
            case MAIN_CHANNEL:
                fragment = MainFragment.GetInstance();
                break;

            case DETAIL_CHANNEL:
                fragment = ChannelDetailFragment.GetInstance();
                break;

            case SATELLITE:
                fragment = SatelliteFragment.GetInstance();
                break;

            case SATELLITE_DETAIL:
                fragment = SatelliteDetailChannelFragment.GetInstance();
                break;

            case IMPRINT_CONTACT:
                fragment = ImprintContactFragment.GetInstance();
                break;

            case SAT_FINDER:
                // SAT_FINDER is the only case that uses a constructor, so each getItem call for
                // position 5 yields a new instance.
                fragment = new SatFinderFragment();
                break;

            case FAVORITE:
                fragment=Favorite_Fragment.GetInstance();
                break;

            case FAVORITE_SENDER_DETAIL:
                fragment=ChannelDetail_Favorite_Fragment.GetInstance();
                break;

            case FAVORITE_SATELLITE_DETAIL:
                fragment=SatelliteDetailChannel_FavoriteFragment.GetInstance();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // This equals the highest constant, FAVORITE_SATELLITE_DETAIL (8), plus one. Adding a
        // screen means adding a constant and a case, and raising this count.
        return 9;
    }
}
