/*
 * Backs a two-level expandable list from a ServerListBean of MailListBean groups, where each
 * group's own getData() list supplies its MailListUserBean children. Group rows show the
 * department name with a triangle that points down when expanded and right when collapsed. A child
 * row's layout depends on its group's need_click value. A value equal to CAN_CLICK gives a
 * name-only row, and any other value gives a detailed row with photo, name, an optional resign
 * line and a button whose background follows isInfo.
 */
package com.zalmevex.yb.zksf.modules.adress.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.taltanor.mvp.bean.ServerListBean;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.adress.bean.MailListBean;
import com.zalmevex.yb.zksf.modules.adress.bean.MailListUserBean;

public class AddressAdapter extends BaseExpandableListAdapter {


    private Activity activity;
    /**
     * Source data for every count and lookup. getData() and each group's getData() are
     * dereferenced directly, so none of them may be null.
     */
    private ServerListBean<MailListBean> SBMB;

    /**
     * Fixed at construction; picks the background of the user_info button on detailed child rows.
     */
    private boolean isInfo;

    public AddressAdapter(Activity activity, ServerListBean<MailListBean> list, boolean isInfo) {
        this.SBMB = list;
        this.activity = activity;
        this.isInfo = isInfo;
    }

    @Override
    public int getGroupCount() {
        return SBMB.getData().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return SBMB.getData().get(groupPosition).getData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return SBMB.getData().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return SBMB.getData().get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MailListBean mb = (MailListBean) getGroup(groupPosition);
        // A fresh layout is inflated on every call and the passed convertView is ignored, so
        // recycled rows never carry over old icons or text.
        convertView = View.inflate(activity.getApplicationContext(), R.layout.address_book_item_2, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.left_image);
        TextView textView = (TextView) convertView.findViewById(R.id.item_name);
        textView.setText(mb.getDept_name());
        if (isExpanded) {
            imageView.setImageResource(R.mipmap.bottom_triangle);
        } else {
            imageView.setImageResource(R.mipmap.right_triangle);
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MailListUserBean mb = (MailListUserBean) getChild(groupPosition, childPosition);
        MailListBean mailListBean = (MailListBean) getGroup(groupPosition);
        // Compares the group's value against CAN_CLICK, so "01" gives the name-only row and "00"
        // or any other value gives the detailed row. A null need_click throws here.
        if (mailListBean.getNeed_click().equals(MailListBean.CAN_CLICK)) {
            convertView = View.inflate(activity.getApplicationContext(), R.layout.address_book_item_2, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.left_image);
            TextView textView = (TextView) convertView.findViewById(R.id.item_name);
            textView.setText(mb.getName());
        } else {
            convertView = View.inflate(activity.getApplicationContext(), R.layout.address_book_item_3, null);
            // The photo path is appended to a fixed base address; with no photo the layout's
            // default image stays.
            if (mb.getPhoto() != null) {
                SimpleDraweeView headImg = (SimpleDraweeView) convertView.findViewById(R.id.headImg);
                headImg.setImageURI("http://map.campus.example/app/" + mb.getPhoto());
            }

            if (mb.getName() != null)
                ((TextView) convertView.findViewById(R.id.name)).setText(mb.getName());


            TextView stu_classes = (TextView) convertView.findViewById(R.id.stu_classes);
            // Null and empty resign text are treated alike and the line is removed from the layout
            // with GONE.
            if (!TextUtils.isEmpty(mb.getResign())) {
                stu_classes.setVisibility(View.VISIBLE);
                stu_classes.setText(mb.getResign());
            } else {
                stu_classes.setVisibility(View.GONE);
            }
            mb.getTel();
            View user_info = convertView.findViewById(R.id.user_info);
            // The same flag applies to every detailed row, so all buttons in one adapter look
            // alike.
            if (isInfo) {
                user_info.setBackgroundResource(R.drawable.info_btn_click);
            } else {
                user_info.setBackgroundResource(R.drawable.call_phone_btn_click);
            }

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
