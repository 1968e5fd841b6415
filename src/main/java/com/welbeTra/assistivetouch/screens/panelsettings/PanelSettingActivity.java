package com.welbeTra.assistivetouch.screens.panelsettings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welbetra.assistivetouch.R;

import app.model.ShortcutItem;
import app.panel.PanelFragment;
import app.panel.PanelPagerAdapter;

/**
 * Three pages of PanelFragment: 0 main, 1 settings, 2 favourites.
 */
public class PanelSettingActivity extends AppCompatActivity {

    /**
     * Read by PanelFragment when an "action_selected" broadcast arrives.
     */
    public ShortcutItem selectedAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_setting);
        PanelPagerAdapter.fragments.clear();
        for (int page = 0; page < 3; page++) {
            Bundle args = new Bundle();
            args.putInt("page", page);
            PanelFragment fragment = new PanelFragment();
            fragment.setArguments(args);
            PanelPagerAdapter.fragments.add(fragment);
        }
        ViewPager viewPager = findViewById(R.id.viewpager_panel);
        viewPager.setAdapter(new PanelPagerAdapter(getSupportFragmentManager()));
    }
}
