/*
 * Shows a category screen: the title comes from the "KEY" intent extra, which is also sent to the
 * server to fetch a list of subcategories. Each returned subcategory becomes a tab in a horizontal
 * bar and a page in a ViewPager. Choosing a tab or swiping to a page calls initpages, which points
 * the shared listView, layout_no_data, adapter and categorytype fields at that page and starts a
 * pull-to-refresh. Refresh and load-more both go through getAllStatusList, which appends each
 * paged GET response to the adapter. The refresh flag decides which ZrcListView completion call
 * ends each request.
 */
package com.sollevik.haoyisheng.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.haoyisheng.R;
import com.sollevik.haoyisheng.adapter.DynamicAdapter;
import com.sollevik.haoyisheng.adapter.MainPageAdapter;
import com.sollevik.haoyisheng.app.constans.HttpConstants;
import com.sollevik.haoyisheng.application.MyApplication;
import com.sollevik.haoyisheng.bean.Articlec;
import com.sollevik.haoyisheng.bean.Categorya;
import com.sollevik.haoyisheng.bean.ResponseData;
import com.sollevik.haoyisheng.util.GsonUtil;
import com.sollevik.haoyisheng.util.JsonValidator;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ReasonActivity1 extends BaseActivity implements View.OnClickListener {
    private TextView title_tv_center;
    private ImageView title_mv;
    /**
     * Static, so the application reference is shared by all instances; it is assigned in init
     * before the network check.
     */
    private static MyApplication appContext;
    ViewPager vp;
    /**
     * Holds one inflated page per subcategory, in server order, so index i matches tab mButtons[i]
     * and Category.get(i).
     */
    List<View> views ;
    /**
     * Points at the list of whichever page initpages bound last; the HTTP callbacks act on this
     * field, not on a page captured at request time.
     */
    ZrcListView listView;
    public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    View view ;
    /**
     * Replaced by a new DynamicAdapter on every initpages call, so switching pages drops the
     * previous page's rows.
     */
    private DynamicAdapter adapter;
    private RelativeLayout layout_no_data;
    /**
     * Page number of the last list request; refresh resets it to 1 and loadMore increments it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    //是否为下拉刷新
    boolean refresh=false;
    /**
     * Subcategory name sent as the title parameter of every list request; initpages sets it.
     */
    String categorytype;
    /**
     * Tab TextViews read back from the bar's children; filled in initMenu after the page-change
     * listener is attached, which reads it only when a page change fires.
     */
    private TextView[] mButtons;
    /**
     * Subcategories from getcategory; their getNname values label the tabs and serve as the title
     * parameter for list requests.
     */
    private ArrayList<Articlec> Category;
    /**
     * Last page of rows parsed in getAllStatusList; onFinish checks it for null to stop load-more.
     */
    ArrayList<Categorya> sortseel;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();

              setContentView(R.layout.reason2_activity);
            init();
    }
    /**
     * When offline, shows a toast and opens the system Wi-Fi picker, but loading still continues.
     * The ImageLoader singleton is set up with default settings before any page adapter exists.
     * The "KEY" extra is read from getExtras() for both the title and the category request.
     */
    public void init(){

        appContext=(MyApplication) this.getApplication() ;
        if (!appContext.isNetworkConnected()) {
            //没有网络时提示用户
            Toast.makeText(this,"没有网络，请获取网络！",Toast.LENGTH_SHORT).show();

            Intent intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            intent.putExtra("extra_prefs_show_button_bar", true);
            intent.putExtra("wifi_enable_next_on_connect", true);
            startActivity(intent);
        }
        ImageLoaderConfiguration config =ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);


        title_tv_center= (TextView) findViewById(R.id.title_tv_center);
        title_tv_center.setText(getIntent().getExtras().getString("KEY"));
        title_mv=(ImageView) findViewById(R.id.title_mv);
        title_mv.setOnClickListener(this);


        vp=(ViewPager) findViewById(R.id.viewpager);
        views=new ArrayList<View>();


        // Starts the asynchronous category request; tabs and pages are built only once it
        // succeeds.
        getcategory(getIntent().getExtras().getString("KEY"));

    }

    /*每个界面都有一个监听*/
    private void initpages(View view,String type) {
          // Remembers this page's category, so later refresh and loadMore calls query it, and
          // rebinds the shared list fields to this page's views.
          categorytype=type;
        listView = (ZrcListView) view.findViewById(R.id.listview);
        layout_no_data=(RelativeLayout)view.findViewById(R.id.layout_no_data);

        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(MyApplication.getContext().getResources().getColor(R.color.title_color));
        header.setCircleColor(MyApplication.getContext().getResources().getColor(R.color.title_color));
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(MyApplication.getContext().getResources().getColor(R.color.title_color));
        listView.setFootable(footer);

        // 设置列表项出现动画（可选）
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // 设置下拉刷新的监听
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
               refresh();
            }
        });
        // 设置加载更多的监听
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        //项目点击事件


        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener(){
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {

                // The clicked position goes straight to adapter.getItem. The item's id, title,
                // describe and img are passed to DetailActivity as strings; appending "" turns a
                // null value into the text "null".
                Categorya sortseel = adapter.getItem(position);

                Intent intent = new Intent();
                intent.setClass(ReasonActivity1.this, DetailActivity.class);
                intent.putExtra("id",sortseel.getId() + "");
                intent.putExtra("title",sortseel.getTitle() + "");
                intent.putExtra("desc",sortseel.getDescribe() + "");
                intent.putExtra("photo", sortseel.getImg() + "");
                // Forwards this screen's KEY extra so DetailActivity receives the same top-level
                // category.
                intent.putExtra("KEY",getIntent().getExtras().getString("KEY"));
                startActivity(intent);
            }

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
        // A fresh adapter is made on each call, so rows from the previously shown page are not
        // kept.
        adapter=new DynamicAdapter(this);
        listView.setAdapter(adapter);
        //自动加载数据-可选
        listView.refresh();
    }
    /**
     * 下拉刷新, 重新加载数据
     */
    private void refresh()
    {
        // Clears the rows before asking for page 1, so the response replaces the list instead of
        // extending it.
        refresh=true;
        pageNo = 1;
        adapter.clearAdapter();
        getAllStatusList(categorytype,pageNo, pageSize);
    }

    /**
     * 加载更多的数据
     */
    private void loadMore()
    {
        refresh=false;

        // Example: with page 1 loaded, pageNo becomes 2, and at a pageSize of 10 the next ten rows
        // are requested.
        pageNo++;
        getAllStatusList(categorytype,pageNo, pageSize);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_mv:
                finish();
                break;

        }
    }

    /**
     * Sends one paged GET for the given subcategory and applies the response to the shared adapter
     * and listView. The callbacks read refresh, adapter and listView as they are when the response
     * arrives, not as they were when the request was sent.
     */
    protected void getAllStatusList(String title,int pageNo, int pageSize)  {
        int pageNO=pageNo;
        // With no rows loaded, the request falls back to page 1. Example: after an empty refresh,
        // loadMore raises pageNo to 2, but page 1 is fetched again; the pageNo field itself is not
        // reset.
        if(adapter.getCount()==0){
            pageNO=1;
        }

        asyncHttpClient.get(HttpConstants.categorya,HttpConstants.sortsel(title,pageNO+"",pageSize+""), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String result = new String(responseBody);
                JsonValidator jsonValidator=new JsonValidator();
                // Invalid JSON only shows a toast; this branch does not end the refresh or
                // load-more, and onFinish is the only cleanup that follows.
                if(!jsonValidator.validate(result)){
                    Toast.makeText(ReasonActivity1.this, "服务器json格式错误,正在抢修", Toast.LENGTH_LONG).show();
                }else{
                    ResponseData responseData = GsonUtil.fromJson(result, ResponseData.class);

                    if (responseData.getResultcode().equals("200")) {
                        sortseel= responseData.getResultvalue().getCategorya();
                        // For a non-empty page, rows are appended; a refresh then reports success
                        // and calls startLoadMore, while a load-more is marked done. An empty or
                        // null page ends a refresh as successful and stops load-more.
                        if (sortseel != null&&sortseel.size()>0) {
                            adapter.addData(sortseel);
                            adapter.notifyDataSetChanged();
                            if(refresh){
                                listView.setRefreshSuccess("加载成功");
                                listView.startLoadMore();
                            }else{
                                listView.setLoadMoreSuccess();
                            }
                        } else if(refresh){
                            listView.setRefreshSuccess("加载成功");
                        }else{
                            listView.stopLoadMore();
                        }
                    } else {
                        Toast.makeText(ReasonActivity1.this,responseData.getResultmsg().toString(),Toast.LENGTH_SHORT).show();
                        if(refresh){
                            listView.setRefreshFail("加载失败");
                        }else{
                            listView.stopLoadMore();
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after onSuccess or onFailure, so the no-data panel reflects the
                // final row count of the page bound last.
                if (adapter.getCount()==0){
                    layout_no_data.setVisibility(View.VISIBLE);
                }else{
                    layout_no_data.setVisibility(View.GONE);
                }
                // Covers a load-more where no list was ever parsed, for example after invalid
                // JSON; after a refresh, sortseel keeps its previous value.
                if(!refresh&&sortseel==null){
                    listView.stopLoadMore();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(ReasonActivity1.this,"获取数据失败",Toast.LENGTH_SHORT).show();
                if(refresh){
                    listView.setRefreshFail("加载失败");
                }else{
                    listView.stopLoadMore();
                }
            }
        });
    }



    /*根据集合动态将信息录入到视图栏,加类别信息*/
    public static void dynamicAdd(LinearLayout linearLayout,ArrayList<Articlec> Category){
        // Adds one tab per subcategory in list order. The first tab is drawn selected (title_color
        // background, white text) and the rest white with black text. Padding is given in pixels,
        // and a null list adds nothing.
        if(Category!=null){
        for(int i=0;i<Category.size();i++){
            TextView tw=new TextView(linearLayout.getContext());
            tw.setText(Category.get(i).getNname());
            if(i==0){
                tw.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.title_color));
                tw.setTextColor(Color.WHITE);
            }else{
                tw.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.white));
                tw.setTextColor(Color.BLACK);
            }
            tw.setTextSize(16);
            tw.setGravity(Gravity.CENTER);



            tw.setPadding(26, 16, 26, 16);
            linearLayout.addView(tw);}
        }
    }

    /*根据分类生成标签和页面*/
    private void initMenu(ArrayList<Articlec> Category) {
        // 分类标签所在的线性布局
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.nu_pro_bar);
        // 动态的添加信息
        dynamicAdd(linearLayout,Category);
        // Pages are created only for a non-empty list; an empty or null list leaves the bar empty
        // and shows the same JSON error toast as a malformed response.
        if(Category!=null&&Category.size()>0) {
            for (int i = 0; i < Category.size(); i++) {
                // Each page gets its own layout, inflated with no parent, holding its own listview
                // and layout_no_data.
                view = getLayoutInflater().inflate(R.layout.reason1_activity, null);
                views.add(view);
            }
            MainPageAdapter pagerAdapter = new MainPageAdapter(views);
            vp.setAdapter(pagerAdapter);
            // Only page 0 is bound here; any other page gets its list, adapter and first refresh
            // when onPageSelected or a tab click reaches it.
            initpages(views.get(0), Category.get(0).getNname());
            vp.setCurrentItem(0, true);
            // 设置viewpager的滑动事件
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Re-initializes the page on every selection, so returning to a page reloads
                    // it from page 1. The tab text equals the subcategory name, so it serves as
                    // the request title.
                    initpages(views.get(position),mButtons[position].getText().toString());
                    vp.setCurrentItem(position, true);
                    for (int l = 0; l < ReasonActivity1.this.Category.size(); l++) {
                        TextView tv = mButtons[l];

                        if (l == position) {
                            tv.setTextColor(getResources().getColor(R.color.white));
                            tv.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.title_color));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black));
                            tv.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.white));
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Tabs are read back by child index, which lines up with Category because dynamicAdd
            // appended them to this bar in the same order.
            mButtons = new TextView[Category.size()];
            for (int j = 0; j < Category.size(); j++) {
                mButtons[j] = (TextView) linearLayout.getChildAt(j);
                // The tag stores the tab's index for the shared click handler.
                mButtons[j].setTag(j);
                mButtons[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (Integer) view.getTag();
                        // 其他分类的页面由onPageSelected在翻页时初始化
                        if(pos==vp.getCurrentItem()){
                            initpages(views.get(pos),mButtons[pos].getText().toString());
                        }
                        vp.setCurrentItem(pos, true);
                        for(int l=0;l<ReasonActivity1.this.Category.size();l++){

                            TextView tv = mButtons[l];

                       if(l==pos){
                           tv.setTextColor(getResources().getColor(R.color.white));
                           tv.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.title_color));
                       }
                       else
                       {
                           tv.setTextColor(getResources().getColor(R.color.black));
                           tv.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.white));
                       }
                        }
                    }
                });
            }
        }else{
            Toast.makeText(ReasonActivity1.this, "服务器json格式错误,正在抢修", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the subcategories of the given top-level category and stores them in Category before
     * initMenu builds tabs and pages from them. A failure, invalid JSON or a non-200 code only
     * shows a toast and leaves the screen without tabs.
     */
    protected void getcategory(String category)  {

        asyncHttpClient.get(HttpConstants.articlec,HttpConstants.indexpic(category), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                JsonValidator jsonValidator=new JsonValidator();
                if(!jsonValidator.validate(result)){
                    Toast.makeText(ReasonActivity1.this, "服务器json格式错误,正在抢修", Toast.LENGTH_LONG).show();
                }else{
                    ResponseData responseData = GsonUtil.fromJson(result, ResponseData.class);

                    if (responseData.getResultcode().equals("200")) {
                        Category= responseData.getResultvalue().getArticlec();
                        initMenu(Category);
                    } else {
                        Toast.makeText(ReasonActivity1.this,responseData.getResultmsg().toString(),Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(ReasonActivity1.this,"获取数据失败",Toast.LENGTH_SHORT).show();
            }
        });
    }


}
