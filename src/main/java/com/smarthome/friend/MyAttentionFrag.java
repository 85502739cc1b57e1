/*
 * Fragment that loads the followed users from the server and shows them through
 * MyAttentionAdapter; pulling to refresh fetches the list again. The first onCreateView starts the
 * load, gated by a flag kept in FriendActivity. Each successful answer replaces the list and
 * builds a new adapter, so expanded rows reset on refresh. The swipe spinner is shown in place of
 * a loading dialog. Views are unbound in onDestroyView, so code that runs after that must check
 * them for null.
 */
package com.smarthome.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarthome.Data.TempUser;
import com.smarthome.Data.bean.AttentionUser;
import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.FriendNet;
import com.smarthome.util.base.BaseFragment;
import com.smarthome.util.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的用户
 */
public class MyAttentionFrag extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "MyAttentionFrag";
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.swipeRefreshLayout)
    VpSwipeRefreshLayout swipeRefreshLayout;
    private List<AttentionUser> MyAttention = new ArrayList<>();
    private MyAttentionAdapter adapter;
    private FriendActivity activity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getRootView(R.layout.frag_my_attention);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        activity = (FriendActivity)getActivity();
        // The flag at index 1 of FriendActivity's list gates the initial load. Clearing it after
        // the request means a view built again later does not fetch unless the user pulls to
        // refresh.
        if(activity.getIsFirstCome().get(1)){
            getMyAttention();
            activity.getIsFirstCome().set(1,false);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void getMyAttention(){
        Map<String,String> data=new HashMap<>();
        data.put("token", TempUser.getToken());
        FriendNet.getMyConcern(data, new DefaultCallback(getBaseView()) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Gson gson=new Gson();
                try {
                    // Data holds a JSON array. TypeToken keeps the List<AttentionUser> element
                    // type that erasure would drop, so Gson builds AttentionUser objects rather
                    // than maps. A missing Data key throws before this assignment and ends in the
                    // catch below, keeping the old list.
                    MyAttention=gson.fromJson(jsonObject.getString("Data"),
                            new TypeToken<List<AttentionUser>>(){}.getType());
                    // The answer can come after onDestroyView has unbound the list (screen closed).
                    if (listView == null) {
                        return;
                    }
                    initListView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListView() {
        // The adapter removes unfollowed users from this same list object, so MyAttention reflects
        // deletions until the next load replaces it.
        adapter = new MyAttentionAdapter(getContext(),1,MyAttention,getBaseView());
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls listView and swipeRefreshLayout; callbacks that arrive later see null,
        // hence the checks in getMyAttention and in the loading methods.
        ButterKnife.unbind(this);
    }

    @Override
    public void setOnLoadingDialogDiamiss(LoadingDialog.onDismiss onDismiss) {

    }

    @Override
    public void onRefresh() {
        getMyAttention();
    }

    @Override
    public void showLoadingDialog(String message) {
        // The null check covers calls made after onDestroyView has unbound the view.
        if (swipeRefreshLayout!=null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (swipeRefreshLayout!=null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
