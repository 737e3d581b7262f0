/*
 * Shows one conversion function as a vertical list of term views, each input view followed by a
 * separator and its result view. The views are built from term lists that the shared USteamHelper
 * instance returns for the function id in the launching Intent. Edits flow from a term view
 * through mOnValueChangedListener into the helper, and its result value is written into every
 * output view; touches, scrolls and the Enter key refresh every view. The calculate button passes
 * mFunctionTerms to the helper and either opens ResultActivity or shows the helper's last error in
 * a managed dialog that reads mErrorMessage. onResume rebuilds the whole list each time, or closes
 * the activity if the extra-calculation preference changed since onCreate.
 */
package com.norbetec.tlvtoolbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.steamcalc.ConversionScreen;
import com.norbetec.steamcalc.Term;
import com.norbetec.steamcalc.USteamHelper;
import com.norbetec.widget.ConversionTermView;
import com.norbetec.widget.ExScrollView;

import java.util.ArrayList;

/**　
 * Name:   ConversionActivity.java<br>
 * Description:<br>
 *  　変換画面
 */
public class ConversionActivity extends Activity{
	
    /* 定数定義 */
    static final boolean VIEW_IO_INPUT = true;
    /**
     * The two flags are compared with ConversionTermView.getConversionIO() to tell input views
     * (true) from result views (false).
     */
    static final boolean VIEW_IO_OUTPUT = false;
    
    /**
     * Intent extra keys, read by this activity and copied into the Intents it starts for
     * ResultActivity and EquationActivity.
     */
    static final String EXTRA_SRC_IDX = "extra_src_idx";
    static final String EXTRA_TITLE = "extra_title";
    static final String EXTRA_FUNCTION_ID = "extra_function_id";
    static final String EXTRA_FUNCTION_INDEX = "extra_function_index";

    static final String ERROR_MESSAGE_SEPARATOR = "\n\n\n";
    
    /**
     * Prefix of the decimal function id; ids starting with it get no calculate button (see
     * updateScreen).
     */
    static final String DISCRIMINANT_FOR_CALCULATE = "151";
    
    /**
     * The only dialog id handled by createDialog and prepareDialog.
     */
    static final int DIALOG_ERROR_MESSAGE = 0;
    
    /* フィールド定義 */
    private boolean mExtraCalculation;
    
    // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //   変換処理に使用するワーク
    // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    private int mFunctionId;                    //<< 関数ID
    /**
     * Both term lists are replaced on every updateScreen call; mResultTerms is indexed with the
     * same i as mFunctionTerms, so it must be at least as long.
     */
    private ArrayList<Term> mFunctionTerms;     //<< 変数群
    private ArrayList<Term> mResultTerms;       //<< 結果群
    /**
     * One list for each instance of this activity. updateScreen clears and refills it, adding an
     * input view and then a result view for each term.
     */
    private ArrayList<ConversionTermView> mConversionTermView = new ArrayList<ConversionTermView>();    //<< 有効な変数群
    
    /**
     * Set by showErrorMessage before showDialog, and read when the dialog is created or prepared;
     * null makes both skip.
     */
    private String mErrorMessage ;              //<< エラーメッセージ
    
    // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //   イベントリスナー
    // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
	private ConversionTermView.OnValueChangedListener mOnValueChangedListener = 
        new ConversionTermView.OnValueChangedListener() {
			//
			@Override
			public void onValueChanged(View v, Term term) {
				
                // Runs when the user changes a term value in an input view.
                int i;
				// Set by the two updateFunctionTerms calls below. They are joined with |, so both
				// the function terms and the result terms are updated.
				boolean needUpdate = false;
				//
				USteamHelper helper = USteamHelper.getInstance();
				//
				// 直前の変数を取り出す(計算状態判定に使用する変数)
				helper.updateFunctionTerm(term);
				
				// 結果を更新
				for (i = 0; i < mConversionTermView.size(); i++){
					// Only result views get a value, and every one of them gets the same helper
					// result for mFunctionId.
					if (mConversionTermView.get(i).getConversionIO() == VIEW_IO_OUTPUT){
						// The helper is told about the changed term before this read, so the value
						// reflects the latest input.
						mConversionTermView.get(i).setResultValue(helper.getResultValue(mFunctionId));
					}
				}
				
				// 状態を更新
				needUpdate = helper.updateFunctionTerms(term, mFunctionTerms)
						| helper.updateFunctionTerms(term, mResultTerms);
				
				// 変換操作された場合、一度すべての変数の表示を更新する。
				if (needUpdate == true){
					// Refreshes every view at once, because the helper reported a change to the
					// term lists.
					update(false);
				}
			}
		};
		
