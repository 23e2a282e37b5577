/*
 * Builds a Material-style list dialog in code: a vertical LinearLayout receives a title, a list
 * and a button row, in that order, and each part is added only when the params supply it.
 * CommenMaterialListParams carries all settings, and getDefault fills sizes, colors and window
 * flags. When no adapter is given, CommenListAdapter renders the mData strings, and setupListView
 * stores the adapter it creates back into the params. The button click handlers read their
 * listeners from the params when a click happens, so a listener set on the params after the view
 * is built is still used.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.ViewState;
import com.lb.library.ViewUtil;

import java.util.List;

public class CommenMaterialListDialog extends CommenBaseDialog {

	public CommenMaterialListDialog(Context context, CommenMaterialListParams params) {
		super(context, params);
	}

	@Override
	protected View onCreateView(Context context, CommenBaseParams p) {
		CommenMaterialListParams params = (CommenMaterialListParams) p;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// The container's padding frames all three parts; the title and list margins below add to
		// it.
		root.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
		// title
		if (params.title != null) {
			setupTitle(context, params, root);
		}
		// list
		if (params.mData != null || params.adapter != null) {
			setupListView(context, params, root);
		}
		// buttons
		if (params.positiveButtonString != null || params.negativeButtonString != null) {
			setupButton(context, params, root);
		}
		return root;
	}

	private void setupListView(Context context, CommenMaterialListParams params, LinearLayout root) {
		ListView listView = new ListView(context);
		// A divider color of 0 turns dividers off completely; any other value draws a 1px line in
		// that color.
		if (params.listDividerColor == 0) {
			listView.setDivider(null);
			listView.setDividerHeight(0);
		} else {
			listView.setDivider(new ColorDrawable(params.listDividerColor));
			listView.setDividerHeight(1);
		}
		// A transparent selector removes the list's own press highlight, so press feedback comes
		// only from each row's background, which the default adapter sets.
		listView.setSelector(new ColorDrawable(0));
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(params.mOnItemClickListener);
		if (params.adapter == null) {
			// The adapter is written back into params, so a later build of the view reuses the
			// same adapter and does not make a new one.
			listView.setAdapter(params.adapter = new CommenListAdapter(params));
		} else {
			listView.setAdapter(params.adapter);
		}
		// measure; an empty list has no row to measure and wraps its content.
		int height = 0;
		if (params.adapter.getCount() > 0) {
			// getView is called with a null parent, so a custom adapter must be able to build row
			// 0 without one.
			View tempView = params.adapter.getView(0, null, null);
			tempView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			// Height is estimated as row height times count. Example: a 48dp row with 10 items
			// gives 480dp.
			height = tempView.getMeasuredHeight() * params.adapter.getCount();
		}
		// The list may take at most two thirds of the screen height in portrait and half of it in
		// landscape. Example: a 1920px portrait screen gives 1920*2/3 = 1280px.
		int maxHeight = ScreenUtils.getScreenHeight(getContext())
				* 2
				/ (ScreenUtils.isLandscape(getContext()) ? 4 : 3);
		// -2 is WRAP_CONTENT. Below the cap the list sizes itself; at or above it, the list is
		// fixed to the cap and scrolls. Example: 10 rows of 144px give 1440 >= 1280, so the height
		// becomes 1280.
		height = height < maxHeight ? -2 : maxHeight;
		// -1 is MATCH_PARENT, so the list spans the dialog width inside the root padding.
		LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(-1, height);
		// extra margin when there is no button row or no title
		if (params.positiveButtonString == null && params.negativeButtonString == null) {
			_lp.bottomMargin = DensityUtils.dp2px(context, 8);
		}
		if (params.title == null) {
			_lp.topMargin = DensityUtils.dp2px(context, 8);
		}
		root.addView(listView, _lp);
	}

	/**
	 * Lays out a right-aligned row, 56dp high. The negative button is added before the positive
	 * one, so the positive button ends up on the far right.
	 */
	private void setupButton(final Context context, final CommenMaterialListParams params, LinearLayout root) {
		final LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		int hPadding;
		// The same 12dp is used as both left and right padding of the row.
		buttonLayout.setPadding(hPadding = DensityUtils.dp2px(context, 12), 0, hPadding, 0);
		buttonLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// button sizes
		final int buttonHeight = DensityUtils.dp2px(getContext(), 56);
		final int buttonPaddingHorizontal = DensityUtils.dp2px(getContext(), 12);
		final int buttonMarginLeft = DensityUtils.dp2px(getContext(), 14);
		root.addView(buttonLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				buttonHeight));
		// negative
		if (params.negativeButtonString != null) {
			TextView negativeButton = new TextView(context);
			negativeButton.setTextColor(params.negativeButtonTextColor);
			negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
			// toUpperCase uses the default locale, so the shown caps follow the device language
			// rules.
			negativeButton
					.setText(params.buttonAllCap ? params.negativeButtonString.toUpperCase()
							: params.negativeButtonString);
			negativeButton.setSingleLine();
			// Vertical padding is half the horizontal one: 12dp on the sides and 6dp above and
			// below.
			negativeButton.setPadding(buttonPaddingHorizontal, buttonPaddingHorizontal / 2, buttonPaddingHorizontal,
					buttonPaddingHorizontal / 2);
			ViewUtil.setViewBg(negativeButton, params.negativeButtonBgDrawable);
			negativeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When a listener is set, the dialog is not dismissed here; the listener must
					// call dismiss itself. With no listener, a click just closes the dialog.
					if (params.mNegativeListener != null) {
						params.mNegativeListener.onClick(CommenMaterialListDialog.this, DialogInterface.BUTTON_NEGATIVE);
					} else {
						dismiss();
					}
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
			// Every button, the first included, gets a 14dp left margin.
			lp.leftMargin = buttonMarginLeft;
			buttonLayout.addView(negativeButton, lp);
		}
		// positive
		if (params.positiveButtonString != null) {
			TextView positiveButton = new TextView(context);
			positiveButton.setTextColor(params.positiveButtonTextColor);
			positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
			positiveButton.setText(params.buttonAllCap ? params.positiveButtonString.toUpperCase()
					: params.positiveButtonString);
			positiveButton.setSingleLine();
			positiveButton.setPadding(buttonPaddingHorizontal, buttonPaddingHorizontal / 2, buttonPaddingHorizontal,
					buttonPaddingHorizontal / 2);
			ViewUtil.setViewBg(positiveButton, params.positiveButtonBgDrawable);
			positiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same rule as the negative button: a set listener takes over dismissal.
					if (params.mPositiveListener != null) {
						params.mPositiveListener.onClick(CommenMaterialListDialog.this, DialogInterface.BUTTON_POSITIVE);
					} else {
						dismiss();
					}
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
			lp.leftMargin = buttonMarginLeft;
			buttonLayout.addView(positiveButton, lp);
		}
	}

	/**
	 * Adds a single-line title with a 24dp margin on the top, left and right and half of that
	 * below.
	 */
	public void setupTitle(Context context, CommenMaterialListParams params, LinearLayout root) {
		TextView titleView = new TextView(context);
		titleView.setTextColor(params.titleTextColor);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
		titleView.setText(params.title);
		titleView.setSingleLine();
		if (params.titleBold) {
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(-1, -2);
		_lp.topMargin = DensityUtils.dp2px(context, 24);
		_lp.leftMargin = _lp.topMargin;
		_lp.rightMargin = _lp.topMargin;
		_lp.bottomMargin = _lp.topMargin / 2;
		root.addView(titleView, _lp);
	}

	public static void showCommenListDialog(Activity activity, CommenMaterialListParams params) {
		// Nothing is shown when the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		// A dialog already held in DIALOG_CACHE under this params tag is shown again. In that case
		// the params passed here are not applied to it.
		CommenBaseDialog dialog = DIALOG_CACHE.get(params.getTag(activity));
		if (dialog == null) {
			dialog = new CommenMaterialListDialog(activity, params);
		}
		dialog.show();
	}

	/**
	 * Plain public fields are read directly by the dialog and its adapter, so they must be set
	 * before the dialog builds its view.
	 */
	public static class CommenMaterialListParams extends CommenBaseParams {
		// title
		public String title;
		public int titleTextColor;
		public int titleTextSize;

		// list
		public List<String> mData;
		public BaseAdapter adapter;
		public int listDividerColor;
		public int itemTextColor;
		public int itemTextSize;
		/**
		 * A value of 0 makes the selected row use itemTextColor. It is also the first choice when
		 * the adapter picks its press color.
		 */
		public int itemSelectColor;
		public int itemSelectPosition = -1;// -1不要选中
		// buttons
		public String positiveButtonString;
		public int positiveButtonTextColor;
		public Drawable positiveButtonBgDrawable;
		public String negativeButtonString;
		public int negativeButtonTextColor;
		public Drawable negativeButtonBgDrawable;
		public float buttonTextSize;
		// callback
		public AdapterView.OnItemClickListener mOnItemClickListener;
		public DialogInterface.OnClickListener mPositiveListener;
		public DialogInterface.OnClickListener mNegativeListener;

		/**
		 * Buttons in caps and a bold title are the defaults for every instance, not only for
		 * getDefault.
		 */
		public CommenMaterialListParams() {
			buttonAllCap = true;
			titleBold = true;
		}

		public static CommenMaterialListParams getDefault(Context context, List<String> mData) {
			CommenMaterialListParams params = new CommenMaterialListParams();
			// The dialog width is 90% of the screen width; a height of -2 wraps the content.
			params.width = ScreenUtils.getScaleWidthOfScreen(context, 0.9f);
			params.mData = mData;
			params.height = -2;
			// text sizes
			params.titleTextSize = DensityUtils.sp2px(context, 20);
			params.itemTextSize = DensityUtils.sp2px(context, 16);
			params.buttonTextSize = DensityUtils.sp2px(context, 16);
			// colors
			params.background = new ColorDrawable(Color.WHITE);
			params.listDividerColor = 0;
			params.itemTextColor = 0xff666666;
			params.itemSelectColor = 0xff1a9ef1;
			// window
			params.cancelable = true;
			params.canceledOnTouchOutside = true;
			params.dimAmount = 0.35f;
			// buttons
			params.negativeButtonBgDrawable = ViewState.createPressedSelector(0, 0x1a1a9ef1);
			params.negativeButtonTextColor = 0xff1a9ef1;
			params.positiveButtonBgDrawable = ViewState.createPressedSelector(0, 0x1a1a9ef1);
			params.positiveButtonTextColor = 0xff1a9ef1;
			// title
			params.titleTextColor = 0xff000000;
			return params;
		}

	}

	/**
	 * Inner class, so it can call getContext of the dialog that owns it. Only mData from params is
	 * used for the rows.
	 */
	class CommenListAdapter extends BaseAdapter {
		CommenMaterialListParams params;
		/**
		 * 24dp of horizontal padding inside each row.
		 */
		final int padding = DensityUtils.dp2px(getContext(), 24);
		final int pressedColor;

		public CommenListAdapter(CommenMaterialListParams params) {
			super();
			this.params = params;
			// The press color is the first nonzero value among itemSelectColor, the positive text
			// color, the negative text color and the title color, else black. Its alpha is then
			// forced to 0x1a. Example: 0xff000000 becomes 0x1a000000.
			int color = Color.BLACK;
			if (params.itemSelectColor != 0) {
				color = params.itemSelectColor;
			} else if (params.positiveButtonTextColor != 0) {
				color = params.positiveButtonTextColor;
			} else if (params.negativeButtonTextColor != 0) {
				color = params.negativeButtonTextColor;
			} else if (params.titleTextColor != 0) {
				color = params.titleTextColor;
			}
			pressedColor = Color.argb(0x1a, Color.red(color), Color.green(color), Color.blue(color));
		}

		@Override
		public int getCount() {
			return params.mData != null ? params.mData.size() : 0;
		}

		@Override
		public String getItem(int position) {
			return params.mData.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its size, background and padding; only the text color and text
			// are set again for each position.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(getContext());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
				textView.setSingleLine();
				ViewUtil.setViewBg(textView, ViewState.createPressedSelector(0, pressedColor));
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setMinHeight(DensityUtils.dp2px(getContext(), 48));
				textView.setPadding(padding, 0, padding, 0);
			}
			// Only the row at itemSelectPosition gets the selection color. The default of -1
			// matches no row.
			if (params.itemSelectPosition == position) {
				textView.setTextColor(params.itemSelectColor != 0 ? params.itemSelectColor : params.itemTextColor);
			} else {
				textView.setTextColor(params.itemTextColor);
			}
			textView.setText(getItem(position));
			return textView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}
}
