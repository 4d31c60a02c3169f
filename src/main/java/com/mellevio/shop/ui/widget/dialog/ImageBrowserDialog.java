/*
 * Full-screen, swipeable viewer over a list of picture urls. newInstance stores the list and the
 * url that was tapped. onCreate picks a full-screen, no-title theme. onCreateView connects an
 * ImageBrowserAdapter to a ViewPager with a "current / total" label. The label is set once for the
 * opening page, then updated by the page listener on each selection.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.adapter.ImageBrowserAdapter;
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.ArrayList;

/**
 * 图片浏览dialog: full screen pager over the pictures, opened at the tapped one; a tap closes it.
 */

public class ImageBrowserDialog extends BaseFragmentDialog {

    public static ImageBrowserDialog newInstance(String currentUrl, ArrayList<String> urls) {
        ImageBrowserDialog dialog = new ImageBrowserDialog();
        Bundle bundle = new Bundle();
        bundle.putString("currentUrl", currentUrl);
        bundle.putStringArrayList("urls", urls);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog object is created, for the theme to
        // take effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_image_browser, null);
        ViewPager mViewPager = view.findViewById(R.id.vp_image_browser);
        TextView mTvIndex = view.findViewById(R.id.tv_image_index);

        final ArrayList<String> urls = getArguments().getStringArrayList("urls");
        ImageBrowserAdapter adapter = new ImageBrowserAdapter(getActivity(), urls);
        adapter.setPhotoImaveClick((pos, url) -> {
            // 0 is a tap, 1 a long press; only a tap closes the browser.
            if (pos == 0) {
                dismiss();
            }
        });
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the label adds one. For example, position 1 of 5
                // pictures is shown with the arguments 2 and 5.
                mTvIndex.setText(getString(R.string.ui_b_image_index, position + 1, urls.size()));
            }
        });
        // A url that is not in the list opens the first picture.
        int current = Math.max(urls.indexOf(getArguments().getString("currentUrl")), 0);
        mViewPager.setCurrentItem(current);
        // When the pager opens at index 0, setCurrentItem does not change the item, so
        // onPageSelected never fires; this line covers that case. Example: currentUrl at index 2
        // of 4 shows 3 of 4.
        mTvIndex.setText(getString(R.string.ui_b_image_index, current + 1, urls.size()));
        return view;
    }
}
