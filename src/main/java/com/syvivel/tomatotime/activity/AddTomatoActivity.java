/*
 * Collects a title, optional content and a tomato count, checks them when the OK button is
 * pressed, and stores a new Task through TaskDao. The count defaults to 4 when left blank and must
 * parse as a positive int; the title is the only required field. On success the task starts with
 * zero finished and interrupted tomatoes and a finish date of -1, and the activity finishes with
 * result code 1. The back button finishes with no result set.
 */
package com.syvivel.tomatotime.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvivel.tomatotime.R;
import com.syvivel.tomatotime.been.Task;
import com.syvivel.tomatotime.database.TaskDao;
import com.syvivel.tomatotime.view.TitleView;

import java.util.Date;

/**
 * <p>
 * Title: AddTomatoActivity
 * </p>
 * <p>
 * Description: 新建番茄时间任务
 * </p>
 */
public class AddTomatoActivity extends Activity {

	/**
	 * title容器
	 */
	private RelativeLayout rlyTitle;

	/**
	 * 内容
	 */
	private EditText etContent;

	/**
	 * 标题
	 */
	private EditText etTitle;

	/**
	 * 创建
	 */
	private Button btnOk;

	/**
	 * 番茄总数
	 */
	private EditText etTomatoNum;

	/**
	 * Working copies of the checked input, overwritten on every OK press.
	 */
	private String titleString;
	private String contentString;
	private int tomatoNumber;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same API 19 check as the other screens: translucent bars are requested only where the
		// flags exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_add_tomato);

		initView();

		initActivity();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		rlyTitle = (RelativeLayout) findViewById(R.id.id_rly_title);
		etContent = (EditText) findViewById(R.id.id_et_add_content);
		etTitle = (EditText) findViewById(R.id.id_et_add_tomato_title);
		etTomatoNum = (EditText) findViewById(R.id.id_et_add_tomato_number);
		btnOk = (Button) findViewById(R.id.id_btn_add_ok);
	}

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

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is checked first, so a bad count is reported even when the title is
				// also empty. For example, "abc" throws NumberFormatException and shows the
				// invalid-input toast, while "0" or "-3" parse and are then refused below.
				if ((etTomatoNum.getText() == null || etTomatoNum.getText().toString().equals(""))) {
					tomatoNumber = 4;
				} else {
					try {
						tomatoNumber = Integer.parseInt(etTomatoNum.getText().toString() + "");
					} catch (Exception e) {
						Toast.makeText(AddTomatoActivity.this, "番茄总数输入不合法，请检查输入", Toast.LENGTH_LONG).show();
						return;
					}
					if (tomatoNumber <= 0) {
						Toast.makeText(AddTomatoActivity.this, "番茄总数不能为0", Toast.LENGTH_LONG).show();
						return;
					}
				}
				// Blank content is stored as a single space instead of an empty string.
				if (etContent.getText().toString().equals("")) {
					contentString = " ";
				} else {
					contentString = etContent.getText() + "";
				}
				// An empty title shows a toast and keeps the screen open with nothing written.
				// Only the exact empty string is refused, so a title made of spaces passes.
				if (etTitle.getText().toString().equals("")) {
					Toast.makeText(AddTomatoActivity.this, "请输入番茄名称，此处不可为空", Toast.LENGTH_LONG).show();
				} else {
					titleString = etTitle.getText().toString();
					Task task = new Task();
					task.setTitle(titleString);
					task.setContent(contentString);
					// Creation time is in epoch milliseconds; at creation the finish date is -1
					// and the finish count is 0.
					task.setCreateDate(new Date().getTime());
					task.setTotalNum(tomatoNumber);
					task.setFinishDate(-1L);
					task.setFinishNum(0);
					task.setInterruptNum(0);
					TaskDao td = new TaskDao(AddTomatoActivity.this);
					if (!td.insertTask(task)) {
						Toast.makeText(AddTomatoActivity.this, "创建番茄任务失败", Toast.LENGTH_LONG).show();
						return;
					}

					Toast.makeText(AddTomatoActivity.this, "创建番茄任务成功", Toast.LENGTH_LONG).show();
					// Result code 1 is set only on this success path, so the caller can tell a
					// created task from a plain back press.
					setResult(1, getIntent());
					finish();
				}
			}
		});
	}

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
