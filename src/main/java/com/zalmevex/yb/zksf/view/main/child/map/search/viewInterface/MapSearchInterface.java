/*
 * Declares the callbacks a map search screen implements so the code driving it can show search
 * history, results in two bean shapes, an empty-result notice, hot search words and a
 * level-by-level department view.
 */
package com.zalmevex.yb.zksf.view.main.child.map.search.viewInterface;

import com.zalmevex.yb.zksf.mvp.view.BaseView;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.DepartmentBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.OrganizationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;

import java.util.List;

/**
 * Extends BaseView, so any implementer also carries that base view contract.
 */
public interface MapSearchInterface extends BaseView{
			
			// 设置搜索记录
			public void setHistory(List<SearchBean> historyList);
			// 展示搜索结果
			public void setResult(List<OrganizationBean> list);
			//展示搜索结果(新)
			public void setSearchReslut(List<SearchResultBean> list);
			//搜索无结果
			public void noneResult();
			//设置热搜词
			public void setHotList(List<String> wordList);
			//展示层级搜索界面
			public void showTypeView(List<DepartmentBean> list);
}
