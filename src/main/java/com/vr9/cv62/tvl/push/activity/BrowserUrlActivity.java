/*
 * Opens whatever a push notification points at, then closes itself. The target comes either from
 * the starting intent's extras ("url", "go", "title") or, when no "url" extra is present, from the
 * saved preferences "notifyUrl" and "notifyGo". The go type picks the handler: the system browser,
 * an Alipay link or a WeChat mini program. Any other type falls back to a plain view intent. Each
 * handler either starts another app and sets hasLaunched, which makes onResume finish the
 * activity, or calls finish() directly when nothing can handle the target.
 */
package com.vr9.cv62.tvl.push.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vr9.cv62.tvl.R;

import support.feature.common.module.stats.EventTracker;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

// 处理推送的场景跳转
public class BrowserUrlActivity extends AppCompatActivity {

    /**
     * Both defaults are overwritten in onCreate before they are read.
     */
    public String goType = "systemBrowser", url = "https://m.tb.cn/h.fYINtHT";
    /**
     * Set just before another app is started; onResume uses it to close this screen.
     */
    public boolean hasLaunched = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_url);

        // An intent with a "url" extra counts as a local push; everything else reads the target
        // saved in preferences and sets "banService".
        if (getIntent() != null && getIntent().getStringExtra("url") != null) {
            Log.e("hhc", "本地推送进入");
            EventTracker.onEvent(this, "intoApp");
            String titleNow = getIntent().getStringExtra("title");
            // Titles longer than four characters are cut to five: "ABCDEFG" becomes "ABCDE", while
            // a five-character title is kept unchanged.
            if (titleNow != null && titleNow.length() > 4) {
                titleNow = titleNow.substring(0, 5);
            }
            PreferenceUtil.put("notifyTitle", titleNow);
            url = getIntent().getStringExtra("url");
            goType = getIntent().getStringExtra("go");
            // A missing "go" extra becomes "" so the equals checks below cannot throw. url is
            // non-null on this path because the if condition checked it.
            if (goType == null) {
                goType = "";
            }
        } else {
            Log.e("hhc", "极光推送进入");
            PreferenceUtil.put("banService", true);
            url = PreferenceUtil.getString("notifyUrl", "");
            goType = PreferenceUtil.getString("notifyGo", "");
        }


        // An unknown or empty go type with an empty url finishes at once. An empty go type with a
        // non-empty url is opened as a view intent.
        if (goType.equals("systemBrowser")) {
            openViewUrl(url);
        } else if (goType.equals("alipay")) {
            openAlipayLink(url);
        } else if (goType.equals("weChat")) {
            openWeChatMiniProgram(url);
        } else if (url.equals("")) {
            finish();
        } else {
            openViewUrl(url);
        }
    }

    // 判断是否安装支付宝
    public boolean isAlipayInstalled(Context context) {
        // Alipay counts as installed when some activity resolves a VIEW intent for its alipays
        // scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public final void openAlipayLink(String url) {
        if (isAlipayInstalled(this)) {
            Intent intent = null;
            try {
                // The link is parsed as an intent: URI. The component and selector are cleared,
                // BROWSABLE is added and the URI-grant flags are removed, so the parsed intent can
                // reach only browsable activities and cannot grant URI access.
                intent = Intent.parseUri(url
                        , Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // The intent is pinned to the Alipay package only when the link contains both
                // "alipay" and "scheme".
                if (url.contains("alipay") && url.contains("scheme"))
                    intent.setPackage("com.eg.android.AlipayGphone");
                hasLaunched = true;
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // Without Alipay, the text after the first "&url=" is opened in a browser instead. A
            // link without that marker just closes the activity.
            if (url.contains("&url=")) {
                openViewUrl(url.split("&url=")[1]);
            } else {
                finish();
            }
        }
    }

    public final void openViewUrl(String url) {
        // Only the segment after the first "&url=" is used. For "x&url=a&url=b" that is "a", and
        // the text after the second marker is dropped.
        if (url.contains("&url=")) {
            url = url.split("&url=")[1];
        }

        try {
            // The value is URL-decoded as UTF-8, so "a%20b" becomes "a b". If decoding fails, the
            // undecoded string is used.
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri mUri = Uri.parse(url);
        intent.setData(mUri);
        // When no activity can handle the URI, the activity finishes instead of calling
        // startActivity, which would otherwise throw.
        if (intent.resolveActivity(getPackageManager()) != null) {
            hasLaunched = true;
            startActivity(intent);
        } else {
            finish();
        }
    }

    public final void openWeChatMiniProgram(String url) {
        boolean isWeChat = isWeChatInstalled(this);
        Log.e("hhc", "安装微信" + isWeChat);
        if (isWeChat) {
            String userName = "YOUR_MINI_PROGRAM_ID";
            String path = "pages/index/index";

            // Only a url that splits into exactly two "&" parts supplies the mini program name.
            // For "useName=abc&path=p/q" the name is "abc" and the path is "p/q".
            String[] weChatStrList = url.split("&");

            if (weChatStrList.length == 2) {
                userName = weChatStrList[0].replace("useName=", "");
            }
            if (url.contains("&path=")) {
                path = url.split("&path=")[1];
            }

            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            req.path = path;    //拉起小程序页面的可带参路径

            api.sendReq(req);
            // Set whatever sendReq returns, so onResume closes the activity either way.
            hasLaunched = true;
        } else {
            finish();
        }
    }

    // 判断是否安装了微信
    public final boolean isWeChatInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is absent; the exception leaves packageInfo
            // null, and the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate always runs before the first onResume. If a handler already started another
        // app, the activity therefore finishes on that first resume.
        if (hasLaunched) {
            finish();
        }

    }
}
