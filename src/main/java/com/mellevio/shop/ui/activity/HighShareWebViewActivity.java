package com.mellevio.shop.ui.activity;

import android.os.Bundle;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.widget.dialog.ShareFragmentDialog;

/**
 * A high-reward ("高价") article to share: extras "newsId", "clickUrl" (the page), "title", "img"
 * and "money" (the reward per reader). The title bar's share button opens the share panel with
 * them.
 */
public class HighShareWebViewActivity extends FoundWebViewActivity {
    /**
     * The article type of high-share items in the news list (i_type "7").
     */
    private static final String HIGH_SHARE_TYPE = "7";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String clickUrl = getIntent().getStringExtra("clickUrl");
        getIntent().putExtra("url", clickUrl == null ? "" : clickUrl);
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        showShareMenu();
    }

    @Override
    public void fClick(int id) {
        if (id != R.id.title_right) {
            super.fClick(id);
            return;
        }
        String title = getIntent().getStringExtra("title");
        String img = getIntent().getStringExtra("img");
        ShareFragmentDialog.newInstance(getIntent().getStringExtra("newsId"), title, title, img, "hs", 0,
                getIntent().getStringExtra("clickUrl"), img, title, getIntent().getStringExtra("money"), HIGH_SHARE_TYPE)
                .show(getFragmentManager(), "share");
    }
}
