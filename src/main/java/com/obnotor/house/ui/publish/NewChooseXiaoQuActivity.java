/*
 * Fetches every XiaoQuInfo entry from the server in one request, turns the names into SortModel
 * rows grouped by the first pinyin letter, and shows them in a sorted list with a letter SideBar
 * and a filter box. Control runs loadList, then the response handler, then doSucessLoad, then
 * doThis, so the sidebar, list, adapter and SourceDateList are only wired up after a successful
 * response. Tapping a row looks its name up in info to find the id and returns the name and id to
 * the caller with result code 2. When type is 3 or 4, a tap does nothing and the extras read in
 * initData are only stored.
 */
package com.obnotor.house.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.XiaoQuInfo;
import com.obnotor.house.common.CharacterParser;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.sortlistview.ClearEditText;
import com.obnotor.house.sortlistview.PinyinComparator;
import com.obnotor.house.widget.SideBar;
import com.obnotor.house.sortlistview.SortAdapter;
import com.obnotor.house.sortlistview.SortModel;
import com.obnotor.house.ui.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class NewChooseXiaoQuActivity extends BaseActivity {

    private Button topbar_left_bt;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Full list, sorted by pinyin; filterData always filters from this list and never from what
     * the adapter currently shows, so clearing the box brings every row back.
     */
    private List<SortModel> SourceDateList;
    /**
     * Read from the intent with -1 as the default; only the values 3 and 4 change behaviour,
     * turning item taps into no-ops.
     */
    private int type;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private ListView sortListView;
    /**
     * Last parsed response; the click handler searches its list to map a tapped name back to an
     * id.
     */
    private XiaoQuInfo info;
    private String clientname;
    private String mobile;
    private String commcontent;
    private String year;//楼龄
    private String worth;//价格
    private String gender;//经纪人性别
    private String booktime;//预约时间
    private Context context;

    @Override
    protected void initViews() {
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_choose_xiaoqu_new;
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        // A missing extra gives -1, which acts like any type other than 3 or 4, so a tap returns a
        // result.
        type = getIntent().getIntExtra("type", -1);
        if (type == 3 || type == 4) {
            clientname = getIntent().getStringExtra("clientname");//客户姓名
            mobile = getIntent().getStringExtra("mobile");//客户电话
            commcontent = getIntent().getStringExtra("commcontent");//楼盘名称
            year = getIntent().getStringExtra("year");//楼龄
            worth = getIntent().getStringExtra("worth");//价格
            gender = getIntent().getStringExtra("gender");//经纪人性别
            booktime = getIntent().getStringExtra("booktime");
        }
        // If checkNetwork fails, no request is sent, so the list stays empty and the sidebar and
        // filter box are never wired.
        loadList();

    }

    /**
     * 加载列表
     */
    private void loadList() {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject data = new JSONObject();
            data.put("page", 1);
            // Page 1 with pagesize 9999 asks for every entry in a single page, so there is no
            // paging in this screen.
            data.put("pagesize", 9999);
            params.put("data", data.toString());
            HttpUtil.post(Protocol.SEARCH_COMMUNITY_NAEM, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int code, Header[] arg1, byte[] arg2) {
                    // The dialog is dismissed before parsing, so it closes even when the body
                    // fails to parse.
                    progressDialog.dismiss();
                    String result;
                    try {
                        result = new String(arg2, "UTF-8");
                        org.json.JSONObject jb = new org.json.JSONObject(result);
                        String rtnCode = jb.getString("code");
                        // The code is compared as a string; a body without "code" or "data" throws
                        // a JSONException that is caught below, logged and shown as a toast.
                        if (rtnCode.equals("200")) {
                            String resultStr = jb.getString("data");
                            doSucessLoad(resultStr);
                        } else {
                            String message = jb.getString("msg");
                            CommonUtil.sendToast(context, message);
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        System.out.println("e1>>" + e1);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        System.out.println("e2>>" + e2);
                        CommonUtil.sendToast(context, "数据解析失败");
                    }
                }

                @Override
                public void onFailure(int code, Header[] arg1, byte[] arg2,
                                      Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + code + ">>error>>" + error);
                    doFailedLoad("网络请求失败，请稍后重试");
                }
            });
        }
    }

    /**
     * 处理失败
     */
    private void doFailedLoad(String error) {
        CommonUtil.sendToast(context, error);
        progressDialog.dismiss();
    }

    /**
     * 处理成功
     */
    private void doSucessLoad(String result) {
        info = JSON.parseObject(result, XiaoQuInfo.class);
        // A null list ends the flow here, so doThis never runs and the screen keeps an unfilled
        // list.
        if (info.getList() != null) {
            // Names keep the server order here; sorting happens later in doThis.
            String[] indicNames = new String[info.getList().size()];
            for (int i = 0; i < info.getList().size(); i++) {
                indicNames[i] = info.getList().get(i).getName();
            }
            doThis(indicNames);
        }
    }

    /**
     * Order matters: characterParser must be set before filledData runs, and adapter and
     * sortListView must exist before the sidebar or the filter box is touched; both are assigned
     * within this same call, before any touch can reach their listeners.
     */
    private void doThis(String[] indicNames) {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stays null when no entry has the tapped name, and the result then carries a null
                // id.
                String communityId = null;
                String tapped = ((SortModel) adapter.getItem(position)).getName();
                int skip = 0;
                for (int j = 0; j < position; j++) {
                    if (tapped.equals(((SortModel) adapter.getItem(j)).getName())) {
                        skip++;
                    }
                }
                // Same-named rows keep server order, so the tapped row's rank among same-named
                // rows picks the matching entry: two entries named alike with ids 5 and 9 return
                // id 5 for the first row and id 9 for the second.
                for (int i = 0; i < info.getList().size(); i++) {
                    if (tapped.equals(info.getList().get(i).getName()) && skip-- == 0) {
                        communityId = info.getList().get(i).getId();
                        break;
                    }
                }
                if (type != 3 && type != 4) {
                    //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                    Intent intent = new Intent();
                    intent.putExtra("name",
                            ((SortModel) adapter.getItem(position)).getName());
                    intent.putExtra("id", communityId);
                    // The caller must check for result code 2 to read the name and id extras.
                    setResult(2, intent);
                    back();
                }

            }
        });


        SourceDateList = filledData(indicNames);

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);


        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            // Filtering runs on every keystroke, before the Editable settles, using the full
            // current text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            // Only the upper-cased first pinyin character decides the group: pinyin "beijing"
            // gives "B", while anything outside A–Z, such as a leading digit, falls under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // When the text is empty, filterDateList becomes SourceDateList itself rather than a copy,
        // so the sort below reorders the source list in place; since that list is already sorted,
        // this changes nothing.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A row matches if its name contains the text anywhere, or if its pinyin starts
                // with the text. For example, "京" matches any name containing that character, and
                // "bei" matches names whose pinyin begins "bei". The pinyin check is
                // case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter's rows are replaced with the filtered list; SourceDateList is not changed,
        // except in the empty-text case above.
        adapter.updateListView(filterDateList);
    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

}
