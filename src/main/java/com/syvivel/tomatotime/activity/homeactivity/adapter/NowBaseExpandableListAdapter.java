/*
 * Shows tasks under two fixed groups, in progress and finished, in an expandable list. The caller
 * supplies listChild with one task list per group, index 0 for in progress and 1 for finished.
 * Each task row can expand to show its content and counts; a per-row flag in isContents, kept
 * parallel to listChild, tracks this. Tapping a row's title toggles its flag and rebinds the list.
 * Start passes the task id to OnNowAdapterClickListener. Delete asks for confirmation, removes the
 * task through TaskDao and from listChild, then sends "-1" to the listener so the owner can
 * refresh.
 */
package com.syvivel.tomatotime.activity.homeactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivel.tomatotime.R;
import com.syvivel.tomatotime.api.OnNowAdapterClickListener;
import com.syvivel.tomatotime.api.OnPPWClickListener;
import com.syvivel.tomatotime.been.Task;
import com.syvivel.tomatotime.database.TaskDao;
import com.syvivel.tomatotime.ppw.Tankuang_PPW;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class NowBaseExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listGroup;
    /**
     * Shared with the caller, and confirmed deletes remove tasks from it.
     */
    private List<List<Task>> listChild;

    // 哪个任务的内容展开
    private List<List<Boolean>> isContents;

    // 状态监听
    private OnNowAdapterClickListener onNowAdapterClickListener;

    //布局实例化对象
    private LayoutInflater inflater;

    // 实例化
    public NowBaseExpandableListAdapter(Context context, List<List<Task>> listChild,
                                        OnNowAdapterClickListener onNowAdapterClickListener) {
        this.context = context;
        this.listChild = listChild;
        this.onNowAdapterClickListener = onNowAdapterClickListener;
        //布局实例化对象
        inflater = LayoutInflater.from(this.context);

        // 组信息
        listGroup = new ArrayList<>();
        // The order matters: group titles are matched to listChild by index, so in-progress tasks
        // go at 0 and finished tasks at 1.
        listGroup.add("进行中的任务");
        listGroup.add("已完成的任务");

        // 默认都不展开
        isContents = new ArrayList<>();
        // Every row starts collapsed, with one false flag per task in each group. For example,
        // with 3 in-progress and 2 finished tasks, isContents becomes
        // [[false,false,false],[false,false]]. listChild is read at indices 0 and 1, so a
        // listChild with fewer than two inner lists throws here. The flags are sized from
        // listChild only in this constructor.
        for (int i = 0; i < listGroup.size(); i++) {
            List<Boolean> booleans = new ArrayList<>();
            for (int j = 0; j < listChild.get(i).size(); j++) {
                booleans.add(false);
            }
            isContents.add(booleans);
        }
    }

    @Override
    public int getGroupCount() {
        // This is always 2, the two titles added in the constructor.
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
        // 加载头部布局
        View view = inflater.inflate(R.layout.item_now_head, parent, false);

        // 实例化view对象
        TextView tvTitle = (TextView) view.findViewById(R.id.id_tv_item_now_head);

        // 标题
        tvTitle.setText(listGroup.get(groupPosition));

        // A new header view is inflated on every call and convertView is ignored, so headers are
        // never recycled.
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // 窗口 这里设置Holder，而不是字段
        Holder holder;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            // 实例化窗口
            holder = new Holder();
            // 加载布局
            convertView = inflater.inflate(R.layout.item_now_tomato, parent, false);
            // 实例化对象
            holder.tvTitle = (TextView) convertView.findViewById(R.id.id_tv_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.id_tv_content);
            holder.tvDate = (TextView) convertView.findViewById(R.id.id_tv_date);
            holder.tvFinishNum = (TextView) convertView.findViewById(R.id.id_tv_finish_num);
            holder.tvBreakNum = (TextView) convertView.findViewById(R.id.id_tv_break_num);
            holder.tvTomatoNum = (TextView) convertView.findViewById(R.id.id_tv_tomato_num);
            holder.btnStart = (Button) convertView.findViewById(R.id.id_btn_start);
            holder.btnDelete = (Button) convertView.findViewById(R.id.id_btn_delete);
            holder.llyContent = (LinearLayout) convertView.findViewById(R.id.id_lly_item_now_tomato_content);
            holder.rlyTitle = (RelativeLayout) convertView.findViewById(R.id.id_rly_item_now_tomato_title);
            holder.ivRight = (ImageView) convertView.findViewById(R.id.id_iv_title);
            // 记录view
            convertView.setTag(holder);
        }

        // 是否展开
        if (isContents.get(groupPosition).get(childPosition)) {
            // 展开
            holder.llyContent.setVisibility(View.VISIBLE);
            // When expanded, the row shows the content block, hides the summary and uses the down
            // icon. Both branches set all three views because a recycled row may carry the other
            // state.
            holder.tvDate.setVisibility(View.GONE);
            holder.ivRight.setImageResource(R.drawable.ic_down);
        } else {
            // 隐藏
            holder.llyContent.setVisibility(View.GONE);
            // When collapsed, the summary reads finished/interrupted/total. For example, 2
            // finished, 1 interrupted and 4 total gives "(2/1/4)".
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.ivRight.setImageResource(R.drawable.ic_right);
        }

        // 赋值
        Task task = listChild.get(groupPosition).get(childPosition);
        // 标题
        holder.tvTitle.setText("" + task.getTitle());
        // 内容
        holder.tvContent.setText("" + task.getContent());
        // 简介
        holder.tvDate.setText("(" + task.getFinishNum() + "/" + task.getInterruptNum() + "/" + task.getTotalNum() + ")");
        // 完成数量
        holder.tvFinishNum.setText(task.getFinishNum() + "");
        // 打断数量
        holder.tvBreakNum.setText(task.getInterruptNum() + "");
        // 总共数量
        holder.tvTomatoNum.setText(task.getTotalNum() + "");

        // 点击事件
        final Holder viewHolder = holder;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves the title bar and both buttons, told apart by view identity.
                // A title tap flips this row's flag and calls notifyDataSetChanged so getChildView
                // redraws it in the new state. Start passes the task's id, looked up again by its
                // bound positions.
                if (v == viewHolder.rlyTitle) {
                    // 展开 收起
                    if (isContents.get(groupPosition).get(childPosition)) {
                        isContents.get(groupPosition).set(childPosition, false);
                    } else {
                        isContents.get(groupPosition).set(childPosition, true);
                    }
                    // 刷新列表
                    notifyDataSetChanged();
                } else if (v == viewHolder.btnStart) {
                    // 开始
                    onNowAdapterClickListener.onClick(listChild.get(groupPosition).get(childPosition).getId());
                } else if (v == viewHolder.btnDelete) {
                    // 删除确认框
                    new Tankuang_PPW(context, "删除任务", "任务删除之后不可恢复，是否继续删除？", new OnPPWClickListener() {
                        @Override
                        public void onConfirm(String str) {
                            // 删除
                            TaskDao taskDao = new TaskDao(context);
                            // The task is looked up again by the positions captured at bind time
                            // and removed from listChild. The matching entry in isContents is not
                            // changed here.
                            taskDao.deleteTask(listChild.get(groupPosition).get(childPosition));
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
        // Listeners are reattached on every bind, so recycled rows act on the task they currently
        // show.
        holder.rlyTitle.setOnClickListener(onClickListener);
        holder.btnStart.setOnClickListener(onClickListener);
        holder.btnDelete.setOnClickListener(onClickListener);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps reach only the title bar and the buttons.
        return false;
    }

    // 子项窗口
    class Holder {

        // 标题
        public TextView tvTitle;
        // 内容
        public LinearLayout llyContent;
        public TextView tvContent;
        // 按钮布局
        public RelativeLayout rlyTitle;
        // 图标
        public ImageView ivRight;
        // 日期 简介 (完成/打断/总共)
        public TextView tvDate;
        // 完成数量
        public TextView tvFinishNum;
        // 打断数量
        public TextView tvBreakNum;
        // 总共数量
        public TextView tvTomatoNum;
        // 按钮
        public Button btnStart;
        public Button btnDelete;
    }
}
