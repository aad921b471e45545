/*
 * Builds and shows the payment dialogs through the chained Builder. The setters only store texts,
 * listeners and questionnaire callbacks. One of three show methods then inflates a layout by
 * resource name, binds the stored values to views found by id name, applies the cancelable flag
 * and shows the dialog. The general alert comes from create, the feedback form from
 * createPayCancelDialog and the single-choice list from createSingleDialog. The views and the
 * chosen index are state shared between build time and click time: the button fields, check views
 * and index are filled only while a dialog is built, and its click handlers read them later, so
 * calls that touch those views take effect only after a show method.
 */
package com.melsavan.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.ChannelIdHelper;

/**
 * 徽支付自定义警告框
 */
public class CommonDialog extends Dialog {

	/**
	 * The theme is looked up by resource name through ResourceHelper at runtime, so the style
	 * "melsavan_dialog" must exist in the packaged resources.
	 */
	public CommonDialog(Context context) {
		super(context, ResourceHelper.getStyleId(context, "melsavan_dialog"));
	}

	/**
	 * Takes a theme resource id directly instead of looking up the named style.
	 */
	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * CommonDialog的构建器
	 * 
	 */
	public static class Builder {
		/**
		 * Used for every text fetch, inflation and resource-name lookup, and passed to each new
		 * CommonDialog.
		 */
		private Context mContext;
		private CharSequence mTitle;
		private CharSequence mMessage;
		/**
		 * Read only by create, which centres the message horizontally when this is true.
		 */
		private boolean messageIsCenter = false;
		private CharSequence mCheckMessage;
		private CharSequence mPositiveButtonText;
		private CharSequence mNegativeButtonText;
		private CharSequence mNeutralButtonText;
		/**
		 * Package-private and assigned only by createPayCancelDialog, so getCheckStat reads this
		 * box only for that dialog.
		 */
		CheckBox mCheckBox;
		CheckedTextView mCheckedTextView;

		/**
		 * Required by createSingleDialog, which throws when it is null; the other dialogs ignore
		 * it.
		 */
		private CharSequence[] mListItem;
		/**
		 * Row that createSingleDialog checks and scrolls to; the value is passed on without a
		 * bounds check here.
		 */
		private int mClickedDialogEntryIndex;
		private ListAdapter mListAdapter;
		private View mContentView; // 内容页面
		/**
		 * Starts as "" rather than null, so the pay-cancel dialog wires its more button unless a
		 * caller passes null text.
		 */
		private CharSequence moreButtonText = ""; // 更多按钮名称
		/**
		 * Both splitter fields are looked up again on each build and shown or hidden to match the
		 * neighbouring button.
		 */
		private View neuAndPosSplit;
		private View negAndNeuSplit;
		/**
		 * Selected feedback option, where -1 means none yet. The radio group listener in
		 * createPayCancelDialog writes it and the button handlers read it.
		 */
		int index = -1; // 问卷调查选中项
		/**
		 * Each entry becomes one radio option in the pay-cancel dialog; create treats the last
		 * entry as the free-text option read from notify_etext.
		 */
		private String[] feedBackInfos = null; // 通知内容信息
		DialogInterface.OnClickListener mPositiveButtonClickListener;
		DialogInterface.OnClickListener mNegativeButtonClickListener;
		DialogInterface.OnClickListener mNeutralButtonClickListener;
		DialogInterface.OnClickListener mListClickListener; // 列表点击事件
		private AdapterView.OnItemClickListener onItemClickListener; // 单选点击事件
		/**
		 * The three button fields stay null until a create method runs, so the setXButton_bg
		 * methods do nothing before the dialog is built.
		 */
		private Button mPositiveButton;
		private Button mNegativeButton;
		private Button mNeutralButton;
		private TextView moreQuesButton = null;
		/** 取消关闭对话框 */
		private boolean mCancelable = true;
		/** 确定情况回调 */
		QuestionnaireCallBack positiveQuestionnaireCallBack;
		/** 取消按钮回调 */
		QuestionnaireCallBack negativeQuestionnaireCallBack;
		/** 关闭对话框回调 */
		QuestionnaireCallBack closeQuestionnaireCallBack;
		/** 更多按钮回调 */
		QuestionnaireCallBack moreQuestionnaireCallBack;

