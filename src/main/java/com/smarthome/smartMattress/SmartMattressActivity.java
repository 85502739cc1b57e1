package com.smarthome.smartMattress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.smarthome.R;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.view.FragmentUtil;

/**
 * 1,添加或更换实体
 * 2,删除实体
 * 3,实时数据
 * 4,历史数据
 */
public class SmartMattressActivity extends BaseActivity {

    @Bind(R.id.main_fragment)
    FrameLayout mainFragment;

    /**
     * Launches this screen from any activity. No extras are passed.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SmartMattressActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_fraglayout);
        // Binding must follow setContentView so the container exists; initView then adds the main
        // fragment into it.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mattressMainFrag = new SmartMattressMainFrag();
        // After a recreation the fragment manager has put back the fragments it held, so the main
        // fragment is added only into an empty container.
        if (mFragmentManager.findFragmentById(R.id.main_fragment) == null) {
            FragmentUtil.add(mFragmentManager, R.id.main_fragment, mattressMainFrag);
        }
    }

    private SmartMattressMainFrag mattressMainFrag;

    @Override
    public void onBackPressed() {
        // If the main fragment is visible, nothing covers it, so back closes the activity.
        // Otherwise the default handling applies, such as leaving the delete screen (or, after a
        // recreation, closing the activity when nothing covers the restored main fragment).
        if (mattressMainFrag.isVisible()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
