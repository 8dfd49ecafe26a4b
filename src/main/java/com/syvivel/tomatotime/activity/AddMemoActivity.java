/*
 * Lets the user write a new memo or edit an existing one; the "id" and "content" intent extras
 * read in onCreate decide which. The title bar's back button and the hardware back key both call
 * saveMemo, so leaving the screen is what saves. saveMemo inserts when either extra is missing and
 * updates otherwise, then finishes with result code 2 so the caller can see that something
 * changed. A new memo left empty finishes with no result set and nothing written.
 */
package com.syvivel.tomatotime.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvivel.tomatotime.R;
import com.syvivel.tomatotime.been.Memo;
import com.syvivel.tomatotime.database.MemoDao;
import com.syvivel.tomatotime.view.TitleView;

/**
 * <p>
 * Title: AddMemoActivity
 * </p>
 * <p>
 * Description:添加编辑memo
 * </p>
 */
public class AddMemoActivity extends Activity {
	/**
	 * title容器
	 */
	private RelativeLayout rlyTitle;

	/**
	 * 编辑view
	 */
	private EditText etContent;

	/**
	 * 传递过来的id
	 */
	private String id;
	/**
	 * 传递过来的内容字段
	 */
	private String content;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status and navigation bars are requested only on API 19 and up, matching the
		// @TargetApi(KITKAT) annotation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_add_memo);

		// Both extras are null when the activity is started to create a memo. They must be read
		// before initActivity, which fills the edit box from content.
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		content = intent.getStringExtra("content");

		initView();
		initActivity();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		rlyTitle = (RelativeLayout) findViewById(R.id.id_rly_title);
		etContent = (EditText) findViewById(R.id.id_et_add_memo);
	}

	/**
	 * 初始化
	 */
	private void initActivity() {
		TitleView titleView = new TitleView(this);
		titleView.setTitle("");
		titleView.setBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveMemo();
			}
		});
		rlyTitle.addView(titleView.getTitleView());

		// The + "" makes the text a String; a null content leaves the box empty for a new memo.
		if (content != null) {
			etContent.setText(content + "");
		}

	}

	/**
	 * 保存memo信息
	 */
	private void saveMemo() {
		// The screen counts as an edit only when both id and content were passed. An id without
		// content still takes the insert path.
		if (id == null || content == null) {// 新建的
			if (etContent.getText() == null || etContent.getText().toString().equals("")) {
				// 新建的，并且编辑框内容空着
				finish();
			} else {
				Memo memo = new Memo();
				memo.setContent(etContent.getText().toString());
				MemoDao md = new MemoDao(AddMemoActivity.this);
				md.insertMemo(memo);
				Toast.makeText(AddMemoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				setResult(2, getIntent());
				finish();
			}
		} else {
			// In edit mode the memo is updated even if the user cleared all the text, so an
			// emptied memo is stored with empty content.
			Memo memo = new Memo();
			memo.setId(id);
			memo.setContent("" + etContent.getText());
			MemoDao md = new MemoDao(AddMemoActivity.this);
			md.updateMemo(memo);
			Toast.makeText(AddMemoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			setResult(2, getIntent());
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the default finish is skipped and saveMemo decides the result;
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			saveMemo();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
