/*
 * Home screen for the signed-in user. It shows the cached user's name and head image, sends taps
 * on the entry layouts to other screens or a "developing" toast, and asks for storage and
 * phone-state permissions. onCreate binds the views and reloads the user from Realm before
 * initView reads them. An observer registered with TempUser refreshes the name and image on every
 * later reload, and onDestroy removes it. Permission results go through AndPermission to the
 * handlers for request code 4, which either ask again or open a settings dialog.
 */
package com.smarthome;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smarthome.Data.TempUser;
import com.smarthome.Data.bean.UserInfo;
import com.smarthome.friend.FriendActivity;
import com.smarthome.setting.UpdateActivity;
import com.smarthome.setting.UserInfoActivity;
import com.smarthome.smartMattress.SmartMattressActivity;
import com.smarthome.util.MyGlide;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.normal.SPUtils;
import com.smarthome.util.runtimePermission.AndPermission;
import com.smarthome.util.runtimePermission.CheckPermission;
import com.smarthome.util.runtimePermission.PermissionNo;
import com.smarthome.util.runtimePermission.PermissionYes;
import com.smarthome.util.runtimePermission.Rationale;
import com.smarthome.util.runtimePermission.RationaleListener;
import com.smarthome.util.view.DialogUtils;
import com.smarthome.util.view.TitleUtils;
import com.smarthome.util.view.customView.CirecleImage;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * <p/>
 * MainActivity == 我
 */
public class MainActivity extends BaseActivity {
	public static final String TAG = "MainActivity";

	/**
	 * CLEAR_TOP together with SINGLE_TOP reuses an existing instance and removes the activities
	 * above it, instead of stacking a new one.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Bind(R.id.headImage)
	CirecleImage headImage;
	@Bind(R.id.headLay)
	FrameLayout headLay;
	@Bind(R.id.name)
	TextView name;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must come before initView, which writes to name and headImage.
		ButterKnife.bind(this);
		setEnableRightSlide(false);
		// Runs before initView so that the UI reads the fresh Realm row. This screen's observer is
		// not registered yet, so this reload does not call it.
		doSomeWhenEnter();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps TempUser's static list from holding this activity after it is destroyed. If no
		// user was found, nothing was registered and the remove does nothing.
		registerPersonInfoObserver(false);
	}

	private void initView() {
		TitleUtils titleUtils = new TitleUtils(getWindow().getDecorView());
		titleUtils.setLeftText(getString(R.string.Logout))
				.setRightImage(R.mipmap.setting)
				.setleftImageOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.showExitDialog(MainActivity.this, true);
					}
				}).setRightImageOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UserInfoActivity.start(MainActivity.this);
					}
				});
		// Runs on every creation, and AndPermission reports already granted permissions through
		// the same handlers.
		requestBasicPermission();
		// Each call reloads from Realm while the cache is null. Once the cache is set, the later
		// calls return the same cached object.
		if (TempUser.getUserInfo() == null) {
			showToast(getString(R.string.noInfo));
		} else {
			name.setText(TempUser.getUserInfo().getTotalName());
			MyGlide.with_default_head(MainActivity.this, TempUser.getUserInfo(), headImage);
			// Registered only when a user exists. Without one, later reloads do not update this
			// screen.
			registerPersonInfoObserver(true);
		}
	}

	private void doSomeWhenEnter() {
		SPUtils.put(this, "IS_QUIT", false);
		TempUser.reloadUserInfo();
		//bugly跟踪
		CrashReport.setUserId(TempUser.getEmail());
	}

	@Override
	public void onBackPressed() {
		// Back sends the task to the background instead of finishing. Leaving goes through the
		// left title action, which opens the exit dialog.
		moveTaskToBack(false);
	}

	@OnClick({R.id.headLay, R.id.smartMattressLay, R.id.smartPillowLay,
			R.id.smartBraceletLay, R.id.friendsLay, R.id.moreServiceLay,
			R.id.doctorLay})
	public void onClick(View view) {
		// Only the head, mattress, friends and more-service entries open a screen. The pillow,
		// bracelet and doctor entries show a toast.
		switch (view.getId()) {
		case R.id.headLay:
			UserInfoActivity.start(MainActivity.this);
			break;
		case R.id.smartMattressLay:
			SmartMattressActivity.start(this);
			break;
		case R.id.smartPillowLay:
			showToast(getString(R.string.onDevelping));
			break;
		case R.id.smartBraceletLay:
			showToast(getString(R.string.onDevelping));
			break;
		case R.id.friendsLay:
			FriendActivity.start(getActivity());
			break;
		case R.id.moreServiceLay:
			UpdateActivity.start(getActivity());
			break;
		case R.id.doctorLay:
			showToast(getString(R.string.onDevelping));
			break;
		default:
			break;
		}
	}

	/**
	 * 关注tempUser中userInfo的变化
	 */
	private TempUser.onPersonInfoChange onPersonInfoChange;

	private void registerPersonInfoObserver(boolean register) {
		if (onPersonInfoChange == null) {
			// Created once and reused, so add and remove receive the same instance and the remove
			// finds it.
			onPersonInfoChange = new TempUser.onPersonInfoChange() {
				@Override
				public void onChange(UserInfo userInfo) {
					// Called synchronously from inside TempUser.reloadUserInfo, on whichever
					// thread triggered the reload.
					name.setText(userInfo.getTotalName());
					MyGlide.with_default_head(MainActivity.this, userInfo, headImage);
				}
			};
		}
		if (register) {
			TempUser.addOnPersonInfoChangeObserver(onPersonInfoChange);
		} else {
			TempUser.removeOnPersonInfoChangeOberser(onPersonInfoChange);
		}
	}


	/**
	 * 请求基础基础权限
	 */
	private void requestBasicPermission() {
		// Request code 4 ties this request to the @PermissionYes(4) and @PermissionNo(4) methods
		// and to the settings dialog below.
		AndPermission.with(getActivity())
				.requestCode(4)
				.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
				.rationale(new RationaleListener() {
					@Override
					public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
						AndPermission.rationaleDialog(getActivity(), rationale).show();
					}
				}).send();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwarding the result lets AndPermission call the annotated methods for code 4.
		AndPermission.onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults);
	}

	@PermissionYes(4)
	private void getBasicGrant(List<String> grantedPermissions) {
		// Checked again even on the granted path. If write storage or phone state is still
		// missing, the settings dialog is shown; read storage is not checked here.
		if (!CheckPermission.isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
				|| !CheckPermission.isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
			showPermissionRejectedDialog();
		}
	}

	@PermissionNo(4)
	private void getBasicDenine(List<String> deniedPermissions) {
		showToast(getString(R.string.permissionRejected));
		// 用户否勾选了不再提示并且拒绝了权限，如果是，直接跳到权限设置页面。
		if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
			// 打开权限设置页
			showPermissionRejectedDialog();
		} else {
			// When the denial is not permanent, the request is sent again. This repeats until the
			// permissions are granted or always denied.
			requestBasicPermission();
		}
	}

	/**
	 * 显示因为权限拒绝而导致的不能使用的dialog
	 */
	private void showPermissionRejectedDialog() {
		AndPermission.defaultSettingDialog(MainActivity.this, 4)
				.setTitle(getString(R.string.permissionRejected))
				.setMessage(getString(R.string.basePermissionExplain))
				.setPositiveButton(getString(R.string.sure))
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling the settings dialog finishes this activity.
						finish();
					}
				})
				.show();
	}
}
