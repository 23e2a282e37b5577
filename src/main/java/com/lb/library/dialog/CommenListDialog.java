/*
 * Builds a list dialog entirely in code. onCreateView stacks an optional title bar, a ListView and
 * a row of up to two buttons in a vertical LinearLayout, adding each part only when its params are
 * set. CommenListParams carries the texts, colors, sizes, listeners and data, and getDefault fills
 * a preset for a list of strings. When no adapter is given, setupListView creates the inner
 * CommenListAdapter over mData and stores it back into the params. showCommenListDialog reuses a
 * dialog cached under the params' tag before it builds a new one.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.ViewState;

import java.util.List;

public class CommenListDialog extends CommenBaseDialog{

    public CommenListDialog(Context context, CommenListParams params) {
        super(context, params);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected View onCreateView(Context context, CommenBaseParams params_) {
        // The cast holds because the only constructor accepts CommenListParams and hands it to the
        // base, which passes it back here.
        CommenListParams params = (CommenListParams) params_;
        
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // The outer padding comes from the base params; getDefault leaves it at zero.
        rootView.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        
        if(params.title != null) {
            setupTitle(context, params, rootView); //设置标题
        }
        
        // A list is built when either raw strings or a ready adapter is present; if both are set,
        // the adapter is used, since setupListView only creates one when adapter is null.
        if(params.mData != null || params.adapter != null) {
            setupListView(context, params, rootView); //设置列表
        }
        
        if(params.positiveButtonString != null || params.negativeButtonString != null) {
            setupButton(context, params, rootView); //设置按钮
        }
        return rootView;
    }
    
    /**
     * 初始化列表
     */
    private void setupListView(Context context, final CommenListParams params, LinearLayout rootView){
        ListView listView = new ListView(context);
        // Rows are separated by a 1px line in listDividerColor.
        listView.setDivider(new ColorDrawable(params.listDividerColor));
        listView.setDividerHeight(1);
        // With a transparent selector, the press highlight comes only from each row's own
        // background selector set in CommenListAdapter.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOnItemClickListener(params.mOnItemClickListener);
        
        // The created adapter is written back into params, so a later build from the same params
        // reuses it. It reads params.mData on every call, so replacing mData changes what it
        // shows.
        if(params.adapter == null){
            params.adapter = new CommenListAdapter(params);
        }
        listView.setAdapter(params.adapter);
        
        //重新设置列表的高度
        listView.setPadding(0, params.contentVerticalPadding,0, params.contentVerticalPadding);
        // Item 0 is measured and taken as the height of every row, so rows of differing height
        // make listHeight wrong. An empty adapter has no row to measure.
        // The list's own top and bottom padding is counted. For example, 5 rows of 144px and no
        // padding give 720px.
        int listHeight = params.contentVerticalPadding * 2;
        if (params.adapter.getCount() > 0) {
            View item = params.adapter.getView(0, null, null);
            item.measure(0, 0);
            listHeight += item.getMeasuredHeight() * params.adapter.getCount();
        }
        
        // The list is capped at two thirds of the screen height, less 50dp for a title and 44dp
        // for buttons. For example, a 1920px screen at density 3 gives 1280, then 1130 with a
        // title and 998 with buttons too; ten 144px rows (1440px) are then cut to 998px and
        // scroll.
        int dialogHeight = ScreenUtils.getScreenHeight(context) * 2 / 3;
        if(params.title != null){ //标题的高度
           dialogHeight -= DensityUtils.dp2px(context, 50); 
        }
        
        if(params.positiveButtonString != null || params.negativeButtonString != null){ //按钮的高度
            dialogHeight -= DensityUtils.dp2px(context, 44); 
        }

        listHeight = Math.min(listHeight, dialogHeight);
        
        // The list gets a fixed pixel height instead of WRAP_CONTENT, so the cap above is what
        // limits the dialog's height.
        rootView.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, listHeight));
    }
     
    /**
     * 设置按钮
     */
    private void setupButton(Context context, final CommenListParams params, LinearLayout rootView){
        // A 1px line in buttonDividerColor separates the content from the button row.
        View buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(params.buttonDividerColor);
        rootView.addView(buttonDivider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        
        // Both buttons share this width-0, weight-1 params object, so two buttons split the row
        // evenly and a single button fills it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        
        if(params.negativeButtonString != null){
            TextView negativeButton = new TextView(context);
            negativeButton.setTextColor(params.negativeButtonTextColor);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            // toUpperCase uses the device's default locale.
            String text = params.buttonAllCap ? params.negativeButtonString.toUpperCase() : params.negativeButtonString;
            negativeButton.setText(text);
            negativeButton.setSingleLine();
            negativeButton.setBackgroundDrawable(params.negativeButtonBgDrawable);
            negativeButton.setGravity(Gravity.CENTER);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(params.mNegativeListener != null){
                        // A custom listener is then responsible for dismissing the dialog itself.
                        params.mNegativeListener.onClick(CommenListDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }else{
                        // Without a listener, a tap simply closes the dialog.
                        dismiss();
                    }
                }
            });
            
            layout.addView(negativeButton, layoutParams);
            
            //分割线
            if(params.positiveButtonString != null){
                View btnDivider = new View(context);
                btnDivider.setBackgroundColor(params.buttonDividerColor);
                layout.addView(btnDivider, new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT));
            }
        }
        if(params.positiveButtonString != null){
            TextView positiveButton = new TextView(context);
            positiveButton.setTextColor(params.positiveButtonTextColor);
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            String text = params.buttonAllCap ? params.positiveButtonString.toUpperCase() : params.positiveButtonString;
            positiveButton.setText(text);
            positiveButton.setSingleLine();
            positiveButton.setBackgroundDrawable(params.positiveButtonBgDrawable);
            positiveButton.setGravity(Gravity.CENTER);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(params.mPositiveListener != null){
                        // -1 is the value of DialogInterface.BUTTON_POSITIVE. As with the negative
                        // button, the dialog is not dismissed when a listener is set.
                        params.mPositiveListener.onClick(CommenListDialog.this, -1);
                    }else{
                        dismiss();
                    }
                }
            });
            
            layout.addView(positiveButton, layoutParams);
        }
        // The button row is 46dp tall; the weighted buttons fill its full height.
        rootView.addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 46)));
        
    }
    
    
    /**
     * Adds a 50dp single-line title bar, text vertically centred and inset by
     * contentHorizontalPadding on both sides, followed by a 1dp divider in titleDividerColor.
     */
    public void setupTitle(Context context,final CommenListParams params, LinearLayout rootView){
        TextView titleTextView = new TextView(context);
        titleTextView.setTextColor(params.titleTextColor);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
        titleTextView.setText(params.title);
        titleTextView.setSingleLine();
        titleTextView.setBackgroundColor(params.titleBgColor);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setPadding(params.contentHorizontalPadding, 0, params.contentHorizontalPadding, 0);
        
        rootView.addView(titleTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 50)));
        
        View dividerView = new View(context);
        dividerView.setBackgroundColor(params.titleDividerColor);
        
        rootView.addView(dividerView,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 1)));
    }
    
    /**
     * Nothing is shown if the activity is already finishing.
     */
    public static void showCommenListDialog(Activity activity,final CommenListParams params){
        if(activity.isFinishing()){
            return;
        }
        
        // A dialog already cached under this tag is shown again as it is, so params passed now are
        // not applied to it.
        CommenBaseDialog dialog = DIALOG_CACHE.get(params.getTag(activity));
        if(dialog == null){
            dialog = new CommenListDialog(activity, params);
        }
        dialog.show();
    }
    
    /**
     * Holds every setting the list dialog reads; values not set by getDefault stay at Java
     * defaults (null, 0, false).
     */
    public static class CommenListParams extends CommenBaseParams{
        
        public String title; //标题
        public String negativeButtonString;
        public String positiveButtonString;
        
        public DialogInterface.OnClickListener mPositiveListener;
        public DialogInterface.OnClickListener mNegativeListener;
        public Drawable negativeButtonBgDrawable;
        public Drawable positiveButtonBgDrawable;
        
        public AdapterView.OnItemClickListener mOnItemClickListener;
        
        public int buttonDividerColor;
        public int listDividerColor;
        
        public float buttonTextSize;
        public int positiveButtonTextColor;
        public int negativeButtonTextColor;
        
        public int titleBgColor;
        public int titleDividerColor;
        public int titleTextColor;
        public int titleTextSize;
        
        public BaseAdapter adapter;
        public List<String> mData;
        
        public int contentVerticalPadding;
        public int contentHorizontalPadding;
        
        public int itemTextSize;
        public int itemTextColor;
        public int itemSelectColor;
        /**
         * -1 matches no row, so no item is highlighted until a position is chosen.
         */
        public int itemSelectPosition = -1;
        
        /**
         * Preset: 80% of screen width, height wrapping its content, white background, grey
         * dividers, blue button and title text, and cancel by back key or outside touch. It sets
         * no padding, no selection color and no contentVerticalPadding, so those stay 0.
         */
        public static CommenListParams getDefault(Context context,List<String> data){
            CommenListParams params = new CommenListParams();
            params.width = ScreenUtils.getScaleWidthOfScreen(context, 0.8f);
            params.mData = data;
            params.height = LayoutParams.WRAP_CONTENT;
            
            params.titleTextSize = DensityUtils.sp2px(context, 20);
            params.itemTextSize = DensityUtils.sp2px(context, 18);
            params.buttonTextSize = DensityUtils.sp2px(context, 18);
            
            params.background = new ColorDrawable(Color.WHITE);
            
            // Same semi-transparent grey for both the button and list dividers.
            params.buttonDividerColor = 0x60A3A3A3;
            params.listDividerColor = 0x60A3A3A3;
            params.itemTextColor = 0xff3B3B3B;
            
            params.contentHorizontalPadding = DensityUtils.dp2px(context, 12);

            params.cancelable = true;
            params.canceledOnTouchOutside = true;
            params.dimAmount = 0.3f;

            // Each button gets its own selector instance, transparent normally and a light
            // translucent dark tint when pressed.
            params.negativeButtonBgDrawable = ViewState.createPressedSelector(0x00000000, 0x1A000000);
            params.negativeButtonTextColor = 0xff4995F3;
            params.positiveButtonBgDrawable = ViewState.createPressedSelector(0x00000000, 0x1A000000);
            params.positiveButtonTextColor = 0xff4995F3;
            
            params.titleBgColor = Color.WHITE;
            params.titleDividerColor = 0xff4995F3;
            params.titleTextColor = 0xff4995F3;
            return params;
        }
    }
    
    /**
     * Default adapter that shows each string of params.mData as a single-line TextView row.
     */
    class CommenListAdapter extends BaseAdapter{

        CommenListParams params;
        
        public CommenListAdapter(CommenListParams params){
            this.params = params;
        }
        
        @Override
        public int getCount() {
            // A null list counts as empty.
            return params.mData != null ? params.mData.size() : 0;
        }

        @Override
        public String getItem(int position) {
            // Throws if mData is null, but getCount reports 0 rows then, so the list never asks
            // for a position.
            return params.mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; only a new row gets the size, padding, 48dp
            // minimum height and pressed background.
            TextView item = (TextView) convertView; 
            if(item == null){
                item = new TextView(getContext());
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
                item.setSingleLine();
                item.setBackgroundDrawable(ViewState.createPressedSelector(0x00000000, 0x1A000000));
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setMinHeight(DensityUtils.dp2px(getContext(), 48));
                item.setPadding(params.contentHorizontalPadding, 0, params.contentHorizontalPadding, 0);
            }
            // The color is set on every call because a recycled row may still carry the selected
            // color. If itemSelectColor is 0, the selected row falls back to itemTextColor and
            // looks like the others.
            if(params.itemSelectPosition == position){
                item.setTextColor(params.itemSelectColor != 0 ? params.itemSelectColor : params.itemTextColor);
            }else{
                item.setTextColor(params.itemTextColor);
            }
            item.setText(getItem(position));
            return item;
        }
    }
}
