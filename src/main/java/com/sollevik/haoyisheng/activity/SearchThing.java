/*
 * Keyword search screen: as the user types, it suggests keywords from the local database, and on
 * submit it asks the server for matching content and lists it. The text watcher converts the input
 * with PinYin, queries DatabaseAdapter, and refreshes the suggestion list through the adapter.
 * submitkey sends the keyword by GET; on a "200" result it hides the suggestions, clears the
 * result container and inflates one row for each Articlec, Categoryd and Categorya entry, each row
 * opening DetailActivity. If the result also holds a Disease, DiseaseLibraryDetail opens right
 * away. The operate_tv label doubles as state: it reads cancel when the box is empty and search
 * otherwise, and its click handler acts on that label.
 */
package com.sollevik.haoyisheng.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.haoyisheng.R;
import com.sollevik.haoyisheng.adapter.SearchMyAdapter;
import com.sollevik.haoyisheng.app.constans.HttpConstants;
import com.sollevik.haoyisheng.bean.Articlec;
import com.sollevik.haoyisheng.bean.Categorya;
import com.sollevik.haoyisheng.bean.Categoryd;
import com.sollevik.haoyisheng.bean.Disease;
import com.sollevik.haoyisheng.bean.ResponseData;
import com.sollevik.haoyisheng.db.DatabaseAdapter;
import com.sollevik.haoyisheng.qdyviews.MyScrollView;
import com.sollevik.haoyisheng.util.GsonUtil;
import com.sollevik.haoyisheng.util.JsonValidator;
import com.sollevik.haoyisheng.weidgt.pinyin.PinYin;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Unlike ResetPwdActivity this extends Activity directly and manages its own spinner.
 */
public class SearchThing extends Activity {
	private EditText editText;
	private ListView mListView;
	/**
	 * Suggestion source for the list adapter; replaced with a fresh list on every text change and
	 * handed to adapter.refreshData.
	 */
	private List<String> testArray = new ArrayList<String>();
	private SearchMyAdapter adapter;
	/**
	 * The three result lists are fields rather than locals because each row's click listener reads
	 * them when tapped, indexing by the row's tag.
	 */
	public ArrayList<Articlec> Articlec;

	public ArrayList<Categoryd> Categoryd;

	public ArrayList<Categorya> Categorya;

