/*
 * Binds a two-level list: group rows show a category and person rows show a title, a distance and
 * content text. Each view type is registered with its own layout in the constructor, and convert
 * casts the item by the holder's view type. Distance is computed at bind time from the person's
 * stored coordinates and the shared sLonlat array, and a tap on a person row is passed to the
 * OnClickImg listener.
 */
package com.zalmevex.yb.welcome.jiedai.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalmevex.yb.welcome.R;
import com.github.lorsavan.utils.MapUtils;
import com.zalmevex.yb.welcome.jiedai.bean.Level1Item;
import com.zalmevex.yb.welcome.jiedai.bean.Person;

import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "ExpandableItemAdapter";
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    /**
     * The caller's array instance, read on every bind, so rebinding reflects any position the
     * caller has written since.
     */
    private double[] sLonlat;

    public ExpandableItemAdapter(List<MultiItemEntity> data, double[] SLonLat) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_lv1);
        sLonlat = SLonLat;
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {

        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                // The divider view is hidden only on the first row, so a top divider never shows.
                holder.setVisible(R.id.view, holder.getAdapterPosition() != 0);
                final Level1Item lv0 = (Level1Item) item;
                holder.setText(R.id.title, lv0.category);
                break;
            case TYPE_LEVEL_1:
                Person person = (Person) item;
                // The coordinate string is parsed as longitude then latitude, so index 1 is
                // latitude; GetDistance gets the person's latitude and longitude, then the user's.
                // Before any fix, sLonlat is 0,0 and the distance is measured from that point.
                holder.setText(R.id.title, person.getTitle())
                        .setText(R.id.number, MapUtils.GetDistance(MapUtils.strToDoubule(person.getLonlat())[1], MapUtils.strToDoubule(person.getLonlat())[0], sLonlat[1], sLonlat[0]))
                        .setText(R.id.text, person.getContent());
                // setOnClickImg must be called before rows are tapped; otherwise onClickImg is
                // null and the tap throws a NullPointerException.
                holder.getView(R.id.list_item).setOnClickListener(view -> {
                    onClickImg.onClick(person);
                });
                break;
        }
    }

    public void setOnClickImg(OnClickImg onClickImg) {
        this.onClickImg = onClickImg;
    }

    private OnClickImg onClickImg;

    /**
     * Single-method callback, so the activity can pass its handler as an anonymous class or a
     * lambda.
     */
    public interface OnClickImg {
        void onClick(Person person);
    }
}
