/*
 * Shows interrupted tomatoes grouped under their tasks in an expandable list. Group i is the task
 * at listGroup index i, and its children are the tomatoes in listChild at the same index. Group
 * rows show the task title and, while collapsed, how many tomatoes the group holds. Child rows
 * show the tomato's elapsed time, its stop time and its interruption reason, plus start and delete
 * buttons. Start hands an id to OnNowAdapterClickListener. Delete asks for confirmation, removes
 * the tomato through TomatoDao and from the shared child list, then sends "-1" to the same
 * listener so the owner can rebuild the page.
 */
package com.syvivel.tomatotime.activity.homeactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivel.tomatotime.R;
import com.syvivel.tomatotime.api.OnNowAdapterClickListener;
import com.syvivel.tomatotime.api.OnPPWClickListener;
import com.syvivel.tomatotime.been.Task;
import com.syvivel.tomatotime.been.Tomato;
import com.syvivel.tomatotime.database.TomatoDao;
import com.syvivel.tomatotime.ppw.Tankuang_PPW;
import com.syvivel.tomatotime.util.DateUtil;

import java.util.List;

/**
 * 打断
 */
public class BreakyBaseExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * The lists are parallel and indexed by group position, and they are the caller's own lists: a
     * confirmed delete removes entries from listChild directly.
     */
    private Context context;
    private List<Task> listGroup;
    private List<List<Tomato>> listChild;

    // 状态监听
    private OnNowAdapterClickListener onNowAdapterClickListener;

    //布局实例化对象
    private LayoutInflater inflater;

    // 实例化窗口
    public BreakyBaseExpandableListAdapter(Context context, List<Task> listGroup, List<List<Tomato>> listChild,
                                           OnNowAdapterClickListener onNowAdapterClickListener) {
        this.context = context;
        this.listGroup = listGroup;
        this.listChild = listChild;
        this.onNowAdapterClickListener = onNowAdapterClickListener;

        // 布局实例化对象
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getGroupCount() {
        // The group count comes from listGroup alone, so listChild needs an inner list for every
        // group, or getChildrenCount and the view methods throw IndexOutOfBoundsException.
        return listGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listChild.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, so hasStableIds reports false and the list cannot match
        // rows by id across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 头部
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // 窗口
        HolderGroup holderGroup;
        // Views are recycled only within their own kind, so a non-null convertView here carries
        // the HolderGroup tag set in the else branch.
        if (convertView != null) {
            holderGroup = (HolderGroup) convertView.getTag();
        } else {
            // 实例化对象
            holderGroup = new HolderGroup();
            // 加载布局
            convertView = inflater.inflate(R.layout.item_breaky_head, parent, false);
            // 实例化对象
            holderGroup.tvDate = (TextView) convertView.findViewById(R.id.id_tv_date);
            holderGroup.tvTitle = (TextView) convertView.findViewById(R.id.id_tv_item_break_head);
            holderGroup.ivRight = (ImageView) convertView.findViewById(R.id.id_iv_title);
            // 记录view
            convertView.setTag(holderGroup);
        }

        // 标题
        holderGroup.tvTitle.setText("" + listGroup.get(groupPosition).getTitle());

        // 内容
        if (isExpanded) {
            // Both branches set visibility explicitly because a recycled header may come from a
            // group in the other state.
            holderGroup.tvDate.setVisibility(View.GONE);
            holderGroup.ivRight.setVisibility(View.GONE);
        } else {
            holderGroup.tvDate.setVisibility(View.VISIBLE);
            holderGroup.ivRight.setVisibility(View.VISIBLE);
            // For example, a group holding three tomatoes shows "3个" next to its collapsed title.
            holderGroup.tvDate.setText(listChild.get(groupPosition).size() + "个");
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // 窗口
        HolderChild holderChild;
        if (convertView != null) {
            holderChild = (HolderChild) convertView.getTag();
        } else {
            // 实例化窗口
            holderChild = new HolderChild();
            // 加载布局
            convertView = inflater.inflate(R.layout.item_breaky_tomato, parent, false);
            // 实例化对象
            holderChild.tvTitle = (TextView) convertView.findViewById(R.id.id_tv_title);
            holderChild.tvBreak = (TextView) convertView.findViewById(R.id.id_tv_break);
            holderChild.tvTime = (TextView) convertView.findViewById(R.id.id_tv_time);
            holderChild.btnStart = (Button) convertView.findViewById(R.id.id_btn_start);
            holderChild.btnDelete = (Button) convertView.findViewById(R.id.id_btn_delete);
            // 记录view
            convertView.setTag(holderChild);
        }

        // 日期
        DateUtil dateUtil = new DateUtil();

        // 时间
        final Tomato tomato = listChild.get(groupPosition).get(childPosition);
        // The elapsed time is stop minus start, formatted with the mm:ss pattern. If any step
        // throws, the exception is swallowed and the three text views keep whatever a recycled row
        // last showed.
        try {
            String titleTime = dateUtil.longToString((tomato.getStopTime() - tomato.getStartTime()), "mm:ss");
            // 时间
            holderChild.tvTime.setText(titleTime);
            // 标题
            holderChild.tvTitle.setText(dateUtil.longToString(tomato.getStopTime(), "MM月dd日 HH:mm"));
            // 打断原因
            holderChild.tvBreak.setText("打断原因:" + tomato.getContent());
        } catch (Exception e) {

        }

        // 点击事件
        final HolderChild child = holderChild;
        // One listener serves both buttons and tells them apart by comparing the clicked view with
        // this row's holder, captured as a final local.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == child.btnStart) {
                    // The start button passes the tomato's id column, which is its task's id, to the
                    // same listener that gets "-1" after a delete.
                    onNowAdapterClickListener.onClick(tomato.getId());
                } else if (v == child.btnDelete) {
                    // 删除确认框
                    new Tankuang_PPW(context, "删除打断的番茄", "打断的番茄删除之后不可恢复，是否继续删除？", new OnPPWClickListener() {
                        @Override
                        public void onConfirm(String str) {
                            // 删除
                            TomatoDao tomatoDao = new TomatoDao(context);
                            // At confirm time the tomato is looked up again by the positions
                            // captured when the row was bound. The adapter never calls
                            // notifyDataSetChanged itself, so the visible list changes only when
                            // the "-1" listener call makes the owner refresh.
                            tomatoDao.deleteOneTomato(listChild.get(groupPosition).get(childPosition));
                            // 从列表中移除
                            listChild.get(groupPosition).remove(childPosition);
                            // 提示
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            // 刷新页面
                            onNowAdapterClickListener.onClick("-1");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        };
        // 设置监听
        holderChild.btnStart.setOnClickListener(onClickListener);
        // Only the two buttons get listeners.
        holderChild.btnDelete.setOnClickListener(onClickListener);

        // Listeners are attached again on every bind, which replaces those left from the row's
        // previous position.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so only the two buttons react to touch.
        return false;
    }


    /**
     * 头部窗口
     */
    class HolderGroup {

        // 日期
        public TextView tvDate;
        // 标题
        public TextView tvTitle;
        // 右边图标
        public ImageView ivRight;
    }

    /**
     * 子窗口
     */
    class HolderChild {
        // 标题
        public TextView tvTitle;
        // 打断原因
        public TextView tvBreak;
        // 时间
        public TextView tvTime;
        // 按钮
        public Button btnStart;
        public Button btnDelete;
    }
}
