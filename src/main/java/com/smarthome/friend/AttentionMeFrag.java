package com.smarthome.friend;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarthome.Data.TempUser;
import com.smarthome.Data.bean.AttentionUser;
import com.smarthome.MyApplication;
import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.FriendNet;
import com.smarthome.netWork.utils.StatuCode;
import com.smarthome.util.base.BaseFragment;
import com.smarthome.util.base.BaseView;
import com.smarthome.util.view.LoadingDialog;
import com.smarthome.util.view.customView.CustomBaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionMeFrag extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "AttentionMeFrag";
    @Bind(R.id.expandable_listview)
    ExpandableListView expandableListview;
    @Bind(R.id.swipeRefreshLayout)
    VpSwipeRefreshLayout swipeRefreshLayout;
    private Handler handler = new Handler();
    private List<AttentionUser> applyUsers = new ArrayList<AttentionUser>();
    private boolean isRequesting;
    private List<AttentionUser> AttentionMe = new ArrayList<AttentionUser>();
    private AttentionMeAdapter attentionMeAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getRootView(R.layout.frag_attention_me);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private FriendActivity activity;

    private void initView() {
        activity = (FriendActivity) getActivity();
        refresh();
        if (activity.getIsFirstCome().get(2)) {
            getData();
            activity.getIsFirstCome().set(2, false);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void getData() {
        getWaitData();
        expandableListview.postDelayed(new Runnable() {
            @Override
            public void run() {
                getConcernMe();
            }
        }, 300);
    }

    private void getWaitData() {
        final Map<String, String> map = new HashMap<>();
        map.put("token", TempUser.getToken());
        final BaseView baseView = getBaseView();
        if (baseView != null)
            FriendNet.getWait(map, new DefaultCallback(getBaseView()) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    Gson gson = new Gson();
                    try {
                        applyUsers = gson.fromJson(jsonObject.getString("Data"), new TypeToken<List<AttentionUser>>() {
                        }.getType());
                        attentionMeAdapter.refreshApplyUsers(applyUsers);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
    }

    private void getConcernMe() {
        final Map<String, String> map = new HashMap<>();
        map.put("token", TempUser.getToken());
        FriendNet.getConcernMe(map, new DefaultCallback(getBaseView()) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Gson gson = new Gson();
                try {
                    AttentionMe = gson.fromJson(jsonObject.getString("Data"), new TypeToken<List<AttentionUser>>() {
                    }.getType());
                    attentionMeAdapter.refreshAttentionMe(AttentionMe);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void refresh() {
        attentionMeAdapter = new AttentionMeAdapter(getContext(), applyUsers, AttentionMe);
        expandableListview.setAdapter(attentionMeAdapter);
        expandableListview.expandGroup(0);
        expandableListview.expandGroup(1);
        attentionMeAdapter.setCallback(new AttentionMeAdapter.buttonCallback() {

            @Override
            public void agree(AttentionUser applyUser) {
                AttentionMeFrag.this.agree(applyUser);
            }

            @Override
            public void refuse(AttentionUser applyUser) {
                AttentionMeFrag.this.refuse(applyUser);
            }

            @Override
            public void delete(AttentionUser attentionUser) {
                AttentionMeFrag.this.delete(attentionUser);
            }
        });
    }

    private void agree(final AttentionUser applyUser) {
        handleApplication(applyUser.getEmail(), "agree");
    }

    private void refuse(final AttentionUser applyUser) {
        handleApplication(applyUser.getEmail(), "disagree");
    }

    private void handleApplication(String email, String handle) {
        if (!isRequesting) {
            final Map<String, String> map = new HashMap<>();
            map.put("token", TempUser.getToken());
            map.put("email", email);
            map.put("handle", handle);
            isRequesting = true;
            FriendNet.handle(map, new DefaultCallback(getBaseView()) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWaitData();
                            getConcernMe();
                            isRequesting = false;
                        }
                    }, 500);

                }

                @Override
                public void onFail(String code, String msg) {
                    switch (Integer.valueOf(code)) {
                        case StatuCode.STATS_ERROR:
                            showNormalDialog(MyApplication.getInstance().getString(R.string.operationFailed));
                            break;
                        case 1009:
                            break;
                        default:
                            super.onFail(code, msg);
                    }
                    isRequesting = false;
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    isRequesting = false;
                }
            });
        }
    }

    private void delete(final AttentionUser attentionUser) {
        CustomBaseDialog customBaseDialog = new CustomBaseDialog(getContext());
        customBaseDialog.show();
        customBaseDialog.textView.setText(String.format(getString(R.string.sureNotToBeConcern), attentionUser.getName()));
        customBaseDialog.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Map<String, String> map = new HashMap<>();
                map.put("token", TempUser.getToken());
                map.put("email", attentionUser.getEmail());
                map.put("type", "concernMe");
                FriendNet.cancleConcern(map, new DefaultCallback(getBaseView()) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The fragment's handler, not the list's post: the page may be gone (unbound)
                        // by now, and the reload still keeps AttentionMe, which a new page shows.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getConcernMe();
                            }
                        }, 300);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        switch (Integer.valueOf(code)) {
                            case StatuCode.STATS_ERROR:
                                showNormalDialog(MyApplication.getInstance().getString(R.string.operationFailed));
                                break;
                            default:
                                super.onFail(code, msg);
                        }
                    }
                });
                customBaseDialog.dismiss();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void setOnLoadingDialogDiamiss(LoadingDialog.onDismiss listener) {
    }

    @Override
    public void showLoadingDialog(String msg) {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoadingDialog() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }
}
