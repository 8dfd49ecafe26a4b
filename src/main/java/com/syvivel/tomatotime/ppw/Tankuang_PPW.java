/*
 * Builds and immediately shows a full-screen confirm/cancel popup with a title and a message. The
 * constructor stores the context, texts and listener, then calls startPopWin, which inflates the
 * layout, shows the PopupWindow centred, fills in the two texts and wires three buttons. Confirm
 * and cancel both dismiss the popup first and then report to the listener, while the background
 * button only dismisses and reports nothing.
 */
package com.syvivel.tomatotime.ppw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvivel.tomatotime.R;
import com.syvivel.tomatotime.api.OnPPWClickListener;

/**
 * 带标题和内容的确认/取消弹框
 * 
 */
public class Tankuang_PPW {

	/**
	 * Held as a field so the click handlers created in startPopWin can dismiss this same window.
	 */
	private PopupWindow pop;// 声明一个弹出框
	private View view;
	private OnPPWClickListener onPPWClickListener = null;
	private Context context;
	private String title;
	private String content;

	public Tankuang_PPW(Context context , String title, String content, OnPPWClickListener onPPWClickListener) {
		this.context=context;
		this.onPPWClickListener = onPPWClickListener;
		this.title=title;
		this.content=content;
		// The popup is shown as part of construction, so the context must already be able to host
		// a window at this point.
		startPopWin();

	}

	/**
	 * 初始化并显示弹框
	 */
	@SuppressLint("InflateParams")
	public void startPopWin() {
		// 获取自定义布局文件的视图
		view = LayoutInflater.from(context).inflate(R.layout.layout_tankuang, null);
		// 创建PopupWindow实例
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		/* 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法弹去PopupWindow */
		pop.setBackgroundDrawable(new ColorDrawable());
		/* 设置好参数之后再show */
		pop.setOutsideTouchable(true);
		// These replace the WRAP_CONTENT sizes passed to the constructor, so the popup covers the
		// whole window.
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		// Focusable, together with the background drawable set above, lets the Back key and
		// outside touches close the popup.
		pop.setFocusable(true);
		// The window was created just above and is not yet showing, so the else branch is the one
		// taken here.
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			pop.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
		Button trueBtn = (Button) view.findViewById(R.id.true_btn);
		Button falseBtn = (Button) view.findViewById(R.id.false_btn);
		Button bgBtn=(Button) view.findViewById(R.id.bg_btn);
		TextView titleTv=(TextView) view.findViewById(R.id.title_tv);
		TextView contentTv=(TextView) view.findViewById(R.id.content_tv);
		
		titleTv.setText(title);
		contentTv.setText(content);
		
		// 点击背景关闭弹框
		bgBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing this way calls neither onConfirm nor onCancel, so the listener may never
				// hear about this popup.
				if (pop.isShowing()) {
					pop.dismiss();
				}				
			}
		});
		
		trueBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				}
				// There is no input in this popup, so confirm always passes an empty string; the
				// listener must be non-null or this line throws.
				onPPWClickListener.onConfirm("");

			}

		});
		
		falseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				}
				// Cancel comes after dismissal, so the popup is already gone when the listener
				// runs.
				onPPWClickListener.onCancel();

			}

		});
	}

}
