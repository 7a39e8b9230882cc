/*
 * Adds clickable link ranges to a TextView's text, on top of the helpers inherited from
 * StringUtil.
 */
package cn.bmob.app.pkball.support.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * StringUtil（isEmpty 等）之外，再加上文本里的可点击链接
 */
public class StringUtils extends StringUtil {

    /**
     * 把 textView 文字中 [start, end) 的一段做成链接，点击时交给 listener（参数是 textView）
     */
    public static void addHyperlinks(final TextView textView, int start, int end, final View.OnClickListener listener) {
        // The current text is rewrapped as a SpannableString, and start and end must lie within
        // its length. For example, with the text 同意《用户协议》, start 2 and end 8 link 《用户协议》.
        SpannableString text = new SpannableString(textView.getText());
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The listener receives the TextView itself, not the widget argument.
                listener.onClick(textView);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        // Without LinkMovementMethod, a ClickableSpan receives no clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
