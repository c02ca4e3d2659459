/*
 * Shows today's step count in a ring and in two line charts, one over the twelve months of the
 * year and one over the days of the current month. Two tab labels switch which chart is visible.
 * Views are looked up and styled in onCreateView, and data is filled in later from
 * onActivityCreated, so initData can rely on every view field being set. Step totals come from the
 * shared preference and from SearchTh's lists.
 */
package com.talsavo.step.ola.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsavo.step.ola.service.SearchTh;
import com.talsavo.step.ola.util.Preferences;
import com.talsavo.step.ola.util.TimeUtil;
import com.talsavo.step.ola.widget.CircleProgress;
import com.talsavo.step.ola.widget.LineChartView;
import com.tantao.ola.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataDetailFragment extends Fragment implements View.OnClickListener {

    private CircleProgress circleProgress;
    private LineChartView mLineMonth;
    private LineChartView mLineYear;
    private TextView mYearTv;
    private TextView mMonthTv;
    private LinearLayout mYearLL;
    private LinearLayout mMonthLL;
    private LinearLayout mAdContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.data_detail_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public void initView(View view) {
        circleProgress = view.findViewById(R.id.data_detail_step);
        mLineYear  = view.findViewById(R.id.year_step_data);
        mLineMonth  = view.findViewById(R.id.month_step_data);
        mAdContainer = view.findViewById(R.id.view_ad_banner);

        // The two charts are configured identically: dragging is turned off while touch handling
        // stays on.
        mLineYear.setShowSeries(false);
        mLineYear .setTextColor(Color.parseColor("#ff8203"));
        mLineYear.setSericeTextColor(Color.parseColor("#f4b400"));
        mLineYear.setShowMaxMin(false);
        mLineYear.setCanDrag(false);
        mLineYear.setShowSeriesTip(true);
        mLineYear.setCanOnTouch(true);

        mLineMonth.setShowSeries(false);
        mLineMonth .setTextColor(Color.parseColor("#ff8203"));
        mLineMonth.setSericeTextColor(Color.parseColor("#f4b400"));
        mLineMonth.setShowMaxMin(false);
        mLineMonth.setCanDrag(false);
        mLineMonth.setShowSeriesTip(true);
        mLineMonth.setCanOnTouch(true);

        mYearTv = view.findViewById(R.id.year_step_data_tv);
        mMonthTv = view.findViewById(R.id.month_step_data_tv);
        mYearLL =view.findViewById(R.id.year_step_data_ll);
        mMonthLL = view.findViewById(R.id.month_step_data_ll);
        // The month chart starts visible and the year chart hidden, matching the month tab as the
        // active one. onClick keeps exactly one of the two shown.
        mYearLL.setVisibility(View.GONE);
        mMonthLL.setVisibility(View.VISIBLE);
        mYearTv.setOnClickListener(this);
        mMonthTv.setOnClickListener(this);
    }



    public void initData() {
        // The preference holds the count as a string. A missing key shows 0, and parseInt throws
        // NumberFormatException if the value is ever not a whole number.
        String step = Preferences.get().getString("steps", "0");
        circleProgress.setValue(Integer.parseInt(step));

        // An empty name array with one data list gives each chart a single unnamed series.
        String seriesName[] = {};
        ArrayList<List<Float>> yearData = new ArrayList<>();
        ArrayList<String> yearNames = new ArrayList<>();
        for (int i =0; i < 12; i++) {
            // Labels run 1月 through 12月, one per month.
            yearNames.add((i+1)+"月");
        }
        ArrayList<Float> yearValues = new ArrayList<Float>();
        // The year series takes SearchTh's list as is, and its length is not checked against the
        // 12 labels.
        yearValues.addAll(SearchTh.get().getYearList());
        yearData.add(yearValues);
        //刷新数据
         mLineYear.initData(seriesName, yearData, yearNames);
        ArrayList<List<Float>> monthData = new ArrayList<>();
        ArrayList<String> monthNames = new ArrayList<>();
        List<Float> zeros = new ArrayList<Float>();
        ArrayList<Float> monthValues = new ArrayList<Float>();
        // day sets how many x labels the month chart gets; zero-padded, 30 gives 01 through 30.
        int day = TimeUtil.dayByMonth(new Date());
        Log.e("aaaa","当月天数："+day);
        for (int i = 0; i < day; i++) {
            monthNames.add(String.format("%02d", (i+1)));
        }
        // no data for this month yet: show a flat line of zeros
        if (SearchTh.get().getMonthList().isEmpty()) {
            // With no stored data for the month, one zero per label keeps the line drawable across
            // the whole axis; day = 31 yields 31 zeros.
            for (int i =0; i < day; i++) {
                zeros.add(new Float(0.0));
            }
            monthValues.addAll(zeros);
        } else {
            // Otherwise SearchTh's values are used unpadded, so the series can be shorter than the
            // labels.
            monthValues.addAll(SearchTh.get().getMonthList());
        }


        monthData.add(monthValues);
        mLineMonth.initData(seriesName, monthData, monthNames);
    }

    @Override
    public void onClick(View view) {
        // Each tab paints itself orange and the other white, then shows only its own chart. Ids
        // other than the two tabs change nothing.
        switch (view.getId()) {
            case R.id.year_step_data_tv:
                mYearTv.setTextColor(getResources().getColor(R.color.orange));
                mMonthTv.setTextColor(getResources().getColor(R.color.white));
                mYearLL.setVisibility(View.VISIBLE);
                mMonthLL.setVisibility(View.GONE);
                break;
            case R.id.month_step_data_tv:
                mYearTv.setTextColor(getResources().getColor(R.color.white));
                mMonthTv.setTextColor(getResources().getColor(R.color.orange));
                mYearLL.setVisibility(View.GONE);
                mMonthLL.setVisibility(View.VISIBLE);
                break;
        }
    }


}
