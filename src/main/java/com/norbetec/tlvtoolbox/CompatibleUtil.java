/*
 * Hides Android API-level differences so callers can set a layout, read a color and measure
 * display width without checking Build.VERSION themselves. isTargetVersionOrLater(int) compares
 * the running SDK_INT with a given level and drives canUseFragment, getColor and getDisplayWidth.
 * The no-argument overload always returns true, and it alone decides the path setContentView
 * takes. The class holds no state and every method is static.
 */
package com.norbetec.tlvtoolbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Window;

/**
 * 各バージョンの互換性を吸収するためのユーティリティ
 */
public class CompatibleUtil {

    /**
     * 画面の構成設定
     * @param activity　対象のインスタンス
     * @param layResId　設定するレイアウト
     */
    public static void setContentView(Activity activity, int layResId) {
        // The no-argument check always returns true, so the layout is set directly and no custom
        // title feature is requested.
        if (isTargetVersionOrLater()){
            activity.setContentView(layResId);
        } else {
            // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
            //   カスタムバーの追加
            // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
            activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //カスタムバーを有効にする
            
            //　画面設定
            activity.setContentView(layResId);
            
            // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
            //   カスタムバーの表示
            // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
            activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);           
        }
    }
    
    /**
     * バージョンチェック
     * @param from　いつ以降？
     * @return　true:指定したバージョン
     */
    static public boolean isTargetVersionOrLater(int from){
        // Inclusive comparison: with SDK_INT 23, from 23 gives true, from 24 gives false.
        if (Build.VERSION.SDK_INT >= from){
            return true;
        }else{
            return false;
        }
    }

    /**
     * バージョンチェック
     * @return　true:3.0以上
     */
    static public boolean canUseFragment(){
        
        // HONEYCOMB is API level 11, so this is true on level 11 and above.
        return isTargetVersionOrLater(Build.VERSION_CODES.HONEYCOMB);
    }
    
    /**
     * バージョンチェック
     * @return　常にtrue
     */
    static public boolean isTargetVersionOrLater() {
        // Has no version logic of its own, so callers of this overload always take their "target
        // version" branch.
        return true;
    }

    static public int getColor(Context context, int id) {
        // Context.getColor(int) exists from API 23 (M), and older levels fall back to the
        // Resources lookup.
        if (isTargetVersionOrLater(Build.VERSION_CODES.M)) {
            return context.getColor(id);
        }
        else {
            return context.getResources().getColor(id);
        }
    }

    static public int getDisplayWidth(Display display) {
        int width;
        // Display.getSize fills a Point, and x is the width in pixels.
        if (isTargetVersionOrLater(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        }
         else {
             // On levels below ICE_CREAM_SANDWICH (14), the width is read directly from the
             // Display.
             width = display.getWidth();
        }
        return width;
    }
}
