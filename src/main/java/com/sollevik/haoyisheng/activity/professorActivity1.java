/*
 * Shows a category screen with a row of tabs above a ViewPager, where each page holds a
 * pull-to-refresh list. getcategory first requests the categories for the KEY title; initMenu then
 * builds one tab and one inflated page per category and initializes the first page. initpages
 * wires a page's list to refresh and load-more, and both call getAllStatusList to fetch pages of
 * ten items for that page's category name. The fields listView, adapter, layout_no_data,
 * categorytype, pageNo and refresh are shared by all pages and always describe the most recently
 * initialized one. Tapping an item opens DetailActivity with that item's details.
 */
package com.sollevik.haoyisheng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.haoyisheng.R;
import com.sollevik.haoyisheng.adapter.MainPageAdapter;
import com.sollevik.haoyisheng.adapter.ProfessorAdapter1;
import com.sollevik.haoyisheng.app.constans.HttpConstants;
import com.sollevik.haoyisheng.application.MyApplication;
import com.sollevik.haoyisheng.bean.Articlec;
import com.sollevik.haoyisheng.bean.Categoryd;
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
import zrc.widget.ZrcListView.OnItemClickListener;
import zrc.widget.ZrcListView.OnStartListener;

public class professorActivity1 extends BaseActivity implements
		OnClickListener {
	private ImageView title_mv;
	private TextView title_tv;
	private static MyApplication appContext;
	private RelativeLayout layout_no_data;
	View view;
	ZrcListView listView;
	private ProfessorAdapter1 adapter;
	public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();// 定义一下访问接口
	/**
	 * Next page to request: refresh resets it to 1, and loadMore adds 1 before each request.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * True when the current request came from pull-to-refresh and false for load-more; it decides
	 * which list callbacks report the result.
	 */
	boolean refresh = false;
	/**
	 * Set from every 200 response and never cleared between requests; onFinish also reads it.
	 */
	ArrayList<Categoryd> sortseel;
	/**
	 * Filled in initMenu after the page listener is set; index i is both tab i and page i.
	 */
	private TextView[] mButtons;// 顶部分类菜单
	/**
	 * Category name sent with list requests, set by the latest initpages call.
	 */
	String categorytype;
	ViewPager vp;
	/**
	 * One inflated page per category in category order, filled once in initMenu.
	 */
	List<View> views;
	/**
	 * Categories from getcategory; the tab listeners use its size to decide how many tabs to
	 * recolor.
	 */
	private ArrayList<Articlec> Category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.reason2_activity);
		init();
	}

	public void init() {
		appContext = (MyApplication) getApplication();
		// When offline, a toast is shown and the Wi-Fi picker is opened, but the setup below
		// continues either way.
		if (appContext.isNetworkConnected()) {
		} else {
			Toast.makeText(this, "没有网络，请获取网络！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
			intent.putExtra("extra_prefs_show_button_bar", true);
			intent.putExtra("wifi_enable_next_on_connect", true);
			startActivity(intent);
		}
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		title_tv = (TextView) findViewById(R.id.title_tv_center);// 标题--动态获取
		title_tv.setText(getIntent().getExtras().getString("KEY"));

		title_mv = (ImageView) findViewById(R.id.title_mv);
		title_mv.setOnClickListener(this);

		vp = (ViewPager) findViewById(R.id.viewpager);
		views = new ArrayList<View>();
		// The KEY text serves both as the visible title and as the category sent to the server.
		getcategory(getIntent().getExtras().getString("KEY"));// 通过传递过去的值，获取相应信息。
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initpages(View view, String type) {

		// Every call replaces the shared list, adapter and category fields, so listeners on
		// earlier pages that call refresh or loadMore act on the page initialized last.
		categorytype = type;

		listView = (ZrcListView) view.findViewById(R.id.listview);
		layout_no_data = (RelativeLayout) view.findViewById(R.id.layout_no_data);// 数据为空的布局界面

		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(MyApplication.getContext().getResources()
				.getColor(R.color.title_color));
		header.setCircleColor(MyApplication.getContext().getResources()
				.getColor(R.color.title_color));
		listView.setHeadable(header);

		// footer

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(MyApplication.getContext().getResources()
				.getColor(R.color.title_color));
		listView.setFootable(footer);

		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// Pull-to-refresh starts again from page 1, and reaching the bottom requests the next
		// page.
		listView.setOnRefreshStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		listView.setOnLoadMoreStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The position is looked up in the adapter currently held by the shared field.
				Categoryd sortseel = adapter.getItem(position);
				Intent intent = new Intent();
				intent.setClass(professorActivity1.this, DetailActivity.class);
				// Each value is joined to a string, so every extra is text and a null field
				// arrives as the text null.
				intent.putExtra("id", sortseel.getId() + "");
				intent.putExtra("title", sortseel.getTitle() + "");
				intent.putExtra("desc", sortseel.getDescribe() + "");
				intent.putExtra("photo", sortseel.getImg() + "");
				intent.putExtra("KEY",
						getIntent().getExtras().getString("KEY"));
				startActivity(intent);
			}

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});

		// A new empty adapter is created on every call; listView.refresh then fires the refresh
		// listener, which loads page 1.
		adapter = new ProfessorAdapter1(this);
		listView.setAdapter(adapter);
		listView.refresh();
	}

	private void refresh() {
		refresh = true;
		pageNo = 1;
		// Clearing first makes getAllStatusList see a count of 0, so a refresh always sends page
		// 1.
		adapter.clearAdapter();
		getAllStatusList(categorytype, pageNo, pageSize);
	}

	private void loadMore() {
		refresh = false;
		// Example: after a refresh pageNo is 1, so the first load-more sends page 2 with size 10
		// and the next sends page 3.
		pageNo++;
		getAllStatusList(categorytype, pageNo, pageSize);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_mv:
			finish();
			break;

		default:
			break;
		}

	}

	// 按分类分页加载列表，列表为空时从第一页开始
	protected void getAllStatusList(String title, int pageNo,
			int pageSize) {

		// Only the value sent in this request changes; the pageNo field keeps its count.
		if (adapter.getCount() == 0) {
			pageNo = 1;
		}
		// The parameters from HttpConstants.sortsel carry the category name, page and size as
		// strings.
		asyncHttpClient.get(HttpConstants.categoryd,
				// url
				HttpConstants.sortsel(title,
						pageNo + "", pageSize + ""),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) { // 请求成功的回调
						String result = new String(responseBody);
						JsonValidator jsonValidator = new JsonValidator();

						if (!jsonValidator.validate(result)) {
							Toast.makeText(professorActivity1.this,
									"服务器json格式错误,正在抢修", Toast.LENGTH_LONG).show();
							return;
						} else {

							ResponseData responseData = GsonUtil.fromJson(
									result, ResponseData.class);

							if (responseData.getResultcode().equals("200")) {
								sortseel = responseData.getResultvalue()
										.getCategoryd();
								// Non-empty results are appended; after a refresh, load-more is
								// switched on again for the new list.
								if (sortseel != null && sortseel.size() > 0) {

									adapter.addData(sortseel);
									adapter.notifyDataSetChanged();

									if (refresh) {
										listView.setRefreshSuccess("加载成功"); // 通知加载成功
										listView.startLoadMore(); // 开启LoadingMore功能
									} else {
										listView.setLoadMoreSuccess();
									}
								} else if (refresh) {
									listView.setRefreshSuccess("加载成功");
								} else {
									listView.stopLoadMore();
								}
							} else {
								// For any code other than 200, the server's resultmsg is shown and
								// the pending refresh fails or the load-more stops.
								Toast.makeText(professorActivity1.this,
										responseData.getResultmsg().toString(),
										Toast.LENGTH_SHORT).show();
								if (refresh) {
									listView.setRefreshFail("加载失败");
								} else {
									listView.stopLoadMore();
								}
							}

						}

					}

					@Override
					public void onFinish() { // 完成后调用，失败，成功，都要调用
						super.onFinish();
						// Runs after both success and failure, so the current page's empty-data
						// layout always matches the adapter count.
						if (adapter.getCount() == 0) {
							layout_no_data.setVisibility(View.VISIBLE);
						} else
							layout_no_data.setVisibility(View.GONE);

						// sortseel is null when no 200 response has arrived yet or the last 200
						// held no list; a load-more is then stopped.
						if (!refresh && sortseel == null) {
							listView.stopLoadMore();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						Toast.makeText(professorActivity1.this, "获取数据失败",
								Toast.LENGTH_SHORT).show();
						// A failed refresh is marked as failed on the header, and a failed
						// load-more simply stops.
						if (refresh) {
							listView.setRefreshFail("加载失败");
						} else {
							listView.stopLoadMore();
						}
					}

				});

	}

	/**
	 * Adds one TextView per category to the bar in list order, with the first one styled as
	 * selected; a null list adds nothing.
	 */
	public static void dynamicAdd(LinearLayout linearLayout,
			ArrayList<Articlec> articlecs) {
		// 为每个分类添加一个菜单项，第一个为选中状态
		if (articlecs != null) {
			for (int i = 0; i < articlecs.size(); i++) {

				TextView tw = new TextView(linearLayout.getContext());
				tw.setText(articlecs.get(i).getNname());
				if (i == 0) {
					tw.setBackgroundColor(MyApplication.getContext()
							.getResources().getColor(R.color.title_color));
					tw.setTextColor(Color.WHITE);
				} else {
					tw.setBackgroundColor(MyApplication.getContext()
							.getResources().getColor(R.color.white));
					tw.setTextColor(Color.BLACK);
				}
				tw.setTextSize(16);
				tw.setGravity(Gravity.CENTER);
				// setPadding takes pixels, so the spacing varies with screen density, while
				// setTextSize(16) is in scaled pixels.
				tw.setPadding(26, 16, 26, 16);
				linearLayout.addView(tw); // 添加到布局中

			}
		}

	}

	private void initMenu(ArrayList<Articlec> Category) {
		int i = 0;
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.nu_pro_bar);
		// The tabs are added before the size check, so a null or empty list leaves the bar
		// unchanged and leads to the toast below.
		dynamicAdd(linearLayout, Category);
		if (Category != null && Category.size() > 0) {

			// One page view per category, so position i in views matches tab i.
			for (i = 0; i < Category.size(); i++) {
				view = this.getLayoutInflater().inflate(
						R.layout.reason1_activity, null);
				views.add(view);
			}
			vp.setAdapter(new MainPageAdapter(views));
			// Only the first page is initialized here; the other pages are set up when they are
			// selected.
			initpages(views.get(0), Category.get(0).getNname());
			vp.setCurrentItem(0, true);
			vp.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position/* 页数 */) {

					// Each selection initializes that page again, which creates a new adapter and
					// reloads it from page 1.
					initpages(views.get(position), mButtons[position].getText()
							.toString());
					vp.setCurrentItem(position, true);

					// 设置那个被选中,其他全部设置成未选中状态.
					for (int i = 0; i < professorActivity1.this.Category.size(); i++) {
						TextView tv = mButtons[i];
						if (i == position) {
							tv.setTextColor(getResources().getColor(
									R.color.white));
							tv.setBackgroundColor(MyApplication.getContext()
									.getResources().getColor(R.color.title_color));
						} else {
							tv.setTextColor(getResources().getColor(
									R.color.black)); // 改变字色
							tv.setBackgroundColor(MyApplication.getContext()
									.getResources().getColor(R.color.white));
						}
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

			});
			// The page listener reads mButtons only when a page is selected later, so filling the
			// array after setting the listener is enough.
			mButtons = new TextView[Category.size()];

			// Assumes the bar holds only the tabs added by dynamicAdd; any earlier child would
			// shift every index.
			for (i = 0; i < Category.size(); i++) {
				mButtons[i] = (TextView) linearLayout.getChildAt(i); // 数组的顺序就对应了TextView在LinearLayout中布局的顺序

				// The tag stores the index that the click handler reads back.
				mButtons[i].setTag(i);

				mButtons[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
						// 其他分类的页面由onPageSelected在翻页时初始化
						if (pos == vp.getCurrentItem()) {
							initpages(views.get(pos), mButtons[pos].getText()
									.toString());
						}
						vp.setCurrentItem(pos, true);
						// 设置那个被选中,其他全部设置成未选中状态.
						for (int i = 0; i < professorActivity1.this.Category.size(); i++) {
							TextView tv = mButtons[i];
							if (i == pos) {
								tv.setTextColor(getResources().getColor(
										R.color.white));// 改变字色
								tv.setBackgroundColor(MyApplication
										.getContext().getResources()
										.getColor(R.color.title_color));
							} else {
								tv.setTextColor(getResources().getColor(
										R.color.black));
								tv.setBackgroundColor(MyApplication
										.getContext().getResources()
										.getColor(R.color.white));
							}
						}
					}
				});
			}
		} else {
			// Reached when the category list is null or empty.
			Toast.makeText(this, "服务器json格式错误,正在抢修", Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * Requests the category list for the KEY title from the articlec endpoint; a 200 builds the
	 * menu, and any other code shows the server's message.
	 */
	protected void getcategory(String category) {
		asyncHttpClient.get(HttpConstants.articlec,
				// url
				HttpConstants.indexpic(category), new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) { // 请求成功的回调
						String result = new String(responseBody);
						JsonValidator jsonValidator = new JsonValidator();

						if (!jsonValidator.validate(result)) {
							Toast.makeText(professorActivity1.this,
									"服务器json格式错误,正在抢修", Toast.LENGTH_LONG).show();
							return;
						} else {
							ResponseData responseData = GsonUtil.fromJson(
									result, ResponseData.class);
							if (responseData.getResultcode().equals("200")) {
								// Stored in the field before initMenu runs so the tab listeners
								// can read its size.
								Category = responseData.getResultvalue()
										.getArticlec();
								initMenu(Category);
							} else {
								Toast.makeText(professorActivity1.this,
										responseData.getResultmsg().toString(),
										Toast.LENGTH_LONG).show();
							}
						}

					}

					@Override
					public void onFinish() { // 完成后调用，失败，成功，都要调用
						super.onFinish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// After a failure no tabs or pages are built, and the screen stays empty.
						Toast.makeText(professorActivity1.this, "获取数据失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
