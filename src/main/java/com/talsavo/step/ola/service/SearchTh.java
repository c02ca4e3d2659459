/*
 * Turns every stored Step record into chart data on a background thread. process takes one query
 * snapshot from DataCenter and fills mYearList with twelve monthly totals for the current year and
 * monthList with per-day values for the current month. init starts that thread, and callers later
 * read the lists through the getters. The lists are shared by the singleton and appended to from
 * the worker thread, so a reader gets whatever has been added so far.
 */
package com.talsavo.step.ola.service;

import android.content.Context;

import com.talsavo.step.ola.database.DataCenter;
import com.talsavo.step.ola.entity.Step;
import com.talsavo.step.ola.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchTh implements Runnable {

    /**
     * Created eagerly and returned by get(); the public constructor still allows other instances.
     */
    private static SearchTh one = new SearchTh();
    /**
     * Stays true until the first init, so only the first context passed is kept.
     */
    private boolean isinit ;


    private Context sContext;

    /**
     * Each fill appends twelve entries, with index 0 for January.
     */
    public List<Float> mYearList;
    public List<Float> monthList;

    private Thread th;

    public List<Float> getYearList() {
        return mYearList;
    }

    public List<Float> getMonthList() {
        return monthList;
    }

    public SearchTh(){
        th = null;
        isinit = true;
        isStop = false;
        sContext = null;
        mYearList = new ArrayList<Float>();
        monthList = new ArrayList<Float>();
    }

    public static SearchTh get(){
        return one;
    }

    /**
     * Every call starts a new thread running process, which appends to the same lists again.
     */
    public void init(Context ctx){
        if(isinit){
            sContext = ctx;
        }
        isinit = false;
        th = new Thread(this);
        th.start();
        if(!th.isAlive() && mYearList.isEmpty()){
            th = new Thread(this);
            th.start();
        }
    }

    private boolean isStop;

    /**
     * Both filters read the same copied snapshot, year totals first, then month values.
     */
    public void process(){
        List<Step> list = new ArrayList<Step>();
        list.addAll(DataCenter.get().query());
        fillterYear(list);
        fillterMonth(list);
    }


    /**
     * 设置按年查询
     *
     */
    public void fillterYear(List<Step> list) {

        List<String> january=new ArrayList<String>();
        List<String> february=new ArrayList<String>();
        List<String> march=new ArrayList<String>();
        List<String> april=new ArrayList<String>();
        List<String> may=new ArrayList<String>();
        List<String> june=new ArrayList<String>();
        List<String> july=new ArrayList<String>();
        List<String> august=new ArrayList<String>();
        List<String> september=new ArrayList<String>();
        List<String> october=new ArrayList<String>();
        List<String> november=new ArrayList<String>();
        List<String> december=new ArrayList<String>();
        String year = TimeUtil.getToday("yyyy");
        for (int i = 0; i < list.size(); i++) {
            Step sDb = list.get(i);
            String date = sDb.getDate();
            // Dates are expected in yyyy-MM-dd form, as QubuStepService writes them, so characters
            // 5–6 are the month and 0–3 the year.
            String m_ch = date.substring(5, 7);
            String y_ch = date.substring(0,4);
            if(y_ch.equals(year)){
                // Records from other years are skipped, and a month string outside 01–12 matches
                // no bucket.
                if( m_ch.equals("01")){
                    january.add(sDb.getStep_number());
                }
                if( m_ch.equals("02")){
                    february.add(sDb.getStep_number());
                }
                if( m_ch.equals("03")){
                    march.add(sDb.getStep_number());
                }
                if( m_ch.equals("04")){
                    april.add(sDb.getStep_number());
                }
                if( m_ch.equals("05")){
                    may.add(sDb.getStep_number());
                }
                if( m_ch.equals("06")){
                    june.add(sDb.getStep_number());
                }
                if( m_ch.equals("07")){
                    july.add(sDb.getStep_number());
                }
                if( m_ch.equals("08")){
                    august.add(sDb.getStep_number());
                }
                if( m_ch.equals("09")){
                    september.add(sDb.getStep_number());
                }
                if( m_ch.equals("10")){
                    october.add(sDb.getStep_number());
                }
                if( m_ch.equals("11")){
                    november.add(sDb.getStep_number());
                }
                if( m_ch.equals("12")){
                    december.add(sDb.getStep_number());
                }


            }

        }
        // Each bucket is parsed as integers; a non-integer step string throws out to run, and the
        // remaining work is dropped.
        int january_sum = sum(january);
        int february_sum = sum(february);
        int march_sum = sum(march);
        int april_sum = sum(april);
        int may_sum = sum(may);
        int june_sum = sum(june);
        int july_sum = sum(july);
        int august_sum = sum(august);
        int september_sum = sum(september);
        int october_sum = sum(october);
        int november_sum = sum(november);
        int december_sum = sum(december);
        // The insertion order makes index equal to month minus one; nothing here clears the list
        // first.
        mYearList.add(new Float(january_sum));
        mYearList.add(new Float(february_sum));
        mYearList.add(new Float(march_sum));
        mYearList.add(new Float(april_sum));
        mYearList.add(new Float(may_sum));
        mYearList.add(new Float(june_sum));
        mYearList.add(new Float(july_sum));
        mYearList.add(new Float(august_sum));
        mYearList.add(new Float(september_sum));
        mYearList.add(new Float(october_sum));
        mYearList.add(new Float(november_sum));
        mYearList.add(new Float(december_sum));
    }

    /**
     * Collects the step values of the current month of the current year, in query order.
     */
    public void fillterMonth(List<Step> list) {

        // Holds the day of the first matching record in query order, which becomes the padding
        // offset.
        String day = null;
        boolean isFirst ;
        List<Float> stringList = new ArrayList<Float>();
        isFirst = false;
        String year = TimeUtil.getToday("yyyy");
        for(int i = 0; i < list.size(); i ++){
            Step sDb = list.get(i);
            String date = sDb.getDate();
            String m_ch = date.substring(5, 7);
            String y_ch = date.substring(0,4);
            String month = TimeUtil.getToday("MM");
            if(m_ch.equals(month) && y_ch.equals(year)){
                if(!isFirst){
                    // Only the first match sets the day, and later matches are appended in query
                    // order, so an index lines up with a day only when the query returns this
                    // month's records in date order, one per day.
                    day = date.substring(8,10);
                    isFirst = true;
                }
                String steps = sDb.getStep_number();
                // Parsed as a float here, while sum parses step strings as integers.
                float step = Float.parseFloat(steps);
                stringList.add(step);
            }
        }

        // Day number of the first record; for example, 04 gives 4, so three zeros go in first and
        // that record lands at index 3.
        int month = Integer.parseInt(day);
        // pad the days before the first record with zero
        if(month > 1){
            for (int i = 1; i < month; i++) {
                monthList.add(new Float(0.0f));
            }
        }
        monthList.addAll(stringList);
    }

    /**
     * Adds the strings as integers; for example, ["1200","300"] gives 1500, and an empty list
     * gives 0.
     */
    public int sum(List<String> list) {
        if (list.isEmpty()) {
            return 0;
        }

        int sum = 0;
        int j = 0;

        for (int i = 0; i < list.size(); i++) {
            j = Integer.parseInt(list.get(i));
            sum = sum + j;
        }

        return sum;
    }

    @Override
    public void run() {
        try{
            process();
        }catch(Exception e){

        }
    }
}
