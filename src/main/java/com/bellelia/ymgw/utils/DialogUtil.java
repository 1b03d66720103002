/*
 * Builds the app's dialogs and hands each button press or typed value to a listener supplied by
 * the caller. Each public entry point first checks canShow and returns quietly when the context is
 * null or finishing. Prompts and menus go through confirm or choose on AlertDialog. Forms and
 * wheels inflate a layout into a title-less Dialog from centerDialog or bottomDialog, which
 * fitWidth stretches after show(). The city picker uses options1Items and options2Items, which
 * loadProvinceCity fills lazily and keeps index-aligned. An update runs aboutEasyReport, then
 * downloadApk on a worker thread, then installApk back on the handler.
 */
package com.bellelia.ymgw.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.common.BaseParams;
import com.bellelia.ymgw.listener.CashListener;
import com.bellelia.ymgw.listener.DialogRefundListener;
import com.bellelia.ymgw.listener.MyBlackListener;
import com.bellelia.ymgw.listener.MyCallbackListener;
import com.bellelia.ymgw.listener.MyCancelAttentionReportCallbackListener;
import com.bellelia.ymgw.listener.MyOnClickListener;
import com.bellelia.ymgw.listener.MySendMsgOnClickListener;
import com.bellelia.ymgw.listener.MySetAccountCallbackListener;
import com.bellelia.ymgw.listener.OnPayOrderListener;
import com.bellelia.ymgw.listener.OnSendOrderListener;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.listener.RefuseListener;
import com.bellelia.ymgw.listener.SendEmailListener;
import com.bellelia.ymgw.view.pickerview.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's dialogs. Each button hands what the user picked or typed to the given listener.
 */
public class DialogUtil {

    /** Provinces of the city picker, loaded from assets/province_city.json on first use. */
    public static ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /** Cities of each province in options1Items, at the same index. */
    public static ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * loadProvinceCity reads this through AssetManager, so the file must be in the assets folder
     * under exactly this name. A missing file throws IOException there and leaves both picker
     * lists empty.
     */
    private static final String PROVINCE_CITY_FILE = "province_city.json";

    /**
     * One province of assets/province_city.json: {"name": ..., "city": [...]}.
     */
    public static class ProvinceBean {
        /**
         * Gson fills these private fields by reflection, so their names must match the JSON keys
         * "name" and "city". Either one stays null when its key is absent, and loadProvinceCity
         * checks for that.
         */
        private String name;
        private List<String> city;

        public String getName() {
            return name;
        }

        public List<String> getCity() {
            return city;
        }
    }

