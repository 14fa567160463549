/*
 * Runs the document-sharing screen. The static starter stores the permission callback and puts the
 * given string in the intent under "security". initBaseView then passes both to the embedded doc
 * view, along with the host activity.
 */
package com.raldator.educationofficialdoc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import support.doc.share.util.DocUtils;
import support.doc.share.util.PermissionRequester;

import lib.app.util.common.CommonUtil;

public class EducationOfficialDocActivity extends BFYBaseActivity {
    public EducationOfficialDocView docView;
    public static PermissionRequester docCallback;

    /**
     * The callback is kept in a static field rather than the intent, so it must be set here before
     * the activity starts. Each call replaces the callback for every later instance.
     */
    public static void startActivity(Context ctx, String sc, PermissionRequester callback) {
        docCallback = callback;
        Intent intent = new Intent(ctx, EducationOfficialDocActivity.class);
        intent.putExtra("security", sc);
        ctx.startActivity(intent);
    }

    @Override public int getBaseLayout() { return R.layout.activity_education_official_doc; }

    @Override public void onPrepareCreate() {}

    @Override public void initBaseView(Bundle savedInstanceState) {
        CommonUtil.applyScreenImage(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        // Keeps the display awake while this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        docView = findViewById(R.id.educationOfficialDocView);
        // The extra is null if the activity was started some other way than startActivity above.
        // The callback is whichever one was stored last.
        docView.bindActivity(this, getIntent().getStringExtra("security"), docCallback);
        findViewById(R.id.ivBack).setOnClickListener(this::onBackClicked);
    }

    @Override public void initAnylayerShow() {}

    private void onBackClicked(View v) { finish(); }
}
