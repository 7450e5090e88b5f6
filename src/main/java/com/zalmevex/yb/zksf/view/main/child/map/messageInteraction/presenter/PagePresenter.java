/*
 * Loads a place's list one page at a time. Subclasses pass a path and an element type; callers set
 * the place id, then call refresh or loadMore. Each request builds a GET URL, parses the JSON
 * reply and hands the decoded list to one of the abstract hooks. The current page and the hasNext
 * flag are state that only a successful reply updates, so a failed request can simply be repeated.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.mvp.base.BasePresenter;
import com.zalmevex.yb.zksf.mvp.view.BaseView;

import java.util.List;

/**
 * 按地点分页加载列表：refresh 取第一页，loadMore 取下一页（hasNext 为 0 时不再请求）
 */
public abstract class PagePresenter<V extends BaseView, T> extends BasePresenter<V> {
    private static final int PAGE_SIZE = 10;
    private final String path;
    private final Class<T> type;
    private long polygonId;
    private int page = 1;
    /**
     * Starts non-zero so loadMore works before any reply; a reply's 0 stops further requests.
     */
    private int hasNext = 1;

    public PagePresenter(V view, String path, Class<T> type) {
        super(view);
        this.path = path;
        this.type = type;
    }

    @Override
    public void init() {
    }

    public void setPolygonId(long polygonId) {
        this.polygonId = polygonId;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        if (hasNext == 0) {
            onNoNextPage();
        } else {
            // After page 2 has loaded, this asks for page 3 with pageSize 10.
            load(page + 1);
        }
    }

    private void load(final int n) {
        Context context = getView().getContext();
        String url = context.getString(R.string.base_url2) + "service/localBook!" + path + "?polygonid=" + polygonId + "&page=" + n + "&pageSize=" + PAGE_SIZE;
        HttpClient.getInstance().get(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                if (!"true".equals(json.getString("status"))) {
                    onFailed();
                    return;
                }
                // The page advances only here, after the status check, so a failure keeps the last
                // loaded page.
                page = n;
                // fastjson gives 0 when the field is missing, which also ends paging.
                hasNext = json.getIntValue("hasNext");
                List<T> list = json.getJSONArray("data").toJavaList(type);
                // Page 1 replaces the list rather than appending to it.
                if (n == 1) {
                    onFirstPage(list);
                } else {
                    onNextPage(list);
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                onFailed();
            }
        });
    }

    protected abstract void onFirstPage(List<T> list);

    protected abstract void onNextPage(List<T> list);

    protected abstract void onNoNextPage();

    protected abstract void onFailed();
}
