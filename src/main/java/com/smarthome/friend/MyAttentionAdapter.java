/*
 * Shows the users the signed-in user follows as expandable list rows, and each row can unfollow
 * its user or open that user's health pages. getView binds a new or recycled row through
 * ViewHolder, restores its expanded state from openPosition, and sets click handlers that capture
 * the row's position and user. The delete handler asks for confirmation and sends the unfollow
 * request. On success it removes the user from attentionUsers, the same list the ArrayAdapter
 * counts from, and shifts openPosition to match. openPosition is the only state kept between
 * getView calls, so it must follow every change to the list order.
 */
package com.smarthome.friend;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.smarthome.Data.TempUser;
import com.smarthome.Data.bean.AttentionUser;
import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.FriendNet;
import com.smarthome.netWork.utils.StatuCode;
import com.smarthome.smartMattress.healthRecord.HealthRecordActivity;
import com.smarthome.smartMattress.healthResult.RealTimeDataActivity;
import com.smarthome.util.MyGlide;
import com.smarthome.util.base.BaseView;
import com.smarthome.util.view.customView.CirecleImage;
import com.smarthome.util.view.customView.CustomBaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我关注的用户展示的adapter
 */
public class MyAttentionAdapter extends ArrayAdapter<AttentionUser> {
    /**
     * Same list object that is passed to super, so removing from it here also shrinks what
     * getCount() reports.
     */
    private List<AttentionUser> attentionUsers;//我关注的用户
    private BaseView baseView;
    /**
     * Positions of the rows whose moreDataLay is expanded. Rows are recycled, so a row's open
     * state is kept here by position rather than in the view. It holds Integer objects and must be
     * removed by value, not by index.
     */
    private ArrayList<Integer> openPosition = new ArrayList<>();

