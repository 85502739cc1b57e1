/*
 * Lets the signed-in user edit their stored profile and avatar and send the changes to the server.
 * initView loads the user's realm record by the cached email, fills the form, adds
 * change-highlighting watchers and prepares the birthday picker. onClick routes back, submit,
 * avatar and birthday taps. The avatar flow goes through an action sheet to the gallery or, after
 * a permission grant, the camera, then a crop whose output path lands in selectImage. submit
 * validates the form and hands a field map plus that path to NetUtils.
 */
package com.smarthome.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.smarthome.Data.TempUser;
import com.smarthome.Data.bean.UserInfo;
import com.smarthome.R;
import com.smarthome.netWork.utils.NetUtils;
import com.smarthome.start.SpinerAdpter;
import com.smarthome.util.IntentUtils;
import com.smarthome.util.MyGlide;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.normal.FileUtils;
import com.smarthome.util.normal.ImageFactory;
import com.smarthome.util.normal.StringUtils;
import com.smarthome.util.runtimePermission.AndPermission;
import com.smarthome.util.runtimePermission.PermissionNo;
import com.smarthome.util.runtimePermission.PermissionYes;
import com.smarthome.util.view.SelectDateDialog;
import com.smarthome.util.view.TitleUtils;
import com.smarthome.util.view.customView.CirecleImage;
import com.smarthome.util.view.customView.ClearableEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {
   @Bind(R.id.firstName)ClearableEditText firstName;
    @Bind(R.id.middleName)ClearableEditText middleName;
    @Bind(R.id.lastName)ClearableEditText lastName;
    @Bind(R.id.birthText)TextView birthText;

    @Bind(R.id.gender)Spinner gender;
    /**
     * Spinner index for gender: 0 is male and 1 is female, matching the order of the genders
     * array.
     */
    private int genderPosition=0;

    @Bind(R.id.phoneNumber)ClearableEditText phoneNumber;
    @Bind(R.id.address)ClearableEditText address;
    @Bind(R.id.email)TextView email;
    @Bind(R.id.password)ClearableEditText password;
    @Bind(R.id.comfirmPassword)ClearableEditText comfirmPassword;//确认密码
    @Bind(R.id.headImage)CirecleImage headImage;//头像

    private String[] genders;

    private SelectDateDialog selectDateDialog;
    /**
     * Read from a boolean resource; decides whether the middle-name row shows and whether the
     * birthday is displayed year-first.
     */
    private boolean isInChina;

    private UserInfo userInfo;
    private SpinerAdpter<String> genderAdpter;
    /**
     * Path of the last cropped avatar; null until a crop succeeds, and passed as-is to the upload
     * in submit.
     */
    private  String selectImage;
    @Bind(R.id.middleNameLay)LinearLayout middleNameLay;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UserInfoActivity.class);
        activity.startActivity(intent);
    }
    /**
     * The date picker is reopened from this value, not from the displayed text.
     */
    private String westernBirth;//存储公历出生日期(月/日/年),提交的时候提交这个值
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        initView();

    }
    public static final String TAG="UserInfoActivity";

    private void initView() {
        TitleUtils titleUtils=new TitleUtils(getWindow().getDecorView());
        titleUtils.buildNormalJustLeftTitle(getString(R.string.userinfoModify),this);

        // realm comes from BaseActivity; findFirst yields null when no record has the cached
        // email, which is handled just below.
        userInfo = realm.where(UserInfo.class).equalTo("email",TempUser.getEmail()).findFirst();

        if (userInfo==null){
            showToast(getString(R.string.noInfo));
            // The return is needed: finish only schedules closing, and the rest of initView would
            // dereference the null record.
            finish();
            return;
        }
        isInChina=getResources().getBoolean(R.bool.inChina);
        middleNameLay.setVisibility(isInChina?View.GONE:View.VISIBLE);
        // Stored gender "0" maps to index 1 (female) and "1" to index 0 (male); any other value
        // keeps index 0. submit reverses this with 1 minus the index.
        if (userInfo.getGender().equals("0")){
            genderPosition=1;
        }
        if (userInfo.getGender().equals("1")){
            genderPosition=0;
        }

        genders=new String[]{getString(R.string.male),getString(R.string.female)};
        genderAdpter=new SpinerAdpter<String>(this,android.R.layout.simple_spinner_item,genders);
        genderAdpter.setOldColor(R.color.modifyInfoUnModify);
        genderAdpter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderAdpter.setOldPosition(genderPosition);
        gender.setAdapter(genderAdpter);
        gender.setSelection(genderPosition);
        //初始化输入框数据
        firstName.setText(userInfo.getFirstName());
        middleName.setText(userInfo.getMiddleName());
        lastName.setText(userInfo.getLastName());
        phoneNumber.setText(userInfo.getMphone());
        address.setText(userInfo.getAddress());
        // Same as getFormatBirthDay(!isInChina), the argument initListener compares against, so an
        // untouched birthday counts as unmodified.
        birthText.setText(isInChina?userInfo.getFormatBirthDay(false):userInfo.getFormatBirthDay(true));
        email.setText(userInfo.getEmail());
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetDialogNoTitle();
            }
        });

        // Both password fields start with the cached password, so they match in isContentComplete
        // unless one is edited.
        password.setText(TempUser.getPassword());
        comfirmPassword.setText(TempUser.getPassword());
        westernBirth=userInfo.getWestenBirthDay();//初始化
        MyGlide.with_default_head(this,userInfo,headImage);
        // Watchers are added after every field is filled, so the setText calls above do not
        // trigger recoloring.
        initListener();

        selectDateDialog=new SelectDateDialog(getBaseView());
        //选择日期后更新提交用的公历日期,并按地区格式显示在布局上
        selectDateDialog.setOnSelected(new SelectDateDialog.onSelected() {
            @Override
            public void onSelected(int year, int monthOfYear, int dayOfMonth) {
                // Example: year 1990, month 7, day 15 gives westernBirth "7/15/1990" and, in China
                // mode, a displayed "1990/7/15". The month is stored exactly as the dialog
                // delivers it.
                westernBirth=monthOfYear+"/"+dayOfMonth+"/"+year;
                if (isInChina){
                    birthText.setText(year+"/"+monthOfYear+"/"+dayOfMonth);
                }else {
                    birthText.setText(westernBirth);
                }
            }
        });
    }

    private void initListener() {
        addListener(firstName,userInfo.getFirstName());
        addListener(middleName,userInfo.getMiddleName());
        addListener(lastName,userInfo.getLastName());
        addListener(phoneNumber,userInfo.getMphone());
        addListener(address,userInfo.getAddress());
        addListener(birthText,userInfo.getFormatBirthDay(!isInChina));
        addListener(password,TempUser.getPassword());
        addListener(comfirmPassword,TempUser.getPassword());
    }
    /**
     * An empty original gets the edited color at once and no watcher. Otherwise each edit compares
     * the whole text with the original and switches between the unmodified and edited colors, so
     * retyping the original value restores the unmodified color.
     */
    private void addListener(final TextView textView,final String oldStr){
        if (TextUtils.isEmpty(oldStr)){
            textView.setTextColor(getResources().getColor(R.color.b333333));
        }else {
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (textView.getText().toString().equals(oldStr)){
                        textView.setTextColor(getResources().getColor(R.color.modifyInfoUnModify));
                    }else {
                        textView.setTextColor(getResources().getColor(R.color.b333333));
                    }
                }
            });
        }


    }


    @OnClick({R.id.back,R.id.submit,R.id.select_picture,R.id.birthText})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.select_picture:
                // Reuses the avatar's click listener, so both entry points open the same action
                // sheet.
                headImage.performClick();
                break;
            case R.id.birthText:
                showSelectDay();
                break;
        }
    }
    /**
     * Reopens the picker at the stored date: "7/15/1990" splits into month, day and year and is
     * passed as year 1990, month 7, day 15. An empty value, or one without exactly three parts,
     * opens the picker at its own default.
     */
    private void showSelectDay(){
        if (TextUtils.isEmpty(westernBirth)){
            selectDateDialog.show();
        }else {
            String[] mdy=westernBirth.split("/");
            if (mdy.length==3){
                selectDateDialog.show(Integer.valueOf(mdy[2]), Integer.valueOf(mdy[0]),Integer.valueOf(mdy[1]));
            }else {
                selectDateDialog.show();
            }
        }
    }

    private void submit(){
        if (!isContentComplete()){//检测信息是否完成
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", TempUser.getToken());
        map.put("firstName", firstName.getText().toString());
        map.put("middleName",middleName.getText().toString());
        map.put("lastName", lastName.getText().toString());
        map.put("birth",westernBirth);//提交公历时间
        // Gender is sent as 1 minus the spinner index, so female (1) goes out as "0" and male (0)
        // as "1", the same codes initView reads.
        map.put("gender", String.valueOf(1-gender.getSelectedItemPosition()));
        map.put("address",address.getText().toString());
        map.put("mphone",phoneNumber.getText().toString());
        map.put("email",email.getText().toString());
        map.put("password", password.getText().toString());

        // Only the key names are logged, not the values.
        Log.d("mapMsg",map.keySet().toString());
        // selectImage is null when no avatar was cropped during this screen's lifetime.
        NetUtils.ModifyPersonalInfo(map,selectImage,getBaseView());
    }


    private void ActionSheetDialogNoTitle() {
        //底部显示,无标题
        final String[] stringItems = {getString(R.string.selectImageFromAblum), getString(R.string.takePhoto)};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, getWindow().getDecorView());
        dialog.cancelText(getString(R.string.cancel));
        dialog.isTitleShow(false).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the gallery directly. Position 1 first requests the camera
                // permission with request code 2, whose outcome reaches getCameraGrant or
                // getCameraDenine. The sheet is dismissed after either choice.
                switch (position) {
                    case 0:
                        album();
                        break;
                    case 1:
                        AndPermission.with(getActivity()).requestCode(2).permission(android.Manifest.permission.CAMERA).send();
                        break;
                }
                dialog.dismiss();
            }
        });
    }
    private void openCamera(){
        // The photo is written to the shared temp image file, which the 2001 result branch then
        // sends to cropping.
        IntentUtils.openCamera(this,Uri.fromFile(FileUtils.getTempImageFile()),2001);
    }
    /**
     * Checks run in order and stop at the first failure: required fields non-empty, password equal
     * to confirmation, then the password rule. Only a rule failure uses a dialog; the others use a
     * toast. middleName and address are not required.
     */
    private boolean isContentComplete(){
        if (StringUtils.isNotEmpty(firstName,lastName,phoneNumber, email, password, comfirmPassword,birthText)) {
            if (password.getText().toString().equals(comfirmPassword.getText().toString())) {
                if (StringUtils.isPasswordOk(password.getText().toString())) {//检测密码是否合格
                    return true;
                } else {
                    showNormalDialog(getString(R.string.passwordIsNotOk));
                    return false;
                }
            } else {
                showToast(getString(R.string.passwordNotSame));
                return false;
            }
        }else {
            showToast(getString(R.string.infoNotComplete));
            return false;
        }
    }

    private void  album(){
        Intent pickIntent = new Intent(Intent.ACTION_PICK,null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, 2000);//相册返回的图片。需要裁剪的
    }
    /**
     * 相机、图库返回的图片需要裁剪
     * 裁剪返回的可以直接显示
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 2000 is a gallery pick, 2001 a camera capture and CUT_PHOTO_REQUEST a
        // crop result. Both sources feed the crop, sized to the avatar view's current width and
        // height, and only a successful crop changes the avatar.
        switch (requestCode) {
            case 2000://相册返回的图片。需要裁剪的
                if (resultCode == RESULT_OK) {//选择照片返回

                    // A result without a URI is reported, and handling stops before cropping.
                    if(data.getData()==null){
                        showToast(getString(R.string.infoIsNull));
                        return;
                    }

                    ImageFactory.cutPhoto(getActivity(),data.getData(),true,headImage.getWidth(),headImage.getHeight());
                }
                break;
            case 2001://照相返回照片,需要裁剪
                if (resultCode == RESULT_OK) {
                    ImageFactory.cutPhoto(getActivity(),Uri.fromFile(FileUtils.getTempImageFile()),true,headImage.getWidth(),headImage.getHeight());
                }
                break;
            case ImageFactory.CUT_PHOTO_REQUEST://裁剪返回，可以显示裁剪好的图片
                if (resultCode == RESULT_OK) {
                    //不使用缓存,保证显示新裁剪的图片
                    Glide.with(getActivity()).load(FileUtils.getTempImage2()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(headImage);
                    // Set only after a successful crop, so a cancelled crop keeps the previous
                    // selection.
                    selectImage=FileUtils.getTempImage2();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so AndPermission can call the methods annotated with the matching request
        // code, 2 for the camera.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(2)//可以使用拍照
    private void getCameraGrant(List<String> grantedPermissions) {
        openCamera();
    }

    @PermissionNo(2)
    private void getCameraDenine(List<String> deniedPermissions) {
        showToast(getString(R.string.permissionRejected));
        // Besides the toast, a permanently denied permission gets the library's settings dialog
        // with request code 1 and the camera explanation; its cancel button does nothing extra.
        if ((AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions))){
            AndPermission.defaultSettingDialog(this, 1).setTitle(getString(R.string.permissionRejected)).setMessage(getString(R.string.cameraPermissionForTakePhotoExplain)).setPositiveButton(getString(R.string.sure)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }
}