		/**
		 * 构造器
		 */
		public Builder(Context context) {
			this.mContext = context;
			// Overrides the field default of true, so each dialog from this builder cannot be
			// cancelled by back or an outside touch unless setCancelable(true) is called.
			setCancelable(false);
		}

		/**
		 * 全角转半角
		 */
		public static String ToDBC(String input) {
			// Null or empty input yields "" rather than null, so callers can always call toString
			// on the result.
			String returnString = "";
			if (TextUtils.isEmpty(input)) {
				return returnString;
			} else {
				char[] c = input.toCharArray();
				for (int i = 0; i < c.length; i++) {
					// U+3000, the ideographic space, becomes an ASCII space; the continue skips
					// the range test for it.
					if (c[i] == 12288) {
						c[i] = (char) 32;
						continue;
					}
					// Full-width forms U+FF01 to U+FF5E shift down by 65248 to ASCII 33 to 126,
					// e.g. 65313 (full-width A) minus 65248 gives 65, 'A'; every other char is
					// kept.
					if (c[i] > 65280 && c[i] < 65375)
						c[i] = (char) (c[i] - 65248);
				}
				returnString = new String(c);
			}
			return returnString;
		}

		/**
		 * 半角转全角
		 */
		public String ToSBC(String input) {
			// Reverses ToDBC but is an instance method; null or empty input likewise yields "".
			String returnString = "";
			if (TextUtils.isEmpty(input)) {
				return returnString;
			} else {
				char[] c = input.toCharArray();
				for (int i = 0; i < c.length; i++) {
					if (c[i] == 32) {
						c[i] = (char) 12288;
						continue;
					}
					// Printable ASCII 33 to 126 shifts up by 65248, e.g. '!' 33 becomes 65281;
					// control chars, DEL and non-ASCII chars are kept.
					if (c[i] < 127 && c[i] > 32)
						c[i] = (char) (c[i] + 65248);
				}
				returnString = new String(c);
			}
			return returnString;
		}

		/**
		 * 获取勾选框状态
		 * 
		 * @return 勾选框状态
		 */
		public boolean getCheckStat() {
			// mCheckedTextView is assigned only in create(), and only when the check message is
			// non-empty; the pay-cancel dialog has its "don't show again" box mCheckBox instead.
			// Without either, nothing is checked.
			if (mCheckedTextView != null)
				return mCheckedTextView.isChecked();
			return mCheckBox != null && mCheckBox.isChecked();
		}

		/**
		 * 设置适配器
		 * 
		 * @return CommonDialog构建器
		 */
		public Builder setAdapter(ListAdapter adapter,
				DialogInterface.OnClickListener listener) {
			// Used by create only when no message is set; the listener then receives the dialog
			// and the clicked row position.
			this.mListAdapter = adapter;
			this.mListClickListener = listener;
			return this;
		}

		/**
		 * 设置取消关闭
		 */
		public Builder setCancelable(boolean cancelable) {
			// Applied to the dialog by each show method after it is built.
			this.mCancelable = cancelable;
			return this;
		}

		/**
		 * 设置多选框
		 */
		public Builder setCheckMessageTips(CharSequence checkMessage) {
			// A non-empty text makes create show ctv_checkbox. It also makes the button callbacks
			// take the check-message branch instead of the feedback branches.
			this.mCheckMessage = checkMessage;
			return this;
		}

		/**
		 * 设置多选框
		 */
		public Builder setCheckMessageTips(int checkMessageId) {
			// Resolves the text from resources at once, using the builder's context.
			this.mCheckMessage = mContext.getText(checkMessageId);
			return this;
		}

		/**
		 * 设置关闭Callback
		 */
		public Builder setCloseQuestionnaireCallBack(
				QuestionnaireCallBack callBack) {
			// When set, the pay-cancel close area calls it instead of dismissing the dialog, so
			// the callback must dismiss the dialog itself if it should close.
			this.closeQuestionnaireCallBack = callBack;
			return this;
		}

		/**
		 * 设置内容
		 */
		public Builder setContentView(View v) {
			// Placed in fl_content by create only when neither a message nor an adapter is set.
			// When feedback info is also set, create looks inside it for notify_etext.
			mContentView = v;
			return this;
		}

