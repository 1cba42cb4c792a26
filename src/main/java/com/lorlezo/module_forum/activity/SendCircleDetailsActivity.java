/*
 * Full-screen host for the send-circle details fragment, built from the attention id and name
 * strings carried by the launching intent.
 */
package com.lorlezo.module_forum.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_forum.fragment.SendCircleDetailsFragment;

public class SendCircleDetailsActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideDefaultayout();
    }

    @Override
    public Fragment initFragment() {
        // An absent extra is passed to getInstance as null.
        return SendCircleDetailsFragment.Companion.getInstance(getIntent().getStringExtra("attention_id"),getIntent().getStringExtra("name"));
    }
}
