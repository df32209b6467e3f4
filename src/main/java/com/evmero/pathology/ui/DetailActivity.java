package com.evmero.pathology.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.base.BaseActivity;
import com.evmero.pathology.ui.emoji.KJEmojiFragment;
import com.evmero.pathology.ui.fragment.DiscussionDetailFragment;
import com.evmero.pathology.ui.fragment.NewsDetailFragment;

/**
 * A news or discussion detail (extra "BUNDLE_KEY_DISPLAY_TYPE") above the comment input.
 */
public class DetailActivity extends BaseActivity {

    public static final int DISPLAY_NEWS = 0;
    public static final int DISPLAY_DISCUSSION = 1;

    public KJEmojiFragment emojiFragment = new KJEmojiFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.actionbar_title_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment content = getIntent().getIntExtra("BUNDLE_KEY_DISPLAY_TYPE", DISPLAY_NEWS) == DISPLAY_DISCUSSION
                ? new DiscussionDetailFragment() : new NewsDetailFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.emoji_keyboard, emojiFragment)
                .replace(R.id.detail_content, content).commit();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
