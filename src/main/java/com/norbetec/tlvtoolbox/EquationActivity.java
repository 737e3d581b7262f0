/*
 * Shows the equation for one function id taken from the launching Intent, using EquationScreen
 * text from the shared USteamHelper. If an image asset exists for the function, it is shown with
 * the element text; otherwise the formula text is placed before the elements. A note section is
 * shown only when the note text is not empty. Like ConversionActivity, it closes on resume if the
 * extra-calculation preference changed since onCreate.
 */
package com.norbetec.tlvtoolbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetec.steamcalc.EquationScreen;
import com.norbetec.steamcalc.USteamHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * 計算式表示画面
 */
public class EquationActivity extends Activity {

    /**
     * Blank line placed between formula and elements when no image is found.
     */
    static final String FOMULA_SEPARATOR = "\n\n";
    
    /**
     * Same key string as ConversionActivity.EXTRA_FUNCTION_ID, so the value that activity puts in
     * is read here.
     */
    public static final String EXTRA_FUNCTION_ID = "extra_function_id";
    
    private boolean mExtraCalculation;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //
        super.onCreate(savedInstanceState);
        // Snapshot compared in onResume to close the screen if the preference changes elsewhere.
        mExtraCalculation = PreferenceUtil.isExtraCalculation(getApplicationContext());
        //
        createScreen();
    }

    @Override
    protected void onResume() {
        //
        super.onResume();
        // A changed preference closes this screen instead of refreshing it.
        if (mExtraCalculation != PreferenceUtil.isExtraCalculation(getApplicationContext())) {
            finish();
        } else {
            updateScreen();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.equation_menu, menu);
        return true;
    }
    
    /**
     * オプションメニュー作成時に呼出し
     * @param menu
     * @return true:表示を許可
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        
        // A missing extra gives function id 0.
        EquationScreen equation =
                USteamHelper.getInstance().getEquationScreenResources(
                    getIntent().getIntExtra(EquationActivity.EXTRA_FUNCTION_ID, 0), 
                    PreferenceUtil.isAdvancedMode(getApplicationContext()));

        MenuItem set;

        // Settings
        set = menu.findItem(R.id.action_settings);
        if (null != set){
            
            set.setTitle(equation.menuItemOptionsLabel);
        }

        // Information item title.
        set = menu.findItem(R.id.action_information);
        if (null != set){
            
            set.setTitle(equation.menuItemAboutUsLabel);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //
        switch (item.getItemId()) {
            // Both items start a new activity and still pass the item to super.
            case R.id.action_information:
                showInformation();
                break;
            case R.id.action_settings:
                showSettings();
                break;
        }
        //
        return super.onOptionsItemSelected(item);
    }

    /*
     * 画面生成
     */
    private void createScreen(){
        //
        CompatibleUtil.setContentView(this, R.layout.activity_equation);
    }
    
    /*
     * 画面更新
     */
    private void updateScreen(){
        //
        USteamHelper helper = USteamHelper.getInstance();
        //
        int functionId = getIntent().getIntExtra(EquationActivity.EXTRA_FUNCTION_ID, 0);
        // The advanced-mode preference decides which equation resources the helper returns.
        EquationScreen equation = helper.getEquationScreenResources(functionId,
                PreferenceUtil.isAdvancedMode(getApplicationContext()));
        
        TextView tv;
        // Equations
        tv = findViewById(R.id.equation_text);
        // Path inside the app's assets, resolved by the helper from the function id.
        String imagePath = helper.getImageResourcePath(getApplicationContext(), functionId);
        InputStream in = null;
        ImageView image = findViewById(R.id.equation_image);
        // Clears any earlier image so a failed open leaves the view empty.
        image.setImageDrawable(null);
        // An IOException leaves in null, which selects the text-only layout below.
        try {
            in = getResources().getAssets().open(imagePath);
        }
        catch (IOException e) {
        }
        String text = equation.elements;
        // Example: with an image, the text is only the elements; without one it is formula, two
        // newlines, then the elements.
        if (in != null) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
            // A failure while closing the stream is ignored, since the bitmap is already decoded.
            try {
                in.close();
            }
            catch (IOException e) {
            }
            tv.setText(text);
        } else {
            // The formula goes before the elements, because there is no image to show it.
            text = equation.fomula + FOMULA_SEPARATOR + text;
            tv.setText(text);
        }

        tv = findViewById(R.id.equation_title);
        tv.setText(equation.equationTitle);

        // 注意事項の表示判定
        TextView noteTitleTv = findViewById(R.id.note_title);
        TextView noteTextTv = findViewById(R.id.note_text);
        // An empty note hides both the note title and the note text.
        if (equation.note.length() > 0) {
            noteTitleTv.setText(equation.noteTitle);
            noteTextTv.setText(equation.note);
            noteTitleTv.setVisibility(View.VISIBLE);
            noteTextTv.setVisibility(View.VISIBLE);
        } 
        else {
            // GONE also removes the space the note views would take.
            noteTitleTv.setVisibility(View.GONE);
            noteTextTv.setVisibility(View.GONE);
        }
    }
    
    /**
     * 設定画面の呼び出し
     */
    private void showSettings() {
        startActivity(new Intent()
                        .setClassName(getPackageName(), SettingsActivity.class.getName()));
    }

    /**
     * インフォメーション画面の呼び出し
     */
    private void showInformation() {
        startActivity(new Intent()
                        .setClassName(getPackageName(), InformationActivity.class.getName()));
    }
}
