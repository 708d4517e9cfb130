/*
 * Supplies the three pages of a ViewPager2: position 0 is the planetary day, 1 the lunar month and
 * 2 the year. getItemCount must stay equal to the number of switch cases, because any other
 * position throws.
 */
package com.re.planetaryhours4.presentation.views;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class MyPagerAdapter extends FragmentStateAdapter {

    private static final String TAG = "MyPagerAdapter";

    public MyPagerAdapter(FragmentActivity fa) {
        super(fa);
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new PlanetaryDayFragment();
                break;
            case 1:
                fragment = new LunarMonthFragment();
                break;
            case 2:
                fragment = new YearFragment();
                break;
            default:
                throw new RuntimeException(String.format("%s: createFragment illegal position %d.", TAG, position));
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
