/*
 * Feeds a two-group expandable list: pending follow requests first, then accounts that already
 * follow the user. The constructor takes the group labels from string resources, and child counts,
 * items and rows are read from two user lists by group index. Each child row shows a name, an
 * email and a head picture. Depending on the group it also shows agree and refuse buttons or a
 * delete button, and taps on these go to an outside buttonCallback. Callers swap either list
 * through the refresh methods, which redraw the list.
 */
package com.smarthome.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.smarthome.Data.bean.AttentionUser;
import com.smarthome.R;
import com.smarthome.util.MyGlide;
import com.smarthome.util.view.customView.CirecleImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注我的人和申请关注我列表的适配器
 */
public class AttentionMeAdapter extends BaseExpandableListAdapter {
    /**
     * Holds exactly the two labels added in the constructor, so index 0 means requests and index 1
     * means followers throughout the adapter.
     */
    private List<String> group = new ArrayList<>();
    private List<AttentionUser> applyUsers = new ArrayList<>();
    private List<AttentionUser> AttentionMe = new ArrayList<>();
    private Context context;

    public AttentionMeAdapter(Context context, List<AttentionUser> applyUsers, List<AttentionUser> AttentionMe) {
        // The lists are kept by reference, not copied, so the caller's later edits to them are
        // what the adapter reads.
        this.applyUsers = applyUsers;
        this.AttentionMe = AttentionMe;
        this.context = context;
        group.add(context.getString(R.string.aggreeAplication));
        group.add(context.getString(R.string.already_care_me));
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        switch (groupPosition) {
            case 0:
                // A null list counts as empty, so a group with no data yet still draws its header.
                if (applyUsers != null) {
                    count = applyUsers.size();
                }
                break;
            case 1:
                if (AttentionMe != null) {
                    count = AttentionMe.size();
                }
                break;
            default:
                break;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object child = null;
        switch (groupPosition) {
            case 0:
                // Any group index past 1 returns null.
                child = applyUsers.get(childPosition);
                break;
            case 1:
                child = AttentionMe.get(childPosition);
                break;
            default:
                break;
        }
        return child;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups; for example, the first child of both groups gets 0.
        // hasStableIds returns false, so the list does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh header is inflated on every call and convertView is ignored; the label is the
        // group's string.
        View groupView = View.inflate(context, R.layout.item_attention_me_group, null);
        TextView textView = (TextView) groupView.findViewById(R.id.groupName);
        textView.setText(group.get(groupPosition));
        return groupView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows carry their ViewHolder in the tag, so views are looked up once per
        // inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_attention_me, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (groupPosition == 0) {
            viewHolder.name.setText(applyUsers.get(childPosition).getName());
            viewHolder.email.setText(applyUsers.get(childPosition).getEmail());
            MyGlide.with_default_head(context, applyUsers.get(childPosition).getImage(), applyUsers.get(childPosition).getGender(), viewHolder.headImage);
            viewHolder.applyLay.setVisibility(View.VISIBLE);
            // Request rows hide the delete icon and follower rows hide the agree and refuse bar,
            // because a recycled row may come from either group.
            viewHolder.delete.setVisibility(View.GONE);
            // Listeners attach only if a callback is already set when the row is filled, so
            // setCallback must come before rows are drawn.
            if (callback != null) {
                viewHolder.agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The list is read at click time by the captured position, so after
                            // refreshApplyUsers the tap reaches whichever user now sits at that
                            // index.
                            callback.agree(applyUsers.get(childPosition));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                viewHolder.refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.refuse(applyUsers.get(childPosition));
                    }
                });
            }
        } else {
            viewHolder.name.setText(AttentionMe.get(childPosition).getName());
            viewHolder.email.setText(AttentionMe.get(childPosition).getEmail());
            MyGlide.with_default_head(context, AttentionMe.get(childPosition).getImage(), AttentionMe.get(childPosition).getGender(), viewHolder.headImage);
            viewHolder.applyLay.setVisibility(View.GONE);
            viewHolder.delete.setVisibility(View.VISIBLE);
            if (callback != null) {
                viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.delete(AttentionMe.get(childPosition));
                    }
                });
            }
        }
        // The top row of each group hides its shadow; for example, group 1 child 0 hides it and
        // child 1 shows it.
        if (childPosition == 0) {
            viewHolder.shadow.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.shadow.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; only the buttons inside them react to taps.
        return false;
    }

    static class ViewHolder {
        @Bind(R.id.shadow)
        ImageView shadow;
        @Bind(R.id.headImage)
        CirecleImage headImage;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.email)
        TextView email;
        @Bind(R.id.agree)
        Button agree;
        @Bind(R.id.refuse)
        Button refuse;
        @Bind(R.id.applyLay)
        LinearLayout applyLay;
        @Bind(R.id.delete)
        ImageView delete;
        @Bind(R.id.endLay)
        FrameLayout endLay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Null until setCallback runs; getChildView skips attaching listeners while it is null.
     */
    private buttonCallback callback;

    public void setCallback(buttonCallback callback) {
        this.callback = callback;
    }

    //删除好友，拒绝好友
    public interface buttonCallback {
        public void delete(AttentionUser user);

        public void agree(AttentionUser user);

        public void refuse(AttentionUser user);
    }

    public void refreshApplyUsers(List<AttentionUser> applyUsers) {
        this.applyUsers = applyUsers;
        // Replaces the list reference and asks the list to re-read counts and redraw its rows.
        notifyDataSetChanged();
    }

    public void refreshAttentionMe(List<AttentionUser> AttentionMe) {
        this.AttentionMe = AttentionMe;
        notifyDataSetChanged();
    }
}