		/**
		 * 设置消息内容
		 */
		public Builder setMessage(int messageId) {
			mMessage = mContext.getText(messageId);
			// The resource text passes through ToDBC, which returns a String, so any styling spans
			// in the resource text are dropped.
			mMessage = ToDBC(mMessage.toString());
			return this;
		}

		/**
		 * 设置消息内容
		 */
		public Builder setMessage(CharSequence message) {
			// Calls toString on the argument, so the message must be non-null; full-width chars
			// are stored in half-width form.
			mMessage = ToDBC(message.toString());
			return this;
		}

		/**
		 * 设置消息内容是否居中 false 不居中 true 居中
		 */
		public Builder setMessageCenter(boolean messageIsCenter) {
			// Only create honours this; the pay-cancel dialog never changes the tips gravity.
			this.messageIsCenter = messageIsCenter;
			return this;
		}

		/**
		 * 设置更多问卷
		 * 
		 * @param text
		 *            按钮名称
		 * @param callBack
		 *            回调
		 */
		public Builder setMoreQuestionnaireCallBack(String text,
				QuestionnaireCallBack callBack) {
			// A null text leaves paycancle_moreFeedBack as laid out and without a click handler.
			this.moreButtonText = text;
			this.moreQuestionnaireCallBack = callBack;
			return this;
		}

		/**
		 * 设置取消按钮问卷
		 * 
		 * @param text
		 *            按钮名称
		 * @param callBack
		 *            回调
		 */
		public Builder setNegQuestionnaireCallBack(String text,
				QuestionnaireCallBack callBack) {
			// Shares the negative text field with setNegativeButton, so whichever setter runs last
			// decides the label.
			this.mNegativeButtonText = text;
			this.negativeQuestionnaireCallBack = callBack;
			return this;
		}

