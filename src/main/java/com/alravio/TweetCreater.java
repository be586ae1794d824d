/*
 * Supplies the share content for Tweet: a bitmap loaded from the asset name "tweet.png", and a
 * message built around the saved total count, which is shortened by GameUtil.createValMes2.
 */
package com.alravio;

import android.content.Context;
import android.graphics.Bitmap;

import jp.brironor.global.GameUtil;
import jp.brironor.savedata.SAVEDATA;

import lib.system.entry.UtilWithConext;

//
//ツイッターバックエンド
//

public class TweetCreater {
    //ツイート画像生成
    static Bitmap tweetImage(Context context) {
        return UtilWithConext.loadBitmap("tweet.png");
    }

    //ツイートコメント生成
    static String tweetComment(){
        // The total is reduced to its largest unit, so a large count reads like "3亿" rather than
        // all of its digits.
        String cnt = GameUtil.createValMes2(SAVEDATA.instance()._unagi.total());
        return "「" + cnt + "」鳗鱼养殖成功！\n" +
                        "大家互相协作养殖哦！！\n" +
                        "【免费游戏】鳗鱼养殖场\n" +
                        "#鳗鱼养殖\n" ;
    }
}
