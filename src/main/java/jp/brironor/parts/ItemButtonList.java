/*
 * Shows a grid of item buttons, one cell per entry of the script item list, each made of a button,
 * a circle backing and an overlay image. The constructor creates blank sprites. changeVisual picks
 * their images from the ownership flags, plus the purchase rules in chkCanBuy when in shop mode.
 * update places the cells each frame in four columns, shifted by scroll and jump, passes input to
 * them, and returns the tapped item's data or null. Cells are matched to list entries by index, so
 * the item list must not grow after construction or _data.get would fail.
 */
package jp.brironor.parts;

import java.util.ArrayList;

import jp.brironor.savedata.SAVEDATA;
import jp.pritelor.script.ScriptDataitem_hole;
import jp.pritelor.script.ScriptDataitem_stage;
import jp.pritelor.script.ScriptDataitemlist;
import jp.pritelor.script.ScriptManager;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

//
//アイテムの管理部分
//

public class ItemButtonList extends Util{
    /**
     * Holds the three sprites of one grid cell; destroy removes all three.
     */
    class DATA extends Util{
        E2dButton _item;        //ボタン
        E2dCharcter _itemBack;  //丸画像
        E2dCharcter _itemOver;  //ロック・購入済み画像

        @Override
        public void destroy(){
            Util.remove(_item);
            Util.remove(_itemBack);
            Util.remove(_itemOver);
        }
    }
    private final ArrayList<DATA> _data = new ArrayList<DATA>();

    public ItemButtonList( RenderHelper parent ) {
        ScriptDataitemlist list = ScriptManager._itemlist;
        int size = list.size();
        for( int ii = 0; ii < size; ii++ ){
            // Created with empty paths; nothing shows until changeVisual assigns images.
            E2dButton item = new E2dButton( parent, "", true, 0, 0, 8000, 0.7f );
            E2dCharcter itemBack = new E2dCharcter( parent, true );
            itemBack.path("").center(true);
            E2dCharcter itemOver = new E2dCharcter( parent, true );
            itemOver.path("").center(true);

            DATA d = new DATA();
            d._item = item;
            d._itemBack = itemBack;
            d._itemOver = itemOver;
            _data.add(d);
        }
    }
    @Override
    public void destroy(){
        Util.remove( _data );
    }

    //毎フレーム更新
    public ScriptDataitemlist.DATA update( long start, int scroll, int mx, int my, int mflags, int jump ){
        ScriptDataitemlist.DATA tapbtn = null;

        //アイテムの制御を行う
        int size = ScriptManager._itemlist.size();
        for( int ii = 0; ii < size; ii++ ){
            //ボタン情報
            DATA data = _data.get(ii);
            E2dButton item = data._item;
            E2dCharcter itemBack = data._itemBack;
            E2dCharcter itemOver = data._itemOver;

            // x, y位置変更
            int xx = ii % 4;
            int yy = ii / 4;
            int cx = 105;
            int cy = 0;
            // 560 / 4 gives square cells of 140 px.
            int dx = 560 / 4;
            int dy = dx;
            int xpos = cx + xx * dx;
            int ypos = cy + scroll + yy * dy + jump;

            item.baseX(xpos);
            item.baseY(ypos);
            item.update(start, mx, my, mflags);

            //丸の座標制御
            itemBack.x(xpos);
            itemBack.y(ypos);
            // The circle is kept one zorder above the button and the overlay one below, so their
            // stacking follows the button.
            itemBack.zorder(item.zorder() + 1);

            //「買った」という画像の制御
            itemOver.x(xpos);
            itemOver.y(ypos);
            itemOver.zorder(item.zorder() - 1);

            //タップ確認
            if (item.chkTap()) {
                item.resetTap(1);

                //「？」を押したら想定外
                if (item.path().equals("shop_itemhatena.png")) {
                    continue;
                }

                //アイテム選択
                tapbtn = ScriptManager._itemlist.get(ii);
            }
        }
        return tapbtn;
    }

