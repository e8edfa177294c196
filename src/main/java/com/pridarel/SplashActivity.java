/*
 * Splash screen that waits about two seconds on a worker thread, then either opens MyActivity
 * directly or first shows a privacy-agreement screen. The agreement is shown when the stored
 * acceptance flag is false or the stored version code differs from the installed one, so each new
 * app version asks again. Accepting writes both values through SPUtils and launches MyActivity,
 * while the close button ends the process. The two bracketed titles in the agreement text open
 * bundled HTML pages in a full-screen WebView dialog, and a flag keeps more than one dialog from
 * opening.
 */
package com.pridarel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quicksdk.QuickSdkSplashActivity;
import com.pridarel.api.SPUtils;
import com.pridarel.api.Utils;
import com.pridarel.ddz.quick.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends QuickSdkSplashActivity {
    private static final String TAG = "SplashActivity";
    //是否已经启动webview
    private boolean isWebViewDialogShowing = false;
    //是否已经启动闪屏线程，回到前台时不再启动第二个
    private boolean isSplashThreadStarted = false;

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * Set in onCreate and read by showPrivacyGeneral, which runs on the worker thread and needs an
     * activity to post UI work to.
     */
    private static Activity mActivity;

    /**
     * Passed to Thread.sleep, so it is in milliseconds: 2000 gives a two-second splash.
     */
    private static final int sleepTime = 2000; //闪屏持续时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before onStart starts the worker thread, so getActivity is not null when that
        // thread reaches showPrivacyGeneral.
        mActivity = this;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window mWindow = getWindow();
        WindowManager.LayoutParams mWindowLP = mWindow.getAttributes();
        // On API 28 and up the window may draw into a short-edge display cutout; older versions
        // only get the fullscreen layout flags below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mWindowLP.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            mWindow.setAttributes(mWindowLP);
        }
        mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The wait and the agreement check run off the UI thread, so the splash stays responsive
        // while the sleep runs. They run once per splash, not again on each return to it.
        if (isSplashThreadStarted) return;
        isSplashThreadStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run(){
                long start = System.currentTimeMillis();
                // costTime is taken right after start, so it is close to 0 and leftTime is close
                // to the full 2000 ms.
                long costTime = System.currentTimeMillis() - start;
                long leftTime = sleepTime - costTime;
                if (leftTime > 0) {
                    try {
                        Thread.sleep(leftTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                tryEnterGame();
            }
        }).start();
    }

    /**
     * Decides between the agreement screen and the game. Utils.init runs first because SPUtils is
     * read right after it.
     */
    private void tryEnterGame() {
        Utils.init(SplashActivity.this);
        boolean agreedPrivacy = SPUtils.getInstance().getBoolean("game_agreePrivacy");
        int versionCode = getVersionCode();
        int agreedVersionCode = SPUtils.getInstance().getInt("game_version_code");
        // Example: agreement stored as true with version code 5, and the app is now version 6, so
        // 6 != 5 and the agreement is shown again.
        if (!agreedPrivacy || versionCode != agreedVersionCode) {
            showPrivacyGeneral();
        } else {
            enterGame();
        }
    }

    /**
     * Falls back to 1 if the package's own info can't be found, so the version comparison still
     * gets a number.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /**
     * finish removes the splash from the back stack, so Back from the game does not come back
     * here.
     */
    private void enterGame() {
        Intent intent = new Intent(SplashActivity.this, MyActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Plays a 30 ms scale animation on both axes. On press the view grows in six steps from 1 to
     * 1.05, and on release the steps run in reverse back to 1.
     */
    private void btn_act(View view, int act){
        float[] value = new float[]{1f,1.01f,1.02f,1.03f,1.04f,1.05f };
        if(act == MotionEvent.ACTION_UP){
            value = new float[]{1.05f,1.04f,1.03f,1.02f,1.01f,1f };
        }

        //组合动画
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", value); //x轴拉伸
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", value); //y轴拉伸
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(30);
        animatorSet.start();
    }

    private void setOnTouchListener(final Button btn){
        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getAction();
                if (act == MotionEvent.ACTION_DOWN){
                    btn_act(btn, act);
                }
                if (act == MotionEvent.ACTION_UP){
                    btn_act(btn, act);
                }
                // Returning false leaves the event unconsumed, so the button's click listener
                // still fires after the press animation.
                return false;
            }
        });
    }

    /**
     * Lists the asset folder destPath and compares each entry to fileName with its outer
     * whitespace trimmed. It returns false if nothing matches or the listing throws IOException.
     */
    private boolean isFileExists(String fileName, String destPath) {
        AssetManager assetManager = getAssets();
        try {
            String[] fileNames = assetManager.list(destPath);
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].equals(fileName.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
        }
        return false;
    }

    private void showWebView(String url) {
        // Taps on a link while a dialog is open are ignored. The flag is cleared again on close or
        // dismiss.
        if (this.isWebViewDialogShowing) return;
        this.isWebViewDialogShowing = true;
        final Dialog webViewDialog = new Dialog(this);
        //去标题
        webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webViewDialog.setContentView(R.layout.dialog_webview);
        webViewDialog.setCancelable(true);
        //设置大小，全屏
        Window window = webViewDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //去除头部
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        final WebView webView = webViewDialog.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.loadUrl(url);
        ImageView close = webViewDialog.findViewById(R.id.close);
        //设置关闭事件
        close.setOnClickListener(v -> {
            webViewDialog.dismiss();
            this.isWebViewDialogShowing = false;
        });
        // The dialog is cancelable, so Back dismisses it without the close icon; this listener
        // clears the flag in that case too.
        webViewDialog.setOnDismissListener(dialog -> this.isWebViewDialogShowing = false);
        webViewDialog.show();
    }

    /**
     * The built text names each of the two bracketed titles twice, once in each part, so
     * getClickableSpan finds two positions for each.
     */
    private String getPrivacyGeneral() {
        return "        在您使用我们（星辰）服务前，请您务必审慎阅读、充分理解《用户服务协议》、《隐私保护政策》的各条款。同时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款。如您已"
                + "详细阅读并同意《用户服务协议》、《隐私保护政策》请点击“同意”开始使用我们的服务。";
    }

    /**
     * 0 selects the user agreement file and 1 the privacy file. Any other index leaves fileName
     * empty, so the method returns an empty string without reading any asset.
     */
    private String getPrivacyStr(int idx){
        String fileName = "";
        String str = "";
        if(idx == 0){ //用户协议
            fileName = "wlUserProtocol.json";
        }else if(idx == 1){ //隐私保护政策
            fileName = "wlUserPrivate.json";
        }

        if(!TextUtils.isEmpty(fileName)) {
            str = getJson(SplashActivity.this, fileName);

        }
        return str;
    }

    //格式如 : {"content": ["字条1", "字条2", "字条3"]}
    private String getJson(Context context, String fileName) {
        // Reads the asset as UTF-8, parses it as a JSON object and joins the strings of its
        // content array with newlines, so ["a","b","c"] becomes "a\nb\nc".
        String result = "";
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            InputStreamReader isr = new InputStreamReader(
                    assetManager.open(fileName),"utf-8");
            bf = new BufferedReader(isr);
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are trimmed and joined with no separator, so line breaks and indentation
                // in the file are dropped before parsing.
                stringBuilder.append(line.trim());
            }
            bf.close();
            isr.close();

            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            JSONArray jsonArray = jsonObject.optJSONArray("content");
            int len = jsonArray.length();
            for(int i = 0; i < len; i++){
                result += jsonArray.getString(i);
                if(i < len - 1){
                    result += "\n";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    //查找所有subString的位置 ,下标为非负数
    private List<Integer> getIdxs(String s, String subStr){
        // Each search restarts one char past the last hit, so overlapping matches are counted:
        // "aaa" with "aa" gives [0, 1]. If there is no match, the list is empty.
        List<Integer> list = new ArrayList<>();
        int idx = s.indexOf(subStr);
        if(idx != -1){
            list.add(idx);
        }
        while (idx != -1){
            idx = s.indexOf(subStr, idx + 1);
            if(idx != -1){
                list.add(idx);
            }
        }
        return list;
    }

    //设置可点击的协议内容
    private SpannableString getClickableSpan(){
        // Each occurrence of either title gets an underline, a blue color and a click handler
        // opening its bundled page. The two loops differ only in the title they look for and the
        // page they open.
        String content = getPrivacyGeneral();
        SpannableString spanableInfo = new SpannableString(content);
        int len, idx;
        List<Integer> list = getIdxs(content, "《用户服务协议》");
        for(int i = 0; i < list.size(); i++){
            idx = list.get(i);
            // 8 is the length of the title with its brackets, 《 plus six characters plus 》, so the
            // span covers the brackets as well.
            len = 8;
            spanableInfo.setSpan(new UnderlineSpan(), idx, idx + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //下划线
            spanableInfo.setSpan(new ClickableSpan() { //可点击，打开协议详情
                @Override
                public void onClick(View v) {
                    showWebView("file:///android_asset/service.html");
                }
            }, idx, idx + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#3366CC")), idx, idx + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //变色
        }

        list = getIdxs(content, "《隐私保护政策》");
        for(int i = 0; i < list.size(); i++){
            idx = list.get(i);
            len = 8;
            spanableInfo.setSpan(new UnderlineSpan(), idx, idx + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //下划线
            spanableInfo.setSpan(new ClickableSpan() { //可点击，打开协议详情
                @Override
                public void onClick(View v) {
                    showWebView("file:///android_asset/privacy.html");
                }
            }, idx, idx + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#3366CC")), idx, idx + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //变色
        }
        return spanableInfo;
    }

    private void showPrivacyGeneral(){
        // tryEnterGame calls this from the worker thread, and inflating views and calling
        // setContentView must happen on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View vg = View.inflate(SplashActivity.this, R.layout.wl_activity_privacy_general, null);
                // The agreement layout replaces the splash view in this same activity; no new
                // activity is started.
                setContentView(vg);
                showPrivacyGeneralContent(vg);
            }
        });
    }

    //协议描述
    private void showPrivacyGeneralContent(View vg){
        TextView titleTxt = vg.findViewById(androidx.media.R.id.title);
        titleTxt.setText("用户服务协议和隐私保护政策");

        //显示协议内容
        TextView contentTxt = vg.findViewById(R.id.context);
        contentTxt.setText(getClickableSpan());
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, so
        // the titles could not be opened.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());

        //关闭
        final Button closeBtn = vg.findViewById(R.id.closebtn);
        // Declining ends the whole process, so nothing is stored and the agreement appears again
        // on the next launch.
        closeBtn.setOnClickListener(v -> System.exit(0));
        setOnTouchListener(closeBtn);

        //确定
        final Button sureBtn = vg.findViewById(R.id.surebtn);
        sureBtn.setOnClickListener(v -> {
            // Disabled on the first tap so quick repeat taps can't start MyActivity twice.
            sureBtn.setClickable(false);

            // Init runs again before SPUtils, the same order tryEnterGame uses.
            Utils.init(SplashActivity.this);
            SPUtils.getInstance().put("game_agreePrivacy", true);
            int versionCode = getVersionCode();
            // Storing the current version code, together with the flag, makes the check in
            // tryEnterGame pass until the app version changes.
            SPUtils.getInstance().put("game_version_code", versionCode);

            Intent intent = new Intent(this, MyActivity.class);
            startActivity(intent);
            finish();
        });
        setOnTouchListener(sureBtn);
    }

    /**
     * The base class's splash-stop callback does no work here; the thread started in onStart
     * drives what happens next.
     */
    @Override
    public void onSplashStop() {

    }

}
