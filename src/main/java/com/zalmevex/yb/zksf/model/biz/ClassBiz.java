/*
 * Sends HTTP requests through the HttpClient singleton and reports each outcome to the caller's
 * Handler as a message code, with parsed entities in obj or axis strings in the message Bundle.
 * Most list endpoints share loadList, which takes a RowParser per entity type and maps non-empty,
 * empty and failed results to codes the caller chooses. The chart endpoints share loadAxes in the
 * same way. Single-object replies, the weather forecast and the yearly salary are parsed inline.
 * Codes overlap between methods (1 means success for several, 2 for others), so each handler must
 * know which request it sent.
 */
package com.zalmevex.yb.zksf.model.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalmevex.yb.zksf.model.entity.CjChaEntity;
import com.zalmevex.yb.zksf.model.entity.DsDeliteEntity;
import com.zalmevex.yb.zksf.model.entity.GzChaEntity;
import com.zalmevex.yb.zksf.model.entity.JyzEntity;
import com.zalmevex.yb.zksf.model.entity.SerchEntity;
import com.zalmevex.yb.zksf.model.entity.TuShuEntity;
import com.zalmevex.yb.zksf.model.entity.weatherEntity;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 业务请求：取回 JSON，解析后通过 handler 发送结果
 */
public class ClassBiz {

    /** 把一行数据转换为实体 */
    private interface RowParser<T> {
        /**
         * Called once per element of the data array; an exception thrown here aborts the whole
         * list and is reported as -1.
         */
        T parse(JSONObject row);
    }

