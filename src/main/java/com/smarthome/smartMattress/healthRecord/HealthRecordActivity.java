package com.smarthome.smartMattress.healthRecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.smarthome.R;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.view.TitleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Health record: the records of one day and those of a period, on two pages (tabs or swipe).
 * The "DATA" extra names the email of a followed user whose records are shown; without it the
 * records are one's own.
 */
public class HealthRecordActivity extends BaseActivity {

    private TextView selectOneTime;
    private TextView selectMoreTime;
    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_record);
        // Sideways swipes turn the pages, so they do not close the screen.
        setEnableRightSlide(false);
        initView();
    }

    private void initView() {
        TitleUtils titleUtils = new TitleUtils(getWindow().getDecorView());
        titleUtils.buildNormalJustLeftTitle(getString(R.string.healthRecordTitle), this);
        selectOneTime = (TextView) findViewById(R.id.selectOneTime);
        selectMoreTime = (TextView) findViewById(R.id.selectMoreTime);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        fragments.add(new SelectOneTimeFrag());
        fragments.add(new SelectMoreTimeFrag());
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

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.selectOneTime:
                        setCurrentItem(0);
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.selectMoreTime:
                        setCurrentItem(1);
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        };
        selectOneTime.setOnClickListener(onClickListener);
        selectMoreTime.setOnClickListener(onClickListener);
        setCurrentItem(0);
    }

    /**
     * Highlights the tab of the page shown.
     */
    private void setCurrentItem(int position) {
        switch (position) {
            case 0:
                selectOneTime.setBackgroundResource(R.drawable.circular_23_w0);
                selectMoreTime.setBackgroundResource(R.drawable.circular_23_g);
                break;
            case 1:
                selectOneTime.setBackgroundResource(R.drawable.circular_23_g);
                selectMoreTime.setBackgroundResource(R.drawable.circular_23_w0);
                break;
        }
    }

    /**
     * @return the followed user's email from the "DATA" extra, or "" for one's own records
     */
    public String getOtherEmail() {
        String email = getIntent().getStringExtra("DATA");
        return email == null ? "" : email;
    }
}
