/*
 * Binds private-letter summaries to rows of privateletter_item, one row per entry. setData swaps
 * the whole list through replaceAll.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.bouncecircle;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.been.PrivateLetterContext;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat.MyPrivateletterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信会话列表：对方、最后一条消息、时间
 */
public class BounceCircleAdapter extends CommonAdapter2<PrivateLetterContext> {
    private BounceCircle circle;

    public BounceCircleAdapter(MyPrivateletterActivity context, List<PrivateLetterContext> list, BounceCircle circle) {
        // 复制一份，setData 传回同一列表时不会清空自身
        super(context, R.layout.privateletter_item, new ArrayList<PrivateLetterContext>(list));
        this.circle = circle;
    }

    /**
     * Delegates to replaceAll, so the rows shown become the given list.
     */
    public void setData(List<PrivateLetterContext> list) {
        replaceAll(list);
    }

    @Override
    protected void convert(ViewHolder holder, PrivateLetterContext item) {
        // Each row fills three text views by id; a null field is passed straight to setText.
        holder.setText(R.id.tv_name, item.getUsername());
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_date, item.getTime());
    }
}
