/*
 * Shows the signed-in user's course timetable. initView titles the bar with the nickname and finds
 * the TimetableView. initListener makes the back icon close the screen. initData loads a default
 * course list from SubjectFactory and hands it to the timetable, where tapping a cell toasts the
 * names of its schedules and changing week toasts the new week number.
 */
package com.welnenix.mine.ui.activity.schedule;

import android.view.View;
import android.widget.Toast;

import app.welnenix.timetable.TimetableView;
import app.welnenix.timetable.listener.ISchedule;
import app.welnenix.timetable.model.Schedule;

import com.welnenix.component.base.BaseActivity;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.mine.R;
import com.welnenix.mine.model.SubjectFactory;
import com.welnenix.mine.model.net.response.Course;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

import java.util.List;

public class ScheduleActivity extends BaseActivity {

    CommonTitleView mTitle;

    TimetableView mTimetableView;

    /**
     * Course list given to the timetable as its source; assigned once in initData.
     */
    List<Course> myCourses;
    private static final String TAG = "AttrActivity";

    @Override
    public int layoutID() {
        return R.layout.activity_schedule;
    }

    @Override
    public void initView() {
        mTitle = findViewById(R.id.title_bar);
        mTitle.setLeftImageview(R.mipmap.icon_title_back_white);
        mTitle.setTitleCenterText(UserPreferences.getUserInfo().getNickName() + "的课程表");
        mTitle.setTitleBarColor(getResources().getColor(R.color.app_color_primary));
        mTimetableView = findViewById(R.id.id_timetableView);
    }

    @Override
    protected void initListener(){
        // Relies on initView having already assigned mTitle, otherwise this call hits a null
        // reference.
        mTitle.setLeftImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Must run after initView, which finds mTimetableView; showView ends the chain, after the
     * source and both callbacks have been given.
     */
    @Override
    public void initData() {
        //获取数据源
        myCourses = SubjectFactory.loadDefaultSubjects();

        //设置数据源
        mTimetableView.source(myCourses)
                .callback(new ISchedule.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, List<Schedule> scheduleList) {
                        display(scheduleList);
                    }
                })
                .callback(new ISchedule.OnWeekChangedListener() {
                    @Override
                    public void onWeekChanged(int curWeek) {
                        // The text is built as 第N周, so week 3 shows 第3周.
                        Toast.makeText(ScheduleActivity.this, "第" + curWeek + "周", Toast.LENGTH_SHORT).show();
                    }
                })
                .showView();
    }

    /**
     * Appends "、" after every name, so schedules Math and Art give "Math、Art、"; an empty list
     * shows an empty toast.
     */
    protected void display(List<Schedule> scheduleList) {
        String str = "";
        for (Schedule schedule : scheduleList) {
            str += schedule.getName() + "、";
        }
        Toast.makeText(ScheduleActivity.this, str, Toast.LENGTH_SHORT).show();
    }
}
