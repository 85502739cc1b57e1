package com.smarthome.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smarthome.R;
import com.smarthome.smartMattress.healthRecord.DepthPageTransformer;
import com.smarthome.smartMattress.healthRecord.FragAdapter;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.view.TitleUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FriendActivity.class);
        activity.startActivity(intent);
    }

    @Bind(R.id.attentionApplication)
    TextView attentionApplication;
    @Bind(R.id.myAttention)
    TextView myAttention;
    @Bind(R.id.attentionMe)
    TextView attentionMe;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    private AttentionApplicationFrag attentionApplicationFrag;
    private AttentionMeFrag attentionMeFrag;
    private MyAttentionFrag myAttentionFrag;
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<Boolean> isFirstCome = new ArrayList<>(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        ButterKnife.bind(this);
        setEnableRightSlide(false);
        initView();
    }

    private void initView() {
        TitleUtils titleUtils = new TitleUtils(getWindow().getDecorView());
        titleUtils.buildNormalJustLeftTitle(getString(R.string.friends), this);
        attentionApplicationFrag = new AttentionApplicationFrag();
        attentionMeFrag = new AttentionMeFrag();
        myAttentionFrag = new MyAttentionFrag();
        fragments.add(attentionApplicationFrag);
        fragments.add(myAttentionFrag);
        fragments.add(attentionMeFrag);

        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        isFirstCome.add(0, true);
        isFirstCome.add(1, true);
        isFirstCome.add(2, true);
    }


    @OnClick({R.id.attentionApplication, R.id.myAttention, R.id.attentionMe})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attentionApplication:
                setCurrentItem(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.myAttention:
                setCurrentItem(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.attentionMe:
                setCurrentItem(2);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    private void setCurrentItem(int position) {
        switch (position) {
            case 0:
                attentionApplication.setBackgroundResource(R.drawable.circular_23_w0);
                myAttention.setBackgroundResource(R.drawable.circular_23_g);
                attentionMe.setBackgroundResource(R.drawable.circular_23_g);
                break;
            case 1:
                attentionApplication.setBackgroundResource(R.drawable.circular_23_g);
                myAttention.setBackgroundResource(R.drawable.circular_23_w0);
                attentionMe.setBackgroundResource(R.drawable.circular_23_g);
                break;
            case 2:
                attentionApplication.setBackgroundResource(R.drawable.circular_23_g);
                myAttention.setBackgroundResource(R.drawable.circular_23_g);
                attentionMe.setBackgroundResource(R.drawable.circular_23_w0);
                break;
        }
    }

    public ArrayList<Boolean> getIsFirstCome() {
        return isFirstCome;
    }

}
