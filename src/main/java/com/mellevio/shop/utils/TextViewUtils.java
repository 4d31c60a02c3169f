/*
 * Builds styled text for TextView display: most helpers copy the given string into a spannable and
 * mark one region with an image, color, underline, click listener or bold style, while
 * textMiddleLine changes the view's paint instead. Target regions are found with String.indexOf,
 * so only the first match of a target is styled.
 */
package com.mellevio.shop.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.mellevio.shop.ui.widget.CenterAlignImageSpan;

import java.util.List;

public class TextViewUtils {

    /**
     * 图片和文字显示
     */
    public static SpannableString textImageShow(String link, Drawable drawable) {
        //图片与文字居中对齐
        SpannableString spannableString = new SpannableString(link);
        // The bounds are set on the caller's drawable object itself, at 35 by 35 pixels, because
        // an image span draws its drawable at those bounds.
        drawable.setBounds(0, 0, 35, 35);
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        // The image covers only the first character, range 0 to 1, so link must hold at least one
        // character; for "#Sale" the "#" is drawn as the icon and "Sale" stays text.
        spannableString.setSpan(imageSpan, 0, 1, 1);

        return spannableString;
    }


    /**
     * 加中横线
     */
    public static void textMiddleLine(TextView t) {
        //添加中横线
        t.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 设置TextView 部分字符串的字体颜色
     */
    public static SpannableStringBuilder textFount(String fountString, String textString, int color) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(fountString);
        // Only the first match is found: for "Paid 20 of 20" and "20" the span covers indices 5 to
        // 7, and the second "20" keeps its color. An empty textString matches at 0 and gives a
        // zero-length span.
        int indexOf = fountString.indexOf(textString);
        if (indexOf >= 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannable.setSpan(span, indexOf, indexOf + (textString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 设置TextView 部分字符串的字体颜色
     */
    public static SpannableStringBuilder textFountList(String fountString, int color, List<String> textList) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(fountString);
        // A null list returns the text unstyled.
        if (textList != null) {
            //查找
            for (int i = 0; i < textList.size(); i++) {
                // Each entry is searched from the start of the text, so only its first occurrence
                // is colored.
                int indexOf = fountString.indexOf(textList.get(i));
                if (indexOf != -1) {
                    //设置颜色
                    spannable.setSpan(new ForegroundColorSpan(color), indexOf, indexOf + (textList.get(i)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }


    /**
     * 设置TextView 部分字符串的字体颜色、下划线并可点击
     */
    public static SpannableStringBuilder textFountClick(String fountString, String textString, int color, View.OnClickListener listener) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(fountString);
        int indexOf = fountString.indexOf(textString);
        if (indexOf >= 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannable.setSpan(span, indexOf, indexOf + (textString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), indexOf, indexOf + (textString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Color, underline and the listener's span share one range, so the tappable area
            // matches the styled text; when the target is absent, none of them is added and the
            // listener is never attached.
            spannable.setSpan(new Clickable(listener), indexOf, indexOf + (textString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 设置TextView 部分字符串的字体加粗
     */
    public static SpannableStringBuilder textStyleSpan(String fountString, String textString) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(fountString);
        // As in textFount, only the first occurrence is bolded, and a missing target returns the
        // text with no style.
        int indexOf = fountString.indexOf(textString);
        if (indexOf >= 0) {
            StyleSpan span = new StyleSpan(Typeface.BOLD);//加粗
            spannable.setSpan(span, indexOf, indexOf + (textString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
