package com.smarthome.smartMattress;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.smarthome.Data.TempUser;
import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.SmartMattressNet;
import com.smarthome.netWork.utils.NetUtils;
import com.smarthome.netWork.utils.NormalKey;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.base.BaseFragment;
import com.smarthome.util.view.TitleUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks whether to unbind the mattress; the delete button unbinds it (device/delete), refreshes the
 * user's info and goes back to the mattress screen.
 */
public class DeleteEquipmentFrag extends BaseFragment {
    public static final String TAG = "DeleteEquipmentFrag";

    private Button deleteEquipment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getRootView(R.layout.frag_delete_equipment);
        initView();
        return rootView;
    }

    private void initView() {
        TitleUtils titleUtils = new TitleUtils(rootView);
        // The title's back image pops this screen.
        titleUtils.buildNormalJustLeftTitle(getString(R.string.deleteEquipmentTitle), this);
        deleteEquipment = (Button) rootView.findViewById(R.id.deleteEquipment);
        deleteEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteEquipment();
            }
        });
    }

    /**
     * Sends the token and the bound serial.
     */
    private void deleteEquipment() {
        Map<String, String> map = new HashMap<>();
        map.put(NormalKey.token, TempUser.getToken());
        map.put(NormalKey.sn, TempUser.getUserInfo().getDeviceSn());
        SmartMattressNet.deleteDevice(map, new DefaultCallback(getBaseView()) {
            @Override
            public void onSuccess(JSONObject json) {
                showToast(getString(R.string.SuccessfulOperation));
                // The activity outlives this screen, so it carries the refresh; the mattress
                // screen follows the user's new info when it arrives.
                NetUtils.refreshInfo(((BaseActivity) getActivity()).getBaseView());
                getFragmentManager().popBackStack();
            }
        });
    }
}
