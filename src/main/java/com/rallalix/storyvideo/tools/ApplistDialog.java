/*
 * Decides from a parsed applistData and the "applistData" SharedPreferences whether a prompt
 * should show. It returns true only when the entry is enabled, the stored active count exceeds
 * n_active_gt, and more than interval_sec seconds have passed since the stored lastTime; with
 * showOnceMore 0 it also needs a stored id different from the entry's. listDialog only reads these
 * preferences and never writes them.
 */
package com.rallalix.storyvideo.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplistDialog {
    private String formatType = "yyyy-MM-dd HH:mm:ss";
    /*
    type 0 dont show true show
     */
    public  boolean listDialog(Context context,applistData data){
        boolean resultError=false;
        boolean time=false;
        boolean activeCount=false;
        boolean id=false;
        Date d = new Date(System.currentTimeMillis());
        SharedPreferences sharedPreferences = context.getSharedPreferences("applistData", Context.MODE_PRIVATE);
        // When lastTime is absent, getString hands back the very "0" literal passed in, so the
        // check below is skipped, time stays false and the method returns false.
        String lastTimeDataText=sharedPreferences.getString("lastTime", "0");
        if (lastTimeDataText!="0"){
            try {
                Date lastTimeData=stringToDate(lastTimeDataText,formatType);
                // Whole seconds since lastTime: a lastTime two hours back gives 7200, which
                // exceeds an interval_sec of 3600 and sets time.
                long datebetween=(d.getTime() - lastTimeData.getTime())/ 1000;
                if (datebetween>Double.parseDouble(data.getInterval_sec())){
                    //如果大于data中的时间就继续执行
                    time=true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String idStr=sharedPreferences.getString("id","0");
        // Only ParseException is caught, so a missing or non-numeric id, n_active_gt, enabled,
        // showOnceMore or interval_sec throws out of the method.
        if (Double.parseDouble(idStr)!=(Double.parseDouble(data.getId()))){
            id=true;
        }
        String active=sharedPreferences.getString("n_active_gt","0");
        if (Integer.parseInt(active)>Integer.parseInt(data.getN_active_gt())){
            activeCount=true;
        }
        if (Integer.parseInt(data.getEnabled())!=0&&activeCount&&time){
            //不再显示的情况下
            if (Integer.parseInt(data.getShowOnceMore())==0){
                if (id){
                    //id不相等
                    resultError=true;
                }else{
                    //id相等
                    resultError=false;
                }
            }else{
                //一直显示
                resultError=true;
            }
        }else{
            //不显示
            resultError=false;
        }
        return resultError;
    }


    public static String dateToString(Date data, String formatType) {
        return new SimpleDateFormat(formatType).format(data);
    }

    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        date = formatter.parse(strTime);
        return date;
    }
}
