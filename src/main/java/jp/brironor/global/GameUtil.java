/*
 * Static helpers for values shown in the game: two formatters for counts, a per-second production
 * calculation for one stage from save data and script tables, and a short date formatter.
 */
package jp.brironor.global;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.brironor.savedata.SAVEDATA;
import jp.pritelor.script.ScriptDataitem_hole;
import jp.pritelor.script.ScriptDataitem_stage;
import jp.pritelor.script.ScriptDatastage;
import jp.pritelor.script.ScriptManager;

public class GameUtil {
    /**
     * Keeps only the whole number of the largest unit reached (10^16, 10^12, 10^8 or 10^4) and
     * drops the remainder; e.g. 123456789 gives "1亿", while 9999 stays "9999".
     */
    public static String createValMes2( long val){
        String str = "";
        if(val >= 10000000000000000L){
            long temp = (val/10000000000000000L);
            str = temp + "京";
        }
        else if(val >= 1000000000000L){
            long temp = (val/1000000000000L);
            str = temp + "兆";
        }
        else if(val >= 100000000){
            long temp = (val/100000000);
            str = temp + "亿";
        }
        else if(val >= 10000){
            long temp = (val/10000);
            str = temp + "万";
        }
        else{
            str = "" + val;
        }
        return str;
    }
    /**
     * Peels digits off from the right and puts a comma before every fourth one; e.g. 1234567 gives
     * 7, 6, 5, then ",4,567", and ends as "1,234,567". The loop body runs at least once, so 0
     * gives "0".
     */
    public static String createValMes( long val){
        String str = "";
        int cnt = 0;
        for(;;){
            long temp = (val % 10L);
            val /= 10L;

            if(cnt >= 3){
                cnt = 0;
                str = "," + str;
            }

            str = temp + str;
            cnt++;
            if(val < 1){
                break;
            }
        }
        return str;
    }

    /**
     * 一秒のステージ生産量を計算する
     */
    public static long stageOneSec( int stage ){
        //数を取得
        int cnt = SAVEDATA.instance()._unagi.getRoomMachineCnt(stage);

        ScriptDatastage.DATA stage_dat = ScriptManager._stage.search(stage);

        //マシンの生産量
        long add = cnt * stage_dat.sec;

        //ステージの生産量アップ系
        SAVEDATA save = SAVEDATA.instance();
        // Each of the stage's three upgrade items is checked in row 2 of the ownership table;
        // every owned one multiplies in its ratio, so they stack.
        if( save._itemHaveFlg[2][stage_dat.lv1] ){
            ScriptDataitem_stage.DATA da = ScriptManager._item_stage.search(stage_dat.lv1);
            add *= da.ratio;
        }
        if( save._itemHaveFlg[2][stage_dat.lv2] ){
            ScriptDataitem_stage.DATA da = ScriptManager._item_stage.search(stage_dat.lv2);
            add *= da.ratio;
        }
        if( save._itemHaveFlg[2][stage_dat.lv3] ){
            ScriptDataitem_stage.DATA da = ScriptManager._item_stage.search(stage_dat.lv3 );
            add *= da.ratio;
        }

        //穴系アイテム
        long ratio = 100;
        ScriptDataitem_hole holeList = ScriptManager._item_hole;
        for( int ii = 0 ; ii < holeList.size() ; ii++ ){
            ScriptDataitem_hole.DATA dat = holeList.get(ii);
            if( dat == null ) {
                continue;
            }
            if( !save._itemHaveFlg[1][dat.id] ){
                continue;
            }
            ratio = dat.ratio;
        }

        // Multiplies before dividing so that fractional percentages survive; e.g. add 500 with
        // ratio 150 gives 750.
        add = (add * ratio) / 100L;
        return add;
    }

    public static String millToDate( long mill ){
        // Formats as month/day hour:minute in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat( "MM/dd HH:mm" );
        return format.format( new Date(mill) );
    }
}