    /**
     * Returns false for a null context or for an Activity that is finishing, since adding a window
     * for a finishing activity can throw BadTokenException. Any non-Activity context passes
     * without a further check.
     */
    private static boolean canShow(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing();
        }
        return true;
    }

    // ---------------------------------------------------------------- confirm and message dialogs

    /**
     * Asks for consent to the user service agreement and the privacy policy. Agreeing calls
     * listener.out(); declining closes the activity. Back does not dismiss it.
     */
    public static void xieyi(final Activity activity, final OutListener listener) {
        if (!canShow(activity)) {
            return;
        }
        // setCancelable(false) also stops outside taps from closing the dialog, so only one of the
        // two buttons can end it.
        new AlertDialog.Builder(activity)
                .setTitle("用户服务协议和隐私保护政策")
                .setMessage("欢迎使用！在使用前，请您仔细阅读并充分理解《用户服务协议》和《隐私保护政策》。"
                        + "我们会按照协议和政策收集、使用和保护您的个人信息。"
                        + "点击“同意”即表示您已阅读并同意上述协议和政策的全部内容。")
                .setCancelable(false)
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining finishes only the activity passed in and never calls the
                        // listener.
                        activity.finish();
                    }
                })
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A null listener is allowed; agreeing then only closes the dialog.
                        if (listener != null) {
                            listener.out();
                        }
                    }
                })
                .show();
    }

    /**
     * Message with a cancel button and a "确定" button that calls listener.out().
     */
    public static void queren(Activity activity, String msg, OutListener listener) {
        // Uses the default label. Both overloads end in confirm, which also turns a null or empty
        // okText back into "确定".
        queren(activity, msg, "确定", listener);
    }

    /**
     * Message with a cancel button and a button labelled okText that calls listener.out().
     */
    public static void queren(Activity activity, String msg, String okText, OutListener listener) {
        confirm(activity, msg, okText, listener);
    }

    /**
     * Delete confirmation: the "删除" button calls listener.out().
     */
    public static void delete(Activity activity, String msg, OutListener listener) {
        // Like out and agreeRefund, this only fixes the positive label; the text and behaviour
        // come from confirm.
        confirm(activity, msg, "删除", listener);
    }

    /**
     * Sign-out confirmation: the "退出" button calls listener.out().
     */
    public static void out(Activity activity, String msg, OutListener listener) {
        confirm(activity, msg, "退出", listener);
    }

    /**
     * Refund confirmation: the "确认" button calls listener.out().
     */
    public static void agreeRefund(Activity activity, String msg, OutListener listener) {
        confirm(activity, msg, "确认", listener);
    }

    /**
     * Removing a user from the blacklist: the "移除" button calls listener.removeBlack().
     */
    public static void removeBlacklist(Activity activity, final MyBlackListener listener) {
        // Wraps MyBlackListener in an OutListener so that confirm's buttons can serve this prompt
        // as well. With a null listener, "移除" only closes the dialog.
        confirm(activity, "确定将该用户移出黑名单吗?", "移除", new OutListener() {
            @Override
            public void out() {
                if (listener != null) {
                    listener.removeBlack();
                }
            }
        });
    }

    /**
     * Shows text with a "呼叫" button that calls listener.onClick().
     */
    public static void callPhone(Activity activity, String text, final MyOnClickListener listener) {
        // Uses the same adapter as removeBlacklist. This dialog places no call itself; whatever
        // happens is left to listener.onClick().
        confirm(activity, text, "呼叫", new OutListener() {
            @Override
            public void out() {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    /**
     * A message with one button labelled btnText that only closes it.
     */
    public static void tips(Activity activity, String msg, String btnText) {
        if (!canShow(activity)) {
            return;
        }
        // There is no cancel button and no listener. The button only dismisses, and back or an
        // outside tap also closes the dialog, because the builder keeps its default cancelable
        // setting.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private static void confirm(Activity activity, String msg, String okText, final OutListener listener) {
        if (!canShow(activity)) {
            return;
        }
        // Shared by queren, delete, out, agreeRefund, removeBlacklist and callPhone. "取消", back
        // and outside taps all close the dialog without calling the listener.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(TextUtils.isEmpty(okText) ? "确定" : okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing before the callback means a listener that finishes the
                        // activity or opens another dialog does not leave this one on screen.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.out();
                        }
                    }
                })
                .show();
    }

    // ---------------------------------------------------------------- choice lists

    /**
     * Choice of "拍照" (listener.photograph()) or "从相册选择" (listener.album()).
     */
    public static void photo(Activity activity, final MyCallbackListener listener) {
        // choose pairs labels and runnables by index, so item i runs runnable i. The listener must
        // be non-null, because the runnables call it without a check.
        choose(activity, new String[]{"拍照", "从相册选择"}, new Runnable[]{
                new Runnable() {
                    @Override
                    public void run() {
                        listener.photograph();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        listener.album();
                    }
                }
        });
    }

    /**
     * Choice of the kind of account to add: "银行卡" (listener.bank()) or "支付宝" (listener.alipay()).
     */
    public static void addAccount(Activity activity, final MySetAccountCallbackListener listener) {
        // Uses the same two labels as cashWithdrawal, but each choice goes to its own listener
        // method instead of a numeric code.
        choose(activity, new String[]{"银行卡", "支付宝"}, new Runnable[]{
                new Runnable() {
                    @Override
                    public void run() {
                        listener.bank();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        listener.alipay();
                    }
                }
        });
    }

    /**
     * Choice of the withdrawal type: "银行卡" gives listener.setType(1), "支付宝" gives setType(3).
     */
    public static void cashWithdrawal(Activity activity, final CashListener listener) {
        // The codes 1 and 3 are passed as given and tied to the item order. Reordering the labels
        // without reordering the runnables would swap the codes the listener receives.
        choose(activity, new String[]{"银行卡", "支付宝"}, new Runnable[]{
                new Runnable() {
                    @Override
                    public void run() {
                        listener.setType(1);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        listener.setType(3);
                    }
                }
        });
    }

    /**
     * Choice on a refund request: "同意退款" (listener.agree()) or "拒绝退款" (listener.refuse()).
     */
    public static void refund(Context context, final DialogRefundListener listener) {
        // Accepts any Context, not only an Activity. canShow in choose then checks for finishing
        // only when the context is an Activity.
        choose(context, new String[]{"同意退款", "拒绝退款"}, new Runnable[]{
                new Runnable() {
                    @Override
                    public void run() {
                        listener.agree();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        listener.refuse();
                    }
                }
        });
    }

    /**
     * The menu on another user: "查看资料", "关注" or "取消关注" (by isCancel, true = already
     * following), "举报" and, unless isBlack, "拉黑".
     */
    public static void CancelAttentionAndReport(boolean isBlack, Activity activity,
                                                final MyCancelAttentionReportCallbackListener listener,
                                                boolean isCancel) {
        // Labels and actions are appended in step, so items index i always runs actions[i]. For
        // example, isCancel false and isBlack true give ["查看资料", "关注", "举报"], and tapping index 2
        // runs listener.report().
        List<String> items = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        items.add("查看资料");
        actions.add(new Runnable() {
            @Override
            public void run() {
                listener.userDetail();
            }
        });
        // Exactly one of the two follow entries is added, so the second row always belongs to
        // following.
        if (isCancel) {
            items.add("取消关注");
            actions.add(new Runnable() {
                @Override
                public void run() {
                    listener.cancelAttention();
                }
            });
        } else {
            items.add("关注");
            actions.add(new Runnable() {
                @Override
                public void run() {
                    listener.attention();
                }
            });
        }
        items.add("举报");
        actions.add(new Runnable() {
            @Override
            public void run() {
                listener.report();
            }
        });
        // When isBlack is true the "拉黑" row is left out, and the menu has three rows instead of
        // four.
        if (!isBlack) {
            items.add("拉黑");
            actions.add(new Runnable() {
                @Override
                public void run() {
                    listener.lahei();
                }
            });
        }
        // toArray(new T[0]) sizes each array from its own list, so both arrays have the same
        // count.
        choose(activity, items.toArray(new String[0]), actions.toArray(new Runnable[0]));
    }

    /**
     * items and actions must have equal length and matching order. The list is shown at the bottom
     * with its own "取消" button.
     */
    private static void choose(Context context, String[] items, final Runnable[] actions) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the tapped row. The range check means a row with no matching
                        // runnable just closes the dialog instead of throwing.
                        if (which >= 0 && which < actions.length) {
                            actions[which].run();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // show() comes first because fitWidth can only change the window after it exists.
        dialog.show();
        toBottom(dialog);
    }

    // ---------------------------------------------------------------- text input dialogs

    /**
     * Asks for an e-mail address and hands a valid one to listener.send(email).
     */
    public static void sendMail(final Activity activity, final SendEmailListener listener) {
        input(activity, "发送到邮箱", "请输入邮箱地址",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, "发送",
                new InputCheck() {
                    @Override
                    public boolean accept(String text) {
                        // input has already trimmed the text, so blank input such as "   " arrives
                        // empty. Each rejection shows a toast and returns false, which keeps the
                        // dialog open for correction.
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.ToastMsgShort(activity, "请输入邮箱地址");
                            return false;
                        }
                        if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                            ToastUtil.ToastMsgShort(activity, "请输入正确的邮箱地址");
                            return false;
                        }
                        // listener.send runs before the dialog closes, because input dismisses
                        // only after accept returns true.
                        listener.send(text);
                        return true;
                    }
                });
    }

    /**
     * Asks for the reason a refund is refused and hands it to listener.refuse(reason).
     */
    public static void applyForRefund(final Activity activity, final RefuseListener listener) {
        input(activity, "拒绝退款", "请输入拒绝退款的原因",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, "提交",
                new InputCheck() {
                    @Override
                    public boolean accept(String text) {
                        // Any non-empty reason is accepted; this check sets no length limit.
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.ToastMsgShort(activity, "请输入拒绝退款的原因");
                            return false;
                        }
                        listener.refuse(text);
                        return true;
                    }
                });
    }

    /**
     * Asks for a reminder message to the customer and hands it to listener.send(text).
     */
    public static void ding(final Activity activity, final MySendMsgOnClickListener listener) {
        input(activity, "叮一下", "请输入要提醒的内容",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, "发送",
                new InputCheck() {
                    @Override
                    public boolean accept(String text) {
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.ToastMsgShort(activity, "请输入要提醒的内容");
                            return false;
                        }
                        // Same rule as applyForRefund: any non-empty trimmed text is sent and the
                        // dialog closes.
                        listener.send(text);
                        return true;
                    }
                });
    }

    /**
     * The check both validates and delivers the text, so input itself stays generic. A false
     * result keeps the dialog up so the user can fix the entry.
     */
    private interface InputCheck {
        /** Returns true when the text was taken and the dialog may close. */
        boolean accept(String text);
    }

    private static void input(Activity activity, String title, String hint, int inputType, String okText,
                              final InputCheck check) {
        if (!canShow(activity)) {
            return;
        }
        // The layout must hold the title, input, ok and cancel views looked up below, because each
        // one is used without a null check.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_util_input, null);
        ((TextView) view.findViewById(R.id.dialog_util_title)).setText(title);
        final EditText editText = (EditText) view.findViewById(R.id.dialog_util_input);
        editText.setHint(hint);
        // inputType sets the keyboard and line mode. sendMail passes the e-mail variation, while
        // the refund and reminder prompts pass multi-line text.
        editText.setInputType(inputType);
        TextView okTv = (TextView) view.findViewById(R.id.dialog_util_ok);
        okTv.setText(okText);
        final Dialog dialog = centerDialog(activity, view);
        view.findViewById(R.id.dialog_util_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.accept(editText.getText().toString().trim())) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // Centred and full width, with a transparent window background so only the layout's own
        // background shows.
        fitWidth(dialog, Gravity.CENTER);
    }

    /**
     * Order form for the chat partner targetUserId: project name, order price, deposit and remark.
     * "发送" hands them to listener.send(name, price, deposit, remark, targetUserId).
     */
    public static void sendOrder(final Activity activity, final String targetUserId, final OnSendOrderListener listener) {
        if (!canShow(activity)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_util_send_order, null);
        final EditText titleEt = (EditText) view.findViewById(R.id.dialog_util_order_title);
        final EditText priceEt = (EditText) view.findViewById(R.id.dialog_util_order_price);
        final EditText firstPriceEt = (EditText) view.findViewById(R.id.dialog_util_order_first_price);
        final EditText remarkEt = (EditText) view.findViewById(R.id.dialog_util_order_remark);
        final Dialog dialog = centerDialog(activity, view);
        view.findViewById(R.id.dialog_util_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_util_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields are trimmed. Only the name and price are required, so the
                // deposit and remark can reach the listener as empty strings. The price stays the
                // typed string, and no numeric check happens here.
                String title = titleEt.getText().toString().trim();
                String price = priceEt.getText().toString().trim();
                String firstPrice = firstPriceEt.getText().toString().trim();
                String remark = remarkEt.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.ToastMsgShort(activity, "请输入项目名称");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.ToastMsgShort(activity, "请输入订单金额");
                    return;
                }
                // Dismisses first, then passes targetUserId along with the typed values. The
                // dialog never shows or changes targetUserId.
                dialog.dismiss();
                listener.send(title, price, firstPrice, remark, targetUserId);
            }
        });
        dialog.show();
        fitWidth(dialog, Gravity.CENTER);
    }

    /**
     * Pay-password entry for a withdrawal of price with the fee rate feeRate. When six digits are
     * typed the dialog closes and calls listener.pay(price, md5 of the password), hashed as every
     * other password of the app is. "忘记密码?" calls listener.wjmm().
     */
    public static void payPassword(final Activity activity, final String price, double feeRate,
                                   final OnPayOrderListener listener) {
        if (!canShow(activity)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_util_pay_password, null);
        ((TextView) view.findViewById(R.id.dialog_util_pay_price)).setText("¥" + price);
        // The price line shows the raw string, so "100" appears as ¥100, while the fee line below
        // always uses two decimals.
        TextView feeTv = (TextView) view.findViewById(R.id.dialog_util_pay_fee);
        try {
            // The fee is price times feeRate. For example, "100" at 0.006 gives 0.6, shown as
            // "手续费：¥0.60". Locale.CHINA keeps a dot as the decimal separator whatever the device
            // locale is.
            double fee = Double.parseDouble(price) * feeRate;
            feeTv.setText(String.format(Locale.CHINA, "手续费：¥%.2f", fee));
        } catch (NumberFormatException | NullPointerException e) {
            // A null price (NullPointerException from parseDouble) or a non-numeric one
            // (NumberFormatException) hides the fee line instead of failing.
            feeTv.setVisibility(View.GONE);
        }
        final EditText pwdEt = (EditText) view.findViewById(R.id.dialog_util_pay_pwd);
        // bottomDialog lets an outside tap close the dialog. As with the close button, no payment
        // call is made then.
        final Dialog dialog = bottomDialog(activity, view);
        view.findViewById(R.id.dialog_util_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_util_pay_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before calling listener.wjmm(), which receives neither the price nor the
                // digits typed so far.
                dialog.dismiss();
                listener.wjmm();
            }
        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the text reaches exactly six characters. The isShowing check makes
                // the pay call happen at most once, even if the text later changes back to six
                // characters after the dialog has closed.
                if (s.length() == 6 && dialog.isShowing()) {
                    dialog.dismiss();
                    // listener.pay gets the unchanged price string and the result of
                    // MD5Utils.MD5Encode called with "utf-8", not the typed text itself.
                    listener.pay(price, MD5Utils.MD5Encode(s.toString(), "utf-8"));
                }
            }
        });
        dialog.show();
        fitWidth(dialog, Gravity.BOTTOM);
        // The window exists only after show(), so the keyboard request and focus come last.
        // Together they open the keyboard on the password field without a tap.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        pwdEt.requestFocus();
    }

    // ---------------------------------------------------------------- wheel pickers

    /**
     * Bottom wheel over list (each shown by its toString()). "确定" calls
     * onWheelViewClick.onClick(wheel, chosen index).
     */
    public static void alertBottomWheelOption(Activity activity, ArrayList<?> list,
                                              final Util.OnWheelViewClick onWheelViewClick) {
        // Returns without showing anything for a null or empty list, since setValues would then
        // set a maximum of -1.
        if (!canShow(activity) || list == null || list.isEmpty()) {
            return;
        }
        String[] values = new String[list.size()];
        for (int i = 0; i < values.length; i++) {
            // String.valueOf turns a null element into the text "null" instead of throwing.
            values[i] = String.valueOf(list.get(i));
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_util_wheel, null);
        final NumberPicker wheel = (NumberPicker) view.findViewById(R.id.dialog_util_wheel1);
        setValues(wheel, values);
        final Dialog dialog = bottomDialog(activity, view);
        view.findViewById(R.id.dialog_util_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_util_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // getValue() is the chosen index into list, because setValues numbers the wheel
                // from 0.
                onWheelViewClick.onClick(wheel, wheel.getValue());
            }
        });
        dialog.show();
        fitWidth(dialog, Gravity.BOTTOM);
    }

    /**
     * Bottom province and city wheels over options1Items / options2Items. "确定" calls
     * onCityViewClick.onClick(view, province index, city index, 0).
     */
    public static void alertCity(Activity activity, final Util.OnCityViewClick onCityViewClick) {
        if (!canShow(activity)) {
            return;
        }
        // The data is loaded on first use. The second check catches a failed load and shows a
        // toast instead of an empty picker.
        if (options1Items.isEmpty()) {
            loadProvinceCity(activity);
        }
        if (options1Items.isEmpty()) {
            ToastUtil.ToastMsgShort(activity, "城市数据加载失败");
            return;
        }
        String[] provinces = new String[options1Items.size()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = options1Items.get(i).getName();
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_util_wheel, null);
        final NumberPicker provinceWheel = (NumberPicker) view.findViewById(R.id.dialog_util_wheel1);
        final NumberPicker cityWheel = (NumberPicker) view.findViewById(R.id.dialog_util_wheel2);
        // Only alertCity shows the second wheel; alertBottomWheelOption leaves it as the layout
        // defines it.
        cityWheel.setVisibility(View.VISIBLE);
        setValues(provinceWheel, provinces);
        // The city wheel starts with province 0's cities, matching the province wheel, which
        // setValues leaves at 0. options2Items has at least one entry here, because it is filled
        // in step with options1Items, which was just checked to be non-empty.
        setValues(cityWheel, options2Items.get(0).toArray(new String[0]));
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal indexes both lists alike, and setValues moves the city wheel back to
                // index 0. For example, scrolling from province 0 to province 2 shows province 2's
                // first city.
                setValues(cityWheel, options2Items.get(newVal).toArray(new String[0]));
            }
        });
        final Dialog dialog = bottomDialog(activity, view);
        view.findViewById(R.id.dialog_util_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_util_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Hands back the province and city indices into options1Items and options2Items.
                // The fourth argument is always 0.
                onCityViewClick.onClick(v, provinceWheel.getValue(), cityWheel.getValue(), 0);
            }
        });
        dialog.show();
        fitWidth(dialog, Gravity.BOTTOM);
    }

    private static synchronized void loadProvinceCity(Context context) {
        // The synchronized method plus this recheck keep two callers from both appending the
        // file's provinces.
        if (!options1Items.isEmpty()) {
            return;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(context.getAssets().open(PROVINCE_CITY_FILE), "UTF-8");
            // Gson reads a JSON array of {"name", "city"} objects. A malformed file throws a
            // RuntimeException, which is caught below.
            List<ProvinceBean> provinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
            }.getType());
            // A null result, as Gson gives for empty input, leaves both lists empty, so alertCity
            // shows its failure toast.
            if (provinces == null) {
                return;
            }
            for (ProvinceBean province : provinces) {
                // Entries without a name are skipped entirely, so no wheel row ever shows a null
                // label.
                if (province == null || province.getName() == null) {
                    continue;
                }
                ArrayList<String> cities = new ArrayList<>();
                if (province.getCity() != null) {
                    cities.addAll(province.getCity());
                }
                // A province with no cities gets its own name as its only city. For example,
                // {"name":"北京","city":[]} yields ["北京"], so the city wheel never gets an empty
                // array and a maximum of -1.
                if (cities.isEmpty()) {
                    cities.add(province.getName());
                }
                // The two lists are appended as a pair, so options2Items.get(i) always belongs to
                // options1Items.get(i).
                options1Items.add(province);
                options2Items.add(cities);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Clearing both lists on any failure keeps them aligned and empty, so the next
            // alertCity call tries the load again.
            options1Items.clear();
            options2Items.clear();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void setValues(NumberPicker picker, String[] values) {
        // The old labels are dropped first: NumberPicker checks them against the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The range is 0 to length-1, so an empty array would give a maximum of -1. Every caller
        // in this class passes at least one value.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // The selection goes back to the first item on each call, including every province change.
        picker.setValue(0);
        // With wrapping off, the wheel stops at the first and last items instead of looping round.
        picker.setWrapSelectorWheel(false);
    }

    // ---------------------------------------------------------------- version update

    /**
     * Offers the new version. "立即更新" downloads the APK at url into BaseParams.FILE, shows the
     * progress in progressDialog and then opens the installer. content is shown when not empty.
     * UI updates go through handler (the main looper when null).
     */
    public static void aboutEasyReport(final Activity activity, final String url, final String version,
                                       String content, final ProgressDialog progressDialog, Handler handler) {
        if (!canShow(activity)) {
            return;
        }
        // The download thread posts all UI work through this handler. A null handler is replaced
        // by one on the main looper, so progress and results still reach the main thread.
        final Handler uiHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        // A non-empty content replaces the default text completely, and version is then not shown.
        // For example, version "2.1" with empty content gives "发现新版本 V2.1，是否立即更新？".
        String message = TextUtils.isEmpty(content) ? "发现新版本 V" + version + "，是否立即更新？" : content;
        new AlertDialog.Builder(activity)
                .setTitle("版本更新")
                .setMessage(message)
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
                            ToastUtil.ToastMsgShort(activity, "下载地址无效");
                            return;
                        }
                        downloadApk(activity, url, version, progressDialog, uiHandler);
                    }
                })
                .show();
    }

    private static void downloadApk(final Activity activity, final String url, String version,
                                    final ProgressDialog progressDialog, final Handler handler) {
        final File dir = new File(BaseParams.FILE);
        // The name is built from version: "2.1" gives ymgw_2.1.apk and an empty version gives
        // ymgw_new.apk. FileOutputStream overwrites an existing file of that name.
        final File apk = new File(dir, "ymgw_" + (TextUtils.isEmpty(version) ? "new" : version) + ".apk");
        // progressDialog may be null. The download then runs with no progress shown, and only the
        // final toast or installer appears.
        if (progressDialog != null) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("正在下载");
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            progressDialog.show();
        }
        // The network work runs on a new thread because Android throws
        // NetworkOnMainThreadException for network calls on the main thread. Every UI change goes
        // back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                boolean ok = false;
                try {
                    // A folder that cannot be created becomes an IOException, so it ends in the
                    // same "下载失败" toast as a network error.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 15 s to connect and 30 s per read. A stall beyond either limit throws
                    // SocketTimeoutException, which is an IOException and is handled as a failed
                    // download.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    // Any status other than 200 counts as a failure. For example, a 404 becomes
                    // IOException("HTTP 404").
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // getContentLength returns -1 when the size is unknown, and the total > 0
                    // check below then skips every progress update.
                    final long total = connection.getContentLength();
                    in = connection.getInputStream();
                    out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // The division is done in long before the cast. For example, 4,096,000
                            // of 8,192,000 bytes gives 50. Posting only when the value changes
                            // caps the updates at about 101.
                            final int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null) {
                                            progressDialog.setProgress(percent);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    out.flush();
                    // ok becomes true only after every byte has been written and flushed; any
                    // IOException leaves it false.
                    ok = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The streams are closed in finally whether or not the copy succeeded.
                    // closeQuietly logs close errors instead of throwing, so disconnect still
                    // runs.
                    closeQuietly(in);
                    closeQuietly(out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isShowing skips a progress dialog that is already gone. On success,
                        // installApk runs on the handler's thread, where the toast on failure also
                        // appears.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (success) {
                            installApk(activity, apk);
                        } else {
                            ToastUtil.ToastMsgShort(activity, "下载失败");
                        }
                    }
                });
            }
        }).start();
    }

    private static void installApk(Activity activity, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, "com.bellelia.ymgw.FileProvider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK starts the installer as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // Covers failures such as no app able to open the archive, or a path the FileProvider
            // is not configured for. The user then sees a toast instead of a crash.
            e.printStackTrace();
            ToastUtil.ToastMsgShort(activity, "无法打开安装程序");
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        // A null argument is ignored, so streams that were never opened need no check at the call
        // site.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------- dialog windows

    private static Dialog centerDialog(Activity activity, View content) {
        Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, or the window throws. The
        // dialog's default behaviour for outside taps is left unchanged.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        return dialog;
    }

    private static Dialog bottomDialog(Activity activity, View content) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // Unlike centerDialog, outside taps are explicitly set to cancel this dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /** Full width at gravity; call after show(). */
    private static void fitWidth(Dialog dialog, int gravity) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The transparent background removes the default window frame, so only the layout's own
        // background shows. The width fills the screen and the height wraps the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static void toBottom(Dialog dialog) {
        fitWidth(dialog, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        if (window != null) {
            // Puts a white background over the transparent one fitWidth just set, because the
            // AlertDialog list has no layout background of its own to show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }
}