		/**
		 * 设置取消按钮
		 * 
		 * @param message
		 *            消息内容
		 * @param listener
		 *            按钮事件
		 * @return CommonDialog构建器
		 */
		public Builder setNegativeButton(String message,
				DialogInterface.OnClickListener listener) {
			// A non-null text, even an empty one, makes the negative button visible.
			mNegativeButtonText = message;
			mNegativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮
		 * 
		 * @param messageID
		 *            消息内容
		 * @param listener
		 *            按钮事件
		 * @return CommonDialog构建器
		 */
		public Builder setNegativeButton(int messageID, DialogInterface.OnClickListener listener) {
			mNegativeButtonText = mContext.getText(messageID);
			mNegativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮图片
		 * 
		 * @param context
		 *            上下文
		 * @param image
		 *            图片资源名称
		 */
		public void setNegativeButton_bg(Context context, String image) {
			// Has effect only after show has built the dialog; an empty name or an unbuilt button
			// is ignored.
			if (mNegativeButton != null && !TextUtils.isEmpty(image)) {
				mNegativeButton.setBackgroundResource(ResourceHelper
						.getDrawableId(context, image));
			}
		}

		/**
		 * 设置关闭按钮
		 * 
		 * @param listener
		 *            按钮事件
		 * @return CommonDialog构建器
		 */
		public Builder setNegativeClose(DialogInterface.OnClickListener listener) {
			// Sets only the listener; unless some text is set too, the negative button stays
			// hidden and this listener never runs.
			mNegativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置中立按钮
		 * 
		 * @param message
		 *            消息内容
		 * @param listener
		 *            按钮事件
		 * @return CommonDialog构建器
		 */
		public Builder setNeutralButton(String message,
				DialogInterface.OnClickListener listener) {
			// Only create shows a neutral button; the pay-cancel dialog always hides it.
			mNeutralButtonText = message;
			mNeutralButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置中立按钮
		 * 
		 * @param messageID
		 *            消息内容
		 * @param listener
		 *            按钮事件
		 * @return CommonDialog构建器
		 */
		public Builder setNeutralButton(int messageID, DialogInterface.OnClickListener listener) {
			mNeutralButtonText = mContext.getText(messageID);
			mNeutralButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置中立按钮背景
		 * 
		 * @param context
		 *            上下文
		 * @param image
		 *            图片资源名称
		 */
		public void setNeutralButton_bg(Context context, String image) {
			// Same rule as the other background setters: effective only after the dialog is built.
			if (mNeutralButton != null && !TextUtils.isEmpty(image)) {
				mNeutralButton.setBackgroundResource(ResourceHelper
						.getDrawableId(context, image));
			}
		}

		/**
		 * 设置取消信息来源
		 * 
		 * @param feedBackInfos
		 *            信息内容
		 * @return CommonDialog构建器
		 */
		public Builder setNotifyInfos(String[] feedBackInfos) {
			// Read at build time by the pay-cancel dialog and at click time by create's
			// questionnaire branches.
			this.feedBackInfos = feedBackInfos;
			return this;
		}

		/**
		 * 设置确定问卷
		 * 
		 * @param text
		 *            按钮名称
		 * @param callBack
		 *            回调
		 */
		public Builder setPosQuestionnaireCallBack(String text,
				QuestionnaireCallBack callBack) {
			// Shares the positive text field with setPositiveButton; the last call sets the label.
			this.mPositiveButtonText = text;
			this.positiveQuestionnaireCallBack = callBack;
			return this;
		}

		/**
		 * 设置确认按钮
		 * 
		 * @param messageID
		 *            消息内容
		 * @param listener
		 *            按钮事件
		 * @return CommonDialog构建器
		 */
		public Builder setPositiveButton(int messageID, DialogInterface.OnClickListener listener) {
			mPositiveButtonText = mContext.getText(messageID);
			mPositiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置确认按钮
		 * 
		 * @param message
		 *            消息内容
		 * @param listener
		 *            按钮事件
		 * @return CommonDialog构建器
		 */
		public Builder setPositiveButton(String message,
				DialogInterface.OnClickListener listener) {
			mPositiveButtonText = message;
			mPositiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置确认按钮图片
		 * 
		 * @param context
		 *            上下文
		 * @param image
		 *            图片资源名称
		 */
		public void setPositiveButton_bg(Context context, String image) {
			// No-op before the dialog is built or when the name is empty.
			if (mPositiveButton != null && !TextUtils.isEmpty(image)) {
				mPositiveButton.setBackgroundResource(ResourceHelper
						.getDrawableId(context, image));
			}
		}

		/**
		 * 设置单选点击事件
		 */
		public Builder setSingleChoiceItems(CharSequence[] list,
				int clickedDialogEntryIndex, AdapterView.OnItemClickListener listener) {
			// Used only by createSingleDialog; the listener is attached to the ListView as given.
			this.mListItem = list;
			this.mClickedDialogEntryIndex = clickedDialogEntryIndex;
			this.onItemClickListener = listener;
			return this;
		}
		/**
		 * 设置标题
		 * 
		 * @param titleID
		 *            标题文本
		 * @return CommonDialog构建器
		 */
		public Builder setTitle(int titleID) {
			// Fetched at call time from the builder's context.
			mTitle = mContext.getText(titleID);
			return this;
		}

		/**
		 * 设置标题
		 * 
		 * @param title
		 *            标题文本
		 * @return CommonDialog构建器
		 */
		public Builder setTitle(CharSequence title) {
			this.mTitle = title;
			return this;
		}

		/**
		 * 创建对话框
		 * 
		 * @return CommonDialog
		 */
		private CommonDialog create() {
			// Each optional part is shown only when its field is set, and the check view is bound
			// last, after the message or content area.
			final CommonDialog dialog = new CommonDialog(mContext);
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 支付警告框
			View layout = inflater.inflate(ResourceHelper.getLayoutId(mContext,
					"melsavan_layout_common_alert_dialog"), null);

			// 标题
			if (TextUtils.isEmpty(mTitle)) {
				// Null and empty titles both hide the whole title row.
				layout.findViewById(
						ResourceHelper.getId(mContext, "linear_title"))
						.setVisibility(View.GONE);
			} else {
				layout.findViewById(
						ResourceHelper.getId(mContext, "linear_title"))
						.setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(ResourceHelper.getId(mContext,
						"tv_title"))).setText(mTitle);
			}

			// Null text hides the button; any non-null text shows it with the click handler
			// attached.
			if (mPositiveButtonText != null) {
				mPositiveButton = (Button) layout.findViewById(ResourceHelper
						.getId(mContext, "b_positive_button"));
				mPositiveButton.setText(mPositiveButtonText);
				mPositiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Writes the preference only when the box is ticked, so unticking never
						// stores false.
						if (getCheckStat()) {
							ChannelIdHelper.setPreferences("pref_pay_cancle_more",
									mCheckedTextView.isChecked());
						}
						// The plain button listener, if any, runs before the questionnaire
						// callback.
						if (mPositiveButtonClickListener != null)
							mPositiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						// 掉用positiveQuestionnaireCallBack回调
						if (null != positiveQuestionnaireCallBack) {
							// The index depends on the setup. With a check message, or with
							// feedback info and the last option chosen, the callback gets -1
							// (mCheckTipStr holds the ticked text or notify_etext's text in
							// full-width, which it does not receive). Otherwise it gets the
							// chosen index. It also gets the check state.
							String mCheckTipStr = "";
							int mIndex = -1;
							if (!TextUtils.isEmpty(mCheckMessage)) {
								// 获取多选框选中状态
								if (mCheckedTextView.isChecked())
									mCheckTipStr = mCheckMessage.toString();
							} else if (feedBackInfos != null
									&& feedBackInfos.length > 0
									&& index == feedBackInfos.length - 1) {
								// 选中notityInfo最后一项,获取其值
								mCheckTipStr = ((EditText) mContentView
										.findViewById(ResourceHelper.getId(
												mContext, "notify_etext")))
										.getText().toString();
								mCheckTipStr = ToSBC(mCheckTipStr);
							} else if (feedBackInfos != null
									&& feedBackInfos.length > 0) {
								// 返回配置信息中第几项
								mIndex = index;
							}
							positiveQuestionnaireCallBack.callBack(dialog, mIndex,
									getCheckStat());
						}
					}
				});
			} else {
				layout.findViewById(
						ResourceHelper.getId(mContext, "b_positive_button"))
						.setVisibility(View.GONE);

			}
			// The negative branch mirrors the positive one and reports BUTTON_NEGATIVE.
			if (mNegativeButtonText != null) {
				mNegativeButton = (Button) layout.findViewById(ResourceHelper
						.getId(mContext, "b_negative_button"));
				mNegativeButton.setText(mNegativeButtonText);
				mNegativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getCheckStat()) {
							ChannelIdHelper.setPreferences("pref_pay_cancle_more",
									mCheckedTextView.isChecked());
						}
						if (mNegativeButtonClickListener != null)
							mNegativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						// 掉用negativeQuestionnaireCallBack回调
						if (null != negativeQuestionnaireCallBack) {
							String mCheckTipStr = "";
							int mIndex = -1;
							if (!TextUtils.isEmpty(mCheckMessage)) {
								// 获取多选框选中状态
								if (mCheckedTextView.isChecked())
									mCheckTipStr = mCheckMessage.toString();
							} else if (feedBackInfos != null
									&& feedBackInfos.length > 0
									&& index == feedBackInfos.length - 1) {
								// 选中notityInfo最后一项,获取其值
								mCheckTipStr = ((EditText) mContentView
										.findViewById(ResourceHelper.getId(
												mContext, "notify_etext")))
										.getText().toString();
								mCheckTipStr = ToSBC(mCheckTipStr);

							} else if (feedBackInfos != null
									&& feedBackInfos.length > 0) {
								// 返回配置信息中第几项
								mIndex = index;
							}
							negativeQuestionnaireCallBack.callBack(dialog, mIndex,
									getCheckStat());
						}
					}
				});
				// The splitter between negative and neutral is shown or hidden with the negative
				// button.
				negAndNeuSplit = layout.findViewById(ResourceHelper.getId(
						mContext, "btn_splitor_between_neg_and_neu"));
				negAndNeuSplit.setVisibility(View.VISIBLE);
			} else {
				layout.findViewById(
						ResourceHelper.getId(mContext, "b_negative_button"))
						.setVisibility(View.GONE);
				negAndNeuSplit = layout.findViewById(ResourceHelper.getId(
						mContext, "btn_splitor_between_neg_and_neu"));
				negAndNeuSplit.setVisibility(View.GONE);
			}
			if (mNeutralButtonText != null) {
				mNeutralButton = (Button) layout.findViewById(ResourceHelper
						.getId(mContext, "b_neutral_button"));
				mNeutralButton.setText(mNeutralButtonText);
				mNeutralButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (getCheckStat()) {
							ChannelIdHelper.setPreferences("pref_pay_cancle_more",
									mCheckedTextView.isChecked());
						}
						// The neutral button has no questionnaire callback; it only forwards
						// BUTTON_NEUTRAL to its listener.
						mNeutralButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEUTRAL);
					}
				});
				// The splitter between neutral and positive follows the neutral button's
				// visibility.
				neuAndPosSplit = layout.findViewById(ResourceHelper.getId(
						mContext, "btn_splitor_between_neu_and_pos"));
				neuAndPosSplit.setVisibility(View.VISIBLE);
			} else {
				layout.findViewById(
						ResourceHelper.getId(mContext, "b_neutral_button"))
						.setVisibility(View.GONE);
				neuAndPosSplit = layout.findViewById(ResourceHelper.getId(
						mContext, "btn_splitor_between_neu_and_pos"));
				neuAndPosSplit.setVisibility(View.GONE);
			}
			// 消息
			if (mMessage != null) {
				// A message wins over the list and the content view, and the scrolling movement
				// method lets long text scroll inside the TextView.
				TextView tv_message = (TextView) layout
						.findViewById(ResourceHelper.getId(mContext,
								"tv_message"));
				tv_message.setText(mMessage);
				if (messageIsCenter) {
					tv_message.setGravity(Gravity.CENTER_HORIZONTAL);
				}
				tv_message.setMovementMethod(ScrollingMovementMethod
						.getInstance());
			} else if (mListAdapter != null) {
				// The list case hides the message area so lv_list takes its place.
				layout.findViewById(
						ResourceHelper.getId(mContext, "ll_message"))
						.setVisibility(View.GONE);
				ListView listView = (ListView) layout.findViewById(ResourceHelper
						.getId(mContext, "lv_list"));
				listView.setAdapter(mListAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row position is passed as the which argument of
						// DialogInterface.OnClickListener.
						mListClickListener.onClick(dialog, position);
					}
				});
			} else if (mContentView != null) {
				FrameLayout fl_content = (FrameLayout) layout
						.findViewById(ResourceHelper.getId(mContext,
								"fl_content"));
				// Clearing first leaves mContentView as the only child of fl_content.
				fl_content.removeAllViews(); // 这里必须先清空
				fl_content.addView(mContentView);
			}
			if (!TextUtils.isEmpty(mCheckMessage)) {
				// The only place mCheckedTextView is assigned, so it stays null when the check
				// message is empty.
				mCheckedTextView = ((CheckedTextView) layout
						.findViewById(ResourceHelper.getId(mContext,
								"ctv_checkbox")));
				mCheckedTextView.setText(mCheckMessage);
				mCheckedTextView.setVisibility(View.VISIBLE);
				// A CheckedTextView outside a ListView does not toggle on click by itself, so this
				// listener flips the state.
				mCheckedTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 如果选中项存在，则取反
						mCheckedTextView.setChecked(!mCheckedTextView
								.isChecked());
					}
				});
			}
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * 创建取消支付对话框
		 * 
		 * @return CommonDialog
		 */
		private CommonDialog createPayCancelDialog() {
			// Builds the feedback form. Neutral, list and content view settings are ignored here,
			// and the options come from feedBackInfos.
			final CommonDialog dialog = new CommonDialog(mContext);
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 支付警告框
			View layout = inflater.inflate(ResourceHelper.getLayoutId(mContext,
					"melsavan_layout_common_paycancle_dialog"), null);

			// In this dialog the positive button forwards to its listener, if any, then to the
			// questionnaire callback with the 1-based chosen option (-1 for none) and the box.
			if (mPositiveButtonText != null) {
				mPositiveButton = (Button) layout.findViewById(ResourceHelper
						.getId(mContext, "b_positive_button"));
				mPositiveButton.setText(mPositiveButtonText);
				mPositiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPositiveButtonClickListener != null)
							mPositiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						// Example: choosing the third option stores index 2, so the callback gets
						// 3; with nothing chosen it gets -1.
						if (null != positiveQuestionnaireCallBack)
							positiveQuestionnaireCallBack.callBack(dialog,
									index < 0 ? -1 : index + 1, getCheckStat());
					}
				});
			} else {
				layout.findViewById(
						ResourceHelper.getId(mContext, "b_positive_button"))
						.setVisibility(View.GONE);

			}
			if (mNegativeButtonText != null) {
				mNegativeButton = (Button) layout.findViewById(ResourceHelper
						.getId(mContext, "b_negative_button"));
				mNegativeButton.setText(mNegativeButtonText);
				mNegativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 设置保存"不再显示"
						if (getCheckStat()) {
							// getCheckStat is true inside this branch, so the stored value is
							// always true.
							ChannelIdHelper.setPreferences("pref_pay_cancle_more",
									getCheckStat());
						}

						if (mNegativeButtonClickListener != null)
							mNegativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						// 掉用negativeQuestionnaireCallBack回调: 1-based chosen option, -1 for none
						if (null != negativeQuestionnaireCallBack) {
							negativeQuestionnaireCallBack.callBack(dialog,
									index < 0 ? -1 : index + 1, getCheckStat());
						}
					}
				});
				negAndNeuSplit = layout.findViewById(ResourceHelper.getId(
						mContext, "btn_splitor_between_neg_and_neu"));
				negAndNeuSplit.setVisibility(View.VISIBLE);
			} else {
				layout.findViewById(
						ResourceHelper.getId(mContext, "b_negative_button"))
						.setVisibility(View.GONE);
				negAndNeuSplit = layout.findViewById(ResourceHelper.getId(
						mContext, "btn_splitor_between_neg_and_neu"));
				negAndNeuSplit.setVisibility(View.GONE);
			}
			// With the default "" text the button is still wired and shows empty text.
			if (moreButtonText != null) {
				moreQuesButton = (TextView) layout.findViewById(ResourceHelper
						.getId(mContext, "paycancle_moreFeedBack"));
				moreQuesButton.setText(moreButtonText);
				moreQuesButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 设置保存"不再显示"
						if (getCheckStat()) {
							ChannelIdHelper.setPreferences("pref_pay_cancle_more",
									getCheckStat());
						}

						// The "more" callback, if set, gets the 1-based chosen option too (-1 for
						// none).
						if (null != moreQuestionnaireCallBack)
							moreQuestionnaireCallBack.callBack(dialog, index < 0 ? -1 : index + 1, getCheckStat());
					}
				});
			}

			// The neutral button and its splitter are always hidden in this dialog.
			layout.findViewById(
					ResourceHelper.getId(mContext, "b_neutral_button"))
					.setVisibility(View.GONE);
			neuAndPosSplit = layout.findViewById(ResourceHelper.getId(mContext,
					"btn_splitor_between_neu_and_pos"));
			neuAndPosSplit.setVisibility(View.GONE);

			// 标题
			TextView cancelStatus = ((TextView) layout.findViewById(ResourceHelper
					.getId(mContext, "titlebar_notice")));
			// Set without an empty check, unlike create, which hides the title row.
			cancelStatus.setText(mTitle);
			// 关闭按钮
			LinearLayout closeLayout = (LinearLayout) layout
					.findViewById(ResourceHelper.getId(mContext,
							"titlebar_right_btn"));
			// The close area passes index 0 to the callback whatever the selection, and dismisses
			// only when no close callback is set.
			closeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != closeQuestionnaireCallBack)
						closeQuestionnaireCallBack.callBack(dialog, 0, getCheckStat());
					else
						dialog.dismiss();
				}
			});
			// 提示语句
			if (mMessage != null) {
				TextView payCancelTips = ((TextView) layout
						.findViewById(ResourceHelper.getId(mContext,
								"paycancle_tips")));
				// Only the text is set; the tips view gets no centring or scrolling here.
				payCancelTips.setText(mMessage);
			}

			// 支付取消内容判断
			int len = feedBackInfos != null ? feedBackInfos.length : 0;
			RadioButton radioButton;
			RadioGroup rGroup = (RadioGroup) layout.findViewById(ResourceHelper
					.getId(mContext, "paycancle_radiogroup"));
			LinearLayout.LayoutParams layoutParam = null;
			// The SDK level comes from ChannelIdHelper and chooses the padding style for the radio
			// buttons and the check box.
			int currentApiVersion = ChannelIdHelper.getSdkVersion();
			if (feedBackInfos != null && feedBackInfos.length > 0) {
				layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels: 15 above and below each option.
				layoutParam.setMargins(0, 15, 0, 15);
				for (int i = 0; i < len; ++i) {
					// 生成单选框
					radioButton = new RadioButton(mContext);
					radioButton.setTextColor(Color.parseColor("#000000"));
					radioButton.setText(feedBackInfos[i]);
					radioButton.setTextSize(16);
					// The tag carries the 0-based position that the checked-change listener copies
					// into index.
					radioButton.setTag(i);
					radioButton.setButtonDrawable(ResourceHelper.getDrawableId(
							mContext, "melsavan_common_radio_btn_selector"));
					rGroup.addView(radioButton);
					// From API 17 each option gets explicit padding and the shared layout params;
					// older versions get only drawable padding.
					if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						radioButton.setPadding(20, 0, 10, 0);
						radioButton.setLayoutParams(layoutParam);
					} else {
						radioButton.setCompoundDrawablePadding(10);
					}
				}
			}
			// Attached even when no options exist; index then keeps its -1 default.
			rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The buttons carry generated ids; their tag holds the 0-based option.
					index = (Integer) group.findViewById(checkedId).getTag();
				}
			});
			// Assigning the box here makes getCheckStat report its state for this dialog.
			mCheckBox = (CheckBox) layout.findViewById(ResourceHelper.getId(
					mContext, "paycancle_checkbox"));
			// 对话框复选框信息
			mCheckBox.setText(ResourceHelper.getStringId(mContext,
					"halo_paycancle_no_show"));
			// Same API split as for the radio buttons, with padding in pixels.
			if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				mCheckBox.setPadding(20, 10, 20, 10);
			} else {
				mCheckBox.setCompoundDrawablePadding(10);
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * 创建列表警告框
		 * 
		 * @return CommonDialog
		 */
		private CommonDialog createSingleDialog() {
			// Shows a title and a single-choice list of mListItem; buttons, message and callbacks
			// are not used here.
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CommonDialog dialog = new CommonDialog(mContext);
			View layout = inflater.inflate(ResourceHelper.getLayoutId(mContext,
					"melsavan_layout_common_single_dialog"), null);
			// 标题
			if (TextUtils.isEmpty(mTitle)) {
				layout.findViewById(
						ResourceHelper.getId(mContext, "linear_title"))
						.setVisibility(View.GONE);
			} else {
				layout.findViewById(
						ResourceHelper.getId(mContext, "linear_title"))
						.setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(ResourceHelper.getId(mContext,
						"tv_title"))).setText(mTitle);
			}

			ListView listView = (ListView) layout.findViewById(ResourceHelper
					.getId(mContext, "list"));
			if (mListItem == null) {
				// Only null is rejected; an empty array builds a dialog with an empty list.
				throw new RuntimeException("Entries should not be empty");
			}

			// Each row uses the item layout, and its text goes into the view with the id name
			// checked_tv.
			ArrayAdapter listAdapter = new ArrayAdapter(mContext, ResourceHelper
					.getLayoutId(mContext, "melsavan_layout_common_single_dialog_item"),
					ResourceHelper.getId(mContext, "checked_tv"), mListItem);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(onItemClickListener);
			// Single-choice mode is needed so that setItemChecked marks one row and clicks move
			// the check mark.
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// Checks the preset row and scrolls it into view.
			listView.setItemChecked(mClickedDialogEntryIndex, true);
			listView.setSelection(mClickedDialogEntryIndex);

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * 显示徽支付按钮对话框
		 * 
		 * @return CommonDialog对话框
		 */
		public CommonDialog show() {
			// The cancel flag is applied after the build and before showing.
			CommonDialog dialog = create();
			dialog.setCancelable(mCancelable);
			dialog.show();
			return dialog;
		}

		/**
		 * 显示取消支付按钮对话框
		 * 
		 * @return CommonDialog对话框
		 */
		public CommonDialog showPayCancelDialog() {
			// Same order as show, but builds the feedback form.
			CommonDialog dialog = createPayCancelDialog();
			dialog.setCancelable(mCancelable);
			dialog.show();
			return dialog;
		}

		/**
		 * 显示列表对话框
		 * 
		 * @return CommonDialog对话框
		 */
		public CommonDialog showSingleDialog() {
			// Same order as show; throws from createSingleDialog when no entries were set.
			CommonDialog dialog = createSingleDialog();
			dialog.setCancelable(mCancelable);
			dialog.show();
			return dialog;
		}
	}
}
