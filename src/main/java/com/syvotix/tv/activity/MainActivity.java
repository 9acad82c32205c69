/*
 * Runs the TV home screen: a row of tab views above a ViewPager whose page 0 holds the banner
 * album list and whose later pages each show one category from UrlConstants.HOME_CAT_IDS. Tabs and
 * pages stay in step both ways, since focusing a tab selects its page and selecting a page scrolls
 * the tab strip and restyles the tabs. onCreate builds every page before any request is sent, so
 * the network callbacks only attach adapters to pages that already exist. A separate update path
 * downloads an APK, keeps it only when its package name and signatures match the installed app,
 * then shows an install dialog limited by a daily reminder count.
 */
package com.syvotix.tv.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.syvotix.network.util.LogUtil;
import com.syvotix.tv.R;
import com.syvotix.tv.adapter.HomeImage3DAdapter;
import com.syvotix.tv.adapter.HomeRecyclerViewAdapter;
import com.syvotix.tv.adapter.NormalViewPagerAdapter;
import com.syvotix.tv.adapter.ViewPagerOnPageChangeListenerAdapter;
import com.syvotix.tv.bean.GetCategoryInfoBeanNew;
import com.syvotix.tv.bean.GetTVIndexBeanNew;
import com.syvotix.tv.bean.UpdatedVersionInfoBean;
import com.syvotix.tv.custom.ExLayoutManager;
import com.syvotix.tv.custom.Logger;
import com.syvotix.tv.okhttp.JsonCallbackNew;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.util.AccountsUtil;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.util.UrlConstants;
import com.syvotix.tv.view.ForeignAnimationView;
import com.syvotix.tv.view.TabView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private ForeignAnimationView foreignAnimationView;

    private ArrayList<View> mPageList = new ArrayList<>();
    /**
     * Uptime of the last back press that showed the exit hint, or -1 before the first one;
     * onBackPressed uses it for the 2000 ms double-press exit.
     */
    private long mLastBackTime = -1;

    private HorizontalScrollView mScrollView;
    private ViewPager mViewPager;

    /**
     * Sized from mTabIds, which as a static field is already set when this instance field is
     * initialised; filled in initView in the same order as the ids, so slot i is the tab for pager
     * page i.
     */
    private TabView mTabViews[] = new TabView[mTabIds.length];
    private static final int mTabIds[] = {
            R.id.tabView_0_Home,
            R.id.tabView_1_Speech,
            R.id.tabView_2_Cartoon,
            R.id.tabView_3_job,
            R.id.tabView_4_travel,
            R.id.tabView_5_business,
            R.id.tabView_6_IELTS,
            R.id.tabView_7_cet,
    };
    private final int REQUEST_CODE = 11;
    /**
     * Used only as a timer: a pending message 0 marks that a left or right key was let through
     * less than 200 ms ago.
     */
    private Handler mKeyHandler = new Handler();
    /**
     * Title background colours for category pages, picked by category index in getCategoryData, so
     * entry 0 colours the page at pager index 1.
     */
    private static int[] mPageRecyclerTitleViewBgColor = new int[]{R.color.red_F75B42, R.color.orange_FFB200, R.color.red_F75B42, R.color.purple_7C52F2, R.color.blue_218DFA, R.color.red_E92C46, R.color.red_F75B42};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initCheckPermission();
        initView();
        // Views must exist before this runs, because the request callbacks cast and fill the pages
        // held in mPageList.
        initData();
        // Focusing the home tab also fires its focus listener, which selects page 0.
        mTabViews[Constant.page_home3D_index].requestFocus();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // Throttle left/right key events to one per 200 ms
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
            // While the delayed message is pending the key is consumed by returning true, so with
            // presses 100 ms apart the second is dropped and a third at 250 ms goes through; other
            // keys and key-up events are never held back.
            if (mKeyHandler.hasMessages(0)) {
                flag = true;
            } else {
                mKeyHandler.sendEmptyMessageDelayed(0, 200);
            }
        }

        return flag || super.dispatchKeyEvent(event);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only once, so a VIP state changed on another screen takes
        // effect when the user returns here.
        if (!SpHelper.getIsVip()) {
            foreignAnimationView.setVisibility(View.VISIBLE);
        } else {
            foreignAnimationView.setVisibility(View.GONE);
        }
    }

    private void initView() {

        mScrollView = findViewById(R.id.scroll_view);
        mViewPager = findViewById(R.id.viewPager);
        foreignAnimationView = findViewById(R.id.imageView_foreign);
        // Page 0; getBannerData later casts it to RecyclerView, so the root of this layout must be
        // a RecyclerView.
        View pageLayout3D = LayoutInflater.from(this).inflate(R.layout.page_home_image3d_recycler, null);
        mPageList.add(pageLayout3D);

        // One horizontal, centre-aligned list page per category id, appended after page 0, so
        // category i lives at pager index i + Constant.before_categoryPage_size.
        for (int i = 0; i < UrlConstants.HOME_CAT_IDS.length; i++) {
            RecyclerView listRecyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.page_common_recycler_view, null);
            ExLayoutManager exLayoutManager = new ExLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            exLayoutManager.setAlignCenter(true);
            listRecyclerView.setLayoutManager(exLayoutManager);
            mPageList.add(listRecyclerView);
        }
        mViewPager.setAdapter(new NormalViewPagerAdapter(mPageList));
        mViewPager.addOnPageChangeListener(new ViewPagerOnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                // Scrolls the strip so the selected tab's left edge sits at the left of the view,
                // and gives every tab its selected or unselected look.
                for (int i = 0; i < mTabViews.length; i++) {
                    if (i == position) {
                        mScrollView.smoothScrollTo(mTabViews[i].getLeft(), 0);
                    }
                    mTabViews[i].currentPageChangeUI(i == position);
                }
            }
        });
        for (int i = 0; i < mTabIds.length; i++) {
            mTabViews[i] = findViewById(mTabIds[i]);
            final int finalI = i;
            // Moving focus onto a tab with the D-pad switches the page; losing focus does nothing,
            // so the page stays until another tab gains focus.
            mTabViews[finalI].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        mViewPager.setCurrentItem(finalI);
                    }
                }
            });
        }
        // onPageSelected is not called for the page shown first, so the home tab's selected look
        // is set here.
        mTabViews[Constant.page_home3D_index].currentPageChangeUI(true);
    }

    private void initData() {
        getBannerData();
        getCategoryData(Constant.page_home3D_index);
    }

    private void getBannerData() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtil.postCustom("https://api.tvapp.example/api/KouYuXiu/GetTVIndex", null, new JsonCallbackNew<GetTVIndexBeanNew>() {

            @Override
            public void onSuccess(GetTVIndexBeanNew indexBean) {
                // An error code other than 0 or a missing body ends here without a message; only
                // network failures reach onFailed and show a toast.
                if (indexBean.getErrorCode() != 0 || indexBean.getBody() == null) {
                    return;
                }

                if (indexBean.getBody().getTVBannerStartPage() != null) {
                    // The start-page banner is stored as JSON for later use, while the
                    // advertisement is handed to ForeignAnimationView's saved state.
                    SpHelper.saveWelcomeBean(new Gson().toJson(indexBean.getBody().getTVBannerStartPage()));
                }
                if (indexBean.getBody().getTVBannerAdvertisement() != null) {
                    ForeignAnimationView.saveBean(indexBean.getBody().getTVBannerAdvertisement());
                }

                if (indexBean.getBody().getTVBannerAlbumList() != null) {
                    HomeImage3DAdapter homeImage3DAdapter = new HomeImage3DAdapter(MainActivity.this, indexBean.getBody().getTVBannerAlbumList());
                    // Page 0 gets its layout manager only here, once album data arrives; pressing
                    // Down from the albums goes to the first tab.
                    RecyclerView pageRecycler = (RecyclerView) mPageList.get(Constant.page_home3D_index);
                    ExLayoutManager exLayoutManager = new ExLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    exLayoutManager.setAlignCenter(true);
                    pageRecycler.setLayoutManager(exLayoutManager);
                    homeImage3DAdapter.setNextFocusDownId(mTabIds[0]);
                    pageRecycler.setAdapter(homeImage3DAdapter);
                }
            }

            @Override
            public void onFailed(Call call, IOException e) {
                Logger.e(e.toString());
                toast("获取数据异常，请稍后再试");
            }
        });
    }

    private void getCategoryData(int index) {

        HashMap<String, String> params = new HashMap<>();
        // Each call asks for the first 20 items, starting at 0, of one category.
        params.put("CatID", UrlConstants.HOME_CAT_IDS[index]);
        params.put("pageSize", "20");
        params.put("start", "0");
        OkHttpUtil.postCustom("https://api.tvapp.example/api/AppletsKouYuXiu/WechatGetCategoryInfo", params, new JsonCallbackNew<GetCategoryInfoBeanNew>() {

            @Override
            public void onSuccess(GetCategoryInfoBeanNew categoryBean) {

                // index is captured by this callback, so responses arriving in any order still
                // land on their own page: category 2 fills pager index 3 and sends Down focus to
                // mTabIds[3].
                RecyclerView pageRecycler = (RecyclerView) mPageList.get(index + Constant.before_categoryPage_size);
                HomeRecyclerViewAdapter homeRecyclerViewAdapter = new HomeRecyclerViewAdapter(MainActivity.this, categoryBean, ContextCompat.getColor(MainActivity.this, mPageRecyclerTitleViewBgColor[index]));
                homeRecyclerViewAdapter.setGoBackFocusDownId(mTabIds[index + Constant.before_categoryPage_size]);
                homeRecyclerViewAdapter.setGoBackFocusLeftId(pageRecycler.getId());
                pageRecycler.setAdapter(homeRecyclerViewAdapter);

            }

            @Override
            public void onFailed(Call call, IOException e) {
            }
        });
        // The next request is sent at once without waiting for this response, so starting from 0
        // every category is requested back to back, with recursion depth equal to the number of
        // category ids.
        if (index + 1 < UrlConstants.HOME_CAT_IDS.length) {
            getCategoryData(index + 1);
        }

    }


    /**
     * 判断是否提醒用户更新应用
     * 只要到了一天就刷新限制更新次数
     */
    private boolean isRemindUpdate(UpdatedVersionInfoBean updatedVersionInfoBean) {
        // The stored update date is parsed as epoch milliseconds; a value that is not a number
        // makes Long.valueOf throw NumberFormatException.
        if (DateUtils.isToday(Long.valueOf(SpHelper.getUpdateDate()))) {
            // Same day: remind only while the stored count is above 0.
            if (SpHelper.getUpdateRemindCount() <= 0) {
                return false;
            } else {
                return true;
            }
        } else {
            // The first check on a new day stores today and resets the count from the server's
            // GetCount, so GetCount 3 allows three dialogs that day, each one taking one off in
            // showUpdateDialog.
            SpHelper.saveUpdateDate();
            SpHelper.saveUpdateRemind(updatedVersionInfoBean.data.GetCount);
            return true;
        }

    }

    /**
     * 显示用户更新对话框
     *
     * @param updatedVersionInfoBeanNew updatedVersionInfoBeanNew Bean
     */
    private void showUpdateDialog(final UpdatedVersionInfoBean updatedVersionInfoBeanNew) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("版本更新（下载已完成）");
        builder.setMessage(updatedVersionInfoBeanNew.data.UpdateContent);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Must match the path downApk writes, built from versionCode: versionCode 12 gives
                // syvotixTV12.apk in the app's updateApk external files directory.
                File file = new File(getExternalFilesDir("updateApk"), "syvotixTV" + updatedVersionInfoBeanNew.data.versionCode + ".apk");
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(MainActivity.this, "com.syvotix.tv.fileProvider", file);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }

                startActivity(intent);
            }
        });

        // IsForceUpdate 0 lets the user dismiss the dialog; 1 removes the cancel button and blocks
        // back-key dismissal, leaving only the update button. Any other value keeps the builder
        // defaults and adds no cancel button.
        switch (updatedVersionInfoBeanNew.data.IsForceUpdate) {
            case 0: {
                builder.setCancelable(true);
                builder.setNegativeButton("取消", null);
                break;
            }
            case 1: {
                builder.setCancelable(false);
                break;
            }
        }
        builder.show();
        //更新弹出成功后，需要把更新的次数-1
        SpHelper.saveUpdateRemind(SpHelper.getUpdateRemindCount() - 1);

    }

    /**
     * 下载Apk文件,保存到本地展示给用户安装
     */
    private void downApk(final UpdatedVersionInfoBean updatedVersionInfoBean) {

        String url = updatedVersionInfoBean.data.DownloadLinks;
        Request request = new Request.Builder().url(url).build();
        // The callback runs on an OkHttp worker thread; the UI is touched only through
        // runOnUiThread at the end.
        OkHttpUtil.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful() || response.body() == null) {
                    LogUtil.e("download failed: " + response.code());
                    response.close();
                    return;
                }
                // Overwrites any earlier file of the same version.
                File apkFile = new File(getExternalFilesDir("updateApk"), "syvotixTV" + updatedVersionInfoBean.data.versionCode+".apk");
                InputStream inputStream = response.body().byteStream();
                LogUtil.e(response.body().contentLength() + "");
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(apkFile);
                    // Copies in 2048-byte chunks until read returns -1; a read or write error
                    // deletes the partial file so it is never offered for install.
                    byte[] byteRead = new byte[2048];
                    int len;
                    while ((len = inputStream.read(byteRead)) != -1) {
                        fileOutputStream.write(byteRead, 0, len);
                    }
                    fileOutputStream.flush();
                } catch (IOException e) {
                    LogUtil.e("IOException");
                    e.printStackTrace();
                    apkFile.delete();
                    return;
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Closing the response also releases its body stream, on both the success and
                    // the error path.
                    response.close();
                }
                // The dialog is shown only for an APK whose package name and signing certificates
                // equal the installed app's; any other file is deleted.
                if (!hasSameSignature(apkFile)) {
                    LogUtil.e("apk signature mismatch");
                    apkFile.delete();
                    return;
                }
                LogUtil.e("文件下载完成"+"syvotixTV"+updatedVersionInfoBean.data.versionCode+".apk");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateDialog(updatedVersionInfoBean);
                    }
                });
            }
        });

    }



    /**
     * Reads the signatures stored in the APK file and those of the installed package and compares
     * the arrays element by element, so count and order must match. An unparseable archive, a
     * different package name or a missing installed package all give false.
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void initCheckPermission() {
        // Asked once at startup; the answer comes back in onRequestPermissionsResult with
        // REQUEST_CODE 11.
        int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back on any other page first returns focus to the home tab, whose focus listener
        // switches the pager to page 0; the app is not left from there.
        if (mViewPager.getCurrentItem() != Constant.page_home3D_index) {
            mTabViews[Constant.page_home3D_index].requestFocus();
            return;
        }
        // Exit needs two presses on the home page within 2000 ms: presses at 1000 and 2500 ms
        // leave, while presses at 1000 and 3500 ms only show the hint again and restart the
        // window.
        if (mLastBackTime == -1) {
            toast(getResources().getString(R.string.hint_exit));
            mLastBackTime = SystemClock.uptimeMillis();
        } else if (SystemClock.uptimeMillis() - mLastBackTime > 2000) {
            toast(getResources().getString(R.string.hint_exit));
            mLastBackTime = SystemClock.uptimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the change-user button is handled; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.button_change_user:
                AccountsUtil.switchAccounts(this);
                break;
        }
    }

    /**
     * Pager index constants; before_categoryPage_size is the offset from a category index to its
     * pager page.
     */
    interface Constant {
        /**
         * 首页第一个Pager页面
         */
        int page_home3D_index = 0;
        /**
         * 歌词Pager页面
         */
        int page_lyrics_index = 1;
        /**
         * 分类之前的页面总个数
         */
        int before_categoryPage_size = 1;
    }
}
