/*
 * Builds a themed dialog from the setting_dialog layout, using a fluent Builder that records a
 * title, a message, up to three buttons, and either a single-choice list or a custom view, then
 * assembles them in create(). create() shows or hides each region of the layout depending on which
 * builder fields are non-null. It wires click handlers that call the caller's listener with the
 * dialog and either a button constant or a row position. Positive and third-button handlers check
 * the dialog's mShownDialog flag after the listener runs, but the negative handler does not. The
 * message, the list and the custom view compete for the same body area, and a message always wins.
 */
package com.alnolia.phone.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quavelio.player.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import utils.ui.TwoButtonDialog;

public class KanKanDialog extends Dialog {

	private Context context;
	/**
	 * When true, positive and third-button clicks leave the dialog showing, while negative clicks
	 * dismiss it regardless. Defaults to false.
	 */
	private boolean mShownDialog;
	/**
	 * Same values as DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE, passed as the which
	 * argument to the button listeners.
	 */
	public static final int BUTTON_NEGATIVE = -2;
	public static final int BUTTON_POSITIVE = -1;

	public KanKanDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public KanKanDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Looks the buttons up by id in the dialog's own view tree, so it only finds them once
	 * create() has added the layout. Any value other than the two constants returns null.
	 */
	public Button getButton(int whichButton) {
		if (BUTTON_POSITIVE == whichButton) {
			return (Button) this.findViewById(R.id.positiveButton);
		} else if (BUTTON_NEGATIVE == whichButton) {
			return (Button) this.findViewById(R.id.negativeButton);
		} else {
			return null;
		}
	}

	public void setDialogShow(boolean isShown) {
		mShownDialog = isShown;
	}

	public static class Builder {
		private Context context;
		private String threeButtonText;
		private String positiveButtonText;
		private String negativeButtonText;
		private String title;
		private String message;
		private Spanned spMessage;
		/**
		 * Applies to whichever message is shown, plain or Spanned, and defaults to centered.
		 */
		private int mSpMessageGravity = Gravity.CENTER;
		private View contentView;
		private Drawable dialog_bg;
		private boolean mIsShowFullView;
		private OnClickListener mPositiveButtonClickListener;
		private OnClickListener mNegativeButtonClickListener;
		private View.OnClickListener mThreeButtonClickListener;
		private OnClickListener mSingleChoiceClickListener;
		private View mQualityRootView;
		private ListView mQualityListView;
		private String[] mQualityItems;
		private List<Map<String, String>> twoLineData;
		private int mSingleCheckedIndex;
		private LayoutInflater mInflater;
		private boolean mIsSingleChoice;
		private boolean mIsTwoLineSingleChoice;

