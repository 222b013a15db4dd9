/*
 * Base activity whose subclasses call initBaseActivity to bind their views with ButterKnife once
 * their layout is set.
 */
package com.gartania.vdf.videodownloader.ui.activity;

import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public class BaseActivity extends AppCompatActivity {

    /**
     * Binds the @Bind fields of the activity, so it must run after setContentView.
     */
    protected void initBaseActivity() {
        ButterKnife.bind(this);
    }
}