    /**
     * 交換可能フラグ
     * 0=非表示 1=ロック中 2=交換可能
     * @param flg 所持フラグ
     * @param ee アイテム情報
     * @return 交換可能フラグ
     */
    private int chkCanBuy( boolean flg[][], ScriptDataitemlist.DATA ee ){
        //実需可能か
        int rt = 0;

        // Script 0: the item is available when its id is 1 or when the item one id lower in the
        // same table is owned. E.g. id 3 opens once id 2 is owned; otherwise rt stays 0 (hidden).
        if( ee.script == 0 ){
            //購入可能か
            boolean canbuy = false;

            //アイテムインデックスが1なら自動的に可能
            canbuy |= (1 == ee.itemid);

            //先の接続部が購入済みか
            if( 1 <= ee.itemid ){
                canbuy |= flg[ee.script][ee.itemid-1];
            }

            //交換可能
            if( canbuy){
                rt = 2;
            }
        }
        //穴
        else if( ee.script == 1 ){
            //購入可能か
            boolean canbuy = false;

            //アイテムインデックスが1なら自動的に可能
            canbuy |= (1 == ee.itemid);

            //先の接続部が購入済みか
            if( 1 <= ee.itemid ){
                canbuy |= flg[ee.script][ee.itemid-1];
            }

            //交換可能の場合はタップ回数の処理に入る
            if( canbuy ){
                // Hole items also need enough taps: with _tapcnt 40 and upcnt 50, rest is -10,
                // giving locked (1); at 50 taps or more the item can be exchanged (2).
                ScriptDataitem_hole.DATA hole = ScriptManager._item_hole.search(ee.itemid);
                int rest = SAVEDATA.instance()._tapcnt - hole.upcnt;
                rt = (rest < 0) ? 1 : 2;
            }
        }
        //ステージ
        else if( ee.script == 2 ){
            // Stage items stay hidden until the stage's room has at least one machine, and stay
            // locked until the machine count reaches st.cnt; e.g. cnt 10 with 4 machines gives 1.
            // Script values other than 0, 1 and 2 leave rt at 0.
            ScriptDataitem_stage.DATA st = ScriptManager._item_stage.search(ee.itemid);

            //部屋の機械数を取得
            int rmCnt = SAVEDATA.instance()._unagi.getRoomMachineCnt(st.stage);
            boolean canbuy = false;

            //一つの機械が存在している場合は実需可能
            canbuy = (0 < rmCnt);

            //機械がある場合は台数の判定に入る
            if( canbuy ){
                //必要台数に達していれば交換可能
                rt = (st.cnt <= rmCnt) ? 2 : 1;
            }
        }
        return rt;
    }

    //見た目の制御
    //買ったものかそうでないかを切り替えさせる
    public void changeVisual( boolean buy )
    {
        //アイテムの制御を行う
        int size = ScriptManager._itemlist.size();
        for( int ii = 0; ii < size; ii++ ){
            //ボタン情報
            DATA data = _data.get(ii);
            E2dButton item = data._item;
            E2dCharcter itemBack = data._itemBack;
            E2dCharcter itemOver = data._itemOver;

            //どのスクリプトかを確認
            ScriptDataitemlist list = ScriptManager._itemlist;
            ScriptDataitemlist.DATA ee = list.get(ii);
            if (ee == null) {
                continue;
            }

            //購入済みか
            boolean flg[][] = SAVEDATA.instance()._itemHaveFlg;
            int rt = 0;
            // In shop mode an owned item shows as bought (3) whatever chkCanBuy said; outside the
            // shop only owned items are shown (2), and all others stay hidden.
            if( buy ){
                //ショップ
                rt = chkCanBuy( flg, ee );
                if( flg[ee.script][ee.itemid] ) {
                    rt = 3;
                }
            }
            else{
                if (flg[ee.script][ee.itemid]) {
                    rt = 2;
                }
            }

            String path = "";
            String path2 = "";
            String path3 = "";

            //非表示の場合は「？」のみ表示
            if( 0 == rt ){
                path = "shop_itemhatena.png";
                path2 = "";
                path3 = "";
            }
            //ロック中
            if( 1 == rt ){
                path = ee.path;
                path2 = "shop_item_btn.png";
                path3 = "shop_item_lock.png";
            }
            //交換可能、またはショップ以外で所持済み
            if( 2 == rt ){
                path = ee.path;
                path2 = "shop_item_btn.png";
                path3 = "";
            }
            //購入済み
            if( 3 == rt ){
                path = ee.path;
                path2 = "shop_item_btn.png";
                path3 = "shop_item_sumi.png";
            }

            // Empty paths clear the backing and the overlay.
            item.path(path);
            itemBack.path(path2);
            itemOver.path(path3);
        }
    }
}
