/*
 * Inflates a title bar with a name, a back area and a finish text, and hands the inflated view to
 * the caller through getTitleView to be added to its own layout. initView runs in the constructor,
 * so setTitle, setBack and setFinishBtn can be called in any order afterwards; each makes its part
 * visible and sets its text or click handler. The finish text is hidden until setFinishBtn is
 * called.
 */
package com.syvivel.tomatotime.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivel.tomatotime.R;

/**
 * 标题是 显示 完成的 界面
 * 
 * 
 */

public class TitleView {
	
	private Context context;
	private View view;
	private TextView titleNameTv;
	private RelativeLayout titleBackRly;
	private TextView titleFinishTv;
	
	public TitleView(Context context) {
		this.context=context;
		initView();
	}
	
	/**
	 * Returns the same view instance on every call; it has no parent because it was inflated with
	 * a null root.
	 */
	public View getTitleView() {
		return view;
	}
	
	
	@SuppressLint("InflateParams")
	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.title_back_and_finish,
				null);
		titleNameTv = (TextView) view.findViewById(R.id.id_tv_title_name);
		titleBackRly = (RelativeLayout) view.findViewById(R.id.id_rly_title_back);
		titleFinishTv = (TextView) view.findViewById(R.id.id_tv_title_finish);
		// The finish text stays hidden until setFinishBtn is called.
		titleFinishTv.setVisibility(View.GONE);
		
	}
	
	public void setTitle(String name) {
		titleNameTv.setVisibility(View.VISIBLE);
		titleNameTv.setText(name);
		
	}
	
	/**
	 * The passed listener is only called on click, so a null one fails at click time, not here.
	 */
	public void setBack(final View.OnClickListener onClickListener) {
		titleBackRly.setVisibility(View.VISIBLE);
		titleBackRly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickListener.onClick(v);
			}
		});
	}
	
	/**
	 * Shows the finish text view, labelled with str.
	 */
	public void setFinishBtn(String str , final View.OnClickListener onClickListener) {
		// Calling this again replaces both the label and the click handler.
		titleFinishTv.setVisibility(View.VISIBLE);
		titleFinishTv.setText(str);
		titleFinishTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickListener.onClick(v);
			}
		});
	}
}
