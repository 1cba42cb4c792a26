/*
 * Full-screen host that shows the circle search fragment, passing on the category, topic and
 * keyword strings from its launching intent.
 */
package com.lorlezo.module_forum.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_forum.fragment.ForumSearchCircleFragment;

public class ForumSearchCircleActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideDefaultayout();
    }

    @Override
    public Fragment initFragment() {
        // Any extra missing from the intent reaches the fragment as null.
        return ForumSearchCircleFragment.Companion.getInstance(getIntent().getStringExtra("category_id"),getIntent().getStringExtra("topic_id"),getIntent().getStringExtra("keyword"));
    }
}
