package app.panel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PanelPagerAdapter extends FragmentPagerAdapter {
    public static ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Only the page in view is resumed, so only its PanelFragment takes the shortcut broadcast.
     */
    public PanelPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
