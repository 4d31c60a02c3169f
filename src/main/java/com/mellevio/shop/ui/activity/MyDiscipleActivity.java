/*
 * Builds a three-page ViewPager of friend-list fragments, takes the tab titles from a string
 * array, and links the pager to a SlidingTabLayout. It also adds a right title text that opens a
 * web page. Pages and titles are paired by index, so the array needs at least three entries.
 */
package com.mellevio.shop.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.fragment.disciple.AwakenDiscipleFragment;
import com.mellevio.shop.ui.fragment.disciple.MyDiscipleFragment;
import com.mellevio.shop.ui.fragment.disciple.MyDiscipleSonFragment;
import com.mellevio.shop.utils.SetData;

import java.util.Arrays;
import java.util.List;

/**
 * 我的好友: the three friends lists (relation levels 1, 2 and 3) as tabs. The title's right text
 * opens the description page whose address the first list stored (SetData.getDiscipleDesc).
 */
public class MyDiscipleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_disciple);
        setTitle(getString(R.string.ui_a_my_disciple_title));
        // When mTitle is null, no right text is shown and the description link cannot be reached.
        if (mTitle != null) {
            mTitle.setRightText(getString(R.string.ui_a_my_disciple_desc));
        }
        List<Fragment> fragments = Arrays.<Fragment>asList(new MyDiscipleFragment(), new AwakenDiscipleFragment(), new MyDiscipleSonFragment());
        String[] titles = getResources().getStringArray(R.array.ui_a_my_disciple_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_disciple);
        // A limit equal to the page count keeps every page alive, so none is torn down when
        // switching tabs.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new DisciplePagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((SlidingTabLayout) findViewById(R.id.tab_disciple)).setViewPager(pager);
    }

    @Override
    public void fClick(int id) {
        // The base handles its own ids first; the page opens only when SetData holds a non-empty
        // address, so until one is stored the tap does nothing here.
        super.fClick(id);
        if (id == R.id.tv_right && !TextUtils.isEmpty(SetData.getDiscipleDesc())) {
            FoundWebViewActivity.goFoundWebView(mContext, SetData.getDiscipleDesc(), "");
        }
    }

    /**
     * Serves a fixed fragment list; getPageTitle indexes titles directly, so an array shorter than
     * the list throws.
     */
    private static class DisciplePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;
        private final String[] titles;

        DisciplePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance every time; FragmentPagerAdapter calls getItem only when
            // the fragment manager holds none for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