    public MyAttentionAdapter(Context context, int resource, List<AttentionUser> objects, BaseView baseView) {
        super(context, resource, objects);
        this.attentionUsers = objects;
        this.baseView = baseView;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // A row view is inflated only when none is offered for reuse; otherwise its holder comes
        // back from the tag. Every field below is then reset, because a reused view still shows an
        // earlier position's data.
        if (convertView == null) {
            view = View.inflate(getContext(), R.layout.item_my_attention, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The listener is replaced on each bind so that the captured position and holder belong to
        // the row as it is now shown. Expanding adds the position to openPosition and collapsing
        // removes it. The cast to Integer selects remove(Object): with openPosition [3], remove(3)
        // as an int would throw for index 3 instead of emptying the list.
        holder.topLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((holder.moreDataLay.getVisibility()) != View.VISIBLE) {
                    holder.moreDataLay.setVisibility(View.VISIBLE);
                    holder.arrow.setImageResource(R.mipmap.arrow_up);
                    openPosition.add(position);
                } else {
                    holder.moreDataLay.setVisibility(View.GONE);
                    holder.arrow.setImageResource(R.mipmap.arrow_down);
                    openPosition.remove((Integer) position);
                }
            }
        });
        // Reapplies the saved state to the recycled view. Without this, a view that was expanded
        // for another position would show the new row open.
        if (openPosition.contains(position)) {
            holder.moreDataLay.setVisibility(View.VISIBLE);
            holder.arrow.setImageResource(R.mipmap.arrow_up);
        } else {
            holder.moreDataLay.setVisibility(View.GONE);
            holder.arrow.setImageResource(R.mipmap.arrow_down);
        }
        final AttentionUser user = attentionUsers.get(position);
        MyGlide.with_default_head(getContext(), user.getImage(), user.getGender(), holder.headImage);
        holder.name.setText(user.getName());
        holder.email.setText(user.getEmail());
        // Unfollowing asks first: only the dialog's sure button sends the request, with the token,
        // the shown user's email and type myConcern. The dialog is dismissed right after the
        // request is sent, before any answer comes back.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomBaseDialog customBaseDialog = new CustomBaseDialog(getContext());
                customBaseDialog.show();
                customBaseDialog.sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", TempUser.getToken());
                        map.put("email", user.getEmail());
                        map.put("type", "myConcern");
                        FriendNet.cancleConcern(map, new DefaultCallback(baseView) {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // Drops the user's entry (where it is now: an earlier removal may
                                // have moved it) and its expanded mark, moves the marks below it up
                                // one, then redraws so the row disappears.
                                int removed = attentionUsers.indexOf(user);
                                attentionUsers.remove(removed);
                                if (openPosition.contains(removed)) {
                                    openPosition.remove((Integer) removed);
                                }
                                // Example: with openPosition [1, 4] and the user at index 2
                                // removed, 1 stays and 4 becomes 3, so the row that moved up keeps
                                // its open state.
                                for (int i = 0; i < openPosition.size(); i++) {
                                    if (openPosition.get(i) > removed) {
                                        openPosition.set(i, openPosition.get(i) - 1);
                                    }
                                }
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(String errorCode, String errmsg) {
                                // Only the STATS_ERROR code gets its own operationFailed message
                                // here; every other code goes to the handling inherited from
                                // DefaultCallback.
                                switch (Integer.valueOf(errorCode)) {
                                    case StatuCode.STATS_ERROR:
                                        baseView.showNormalDialog(getContext().getString(R.string.operationFailed));
                                        break;
                                    default:
                                        super.onFail(errorCode, errmsg);
                                        break;
                                }
                            }
                        });
                        customBaseDialog.dismiss();
                    }
                });
                // The message is set after show(), by filling the sureNotToConcern format with the
                // user's name.
                customBaseDialog.textView.setText(
                        String.format(
                                baseView.getActivity().getString(R.string.sureNotToConcern), user.getName()));
            }
        });
        //健康档案查询
        holder.mattressHealthRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Health record opens with the user's email under the DATA extra. The real-time
                // screen below gets the device serial number under the same key.
                Intent intent = new Intent(getContext(), HealthRecordActivity.class);
                intent.putExtra("DATA", user.getEmail());
                getContext().startActivity(intent);
            }
        });
        // Both mattress buttons are fully opaque and enabled only when the user has a device
        // serial number; otherwise they are dimmed to half alpha and disabled. A disabled view
        // does not deliver clicks, so the health-record listener set above does not fire. The
        // real-time listener is set only in the bound case. A recycled row may still carry an
        // earlier listener, but the else branch disables the button, so that listener is not
        // called.
        if (!TextUtils.isEmpty(user.getDeviceSn())) {//绑定了硬件
            holder.mattressRealTimeData.setAlpha(1f);
            holder.mattressRealTimeData.setEnabled(true);
            holder.mattressHealthRecord.setAlpha(1f);
            holder.mattressHealthRecord.setEnabled(true);
            holder.mattressRealTimeData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), RealTimeDataActivity.class);
                    intent.putExtra("DATA", user.getDeviceSn());
                    getContext().startActivity(intent);
                }
            });
        } else {
            holder.mattressRealTimeData.setAlpha(0.5f);
            holder.mattressRealTimeData.setEnabled(false);
            holder.mattressHealthRecord.setAlpha(0.5f);
            holder.mattressHealthRecord.setEnabled(false);
        }
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.shadow)
        ImageView shadow;
        @Bind(R.id.arrow)
        ImageView arrow;
        @Bind(R.id.headImage)
        CirecleImage headImage;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.email)
        TextView email;
        @Bind(R.id.delete)
        ImageView delete;
        @Bind(R.id.top_lay)
        RelativeLayout topLay;
        @Bind(R.id.mattressText)
        TextView mattressText;
        @Bind(R.id.mattressRealTimeData)
        Button mattressRealTimeData;
        @Bind(R.id.mattressHealthRecord)
        Button mattressHealthRecord;
        @Bind(R.id.pillowText)
        TextView pillowText;
        @Bind(R.id.pillowRealTimeData)
        Button pillowRealTimeData;
        @Bind(R.id.pillowHealthRecord)
        Button pillowHealthRecord;
        @Bind(R.id.braceletText)
        TextView braceletText;
        @Bind(R.id.braceletTextRealTimeData)
        Button braceletTextRealTimeData;
        @Bind(R.id.braceletHealthRecord)
        Button braceletHealthRecord;
        @Bind(R.id.moreDataLay)
        RelativeLayout moreDataLay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
