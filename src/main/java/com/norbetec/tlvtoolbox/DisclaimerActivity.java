/*
 * Shows the disclaimer text that the shared USteamHelper provides. The layout is set once in
 * onCreate, and the message is set again on every resume.
 */
package com.norbetec.tlvtoolbox;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.norbetec.steamcalc.DisclaimerScreen;
import com.norbetec.steamcalc.USteamHelper;

/**
 * 免責事項を表示する画面
 */
public class DisclaimerActivity extends Activity {
    
    /**
     * on Create
     * @param savedInstanceState - インスタンス状態を格納したもの
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //
        super.onCreate(savedInstanceState);
        
        // Only sets the layout; the text is filled in onResume.
        createScreen();
    }

    /**
     * on Resume
     */
    @Override
    protected void onResume() {
        //
        super.onResume();
        // The message is reread on each resume, so it follows any later change in the helper's
        // resources.
        updateScreen();
    }
    

    /*
     * 画面生成
     */
    private void createScreen(){
        //
        CompatibleUtil.setContentView(this, R.layout.activity_disclaimer);
    }
    
    /*
     * 画面更新
     */
    private void updateScreen(){
        //
        USteamHelper helper = USteamHelper.getInstance();
        //
        DisclaimerScreen disclaimer = helper.getDisclaimerScreenResources();

        // Message
        TextView message = findViewById(R.id.disclaimer_message);
        // The TextView text is replaced whole each time.
        message.setText(disclaimer.disclaimerMessage);
    }
}
