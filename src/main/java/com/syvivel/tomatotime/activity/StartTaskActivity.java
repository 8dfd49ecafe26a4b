/*
 * Runs one timed work session for a stored task and then optional rest periods, showing a
 * countdown and reminding the user by ring or vibration when each period ends. taskState records
 * whether the screen is idle, counting down work, or counting down rest, and every action sets it
 * before or as it changes the visible widgets. The runnable polls every 500 ms against
 * taskStopTime and calls finishTask or finishRest when the deadline passes. A completed session is
 * stored as a Tomato of type 1 and raises the task's finish count; an interrupted one is stored as
 * type 2, raises the interrupt count, and closes the screen with result 1.
 */
package com.syvivel.tomatotime.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivel.tomatotime.R;
import com.syvivel.tomatotime.api.OnPPWClickListener;
import com.syvivel.tomatotime.been.Task;
import com.syvivel.tomatotime.been.Tomato;
import com.syvivel.tomatotime.config.ConfigSettings;
import com.syvivel.tomatotime.database.TaskDao;
import com.syvivel.tomatotime.database.TomatoDao;
import com.syvivel.tomatotime.ppw.Tankuang_PPW;
import com.syvivel.tomatotime.ppw.Tankuang_PPW1;
import com.syvivel.tomatotime.util.DateUtil;
import com.syvivel.tomatotime.view.TitleView;

import java.util.Date;

/**
 * <p>
 * 任务开始页面
 * <p>
 */
public class StartTaskActivity extends Activity {

	private final static String TAG = "StartTaskActivity(任务开始页面)";

	private RelativeLayout rlyTitle;
	private TitleView titleView;
	private TextView tvTime;
	private Button btnStartTask, btnStartRest, btnFinishTask;

	private Task task;
	private Tomato tomato;
	private String taskID;
	/**
	 * Epoch milliseconds of the current period, work or rest; both fields are overwritten whenever
	 * a new period starts, and taskStopTime is the deadline the runnable counts down to.
	 */
	private long taskStartTime;
	private long taskStopTime;
	private MediaPlayer mMediaPlayer;
	private Vibrator vibrator;
	/** 0:未开始1：正在番茄时间2：正在休息 */
	private int taskState = 0;

	/**
	 * Both durations are in minutes, since startTask and startRest multiply them by 60 * 1000.
	 */
	private int taskTime;
	private int restTime;

	private ConfigSettings configSettings;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		setContentView(R.layout.activity_start_task);

