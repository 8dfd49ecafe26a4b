/*
 * Hosts the app's home screen: a three-page ViewPager holding a page of interrupted work grouped
 * by task, a page of current tasks and a memo list, with tappable headers above it. onCreate must
 * inflate the pages in InitViewPager before initView looks up widgets inside them, and only then
 * can initActivity fill the lists from TaskDao, TomatoDao and MemoDao. Pages started from here use
 * request code 1 for task screens and 2 for memo screens, and onActivityResult uses that code to
 * decide which lists to reload. The clicks and page changes all run on the UI thread, sharing the
 * fields below.
 */
package com.syvivel.tomatotime.activity.homeactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivel.tomatotime.R;
import com.syvivel.tomatotime.activity.AddMemoActivity;
import com.syvivel.tomatotime.activity.AddTomatoActivity;
import com.syvivel.tomatotime.activity.SettingActivity;
import com.syvivel.tomatotime.activity.StartTaskActivity;
import com.syvivel.tomatotime.activity.homeactivity.adapter.BreakyBaseExpandableListAdapter;
import com.syvivel.tomatotime.activity.homeactivity.adapter.MemoAdapter;
import com.syvivel.tomatotime.activity.homeactivity.adapter.NowBaseExpandableListAdapter;
import com.syvivel.tomatotime.api.OnMemoAdapterClickListener;
import com.syvivel.tomatotime.api.OnNowAdapterClickListener;
import com.syvivel.tomatotime.been.Memo;
import com.syvivel.tomatotime.been.Task;
import com.syvivel.tomatotime.been.Tomato;
import com.syvivel.tomatotime.database.MemoDao;
import com.syvivel.tomatotime.database.TaskDao;
import com.syvivel.tomatotime.database.TomatoDao;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity implements OnClickListener{
	
	private static final String TAG = "HomeActivity";
	private Button add_btn;
	private RelativeLayout titleSettingRly;
	private TextView tvNowTomatoNum;
	private TextView tvNowTask;
	private TextView tvBreakyNum;
	private TextView tvBreakyTask;
	private ExpandableListView elvNow;
	private ListView lvMemo;
	
	
	/**
	 * Replaced with a new adapter on every initMemo call rather than updated in place.
	 */
	private MemoAdapter memoAdapter;
	private ExpandableListView elvBreaky;
	
	//备忘录
	private Button btnAddMemo;
	
	/**
	 * Page indexes are 0 for the interruption page, 1 for the current-task page and 2 for the memo
	 * page, matching textView1 to textView3.
	 */
	private ViewPager viewPager;//页卡内容
	private List<View> views;// Tab页面列表
	private View vHomePageNow,vHomePageMemo,vHomePageHistory;// 各个页卡
	private TextView textView1,textView2,textView3;// 页卡头标
	/**
	 * Read together with bmpW only when MyOnPageChangeListener is constructed, so later changes do
	 * not affect its offsets.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	
	/**
	 * These four totals are reset and recounted from scratch on each initNowTask call.
	 */
	private int taskTotalNum;
	private int taskFinishNum;
	private int tomatoFinishNum;
	private int tomatoTotalNum;
	private List<Memo> memos;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, because the window feature cannot be
		// requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The translucent status and navigation flags only exist from API 19, so older devices
		// keep the default window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_home);
		// The order matters: initView reads views that InitViewPager inflates, and initActivity
		// writes to widgets that initView finds.
		InitTextView();
		InitViewPager();
		initView();
		initActivity();
	}

	
	public void initView()
	{
		add_btn = (Button)findViewById(R.id.title_add_btn);
		titleSettingRly = (RelativeLayout)findViewById(R.id.id_rly_title_setting);
		
		// These lookups go through the inflated page views, not the activity layout, since the
		// pages are not in the activity's view tree yet.
		elvNow = (ExpandableListView)vHomePageNow.findViewById(R.id.id_elv_page_now);
		elvBreaky = (ExpandableListView)vHomePageHistory.findViewById(R.id.id_lv_page_breaky_content);
		tvNowTask = (TextView)vHomePageNow.findViewById(R.id.id_tv_page_now_task);
		tvNowTomatoNum = (TextView)vHomePageNow.findViewById(R.id.id_tv_page_now_tomato);
		
		lvMemo = (ListView)vHomePageMemo.findViewById(R.id.id_lv_page_memo_content);
		btnAddMemo = (Button)vHomePageMemo.findViewById(R.id.id_btn_page_memo_add);
		
		// The interruption page reuses the current page's ids, but searching inside
		// vHomePageHistory returns that page's own widgets, not the ones already found in
		// vHomePageNow.
		tvBreakyTask = (TextView)vHomePageHistory.findViewById(R.id.id_tv_page_now_task);
		tvBreakyNum = (TextView)vHomePageHistory.findViewById(R.id.id_tv_page_now_tomato);
		add_btn.setOnClickListener(this);
		titleSettingRly.setOnClickListener(this);
		btnAddMemo.setOnClickListener(this);
	}
	
	private void initActivity()
	{
		initNowTask();
		initMemo();
		initBreaky();
	}
	
	
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.id_btn_page_memo_add:
		{
			Intent intent = new Intent(this,AddMemoActivity.class);
			// Request code 2 makes onActivityResult reload only the memo list.
			startActivityForResult(intent, 2);
		}
		break;
		case R.id.id_rly_title_setting:
		{
			Intent intent = new Intent(this,SettingActivity.class);
			startActivity(intent);
		}
		break;
		case R.id.title_add_btn:
		{
			Intent intent = new Intent(this,AddTomatoActivity.class);
			// Request code 1 makes onActivityResult reload both task lists.
			startActivityForResult(intent, 1);
		}
		break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * Shared by both expandable list adapters; an id of "-1" asks for an in-place refresh of both
	 * task pages, and any other id opens that task.
	 */
	private OnNowAdapterClickListener onNowAdapterClickListener = new OnNowAdapterClickListener() {
		
		@Override
		public void onClick(String taskID) {
			if(taskID.equals("-1"))
			{
				initNowTask();
				initBreaky();
			}
			else
			{
				Intent intent = new Intent(HomeActivity.this,StartTaskActivity.class);
				intent.putExtra("taskID", taskID);
				// Request code 1, so both task pages are rebuilt whatever the task screen returns.
				startActivityForResult(intent, 1);
			}
			
		}
	};

	/**
	 * Splits all tasks into two groups by finish date, where -1 marks an unfinished task, and
	 * feeds them to the adapter as group 0 (unfinished) and group 1 (finished).
	 */
	private void initNowTask()
	{
		taskTotalNum = 0;
		taskFinishNum = 0;
		tomatoFinishNum = 0;
		tomatoTotalNum  = 0;
		List<List<Task>> list = new ArrayList<List<Task>>();
		List<Task> listFinish = new ArrayList<Task>();
		List<Task> listDoing = new ArrayList<Task>();
		// A null result leaves both groups empty and the labels at 0/0.
		List<Task> listAll = new TaskDao(this).selectTask();
		if(listAll != null)
		{
			taskTotalNum = listAll.size();
			for(int i=0;i<listAll.size();i++)
			{	
				tomatoFinishNum += listAll.get(i).getFinishNum();
				tomatoTotalNum += listAll.get(i).getTotalNum();
				if(listAll.get(i).getFinishDate() == -1)
				{
					//未完成的任务
					listDoing.add(listAll.get(i));
				}
				else
				{
					//已完成的任务
					taskFinishNum++;
					listFinish.add(listAll.get(i));
				}
			}
		}
		list.add(listDoing);
		list.add(listFinish);
		
		tvNowTask.setText("任务总数("+taskFinishNum+"/"+taskTotalNum+")");
		tvNowTomatoNum.setText("番茄总数("+tomatoFinishNum+"/"+tomatoTotalNum+")");
		elvNow.setAdapter(new NowBaseExpandableListAdapter(this, list, onNowAdapterClickListener));
		// Only the unfinished group opens automatically; a new adapter starts with all groups
		// collapsed.
		elvNow.expandGroup(0);
	}

	/**
	 * Builds one child list of Tomato records per task, in the same order as the tasks, so group i
	 * and child list i describe the same task.
	 */
	private void initBreaky()
	{
		int breakyNum = 0;
		List<Task> listGroup = new TaskDao(HomeActivity.this).selectTask();
		List<List<Tomato>> listChild = new ArrayList<List<Tomato>>();
		if(listGroup != null)
		{
			for(int i=0;i<listGroup.size();i++)
			{
				List<Tomato> tomatos = new TomatoDao(HomeActivity.this).selectTomato(listGroup.get(i).getId());
				listChild.add(tomatos);
				// The label total is the sum of the tomato counts: tasks with 2, 0 and 3 records
				// give 5.
				breakyNum += tomatos.size();
			}
			// When selectTask returns null this block is skipped, so the labels and adapter keep
			// whatever they showed before.
			tvBreakyTask.setText("任务总数("+listGroup.size()+"个)");
			tvBreakyNum.setText("打断次数("+breakyNum+"次)");
			elvBreaky.setAdapter(new BreakyBaseExpandableListAdapter(HomeActivity.this, listGroup, listChild,onNowAdapterClickListener));
		}
	}
	
	private void initMemo()
	{
		// A null result leaves the previous adapter attached, so the list is not cleared.
		memos = new MemoDao(this).selectMemo();
		if(memos != null)
		{
			memoAdapter = new MemoAdapter(this, memos, new OnMemoAdapterClickListener() {
				
				@Override
				public void onClick(String id,String memoContent) {
					Intent intent = new Intent();
					intent.putExtra("id", id);
					intent.putExtra("content", memoContent);
					intent.setClass(HomeActivity.this, AddMemoActivity.class);
					// Passing id and content opens AddMemoActivity on an existing memo, unlike the
					// add button, which sends no extras.
					startActivityForResult(intent, 2);
				}
			});
			lvMemo.setAdapter(memoAdapter);
		}
	}
	
	/**
	 * 初始化ViewPager
	 */
	@SuppressLint("InflateParams")
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		final LayoutInflater inflater = getLayoutInflater();
		// Pages are inflated without a parent; the pager adds them to its container when they are
		// shown.
		vHomePageHistory = inflater.inflate(R.layout.page_breaky, null);
		vHomePageNow = inflater.inflate(R.layout.page_now, null);
		vHomePageMemo = inflater.inflate(R.layout.page_memo, null);
		views.add(vHomePageHistory);
		views.add(vHomePageNow);
		views.add(vHomePageMemo);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		// Opens on the current-task page, which is why InitTextView enlarges textView2 at start.
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * 修改顶部导航栏，初始化头标
	 */
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		/**
		 * Jumping to a page also triggers onPageSelected, which updates the header sizes.
		 */
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements OnPageChangeListener {
		/**
		 * With offset and bmpW still at their initial 0, one and two are both 0.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			// The animation runs from the old page's slot to the new one, so currIndex must be
			// read before it is overwritten on the next line.
			Animation animation = new TranslateAnimation(one*currIndex, one*arg0, 0, 0);
			currIndex = arg0;
			// All headers are reset to 15sp first, then only the selected one is set to 20sp.
			textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			if(arg0 == 0)
				textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			if(arg0 == 1)
				textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			if(arg0 == 2)
				textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	
		}

		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * Keeps the three views for the activity's lifetime, adding and removing the same instances
	 * instead of inflating new ones.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are not checked, so the lists reload even when the started screen
		// was cancelled.
		switch(requestCode)
		{
		case 1:
			initNowTask();
			initBreaky();
			break;
		case 2:
			initMemo();
			break;
		}
	}
	
	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// A second back press within 2000 ms closes the screen. Press at t and the toast
			// shows; press again at t+1500 and the activity finishes, but at t+2500 the toast
			// shows again and the timer restarts.
			if ((System.currentTimeMillis() - exitTime) > 2000) 
			{
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the back key so the default handling does not close the
			// activity on the first press.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items to the menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

}
