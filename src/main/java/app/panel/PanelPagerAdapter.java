package app.panel;

import androidx.fragment.app.Fragment;

import c.l.a.j;
import c.l.a.r;

import java.util.ArrayList;

public class PanelPagerAdapter extends r {
    public static ArrayList<Fragment> fragments = new ArrayList<>();

    public PanelPagerAdapter(j fm) {
        super(fm);
    }

}
