/*
 * A help screen for scanning test paper. It inflates its layout and finishes when the back image
 * is tapped. Anything passed to handleResult is ignored.
 */
package com.selrorix.galtenex.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;

/**
 * 扫描试纸帮助页面
 *
 */
public class ColorHelpActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_help);
        // finish closes only this screen and returns to whatever started it.
        findViewById(R.id.imv_scan_paper_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void handleResult(Object... results) {

    }

}
