/*
 * Shows and edits the settings held in ConfigSettings: the task and rest durations in minutes, and
 * whether ringing and vibration are on. The ConfigSettings instance is made in onCreate before
 * initActivity, which reads the current values into the checkboxes and text hints. Every checkbox
 * click and every text change writes straight back to ConfigSettings, so there is no save step and
 * closing the screen keeps whatever was last written.
 */
package com.syvivel.tomatotime.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvivel.tomatotime.R;
import com.syvivel.tomatotime.config.ConfigSettings;
import com.syvivel.tomatotime.view.TitleView;

/**
 * <p>
 * Title: SettingActivity
 * </p>
 * <p>
 * Description: 设置界面
 * </p>
 */
public class SettingActivity extends Activity {
	/**
	 * title容器
	 */
	private RelativeLayout rlyTitle;

	/**
	 * 番茄总时长
	 */
	private EditText etTaskTime;
	/**
	 * 休息总时长
	 */
	private EditText etRestTime;

	/**
	 * 响铃
	 */
	private CheckBox cbRing;

	/**
	 * 振动
	 */
	private CheckBox cbVibrate;

	/**
	 * 本地配置文件
	 */
	private ConfigSettings configSettings;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_setting);

		// Must exist before initActivity, which reads from it and installs listeners that write to
		// it.
		configSettings = new ConfigSettings(SettingActivity.this);

		initView();

		initActivity();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		rlyTitle = (RelativeLayout) findViewById(R.id.id_rly_title);
		etTaskTime = (EditText) findViewById(R.id.id_et_setting_task_time);
		etRestTime = (EditText) findViewById(R.id.id_et_setting_rest_time);

		cbRing = (CheckBox) findViewById(R.id.id_cb_setting_ring);
		cbVibrate = (CheckBox) findViewById(R.id.id_cb_setting_vibrate);
	}

	/**
	 * 初始化activity
	 */
	private void initActivity() {
		TitleView titleView = new TitleView(this);
		titleView.setTitle("");
		titleView.setBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rlyTitle.addView(titleView.getTitleView());

		// 设置响铃和振动的状态
		cbRing.setChecked(configSettings.isRing());
		cbVibrate.setChecked(configSettings.isVibrate());

		cbRing.setOnClickListener(onClickListener);
		cbVibrate.setOnClickListener(onClickListener);

		// Current durations appear only as hints. The fields start empty, so leaving them
		// untouched changes nothing.
		etTaskTime.setHint(configSettings.getTaskTime() + "分钟");
		etRestTime.setHint(configSettings.getRestTime() + "分钟");

		etTaskTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Runs after every single edit, so typing "25" stores "2" and then "25". Empty or
			// non-numeric text is not stored, so clearing the field keeps the last value.
			@Override
			public void afterTextChanged(Editable s) {
				int num = 0;
				try {
					num = Integer.parseInt(etTaskTime.getText().toString() + "");
					configSettings.setTaskTime(num + "");
				} catch (Exception e) {
				}
			}
		});

		etRestTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Rest time is saved on every keystroke in the same way; for example, deleting the "5"
			// from "15" stores "1".
			@Override
			public void afterTextChanged(Editable s) {
				int num = 0;
				try {
					num = Integer.parseInt(etRestTime.getText().toString() + "");
					configSettings.setRestTime(num + "");
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * 事件处理
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves both checkboxes, and the view id picks which setting to write.
			// The checkbox has already toggled when the click is delivered, so isChecked gives the
			// new state.
			switch (v.getId()) {
			case R.id.id_cb_setting_ring: // 响铃
				configSettings.setRing(cbRing.isChecked());
				break;
			case R.id.id_cb_setting_vibrate: // 振动
				configSettings.setVibrate(cbVibrate.isChecked());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 点击处理事件
		return super.onOptionsItemSelected(item);
	}
}