    /**
     * Returns false so the touch is not consumed and the touched view still handles it; hideIME
     * also refreshes all term views.
     */
    private View.OnTouchListener mOnTouchListener =
        new View.OnTouchListener(){
        //
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //
            hideIME();
            // Not consuming the touch keeps focus changes and clicks on the view working.
            return false;
        }
    };
    
    /**
     * Every scroll step of the list hides the keyboard and refreshes all term views through
     * hideIME.
     */
    private ExScrollView.OnScrollChangedListener mOnScrollChangedListener = 
    		new ExScrollView.OnScrollChangedListener(){
        //
        @Override
        public void onScrollChanged() {
            //
            hideIME();
        }
    };

    /**
     * Attached to input views only; it refreshes all views when Enter is pressed and never
     * consumes the key.
     */
    private View.OnKeyListener mOnKeyListener =
    		new View.OnKeyListener(){
			
        //
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Checking ACTION_DOWN alone gives one refresh per key press, not two (down and
				// up).
				if(KeyEvent.ACTION_DOWN == event.getAction()){
					if(KeyEvent.KEYCODE_ENTER == keyCode){
						update(false);
					}
				}
				// Returning false lets the Enter key continue to the view's default handling.
				return false;
			}
	};
	
    // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //   画面構成
    // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    /**
     * on Create
     * @param savedInstanceState - インスタンス状態を格納したもの
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //
        super.onCreate(savedInstanceState);
        // Snapshot compared in onResume to detect a preference change made on another screen.
        mExtraCalculation = PreferenceUtil.isExtraCalculation(getApplicationContext());
        // Only sets the layout and scroll listener; the term views are built later in onResume.
        createScreen();
    }

    /**
     * on Resume
     */
    @Override
    protected void onResume() {
        //
        super.onResume();
        // If the preference changed, for example in SettingsActivity opened from the menu, this
        // screen closes instead of rebuilding.
        if (mExtraCalculation != PreferenceUtil.isExtraCalculation(getApplicationContext())) {
            // finish() is used instead of updateScreen, so no views are built from the changed
            // setting.
            finish();
        } else {
            // Runs on every resume, so the function title, term views and buttons are fully
            // rebuilt each time.
            updateScreen();
        }
    }

    /**
     * オプションメニュー作成時に呼出し
     * @param menu
     * @return true:表示を許可
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //
        MenuInflater inflater = getMenuInflater();
        // Menu item titles are replaced later in onPrepareOptionsMenu with labels from the helper.
        inflater.inflate(R.menu.conversion_menu, menu);
        return true;
    }
    
    /**
     * オプションメニュー作成時に呼出し
     * @param menu
     * @return true:表示を許可
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //
        // メニューラベルの設定
        //
        ConversionScreen conversion =
            USteamHelper.getInstance().getConversionScreenResources();
        
        MenuItem set;
        
        // 設定
        set = menu.findItem(R.id.action_settings);

        // Each lookup is null-checked so a menu resource without that item is skipped.
        if (null != set){
            
            set.setTitle(conversion.menuItemOptionsLabel);
        }

        // 情報
        set = menu.findItem(R.id.action_information);
        if (null != set){
            
            set.setTitle(conversion.menuItemAboutUsLabel);
        }

        // リセット
        set = menu.findItem(R.id.action_clear);
        if (null != set){
            
            set.setTitle(conversion.clearButtonLabel);
        }
        
        return true;
    }
    
    /**
     * オプションメニュー選択時に呼出し
     * @param item 選択されたMenuITem
     * @return true:I follow
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //
        switch (item.getItemId()) {
            // Reset is consumed here with true; the other cases fall through to
            // super.onOptionsItemSelected.
            case R.id.action_clear:
            	// Clears the input values, then writes results and refreshes the views.
            	clearValues();
                return true;
            // Information and settings start a new activity, and the handled item is still passed
            // to super.
            case R.id.action_information:
                showInformation();
                break;
            case R.id.action_settings:
                showSettings();
                break;
            // Unknown items are left to the framework.
            default:
                break;
        }
        //
        return super.onOptionsItemSelected(item);
    }

    /**
     * オプションメニュー表示時に呼出し
     * @param featureId
     * @param menu
     * @return true:表示を許可
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        //
        hideIME();
        // Hiding the keyboard here also refreshes all term views before the menu opens.
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * ダイアログ作成時に呼び出し
     * @param id　作成したいダイアログのID  ※ 0:エラーメッセージ
     * @return 生成されたダイアログ
     */
    @Override
    protected Dialog onCreateDialog(int id){
        // Called by the framework only on the first showDialog for an id; later shows reuse the
        // dialog and go through onPrepareDialog.
        return createDialog(id);
    }
    
    /**
     * ダイアログ表示時に呼び出し
     * @param id　作成したいダイアログのID  ※ 0:エラーメッセージ
     * @param dialog 生成されたダイアログ
     * @param args
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, android.os.Bundle args)  {
        // Puts the current mErrorMessage into the reused dialog before super finishes preparing
        // it.
        prepareDialog(id, dialog, args);
        super.onPrepareDialog(id, dialog, args);
    }
    /*
     * 画面生成
     */
    private void createScreen(){
        
        // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
        //  タイトルにバージョンを表示する画面
        // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
        CompatibleUtil.setContentView(this, R.layout.activity_conversion);

        // ExScrollView's listener lets scrolling hide the keyboard.
        ExScrollView exScrollView =
                findViewById(R.id.scroll_view);
        // 画面スクロール検出時メッセージ
        exScrollView.setScrollChangedListener(mOnScrollChangedListener);
    }
    
    /*
     * 画面更新
     */
    private void updateScreen(){
    	// 自動でソフトキーボードが表示されないように設定
    	(getWindow()).setSoftInputMode(
    			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	
    	// Builds all term views from scratch for the function id in the launching Intent.
    	int i;
        LinearLayout layout = null;
        ConversionTermView termView;
        //
        int src;
        // A missing extra gives 0 for both the title index and the function id.
        Intent i_src = getIntent();
        //
        USteamHelper helper = USteamHelper.getInstance();
        //
        ConversionScreen conv = helper.getConversionScreenResources();
        
        TextView title;
        //
        src = i_src.getIntExtra(EXTRA_SRC_IDX, 0);
                
        // The title also gets the touch listener, so tapping it hides the keyboard.
        title = findViewById(R.id.function_title);
        title.setText(helper.getTitle(src));
        title.setOnTouchListener(mOnTouchListener);
        //
        mFunctionId = i_src.getIntExtra(EXTRA_FUNCTION_ID, 0);
        // The advanced-mode preference decides which function terms the helper returns.
        mFunctionTerms = helper.getFunctionTerms(mFunctionId, PreferenceUtil.isAdvancedMode(
                getApplicationContext()));
        // Result terms are fetched separately and paired by index with the function terms in the
        // loop below.
        mResultTerms = helper.getResultTerms(mFunctionId);
               
        layout = findViewById(R.id.calc_elements);
        
        // Removing the old views and clearing the list keeps the layout and mConversionTermView in
        // step after repeated resumes.
        layout.removeAllViews();
        
        // Without this clear, result updates would also go to views from an earlier build.
        mConversionTermView.clear();
        
        // 変数ごとに入力パネルと出力パネルを生成
        for (i = 0; i < mFunctionTerms.size(); i++) {
            
            //// まずは入力パネル
            //
            termView = ConversionTermView.inflate(
                ConversionActivity.this, 
                mFunctionTerms.get(i),
                VIEW_IO_INPUT);
            //
            mConversionTermView.add(termView);
            
            // Only input views get the value and key listeners; result views only get the touch
            // listener.
            termView.setOnValueChangedListener(mOnValueChangedListener);
            termView.setOnTouchListener(mOnTouchListener);
            termView.setUpdateKeybordStateListener(mOnKeyListener);
            layout.addView(termView);
            
            // 区切り線を挟む

            View separator = View.inflate(
                    ConversionActivity.this, 
                    R.layout.term_separator, 
                    layout);
            
            // View.inflate with a non-null root attaches the separator to layout and returns
            // layout itself, so this touch listener is set on the container.
            separator.setOnTouchListener(mOnTouchListener);
            

            //// 次に出力パネル
            mResultTerms.get(i).setLabel(conv.ResultLabel);
            // For 3 function terms the list ends up with 6 views in the order input, result,
            // input, result, input, result.
            termView = ConversionTermView.inflate(
                ConversionActivity.this, 
                mResultTerms.get(i),
                VIEW_IO_OUTPUT);
            mConversionTermView.add(termView);
            termView.setOnTouchListener(mOnTouchListener);
            layout.addView(termView);

        }

        // Drops any error dialog kept from before, so a later error gets a new dialog.
        removeErrorMessage();
        
        //
        Button calc;

        // 計算ボタンの設定
        calc = findViewById(R.id.calc_btn_calculate);
        // Example: id 15102 gives "15102", which starts with "151", so the button is hidden; id
        // 2151 does not start with it, so the button is shown.
        if (!Integer.toString(mFunctionId).startsWith(DISCRIMINANT_FOR_CALCULATE)){
            calc.setText(conv.calculateButtonLabel);
            
            calc.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        doCalculation();
                    }
                });
            
            calc.setVisibility(View.VISIBLE);
        } else
            calc.setVisibility(View.GONE);

        // 計算式ボタンの設定
        calc = findViewById(R.id.calc_btn_equations);
        // The equation button is shown only when the helper has an equation for this function.
        if (helper.hasEquation(mFunctionId)){
            calc.setText(conv.equationButtonLabel);
            calc.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        showEquation();
                    }
                });
            calc.setVisibility(View.VISIBLE);
        } else
            calc.setVisibility(View.GONE);
    }

    /**
     * Refreshes every term view in list order by calling its update(); the boolean argument does
     * not change what happens.
     */
    private void update(boolean update) {
    	ConversionTermView termView;
    	
    	// Input and result views are both refreshed.
    	for (int i = 0; i < mConversionTermView.size(); i++){
            termView = mConversionTermView.get(i);
            termView.update();
        }
    }

    /**
     * 計算指示をSteamCalcLibに送る。
     * 計算失敗の場合、エラー情報を受け取る
     */
    private void doCalculation(){
        USteamHelper helper = USteamHelper.getInstance();

        // The helper computes from mFunctionTerms; the result screen is then given only the
        // function id.
        if (helper.doCalculation(mFunctionId, mFunctionTerms)){
            showResult();
        } else {
            //計算失敗
            update(true);
            // On failure the views are refreshed first, then the helper's last error is shown in a
            // dialog.
            showErrorMessage(helper.getLastErrorMessage());
        }
    }
    
    /*
     * 結果画面を表示する。
     */
    private void showResult(){
        Intent intent;
        
        intent = new Intent();
        
        // Explicit Intent within this package; the title extra is copied from the Intent that
        // started this screen.
        intent.setClassName(getPackageName(), ResultActivity.class.getName());
        // If the launching Intent had no title extra, a null title is passed on.
        intent.putExtra(
        	EXTRA_TITLE, getIntent().getStringExtra(ConversionActivity.EXTRA_TITLE));
        intent.putExtra(EXTRA_FUNCTION_ID, mFunctionId);
        startActivity(intent);
    }
    
    /*
     * 計算式画面を表示する。
     */
    private void showEquation(){
        Intent intent;
        
        intent = new Intent();
        
        intent.setClassName(getPackageName(), EquationActivity.class.getName());
        intent.putExtra(EXTRA_FUNCTION_ID, mFunctionId);
        startActivity(intent);
    }
    
    // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //   エラーメッセージ表示関連
    // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    /*
     * エラーメッセージを表示する。
     */
    private void showErrorMessage(String errorMessage){
        // Must be set before showDialog, because the create and prepare callbacks read this field.
        mErrorMessage = errorMessage;
        // The first call creates the dialog through onCreateDialog; later calls reuse it and
        // update its text in onPrepareDialog.
        showDialog(DIALOG_ERROR_MESSAGE);
    }
    
    /*
     * エラーメッセージを削除する。
     */
    private void removeErrorMessage(){
        // removeDialog discards the kept dialog, so the next showDialog creates it again.
        removeDialog(DIALOG_ERROR_MESSAGE);
    }
    
    /*
     * ダイアログを作成
     */
    private Dialog createDialog(int id){
        // Stays null for unknown ids or a null message, and then no dialog is returned.
        AlertDialog.Builder builder = null;
        //
        switch (id){
            case DIALOG_ERROR_MESSAGE:
                //
                if (mErrorMessage == null) return null;
                //
                ConversionScreen conv =
                    USteamHelper.getInstance().getConversionScreenResources();
                //
                builder = new AlertDialog.Builder(ConversionActivity.this);
                // The OK button has no listener, so pressing it only closes the dialog.
                builder
                    .setTitle(conv.errorDialogTitle)
                    .setMessage(mErrorMessage)
                    .setPositiveButton(conv.errorDialogOk, null);
                break;
            default:
                break;
        }
        //
        return builder != null ? builder.create() : null;
    }
    
    /*
     * ダイアログを表示
     */
    protected void prepareDialog(
    		int id, 
    		Dialog dialog, 
    		android.os.Bundle args) {
        //
        switch (id){
            // The message is replaced only when a message exists and the dialog is an AlertDialog.
            case DIALOG_ERROR_MESSAGE:
                //
                if (mErrorMessage == null || !(dialog instanceof AlertDialog)) return;
                //
                ((AlertDialog)dialog).setMessage(mErrorMessage);
                break;
            default:
                break;
        }
    }
    // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //   エラーメッセージ表示関連 ここまで
    // ＜<＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    
    /**
     * 値のクリア
     */
    private void clearValues() {
        //
        USteamHelper.getInstance().clearValues(mFunctionTerms);
        
        // 結果を更新
        USteamHelper helper = USteamHelper.getInstance();
        // After clearing, every result view gets the helper's current result for mFunctionId.
        for (ConversionTermView view : mConversionTermView){
            if (view.getConversionIO() == VIEW_IO_OUTPUT) {
                view.setResultValue(helper.getResultValue(mFunctionId));
            }
        }
        
        // Refreshes input views so they show the cleared values.
        update(true);
    }
	
    /**
     * オプション画面を表示する
     */
    private void showSettings() {
        // Settings may change the extra-calculation preference, and onResume then closes this
        // screen.
        startActivity(new Intent()
                        .setClassName(
                            getPackageName(),
                            SettingsActivity.class.getName()));
    }

    /**
     * インフォメーション画面を表示する
     */
    private void showInformation() {
        // Explicit Intent within this package, with no extras.
        startActivity(new Intent()
                        .setClassName(getPackageName(), 
                        		InformationActivity.class.getName()));
    }

    /**
     * キーボードを非表示にする
     */
	private void hideIME(){
        //
        InputMethodManager imManager =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //
        if (getCurrentFocus() != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly; nothing is
            // hidden when no view has focus.
            imManager.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Every call refreshes all term views, even when no keyboard was hidden.
        update(false);
	}
	
} //end of this class
