/*
 * Static helpers used across screens: number formatting for prices and counts, keyboard hiding,
 * font loading, RecyclerView spacing, and launching system settings, a browser or the analytics
 * channel lookup. The methods are independent of one another, except that the spacing decoration
 * converts dp to pixels through the private converter. None of them keeps state between calls.
 */
package com.mellevio.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mellevio.shop.ui.widget.NToast;
import com.umeng.analytics.AnalyticsConfig;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * 便捷方法和实用工具
 */
public class ToolsUtils {
    /**
     * 去系统无线网络设置界面
     */
    public static void goSystemIntent(Context ctx) {
        // Any exception from resolving or launching is only printed, so the caller gets no signal
        // of failure.
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                // The intent is started only when at least one activity can handle it. With none,
                // a short toast is shown; a null list or null package manager does nothing.
                List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                if (activities != null) {
                    if (activities.size() > 0) {
                        ctx.startActivity(intent);
                    } else {
                        NToast.shortToast(ctx, "暂不支持");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保留两位小数
     */
    public static String numberDouble(double value) {
        // Always two decimals and at least one integer digit, using DecimalFormat's default
        // half-even rounding and the default locale's separator: 3.456 gives "3.46" and 0.5 gives
        // "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(value);
    }

    /**
     * 更新UI-自定义字体库
     */
    public static TextView setUpdateViewText(Context ctx, TextView t) {
        if (ctx != null && t != null) {
            try {
                // The typeface is loaded from assets on every call; if the file cannot be read,
                // the exception is printed and the view keeps its current font.
                Typeface fontType = Typeface.createFromAsset(ctx.getAssets(), "fonts/Oswald_Regular.ttf");
                t.setTypeface(fontType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * 价格取整，不保留小数
     * math.floor 返回小于参数的最大数(向下取整)
     */
    public static int numberIntegerDown(double value) {
        // Floor rounds toward negative infinity, so -2.5 becomes -3; the int cast clamps values
        // beyond int range and turns NaN into 0.
        return (int) Math.floor(value);
    }

    /**
     * 价格取整，不保留小数
     * math.ceil 返回大于参数的最小数(向上取整)
     */
    public static int numberIntegerUp(double value) {
        // Ceil rounds toward positive infinity, so 2.1 becomes 3 and -2.5 becomes -2.
        return (int) Math.ceil(value);
    }

    /**
     * 保留N位小数
     */
    public static String NumberFormat(float value, int decimals) {
        //控制精度的格式化
        String pattern = "%." + decimals + "f";
        // String.format uses the default locale and rounds half-up, so NumberFormat(3.14159f, 2)
        // gives "3.14", but with a comma separator in locales that use one.
        return String.format(pattern, value);
    }

    /**
     * Rounds to the given number of decimals by formatting and parsing back: 2.718f with 1 gives
     * 2.7f, which is the nearest float to 2.7 rather than an exact decimal.
     */
    public static float NumberFormatFloat(float value, int decimals) {
        //控制精度的格式化
        String pattern = "%." + decimals + "f";
        // Float.parseFloat accepts only '.' as the decimal point, so the string is formatted with
        // a locale that uses a dot.
        return Float.parseFloat(String.format(Locale.US, pattern, value));
    }

    /**
     * 获取手机内部空间大小
     */
    public static String getInternalMemorySize(Context ctx) {
        // Stays 0 if StatFs fails, so the method then returns the formatted size of zero rather
        // than throwing.
        long size = 0;
        try {
            StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = statfs.getBlockSizeLong();
            long totalBlocks = statfs.getBlockCountLong();
            // Block size times block count is the total capacity of the data partition, not the
            // free space; the long product avoids int overflow on large storage.
            size = blockSize * totalBlocks;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Formatter.formatFileSize(ctx, size);
    }

    /**
     * 隐藏输入键盘
     */
    public static void hiddenKeyboard(Context ctx, View v) {
        try {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null view is skipped; the window token comes from the given view, which ties the
            // request to that view's window.
            if (imm != null && v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏系统键盘
     */

    public static void hideSoftInputFromWindow(Activity activity) {
        // Unlike hiddenKeyboard, there is no try block here, so a null activity throws; nothing
        // happens when no view has focus, and HIDE_NOT_ALWAYS leaves a keyboard the user opened
        // explicitly.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 自定义recyclerVeiw分割线
     */
    public static void recycleItemLine(final Context ctx, RecyclerView r) {
        if (r != null) {
            try {
                // Each call adds another decoration, and RecyclerView adds the offsets of all
                // decorations together, so calling this twice on the same list doubles the
                // spacing.
                r.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        //重新布局item
                        if (parent.getChildLayoutPosition(view) > 0) {
                            if (parent.getChildLayoutPosition(view) != 2) {
                                //顶部间隔
                                outRect.top = convertDpToPixel(ctx, 4);
                            }
                            outRect.bottom = 0; //item的底部间隔
                            // (position + 1) % 2 is 0 for odd positions and 1 for even ones:
                            // position 1 gets 15 dp left and 0 right, position 2 gets 8 dp left
                            // and 15 dp right, and the pattern alternates from there.
                            switch ((parent.getChildLayoutPosition(view) + 1) % 2) {
                                case 0: {
                                    //左部间隔
                                    outRect.left = convertDpToPixel(ctx, 15);
                                    //右部间隔
                                    outRect.right = convertDpToPixel(ctx, 0);

                                }
                                break;
                                case 1: {
                                    //左部间隔
                                    outRect.left = convertDpToPixel(ctx, 8);
                                    //右部间隔
                                    outRect.right = convertDpToPixel(ctx, 15);
                                }
                                break;
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private static int convertDpToPixel(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The pixel value is truncated, not rounded: 15 dp at density 2.625 is 39.375 and becomes
        // 39.
        float px = dp * (metrics.density);
        return (int) px;
    }

    /**
     * 数字三位分割工具类  金钱
     */
    public static String numberSeparatedDecimal(BigDecimal s) {
        // Groups thousands with two fixed decimals and half-even rounding: 1234567.891 gives
        // "1,234,567.89" and 0 gives "0.00"; the symbols follow the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(s);
    }

    /**
     * 数字三位分割工具类   数量
     */
    public static String numberSeparatedInt(BigDecimal s) {
        // No fraction digits are kept and rounding is half-even, so 12345.5 gives "12,346" while
        // 12344.5 gives "12,344".
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        return decimalFormat.format(s);
    }

    /**
     * 数字三位分割工具类   数量
     */
    public static String numberSeparatedLong(String s) {
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        // The string must be a plain integer within long range; text such as "12.5" or "" makes
        // Long.parseLong throw NumberFormatException, which is not caught here.
        return decimalFormat.format(Long.parseLong(s));
    }

    /**
     * 浏览器打开
     */
    public static void startIntentBrowser(Context context, String newUrl) {
        //url不为空启动浏览器
        if (newUrl != null && !TextUtils.isEmpty(newUrl)) {
            // No handler check is made before startActivity, so a URL that no installed app opens
            // raises ActivityNotFoundException to the caller.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(newUrl));
            context.startActivity(intent);
        }
    }
    /**
     * 获取 渠道
     */
    public static String getAppChannel(Context ctx) {
        // Reads the channel from the Umeng analytics config and maps null to an empty string, so
        // callers never receive null.
        String channelId = AnalyticsConfig.getChannel(ctx);
        if (channelId != null) {
            return channelId;
        } else {
            return "";
        }
    }
}