		/**
		 * The default listeners assigned below are non-null because instance field initializers,
		 * including defaultBtnClickListener declared at the end, run before the constructor body.
		 */
		public Builder(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(this.context);
			mPositiveButtonClickListener = defaultBtnClickListener;
			mNegativeButtonClickListener = defaultBtnClickListener;

		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog message from Spanned
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(Spanned message) {
			// Kept apart from the plain message; if both are set, create() shows the plain string
			// and ignores this one.
			this.spMessage = message;
			return this;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessageGravity(int gravity) {
			mSpMessageGravity = gravity;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Writes the same field as setView, so whichever is called later wins.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Not chainable. The drawable is applied only when setFullScreenView(true) is in effect
		 * and no message is set.
		 */
		public void setDialogBG(Drawable bg) {
			this.dialog_bg = bg;
		}

		/**
		 * 说明要显示全部的布局传进来的view
		 * 
		 * @param showall
		 * @return
		 */
		public Builder setFullScreenView(boolean showall) {
			// When true and no message is set, create() puts the content view into
			// dialog_container in place of all its children, rather than into the content area.
			this.mIsShowFullView = showall;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			// A null listener falls back to defaultBtnClickListener, so a positive button with
			// text always has a handler that at least cancels the dialog.
			this.mPositiveButtonClickListener = listener == null ? defaultBtnClickListener
					: listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.mPositiveButtonClickListener = listener == null ? defaultBtnClickListener
					: listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			// As with the positive setters, null falls back to the default listener.
			this.mNegativeButtonClickListener = listener == null ? defaultBtnClickListener
					: listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.mNegativeButtonClickListener = listener == null ? defaultBtnClickListener
					: listener;
			return this;
		}

		public Builder setSingleChoiceItems(String[] items, int index,
				OnClickListener listener) {
			// The flag is set even for null or empty items, but the list view is only built when
			// there is at least one item, and create() shows the list only when both hold.
			mIsSingleChoice = true;
			if (items != null && items.length > 0) {
				createSingleChoiceListView(items, index, listener);
			}
			return this;
		}

		public Builder setView(View v) {
			contentView = v;
			return this;
		}

		private void createSingleChoiceListView(String[] items, int index,
				OnClickListener listener) {
			mSingleChoiceClickListener = listener;
			// Inflated without a parent; create() adds it to the content area only when no message
			// is set.
			mQualityRootView = mInflater.inflate(R.layout.quality_list, null);
			mQualityListView = (ListView) mQualityRootView
					.findViewById(R.id.quality_listview);
			mQualityItems = items;
			mSingleCheckedIndex = index;
		}

		private void createSingleChoiceListView(
				Pair<String, String>[] twoLineItems, int index,
				OnClickListener listener) {
			mSingleChoiceClickListener = listener;
			mQualityRootView = mInflater.inflate(R.layout.quality_list, null);
			mQualityListView = (ListView) mQualityRootView
					.findViewById(R.id.quality_listview);
			mSingleCheckedIndex = index;
			if (twoLineItems.length > 0) {
				twoLineData = new LinkedList<Map<String, String>>();
				for (Pair<String, String> item : twoLineItems) {
					Map<String, String> temp = new HashMap<String, String>();
					// Concatenating with "" turns a null half into the text "null". For example, a
					// Pair of "720p" and null gives a second line reading "null".
					temp.put("first_line", item.first + "");
					temp.put("second_line", item.second + "");
					twoLineData.add(temp);
				}
			}

		}

		public Builder setSingleChoiceItems(Pair<String, String>[] twoLineItems, int index,
				OnClickListener listener) {
			mIsSingleChoice = true;
			// Also switches create() to the two-line SimpleAdapter, which reads twoLineData. This
			// flag is set even for an empty array, in which case twoLineData stays null.
			mIsTwoLineSingleChoice = true;
			if (twoLineItems != null && twoLineItems.length > 0) {
				createSingleChoiceListView(twoLineItems, index, listener);
			}
			return this;
		}

		/**
		 * The listener receives the clicked View rather than the dialog, and it is stored as
		 * given, with no default.
		 */
		public Builder setThreeButton(String Text,
				View.OnClickListener listener) {
			this.threeButtonText = Text;
			this.mThreeButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Create the custom dialog
		 */
		public KanKanDialog create() {
			// Applies the builder state in a fixed order: title, positive, third and negative
			// buttons, button area, list adapter, then the body. Each section hides its views when
			// its field is null.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final KanKanDialog dialog = new KanKanDialog(context,
					R.style.Setting_Dialog);
			View layout = inflater.inflate(R.layout.setting_dialog, null);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// set the dialog title
			if (title != null) {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			} else {
				// With no title, both the title row and its separator are set to GONE.
				layout.findViewById(R.id.title_line).setVisibility(View.GONE);
				layout.findViewById(R.id.title_seperator).setVisibility(
						View.GONE);
			}
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				if (mPositiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									mPositiveButtonClickListener.onClick(
											dialog, BUTTON_POSITIVE);
									// The caller's listener runs before the flag is read, so
									// calling setDialogShow(true) during the listener keeps the
									// dialog open for this click.
									if (!dialog.mShownDialog) {
										dialog.dismiss();
									}
								}
							});
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
				// line_1 is hidden when either side button is missing, so it shows only when both
				// positive and negative text are set.
				layout.findViewById(R.id.line_1).setVisibility(View.GONE);
			}
			
			//set the third button
			if (threeButtonText != null) {
				((Button) layout.findViewById(R.id.threeButton))
						.setText(threeButtonText);
				if (mThreeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.threeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									 mThreeButtonClickListener.onClick(v);
									// Same rule as the positive button: the dialog is dismissed
									// after the listener unless mShownDialog is true.
									if (!dialog.mShownDialog) {
										dialog.dismiss();
									}
								}
							});
				}
			} else {
				layout.findViewById(R.id.threeButton).setVisibility(
						View.GONE);
				layout.findViewById(R.id.three_line_seperator).setVisibility(View.GONE);
			}

			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				if (mNegativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									mNegativeButtonClickListener.onClick(dialog,
											BUTTON_NEGATIVE);
									// Unlike the other buttons, this ignores mShownDialog. With
									// the default listener the dialog is cancelled and then
									// dismissed.
									dialog.dismiss();
								}
							});
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
				layout.findViewById(R.id.line_1).setVisibility(View.GONE);
			}
			// Third-button text alone does not keep this area visible.
			if (positiveButtonText == null && negativeButtonText == null) {
				layout.findViewById(R.id.dialog_button_area).setVisibility(
						View.GONE);
			}
			// The adapter, click handler and checked row are set up only when a list listener was
			// stored, which happens only for a non-empty item array.
			if (mSingleChoiceClickListener != null) {
				BaseAdapter adapter = null;
				if (mIsTwoLineSingleChoice) {
					adapter = new SimpleAdapter(context, twoLineData,
							R.layout.single_selection_list_item_two_line,
							new String[] { "first_line", "second_line" },
							new int[] { R.id.quality_title, R.id.quality_sub_title }) {
						// ListView recycles row views, so each bound row's checkbox is reset from
						// the list's checked position. Otherwise a reused row would keep the tick
						// of the row it showed before.
						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View view = super.getView(position, convertView,
									parent);
							if (view!=null) {
								((CheckBox) ((ViewGroup) view)
										.findViewById(R.id.quality_checkbox))
										.setChecked(mQualityListView.getCheckedItemPosition() == position);
							}
							return view;
						}
					};

				} else {
					// One-line rows put each string into quality_title, and their checked state is
					// left to the ListView choice mode.
					adapter = new ArrayAdapter<String>(context,
							R.layout.single_selection_list_item,
							R.id.quality_title, mQualityItems);
				}
				mQualityListView.setAdapter(adapter);
				mQualityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position is passed as the which argument, so tapping the third row
						// calls onClick(dialog, 2). The dialog is not dismissed here.
						mSingleChoiceClickListener.onClick(dialog, position);
						if (mIsTwoLineSingleChoice) {
							// Only rows currently on screen are children, so this clears the
							// visible checkboxes; off-screen rows are corrected by getView when
							// they are bound.
							for (int i = 0; i < parent.getChildCount(); i++) {
								((CheckBox) ((ViewGroup) parent.getChildAt(i))
										.findViewById(R.id.quality_checkbox))
										.setChecked(false);
							}
							((CheckBox) ((ViewGroup) view)
									.findViewById(R.id.quality_checkbox))
									.toggle();
						}
					}
				});
				mQualityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// Marks the initial row and scrolls to it. For example, index 2 checks and shows
				// the third row.
				mQualityListView.setItemChecked(mSingleCheckedIndex, true);
				mQualityListView.setSelection(mSingleCheckedIndex);
			}
			// set the message, or else the content view
			if (message != null || spMessage != null) {
				((TextView) layout.findViewById(R.id.message))
						.setText(message == null ? spMessage : message);
				((TextView) layout.findViewById(R.id.message))
						.setGravity(mSpMessageGravity);
			} else {
				// Reached only without a message, so whenever a message is set, the list and the
				// custom view are never attached.
				if (mIsShowFullView) {
					((ViewGroup) layout.findViewById(R.id.dialog_container))
							.removeAllViews();
					((ViewGroup) layout.findViewById(R.id.dialog_container))
							.addView(contentView, new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
					if (dialog_bg != null) {
						layout.setBackgroundDrawable(dialog_bg);
					}
				} else if(mIsSingleChoice && mQualityRootView != null){
					// A list dialog drops the button area and separator, so choices are reported
					// only through the list listener.
					layout.findViewById(R.id.dialog_button_area).setVisibility(
							View.GONE);
					layout.findViewById(R.id.line_seperator).setVisibility(
							View.GONE);
					((ViewGroup) layout.findViewById(R.id.content))
							.removeAllViews();
					((ViewGroup) layout.findViewById(R.id.content))
							.addView(mQualityRootView);
				}
				else {
					// Without a content view, the content area keeps whatever the inflated layout
					// put there.
					if (contentView != null) {
						((ViewGroup) layout.findViewById(R.id.content))
								.removeAllViews();
						((ViewGroup) layout.findViewById(R.id.content))
								.addView(contentView, new LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT));
					}
				}
			}
			return dialog;
		}

		/**
		 * Passes only the title and the plain message, so a Spanned message, the buttons and any
		 * list set on this builder are not carried over.
		 */
		public TwoButtonDialog createSDialog(int height, int width,
				TwoButtonDialog.DialogClickListener listener, boolean isSingleBtn) {
			return new TwoButtonDialog(context, title, message, height, width,
					listener, isSingleBtn);
		}

		/**
		 * Cancelling rather than dismissing means any cancel listener set on the dialog also runs.
		 */
		private DialogInterface.OnClickListener defaultBtnClickListener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};

	}
}