	/**
	 * Set only when a search result carries a disease entry.
	 */
	public Disease Disease;
	/**
	 * Container the result rows are added to; cleared before each successful search fills it
	 * again.
	 */
	LinearLayout activity_home_hospital_addview;
	/**
	 * Hidden until a search succeeds, then shown in place of the suggestion list.
	 */
	MyScrollView activity_home_hospital_addview_sv;
	private ProgressDialog m_pDialog;
	/**
	 * One client per activity instance, reused for every search.
	 */
	public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private TextView operate_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.searchthinglist);
		initView();
	}

	private void initView() {
		activity_home_hospital_addview = (LinearLayout) findViewById(R.id.activity_home_hospital_addview);
		activity_home_hospital_addview_sv = (MyScrollView) findViewById(R.id.activity_home_hospital_addview_sv);
		operate_tv = (TextView) findViewById(R.id.operate_tv);
		editText = (EditText) findViewById(R.id.input_edit);
		mListView = (ListView) findViewById(R.id.auto_list);
		// The adapter is built around the initial empty list; later lists reach it only through
		// refreshData, not through this reference.
		adapter = new SearchMyAdapter(this, testArray);
		mListView.setAdapter(adapter);
		operate_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label is set by onTextChanged, so with an empty box the button closes the
				// screen, and with text it submits the current input.
				if (operate_tv.getText().equals("取消")) {
					finish();
				} else {
					submitkey(editText.getText().toString());
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Putting the chosen suggestion in the box fires onTextChanged, which shows the
				// list again, so it is hidden afterwards and then the search is sent.
				editText.setText(adapter.getItem(position));
				mListView.setVisibility(View.GONE);
				submitkey(editText.getText().toString());
			}

		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the button label in step with the input: empty means cancel, anything else
				// means search.
				if (s.length() == 0) {
					operate_tv.setText("取消");
				}else{
					operate_tv.setText("搜索");
				}
				// A fresh empty list is the default, so clearing the box leaves the suggestion
				// list visible but empty.
				testArray = new ArrayList<String>();
				if (!TextUtils.isEmpty(editText.getText().toString())) {
					// The typed text is converted with PinYin before the lookup, so the database
					// query runs on that converted form.
					testArray = DatabaseAdapter.getIntance(SearchThing.this)
							.queryInfo(
									PinYin.getPinYin(editText.getText()
											.toString()));
				}
				// Runs on every change, including the programmatic setText from a suggestion
				// click.
				adapter.refreshData(testArray);
				mListView.setVisibility(View.VISIBLE);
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

	public void submitkey(String key) {
		// The keyword is sent as request parameters built by HttpConstants.indexpic on a GET to
		// the keyword_content address.
		asyncHttpClient.get(HttpConstants.keyword_content, HttpConstants.indexpic(key),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// A search started while a previous dialog is still shown cancels that one
						// before replacing the field.
						if (m_pDialog != null) {
							m_pDialog.cancel();
						}
						m_pDialog = new ProgressDialog(SearchThing.this);
						// 设置进度条风格，风格为圆形，旋转的
						m_pDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						// 设置ProgressDialog 提示信息
						m_pDialog.setMessage("正在加载数据，请稍等……");
						// 设置ProgressDialog 的进度条是否不明确
						m_pDialog.setIndeterminate(false);
						// 设置ProgressDialog 是否可以按退回按键取消
						m_pDialog.setCancelable(true);
						// 让ProgressDialog显示
						m_pDialog.show();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Decoded with the platform's default charset.
						String str = new String(responseBody);
						JsonValidator jsonValidator = new JsonValidator();
						if (!jsonValidator.validate(str)) {
							Toast.makeText(SearchThing.this, "服务器json格式错误,正在抢修",
									Toast.LENGTH_LONG).show();

						} else {
							ResponseData responseData = GsonUtil.fromJson(str,
									ResponseData.class);
							// Any other result code leaves the screen unchanged apart from the
							// spinner closing in onFinish.
							if (responseData.getResultcode().equals("200")) {
								// Switching views here means a successful search swaps the
								// suggestions for the results panel.
								activity_home_hospital_addview_sv
										.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								// Clearing first keeps rows from an earlier search from piling up
								// under the new ones.
								if (activity_home_hospital_addview
										.getChildCount() != 0) {
									activity_home_hospital_addview
											.removeAllViews();
								}
								// Each result section is optional; a missing section is skipped
								// and the others still render, in the fixed order articles,
								// Categoryd, Categorya.
								if (responseData.getResultvalue().getArticlec() != null) {
									Articlec = responseData.getResultvalue()
											.getArticlec();
									// Rows from all three sections share the same reason_item1
									// layout, so they differ only in the text and image bound
									// below.
									for (int i = 0; i < Articlec.size(); i++) {
										RelativeLayout home_activity_item = (RelativeLayout) View
												.inflate(SearchThing.this,
														R.layout.reason_item1,
														null);
										TextView reason_item_text1 = (TextView) home_activity_item
												.findViewById(R.id.reason_item_text1);
										reason_item_text1.setText(Articlec.get(
												i).getTitle());
										TextView reason_item_text2 = (TextView) home_activity_item
												.findViewById(R.id.reason_item_text2);
										reason_item_text2.setText(Articlec.get(
												i).getDescribe());
										ImageView reason_item_img = (ImageView) home_activity_item
												.findViewById(R.id.reason_item_img);
										ImageLoader.getInstance()
												.displayImage(
														Articlec.get(i)
																.getImg(),
														reason_item_img);
										// The loop index is stored on the row so the one listener
										// shape can find its item; tapping the third article row
										// reads tag 2 and sends Articlec.get(2).
										home_activity_item.setTag(i);
										home_activity_item
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent intent = new Intent();
														intent.setClass(
																SearchThing.this,
																DetailActivity.class);
														// Each extra is concatenated with an empty string,
														// so a null field arrives in DetailActivity as the
														// text "null" rather than a missing extra.
														intent.putExtra(
																"id",
																Articlec.get(
																		(Integer) v.getTag())
																		.getId()
																		+ "");
														intent.putExtra(
																"title",
																Articlec.get(
																		(Integer) v.getTag())
																		.getTitle()
																		+ "");
														intent.putExtra(
																"desc",
																Articlec.get(
																		(Integer) v.getTag())
																		.getDescribe()
																		+ "");
														intent.putExtra(
																"photo",
																Articlec.get(
																		(Integer) v.getTag())
																		.getImg()
																		+ "");
														// For articles the KEY extra carries the item's
														// name.
														intent.putExtra(
																"KEY",
																Articlec.get(
																		(Integer) v.getTag())
																		.getName()
																		+ "");
														startActivity(intent);
													}
												});
										activity_home_hospital_addview
												.addView(home_activity_item);
									}
								}

								// Categoryd rows show the item's name as the heading instead of a
								// title.
								if (responseData.getResultvalue()
										.getCategoryd() != null) {
									Categoryd = responseData.getResultvalue()
											.getCategoryd();
									for (int i = 0; i < Categoryd.size(); i++) {
										RelativeLayout home_activity_item = (RelativeLayout) View
												.inflate(SearchThing.this,
														R.layout.reason_item1,
														null);
										TextView reason_item_text1 = (TextView) home_activity_item
												.findViewById(R.id.reason_item_text1);
										// The name is also passed as the "title" extra when the
										// row is tapped.
										reason_item_text1.setText(Categoryd
												.get(i).getName());
										TextView reason_item_text2 = (TextView) home_activity_item
												.findViewById(R.id.reason_item_text2);
										reason_item_text2.setText(Categoryd
												.get(i).getDescribe());
										ImageView reason_item_img = (ImageView) home_activity_item
												.findViewById(R.id.reason_item_img);
										ImageLoader.getInstance()
												.displayImage(
														Categoryd.get(i)
																.getImg(),
														reason_item_img);
										home_activity_item.setTag(i);
										home_activity_item
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent intent = new Intent();
														intent.setClass(
																SearchThing.this,
																DetailActivity.class);
														intent.putExtra(
																"id",
																Categoryd.get(
																		(Integer) v.getTag())
																		.getId()
																		+ "");
														intent.putExtra(
																"title",
																Categoryd.get(
																		(Integer) v.getTag())
																		.getName()
																		+ "");
														intent.putExtra(
																"desc",
																Categoryd.get(
																		(Integer) v.getTag())
																		.getDescribe()
																		+ "");
														intent.putExtra(
																"photo",
																Categoryd.get(
																		(Integer) v.getTag())
																		.getImg()
																		+ "");
														// Unlike the other two sections, Categoryd rows send
														// a fixed KEY string rather than a value taken from
														// the item.
														intent.putExtra(
																"KEY", "明星专家");
														startActivity(intent);
													}
												});
										activity_home_hospital_addview
												.addView(home_activity_item);
									}
								}

								// Categorya rows are built like article rows: title as heading,
								// describe as second line.
								if (responseData.getResultvalue()
										.getCategorya() != null) {
									Categorya = responseData.getResultvalue()
											.getCategorya();
									for (int i = 0; i < Categorya.size(); i++) {
										RelativeLayout home_activity_item = (RelativeLayout) View
												.inflate(SearchThing.this,
														R.layout.reason_item1,
														null);
										TextView reason_item_text1 = (TextView) home_activity_item
												.findViewById(R.id.reason_item_text1);
										reason_item_text1.setText(Categorya
												.get(i).getTitle());
										TextView reason_item_text2 = (TextView) home_activity_item
												.findViewById(R.id.reason_item_text2);
										reason_item_text2.setText(Categorya
												.get(i).getDescribe());
										ImageView reason_item_img = (ImageView) home_activity_item
												.findViewById(R.id.reason_item_img);
										ImageLoader.getInstance()
												.displayImage(
														Categorya.get(i)
																.getImg(),
														reason_item_img);
										home_activity_item.setTag(i);
										home_activity_item
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent intent = new Intent();
														intent.setClass(
																SearchThing.this,
																DetailActivity.class);
														intent.putExtra(
																"id",
																Categorya.get(
																		(Integer) v.getTag())
																		.getId()
																		+ "");
														intent.putExtra(
																"title",
																Categorya.get(
																		(Integer) v.getTag())
																		.getTitle()
																		+ "");
														intent.putExtra(
																"desc",
																Categorya.get(
																		(Integer) v.getTag())
																		.getDescribe()
																		+ "");
														intent.putExtra(
																"photo",
																Categorya.get(
																		(Integer) v.getTag())
																		.getImg()
																		+ "");
														// As with articles, KEY carries the item's name.
														intent.putExtra(
																"KEY",
																Categorya.get(
																		(Integer) v.getTag())
																		.getName()
																		+ "");
														startActivity(intent);
													}
												});
										activity_home_hospital_addview
												.addView(home_activity_item);
									}
								}

								// Checked after the rows are built, so a result with both rows and
								// a disease fills the list and then opens the disease screen over
								// it.
								if (responseData.getResultvalue().getDisease() != null) {
									Disease = responseData.getResultvalue()
											.getDisease();
									Intent diseaseIntent = new Intent(
											SearchThing.this,
											DiseaseLibraryDetail.class);
									diseaseIntent.putExtra("title",
											Disease.getTitle());
									diseaseIntent.putExtra("id",
											Disease.getId());
									startActivity(diseaseIntent);
									// Applies the slide-in animation to the disease screen's
									// entrance.
									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
								}

							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the spinner after either outcome, since the library calls
						// onFinish after onSuccess or onFailure.
						m_pDialog.cancel();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Failure gives no message to the user; the spinner is closed here and
						// again in onFinish.
						m_pDialog.cancel();
					}
				});
	}
}
