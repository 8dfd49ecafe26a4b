/*
 * Lists memos in a flat list, one row per memo showing its content. Tapping a row passes the
 * memo's id and content to OnMemoAdapterClickListener. Long-pressing opens a Tankuang_PPW
 * confirmation; confirming deletes the memo through MemoDao, removes it from the caller's list and
 * rebinds the list with notifyDataSetChanged.
 */
package com.syvivel.tomatotime.activity.homeactivity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivel.tomatotime.R;
import com.syvivel.tomatotime.api.OnMemoAdapterClickListener;
import com.syvivel.tomatotime.api.OnPPWClickListener;
import com.syvivel.tomatotime.been.Memo;
import com.syvivel.tomatotime.database.MemoDao;
import com.syvivel.tomatotime.ppw.Tankuang_PPW;

import java.util.List;

/**
 * 备注
 */
@SuppressLint("UseSparseArrays")
public class MemoAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's own list, and confirmed deletes remove entries from it.
     */
    private List<Memo> memos;

    // 布局实例化对象
    private LayoutInflater inflater;
    // 点击
    private OnMemoAdapterClickListener onMemoAdapterClickListener;

    // 实例化窗口
    public MemoAdapter(Context context, List<Memo> memos,
                       OnMemoAdapterClickListener onMemoAdapterClickListener) {
        this.context = context;
        this.memos = memos;
        this.onMemoAdapterClickListener = onMemoAdapterClickListener;
        // 布局实例化对象
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return memos.size();
    }

    @Override
    public Object getItem(int position) {
        return memos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a delete the memos below it move up and take new
        // ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 窗口 这里设置Holder，而不是字段
        Holder holder;
        // A recycled row already carries the Holder set as its tag on first inflation, so it skips
        // the layout lookup.
        if (convertView == null) {
            // 实例化窗口
            holder = new Holder();
            // 加载布局
            convertView = inflater.inflate(R.layout.item_memo, parent,
                    false);
            // 实例化对象
            holder.tvContent = (TextView) convertView.findViewById(R.id.id_tv_item_memo_content);
            holder.bgRly = (RelativeLayout) convertView.findViewById(R.id.bg_rly);
            // 记录view
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // 内容
        holder.tvContent.setText("" + memos.get(position).getContent());

        // 点击事件
        holder.bgRly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception, such as a missing listener or a position no longer in the list,
                // is swallowed, and the tap then does nothing.
                try {
                    onMemoAdapterClickListener.onClick(memos.get(position).getId(), memos.get(position).getContent());
                } catch (Exception e) {

                }
            }
        });
        // 长按删除备注
        holder.bgRly.setOnLongClickListener(new View.OnLongClickListener() {
            // A new long-click listener is set on every bind, so the position it captures always
            // belongs to the memo currently shown.
            @Override
            public boolean onLongClick(View v) {
                // 删除确认框
                new Tankuang_PPW(context, "删除备注", "备注删除之后不可恢复，是否确认删除？", new OnPPWClickListener() {
                    @Override
                    public void onConfirm(String str) {
                        // 删除
                        MemoDao memoDao = new MemoDao(context);
                        // Deleting by the captured position and then calling notifyDataSetChanged
                        // rebinds every row, which gives each listener its memo's new position.
                        memoDao.deleteMemo(memos.get(position));
                        // 从列表中移除
                        memos.remove(position);
                        // 刷新列表
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Returning true consumes the long press, so the row's click does not open the memo
                // as well.
                return true;
            }
        });

        return convertView;
    }

    /**
     * Holder窗口类
     */
    class Holder {
        // 内容
        public TextView tvContent;
        // 背景布局
        public RelativeLayout bgRly;
    }
}
