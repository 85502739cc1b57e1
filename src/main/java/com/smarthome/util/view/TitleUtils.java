/*
 * Wraps a title bar found inside a given view: it looks up the bar, its left and right images, the
 * title text and the left text, then lets callers set them through chained calls that each return
 * the same object. Taps on the wider left and right click areas are forwarded to the images, so
 * any listener set on an image also answers taps on its area. The build methods hide the right
 * image, set the title and make the left image go back, either by popping the fragment back stack
 * or by finishing the activity.
 */
package com.smarthome.util.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarthome.R;

public class TitleUtils {
    private RelativeLayout customTitle;
    private ImageView leftImage;
    private TextView leftText;
    private ImageView rightImage;
    private TextView title;
    private LinearLayout leftImageRange;
    private FrameLayout rightImageRange;


    /**
     * mView must contain every id looked up here; the two click ranges get listeners at once, so a
     * missing range view fails in this constructor.
     */
    public TitleUtils(View mView) {
        customTitle = (RelativeLayout) mView.findViewById(R.id.customTitle);
        leftImage = (ImageView) mView.findViewById(R.id.leftImage);
        rightImage = (ImageView) mView.findViewById(R.id.rightImage);
        title = (TextView) mView.findViewById(R.id.titleText);
        leftImageRange = (LinearLayout) mView.findViewById(R.id.leftImageClickRange);
        rightImageRange = (FrameLayout) mView.findViewById(R.id.rightImageClickRange);
        leftText = (TextView) mView.findViewById(R.id.leftText);
        // performClick runs whatever listener is on the image at tap time, so later calls to
        // setleftImageOnClick or setRightImageOnClick also change what the wider areas do.
        leftImageRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftImage.performClick();
            }
        });
        rightImageRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightImage.performClick();
            }
        });
    }

    public TitleUtils buildDefaultJustLeftTitle(String titleName, final Fragment fragment) {
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        rightImage.setVisibility(View.INVISIBLE);
        title.setText(titleName);
        // Calling setleftImageOnClick after this replaces the back action, since an image holds
        // one click listener.
        setleftImageOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.getFragmentManager().popBackStack();
            }
        });
        return this;
    }

    public TitleUtils buildDefaultJustLeftTitle(String titleName, final Activity activity) {
        rightImage.setVisibility(View.INVISIBLE);
        title.setText(titleName);
        setleftImageOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        return this;
    }

    public TitleUtils buildNormalJustLeftTitle(String titleName, final Activity activity) {
        buildDefaultJustLeftTitle(titleName, activity);
        // Runs the default build first, then only adds the titleBack background colour.
        customTitle.setBackgroundColor(activity.getResources().getColor(R.color.titleBack));
        return this;
    }

    public TitleUtils buildNormalJustLeftTitle(String titleName, final Fragment fragment) {
        buildDefaultJustLeftTitle(titleName, fragment);
        customTitle.setBackgroundColor(fragment.getResources().getColor(R.color.titleBack));
        return this;
    }

    public TitleUtils setleftImageOnClick(View.OnClickListener onClickListener) {
        leftImage.setOnClickListener(onClickListener);
        return this;
    }

    public TitleUtils setLeftText(String name){
        leftText.setText(name);
        return this;
    }

    public TitleUtils setRightImage(int imageResourceId) {
        rightImage.setImageResource(imageResourceId);
        return this;
    }

    public TitleUtils setRightImageOnClick(View.OnClickListener onClickListener) {
        rightImage.setOnClickListener(onClickListener);
        return this;
    }

    public RelativeLayout getCustomTitle() {
        return customTitle;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public TextView getTitle() {
        return title;
    }
}
