/*
 * Feeds a ViewPager three fixed pages: a promo page, a billing page and a further page.
 * FragmentPagerAdapter calls getItem only for positions it has not yet created, so each call
 * builds a new fragment. Page titles are just "Page " followed by the index.
 */
package com.dorterex.vpn.presentation.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorterex.vpn.presentation.fragments.premium.BillingFragment;
import com.dorterex.vpn.presentation.fragments.premium.PromoFragment;
import com.dorterex.vpn.presentation.fragments.premium.SecondFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the cases in getItem; a larger count would reach the default branch and hand a
     * null fragment to the pager.
     */
    private static int pageCount = 3;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(final int position) {
        switch (position) {
            case 0:
                return new PromoFragment();
            case 1:
                return new BillingFragment();
            case 2:
                return new SecondFragment();
            default:
                return null;
        }
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        // Titles are zero-based, e.g. position 2 gives "Page 2".
        return "Page ".concat(String.valueOf(position));
    }
}
