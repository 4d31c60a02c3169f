/*
 * Keeps the options for opening the picker in one shared instance and turns them into a
 * CityPickerDialogFragment tagged "CityPicker". Callers chain setFragmentManager, enableAnimation,
 * setLocatedCity and setOnPickListener, then call show(), which replaces any picker already under
 * that tag. locateComplete later finds the open picker by the same tag and passes the location
 * result to it. The fragment manager is held only weakly, so both calls return without doing
 * anything once it has been collected or if it was never set.
 */
package com.mellevio.shop.ui.widget.city;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mellevio.shop.ui.widget.city.adapter.OnPickListener;
import com.mellevio.shop.ui.widget.city.model.LocatedCity;

import java.lang.ref.WeakReference;

/**
 * Opens the city picker (CityPickerDialogFragment): set the fragment manager, the options and the
 * listener, then show(). locateComplete hands a located city to the picker that is open.
 */
public class CityPicker {
    private static final String TAG = "CityPicker";
    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static CityPicker instance;
    private WeakReference<FragmentManager> mFragmentManager;
    private boolean enableAnim;
    private LocatedCity mLocation;
    private OnPickListener mOnPickListener;

    public static synchronized CityPicker getInstance() {
        if (instance == null) {
            instance = new CityPicker();
        }
        return instance;
    }

    public CityPicker setFragmentManager(FragmentManager fm) {
        mFragmentManager = new WeakReference<>(fm);
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        enableAnim = enable;
        return this;
    }

    /**
     * null opens the picker with no located city yet.
     */
    public CityPicker setLocatedCity(LocatedCity location) {
        mLocation = location;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
        return this;
    }

    public void show() {
        FragmentManager fm = mFragmentManager == null ? null : mFragmentManager.get();
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(TAG);
        if (prev != null) {
            // commitNow removes the old picker synchronously, so it is gone before the new one is
            // added. A committed transaction cannot be committed again, so a fresh one is started
            // for the show.
            ft.remove(prev).commitNow();
            ft = fm.beginTransaction();
        }
        CityPickerDialogFragment cityPickerFragment = CityPickerDialogFragment.newInstance(enableAnim);
        cityPickerFragment.setLocatedCity(mLocation);
        cityPickerFragment.setOnPickListener(mOnPickListener);
        // The listener goes to this picker only: a later show() opens without one unless it is set
        // again. The located city and the animation flag are kept.
        mOnPickListener = null;
        cityPickerFragment.show(ft, TAG);
    }

    /**
     * Passes the located city and its state (LocateState) to the open picker, if any.
     */
    public void locateComplete(LocatedCity location, int state) {
        FragmentManager fm = mFragmentManager == null ? null : mFragmentManager.get();
        if (fm == null) {
            return;
        }
        CityPickerDialogFragment fragment = (CityPickerDialogFragment) fm.findFragmentByTag(TAG);
        // A picker still being created, or whose view is already torn down, has no view, so it is
        // skipped rather than sent an update.
        if (fragment != null && fragment.getView() != null) {
            fragment.locationChanged(location, state);
        }
    }
}