		// The caller must pass the task id as the string extra "taskID"; without it the screen
		// shows an error toast and closes before any timer starts.
		taskID = getIntent().getExtras().getString("taskID");
		if (taskID == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		task = new TaskDao(this).selectOneTask(taskID);
		if (task == null) {
			finish();
			return;
		}
		Log.e(TAG, "任务的名称:" + task.getTitle() + "\n任务id:" + taskID);
		// An already completed task, for example 4 of 4, closes the screen instead of starting
		// another session.
		if (task.getFinishNum() >= task.getTotalNum()) {
			Toast.makeText(this, "该任务已完成", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		configSettings = new ConfigSettings(StartTaskActivity.this);
		taskTime = configSettings.getTaskTime();
		restTime = configSettings.getRestTime();

		Log.e(TAG, "看看：" + taskTime + "..." + restTime);

		initView();
		initActivity();

		// A work session begins at once on opening, without a button press.
		startTask();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		rlyTitle = (RelativeLayout) findViewById(R.id.id_rly_title);
		tvTime = (TextView) findViewById(R.id.id_tv_start_task_time);
		btnStartRest = (Button) findViewById(R.id.id_btn_start_rest);
		btnFinishTask = (Button) findViewById(R.id.id_btn_finish_task);
		btnStartTask = (Button) findViewById(R.id.id_btn_start_task);

		btnStartRest.setOnClickListener(onClickListener);
		btnFinishTask.setOnClickListener(onClickListener);
		btnStartTask.setOnClickListener(onClickListener);
	}

	/**
	 * 初始化界面
	 */
	private void initActivity() {
		titleView = new TitleView(this);
		titleView.setTitle("");
		titleView.setBack(new OnClickListener() {
			@Override
			public void onClick(View v) {
				returnListener();
			}
		});
		// The title button only shows progress such as "(2/4)"; its click handler does nothing.
		titleView.setFinishBtn("(" + task.getFinishNum() + "/" + task.getTotalNum() + ")", new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		rlyTitle.addView(titleView.getTitleView());
	}

	/**
	 * 开始任务
	 */
	private void startTask() {
		// Silences any reminder still sounding from the end of a rest period.
		stopRemind();
		taskState = 1;
		visibleTvTime();
		taskStartTime = new Date().getTime();
		// With taskTime 25 the deadline is start + 1,500,000 ms.
		taskStopTime = taskStartTime + taskTime * 60 * 1000;

		// Removing first leaves a single pending runnable chain even when a period is restarted.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 50);
	}

	/**
	 * 完成任务
	 */
	private void finishTask() {
		// Setting state 0 first means a later runnable tick past the deadline matches neither
		// branch and cannot record the session twice.
		taskState = 0;
		startRemind();

		// The stored stop time is the planned deadline, not the moment the tick noticed it.
		tomato = new Tomato();
		tomato.setId(taskID);
		tomato.setName(task.getTitle());
		tomato.setContent(task.getContent());
		tomato.setStartTime(taskStartTime);
		tomato.setStopTime(taskStopTime);
		tomato.setType(1);

		// Counts are changed only when the record was inserted.
		if (new TomatoDao(this).insertTomato(tomato)) {
			task.setFinishNum(task.getFinishNum() + 1);
			new TaskDao(this).updateTask(task);

			// With totalNum 4 and finishNum going from 3 to 4, the finish date is stamped and only
			// the finish button is shown; below the total, the rest button is shown.
			if (task.getFinishNum() >= task.getTotalNum()) {
				task.setFinishDate(new Date().getTime());
				new TaskDao(this).updateTask(task);
				visibleBtnFinishTask();
			}
			else {
				visibleBtnStartRest();
			}
		}
		else {
			Log.e(TAG, "番茄写入失败");
		}
		// Refreshes the progress label with the new finish count.
		titleView.setFinishBtn("(" + task.getFinishNum() + "/" + task.getTotalNum() + ")", new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * 打断任务
	 */
	private void breakTask(String string) {
		// The timer and reminders stop before recording, and the stop time is the actual moment of
		// interruption rather than the deadline.
		stopRemind();
		handler.removeCallbacks(runnable);
		taskState = 0;

		tomato = new Tomato();
		tomato.setId(taskID);
		tomato.setName(task.getTitle());
		// The reason typed in the popup becomes the content, with a space appended.
		tomato.setContent(string + " ");
		tomato.setStartTime(taskStartTime);
		tomato.setStopTime(new Date().getTime());
		tomato.setType(2);

		if (new TomatoDao(this).insertTomato(tomato)) {
			task.setInterruptNum(task.getInterruptNum() + 1);
			new TaskDao(this).updateTask(task);
		}
		else {
			Log.e(TAG, "番茄写入失败");
		}

		setResult(1, getIntent());
		finish();
	}

	/**
	 * 开始休息
	 */
	private void startRest() {
		// Mirrors startTask but uses restTime and state 2; no record is written for rest periods.
		taskState = 2;
		visibleTvTime();
		stopRemind();
		taskStartTime = new Date().getTime();
		taskStopTime = taskStartTime + restTime * 60 * 1000;

		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 50);
	}

	/**
	 * 结束休息
	 */
	private void finishRest() {
		// Ending a rest stores nothing and offers the start button for the next work session.
		taskState = 0;
		startRemind();
		visibleBtnStartTask();
	}

	/**
	 * 打断休息
	 */
	private void breakRest() {
		// Abandoning a rest writes no record and closes with result 1.
		handler.removeCallbacks(runnable);
		taskState = 0;
		stopRemind();
		setResult(1, getIntent());
		finish();
	}

	/**
	 * 开始提醒
	 */
	private void startRemind() {
		// Ring and vibration are each enabled independently by the settings.
		if (configSettings.isRing()) {
			startLing();
		}
		if (configSettings.isVibrate()) {
			startVibrator();
		}
	}

	/**
	 * 停止提醒
	 */
	private void stopRemind() {
		stopLing();
		stopVibrator();
	}

	/**
	 * 除了titleView全部不可见
	 */
	private void goneAll() {
		// Each visible helper calls this first, so exactly one of the four widgets is shown at a
		// time.
		tvTime.setVisibility(View.GONE);
		btnFinishTask.setVisibility(View.GONE);
		btnStartRest.setVisibility(View.GONE);
		btnStartTask.setVisibility(View.GONE);
	}

	/**
	 * 显示时间
	 */
	private void visibleTvTime() {
		goneAll();
		tvTime.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示开始休息
	 */
	private void visibleBtnStartRest() {
		goneAll();
		btnStartRest.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示完成任务
	 */
	private void visibleBtnFinishTask() {
		goneAll();
		btnFinishTask.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示开始任务
	 */
	private void visibleBtnStartTask() {
		goneAll();
		btnStartTask.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回监听器
	 */
	private void returnListener() {
		// From idle the screen closes at once; during work a popup asks for an interruption reason
		// and confirming calls breakTask; during rest a popup asks for confirmation before
		// breakRest. Cancelling either popup leaves the countdown running.
		switch (taskState) {
		case 0:
			stopRemind();
			setResult(1, getIntent());
			finish();
			break;

		case 1:
			new Tankuang_PPW1(StartTaskActivity.this, "打断任务", "请输入打断原因……", new OnPPWClickListener() {
				@Override
				public void onConfirm(String string) {
					breakTask(string);
				}

				@Override
				public void onCancel() {

				}
			});
			break;

		case 2:
			new Tankuang_PPW(StartTaskActivity.this, "停止休息", "是否停止休息并返回？", new OnPPWClickListener() {
				@Override
				public void onConfirm(String string) {
					breakRest();
				}

				@Override
				public void onCancel() {

				}
			});
			break;
		}
	}

	/**
	 * handler
	 */
	final Handler handler = new Handler();

	/**
	 * runnable
	 */
	Runnable runnable = new Runnable() {
		// Reposts itself first, every 500 ms, so the countdown keeps going until a branch below
		// or onDestroy removes it. Once the time has run out in state 0 no branch removes it, and
		// it keeps polling.
		public void run() {
			handler.postDelayed(this, 500);

			// Remaining milliseconds of the current period; the text is refreshed only while this
			// is positive.
			long time = taskStopTime - new Date().getTime();
			if (time <= 0) {
				Log.e(TAG, "taskState:" + taskState);
				if (taskState == 1) {
					finishTask();
					// Cancels the repost made at the top of this run, ending the polling.
					handler.removeCallbacks(runnable);
				}
				else if (taskState == 2) {
					finishRest();
					handler.removeCallbacks(runnable);
				}
			}
			else {
				tvTime.setText(new DateUtil().longToString(time, "mm:ss"));
			}
		}
	};

	/**
	 * 点击监听
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_btn_start_rest:
				startRest();
				break;

			case R.id.id_btn_start_task:
				startTask();
				break;

			// After the last session, leaving clears reminders and returns result 1.
			case R.id.id_btn_finish_task:
				stopRemind();
				setResult(1, getIntent());
				finish();
				break;
			}
		}
	};

	/**
	 * 开始响铃
	 */
	private void startLing() {
		Log.e(TAG, "响铃中……");
		// A player is created only when none exists, so repeated reminders do not stack sounds;
		// stopLing releases it and clears the field.
		if (mMediaPlayer == null) {
			try {
				mMediaPlayer = MediaPlayer.create(this, R.raw.ring);
				mMediaPlayer.start();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止响铃
	 */
	private void stopLing() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			// 释放后置空，下次提醒时重新创建
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * 震动
	 */
	private void startVibrator() {
		// The service is kept in the field so stopVibrator and onStop can cancel it.
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		long[] pattern = { 1400, 1400, 1400, 1400 }; // OFF/ON/OFF/ON...
		// The pattern alternates 1400 ms off and 1400 ms on; repeat index 2 loops the last off/on
		// pair until cancel is called.
		vibrator.vibrate(pattern, 2);
	}

	private void stopVibrator() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	/**
	 * 停止活动时停止信息提示
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Only the vibration is cancelled here. Any ringing continues until a stop through
		// stopRemind or onDestroy.
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	/**
	 * 销毁时停止计时和响铃
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the runnable stops ticks from reaching a destroyed activity; stopLing releases
		// the player.
		handler.removeCallbacks(runnable);
		stopLing();
	}

	/**
	 * 监听返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is routed through returnListener and consumed; repeats fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			returnListener();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 默认方法
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the menu stays empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
