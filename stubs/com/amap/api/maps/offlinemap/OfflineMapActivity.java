// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.offlinemap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.cell.OfflineMapPage;

/** Shows the offline-map page and hands it clicks and back. */
public class OfflineMapActivity extends Activity implements View.OnClickListener {
    public OfflineMapPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new OfflineMapPage();
        page.activity = this;
        setContentView(page.getHeaderLayout());
        page.initViews();
    }

    @Override
    public void onClick(View view) {
        page.onViewClick(view);
    }

    @Override
    public void onBackPressed() {
        if (page.onBackPressed()) {
            closeScr();
        }
    }

    public void closeScr() {
        finish();
    }

    @Override
    protected void onDestroy() {
        page.onDestroyPage();
        super.onDestroy();
    }
}
