/*
 * Shows one album as a horizontal card list. startActivity puts the album id in the intent, and
 * onCreate makes an inflated RecyclerView the whole content, with a centering layout manager.
 * getAlbumData then posts a category query, and its result becomes a HomeRecyclerViewAdapter.
 * Until the response arrives the list has no adapter and is empty; a failure only shows a toast.
 */
package com.syvotix.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syvotix.tv.R;
import com.syvotix.tv.adapter.HomeRecyclerViewAdapter;
import com.syvotix.tv.bean.GetCategoryInfoBeanNew;
import com.syvotix.tv.custom.ExLayoutManager;
import com.syvotix.tv.okhttp.JsonCallbackNew;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.util.UrlConstants;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 首页专辑面板打开的专辑：与首页分类页相同的卡片列表
 */
public class AlbumActivity extends BaseActivity {
    /**
     * Intent extra key written by startActivity and read in onCreate.
     */
    private static final String ALBUM_ID = "albumId";
    private RecyclerView mRecyclerView;

    /**
     * Unlike WebActivity.startActivity, this adds no task flag, so pass an Activity context.
     */
    public static void startActivity(Context context, int albumId) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra(ALBUM_ID, albumId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the layout root's own layout params are dropped and
        // setContentView applies match-parent defaults.
        mRecyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.page_common_recycler_view, null);
        setContentView(mRecyclerView);
        ExLayoutManager exLayoutManager = new ExLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // With centering on, each focused card scrolls to the middle of the list; see
        // ExLayoutManager.
        exLayoutManager.setAlignCenter(true);
        mRecyclerView.setLayoutManager(exLayoutManager);
        // A missing extra yields album id 0, which is still sent as CatID.
        getAlbumData(getIntent().getIntExtra(ALBUM_ID, 0));
    }

    private void getAlbumData(int albumId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("CatID", String.valueOf(albumId));
        // Asks for a single page of at most 20 items starting at 0; nothing requests later pages.
        params.put("pageSize", "20");
        params.put("start", "0");
        OkHttpUtil.postCustom(UrlConstants.GET_CATEGORY_INFO_WITH_NO_WECHAT, params, new JsonCallbackNew<GetCategoryInfoBeanNew>() {
            @Override
            public void onSuccess(GetCategoryInfoBeanNew result) {
                // Each success builds a new adapter from the whole response and replaces any
                // previous one.
                mRecyclerView.setAdapter(new HomeRecyclerViewAdapter(AlbumActivity.this, result,
                        ContextCompat.getColor(AlbumActivity.this, R.color.red_E92C46)));
            }

            @Override
            public void onFailed(Call call, IOException failure) {
                // toast posts to the UI thread, so this works on whatever thread the callback
                // uses.
                toast(failure.getMessage());
            }
        });
    }
}