    /**
     * 请求列表接口 {"status":"true","data":[...]}：有数据时发送 found（obj 为列表），
     * 无数据时发送 empty，请求或解析失败时发送 -1
     */
    private <T> void loadList(Context context, String url, final Handler handler,
                              final int found, final int empty, final RowParser<T> parser) {
        HttpClient.getInstance().request(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A body that is not JSON throws here and is reported as -1.
                    JSONObject obj = new JSONObject(result);
                    JSONArray data = obj.optJSONArray("data");
                    ArrayList<T> list = new ArrayList<T>();
                    // Rows are read only when status is the string "true" and data is an array.
                    // Any other status leaves the list empty, so it is reported through the empty
                    // code, the same way as an empty array, not as an error.
                    if ("true".equals(obj.optString("status")) && data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            // getJSONObject throws if an element is not an object, so one bad
                            // element sends -1 and no partial list.
                            list.add(parser.parse(data.getJSONObject(i)));
                        }
                    }
                    // For example, status "true" with data [] sends empty, status "false" sends
                    // empty, and three valid rows send found with a three-element ArrayList in
                    // obj.
                    if (list.isEmpty()) {
                        handler.sendEmptyMessage(empty);
                    } else {
                        handler.obtainMessage(found, list).sendToTarget();
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures always send -1, whatever found and empty are, so a caller can
                // tell the cases apart only if its own codes differ from -1.
                handler.sendEmptyMessage(-1);
            }
        });
    }

    /** 学年学期列表：2 成功，3 失败 */
    public void loadScoreTerms(Context context, String url, Handler handler) {
        loadList(context, url, handler, 2, 3, new RowParser<CjChaEntity>() {
            @Override
            public CjChaEntity parse(JSONObject row) {
                // optString returns "" for a missing key, so a row without xq still gives a label
                // instead of failing.
                String xn = row.optString("xn"), xq = row.optString("xq");
                // xn X and xq 2 give the label X学年第2学期; the raw xn and xq are kept beside the
                // label for later queries.
                return new CjChaEntity(xn + "学年第" + xq + "学期", xn, xq);
            }
        });
    }

    /** 某学期成绩：1 成功，0 无成绩 */
    public void loadScoreDetails(Context context, String url, Handler handler) {
        loadList(context, url, handler, 1, 0, new RowParser<CjChaEntity>() {
            @Override
            public CjChaEntity parse(JSONObject row) {
                // optString yields "" for absent keys, which is the case ScoreAdapter tests before
                // falling back to the grade score.
                return new CjChaEntity(row.optString("xn"), row.optString("xq"), row.optString("kscs"),
                        row.optString("bfzkscj"), row.optString("djzkscj"), row.optString("kcmc"));
            }
        });
    }

    /** 联系人搜索：1 成功，0 无结果 */
    public void requestContactList(Context context, String url, Handler handler) {
        loadList(context, url, handler, 1, 0, new RowParser<SerchEntity>() {
            @Override
            public SerchEntity parse(JSONObject row) {
                // Only id, name and mobile are read here; the remaining contact fields come from
                // requestContactDetail.
                return new SerchEntity(row.optString("id"), row.optString("name"), row.optString("yddh"));
            }
        });
    }

    /** 联系人详情：1 成功 */
    public void requestContactDetail(Activity activity, String url, final Handler handler) {
        // Possible codes are 1 and -1 only: there is no status check, and a reply without a data
        // object throws and is reported as -1.
        HttpClient.getInstance().request(activity, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject row = new JSONObject(result).getJSONObject("data");
                    // Uses the five-argument SerchEntity constructor, with arguments in the order
                    // name, zw, bgdh, yddh, dh.
                    handler.obtainMessage(1, new SerchEntity(row.optString("name"), row.optString("zw"),
                            row.optString("bgdh"), row.optString("yddh"), row.optString("dh"))).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    /** 天气预报 {"success":"1","result":[...]}：1 成功，0 获取失败，-1 解析失败 */
    public void requestData(String url, Context context, final Handler handler) {
        HttpClient.getInstance().request(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // success must be the string "1". Because onError also sends 0, a refusal from
                    // the service and a connection failure look the same to the handler.
                    if (!"1".equals(obj.optString("success"))) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    // getJSONArray throws if result is missing, which sends -1.
                    JSONArray days = obj.getJSONArray("result");
                    ArrayList<weatherEntity> list = new ArrayList<weatherEntity>();
                    for (int i = 0; i < days.length(); i++) {
                        JSONObject day = days.getJSONObject(i);
                        // getString throws on any missing field, so one incomplete day discards
                        // the whole forecast with -1. An empty result array sends 1 with an empty
                        // list.
                        list.add(new weatherEntity(day.getString("week"), day.getString("days"),
                                day.getString("temperature"), day.getString("weather")));
                    }
                    handler.obtainMessage(1, list).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 三个食堂的就餐流量 {"status":"true","timeAxis":"…","valueAxis":"…","timeAxis1":…}：
     * 1 成功（data 中六个逗号分隔的字符串），0 无数据，2 失败
     */
    public void loadCanteenFlow(Activity activity, String url, Handler handler) {
        // noData is 0 and failed is 2, so here a connection failure and a parse error both arrive
        // as 2.
        loadAxes(activity, url, handler, 0, 2, "timeAxis", "valueAxis", "timeAxis1", "valueAxis1", "timeAxis2", "valueAxis2");
    }

    /**
     * 浴池今日人数曲线 {"status":"true","timeAxis":"…","valueAxis":"…","lishiTime":"…","lishiValue":"…"}：
     * 1 成功（data 中四个逗号分隔的字符串，无数据时为空串），0 连接失败，2 其他错误
     */
    public void loadChartData(Activity activity, String url, Handler handler) {
        // noData is 2 and failed is 0, so a non-true status and a parse error both arrive as 2,
        // and only a connection failure gives 0.
        loadAxes(activity, url, handler, 2, 0, "timeAxis", "valueAxis", "lishiTime", "lishiValue");
    }

    /** 浴池某一天的人数曲线 {"status":"true","timeAxis":"…","valueAxis":"…"}：同 loadChartData */
    public void loadHistory(Activity activity, String url, Handler handler) {
        // Same codes as loadChartData, but only the two current-day keys are read.
        loadAxes(activity, url, handler, 2, 0, "timeAxis", "valueAxis");
    }

    /** 取回若干逗号分隔的坐标串放入 data 发送 1；status 不为 true 时发送 noData，连接失败时发送 failed，其他错误发送 2 */
    private void loadAxes(Activity activity, String url, final Handler handler, final int noData, final int failed,
                          final String... keys) {
        HttpClient.getInstance().request(activity, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Any status other than the string "true", including a missing one, counts as
                    // no data.
                    if (!"true".equals(obj.optString("status"))) {
                        handler.sendEmptyMessage(noData);
                        return;
                    }
                    Bundle data = new Bundle();
                    for (String key : keys) {
                        // getString throws on a missing key, which sends 2 and discards the keys
                        // already read. Values are stored as-is under the JSON key names.
                        data.putString(key, obj.getString(key));
                    }
                    // obj stays null on success; the receiver reads only the Bundle.
                    Message msg = handler.obtainMessage(1);
                    msg.setData(data);
                    msg.sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only network errors use failed. Parse errors always send 2, so when failed is 2
                // the two cases cannot be told apart.
                handler.sendEmptyMessage(failed);
            }
        });
    }

    /** 辅导员所带班级代码：2 成功，3 无班级 */
    public void getClassList(Context context, String url, Handler handler) {
        loadList(context, url, handler, 2, 3, new RowParser<String>() {
            @Override
            public String parse(JSONObject row) {
                // A row without bjdm adds "" instead of failing, so an empty code can appear in
                // the list.
                return row.optString("bjdm");
            }
        });
    }

    /** 按月份区间查工资：1 成功，0 无结果 */
    public void querySalary(Context context, String url, Handler handler) {
        loadList(context, url, handler, 1, 0, new RowParser<GzChaEntity>() {
            @Override
            public GzChaEntity parse(JSONObject row) {
                // The date and amount are kept as the strings the server sends.
                return new GzChaEntity(row.optString("date"), row.optString("gz"));
            }
        });
    }

    /** 一年的工资明细，列表下标为月份-1，缺的月份为 null：1 成功，0 无结果 */
    public void getSalaryList(Context context, String url, final Handler handler) {
        HttpClient.getInstance().request(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray data = obj.optJSONArray("data");
                    // A non-true status, a missing data array or an empty one all send 0.
                    if (!"true".equals(obj.optString("status")) || data == null || data.length() == 0) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    ArrayList<DsDeliteEntity> list = new ArrayList<DsDeliteEntity>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject r = data.getJSONObject(i);
                        // A missing or non-numeric month throws and sends -1.
                        int month = Integer.parseInt(r.getString("month"));
                        // Pads with nulls so that set(month - 1) is in range. For example, rows
                        // for months 3 then 1 give [null, null, E3] and then [E1, null, E3]. The
                        // list length is the largest month seen, not always 12.
                        while (list.size() < month) {
                            list.add(null);
                        }
                        // A repeated month overwrites the earlier entry. A month of 0 or less
                        // makes set throw, which sends -1.
                        list.set(month - 1, new DsDeliteEntity(r.optString("gz"), r.optString("gwgz"), r.optString("xjgz"),
                                r.optString("fb"), r.optString("ft"), r.optString("dt"), r.optString("nybt"), r.optString("bt"),
                                r.optString("qt"), r.optString("zb"), r.optString("fz"), r.optString("sdf"), r.optString("sbj"),
                                r.optString("ylj"), r.optString("hf"), r.optString("sds"), r.optString("ybj"), r.optString("kqk"),
                                r.optString("fjj"), r.optString("wyf"), r.optString("yfs"), r.optString("yks"), r.optString("sfk"),
                                r.optString("gb"), r.optString("qtjt"), r.optString("wf"), r.optString("wmj"), r.optString("qtbt"),
                                r.optString("yssd"), r.optString("gwjt"), r.optString("month"), r.optString("stu")));
                    }
                    handler.obtainMessage(1, list).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    /** 我的借阅：1 成功，0 无借阅 */
    public void loadBookList(Context context, String url, Handler handler) {
        loadList(context, url, handler, 1, 0, new RowParser<TuShuEntity>() {
            @Override
            public TuShuEntity parse(JSONObject row) {
                // All six fields are read with optString, so absent keys become "".
                return new TuShuEntity(row.optString("bookName"), row.optString("bookNum"), row.optString("startTime"),
                        row.optString("endTime"), row.optString("personName"), row.optString("numTime"));
            }
        });
    }

    /** 借阅证信息 {"status":"true","data":{...}}：1 成功，0 无借阅证 */
    public void loadCardInfo(Context context, String url, final Handler handler) {
        HttpClient.getInstance().request(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A non-true status means the user has no card and sends 0. A reply with
                    // status true but no data object throws and sends -1.
                    if (!"true".equals(obj.optString("status"))) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    JSONObject r = obj.getJSONObject("data");
                    handler.obtainMessage(1, new JyzEntity(r.optString("name"), r.optString("zjhm"), r.optString("dwmc"),
                            r.optString("type"), r.optString("bzrq"), r.optString("yjcs"), r.optString("ljcs"),
                            r.optString("qkje"), r.optString("zjzt"))).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.sendEmptyMessage(-1);
            }
        });
    }
}
