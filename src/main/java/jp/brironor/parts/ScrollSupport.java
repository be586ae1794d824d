/*
 * Handles vertical drag scrolling with inertia and elastic limits. update is called every frame
 * with a touch flag: 0 is released, 1 is just pressed, and other non-zero values are held. It
 * moves a target by the drag delta, keeps it moving with decaying velocity after release, pulls it
 * back inside the limits, and eases the displayed value toward it. val returns the displayed
 * value. isInput reports that the current drag has travelled more than 50 px, which lets callers
 * tell a drag from a tap.
 */
package jp.brironor.parts;

import lib.system.entry.Util;
import lib.system.entry.UtilPos;

public class ScrollSupport extends Util{
    private float _ly = 0;
    private float _scroll = 0;
    private float _vy = 0;
    private float _fy = 0;
    private float _target = 0;
    private boolean _isInput = false;
    private int _isLimit = 0;

    public ScrollSupport(){
        // Starts at two screen heights with the target equal to it, so nothing eases at first.
        _scroll = UtilPos.gameScreenH()*2;
        _target = _scroll;
    }
    @Override
    public void destroy(){}

    public int update( int flag, int mx, int my, int limitDown, int limitUp ){
        //範囲 (終わりが始まりにならないように修正)
        if (limitUp < limitDown) {
            limitDown = limitUp;
        }

        //範囲 更新
        int isLimit = 0;
        if (limitUp < _target) {
            isLimit = 1;
        }
        if (_target < limitDown) {
            isLimit = 2;
        }

        //移動計算
        if (flag <= 1) {
            _fy = 0;
            _ly = 0;
        }
        if (1 == flag) {
            // On press the last position becomes the current y, so the first delta is 0.
            _ly = my;
        }
        if (flag != 0) {
            float lableMove = 50.0f;
            float dy = my - _ly;

            //範囲外なら抵抗つける
            if (1 == isLimit && 0 < dy) {
                // Dragging further outward past a limit moves only a fifth as far; a 10 px drag
                // moves 2 px.
                dy *= 0.2f;
            }
            if (2 == isLimit && dy < 0) {
                dy *= 0.2f;
            }

            //摩擦計算
            _ly = my;
            _target += dy;
            _vy += dy;
            // Velocity is a running blend of recent deltas, halved every frame.
            _vy *= 0.5f;

            //摩擦
            _fy += (0 < dy) ? dy : -dy;

            //滑った
            _isInput = (_fy > lableMove);
        }

        //加速度による移動
        if (flag == 0) {
            _target += _vy;
            // After release the inertia loses 15% per frame.
            _vy *= 0.85f;

            _isInput = false;

            //範囲外なら戻す
            if (limitUp < _target) {
                // Halves the overshoot past the limit each frame.
                _target += (limitUp - _target) * 0.5f;
            }
            if (_target < limitDown) {
                _target += (limitDown - _target) * 0.5f;
            }
        }

        float pow = 0.8f;
        // The displayed value covers 80% of the remaining gap each frame; e.g. scroll 0 with
        // target 100 gives 80, then 96.
        _scroll += (_target - _scroll) * pow;

        // During a drag the result is 0 and the limit state is stored; on the first frame after
        // release that stored state is returned once and then cleared.
        if (flag != 0) {
            _isLimit = isLimit;
            isLimit = 0;
        } else {
            isLimit = _isLimit;
            _isLimit = 0;
        }

        return isLimit;
    }

    //値の取得
    public int val(){
        return (int)_scroll;
    }

    //滑っているか
    public boolean isInput(){
        return _isInput;
    }

    public void reset(){
        // Only the target moves, so the displayed value eases to 0 over several frames, unlike
        // forceScroll, which jumps immediately.
        _target = 0;
    }

    public void forceScroll( int value ){
        _target = value;
        _scroll = _target;
    }
}
