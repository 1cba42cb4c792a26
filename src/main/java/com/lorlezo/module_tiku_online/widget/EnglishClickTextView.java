/*
 * Turns a quick tap on this text view into the English word under the finger and hands that word
 * to a registered listener. The touch listener records the press time on down. On an up within 500
 * ms of that press, it maps the touch point to a character offset. From there it collects
 * characters rightward and leftward until a separator from spiltCharacter, then joins, trims and
 * reports the result. The listener returns true for every event, so the view's own touch handling
 * never runs.
 */
package com.lorlezo.module_tiku_online.widget;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class EnglishClickTextView extends AppCompatTextView {

    // 按下时的时间
    protected long rootTime;

    /**
     * Word boundaries; any character outside this list, such as a tab or a hyphen, counts as part
     * of a word.
     */
    private final char[] spiltCharacter = new char[] {',',':',' ','.','?','\"','\n'};

    private OnSingleWordClick mOnSingleWordClick = null;

    public EnglishClickTextView(Context context) {
        super(context);
        init(context);
    }

    public EnglishClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnglishClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 按下时获取系统时间
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Uptime, not wall-clock time, so the 500 ms tap test is unaffected by clock
                    // changes.
                    rootTime = SystemClock.uptimeMillis();
                }
                // 抬起的时候
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 点击满足时长
                    if (SystemClock.uptimeMillis() - rootTime < 500) {

                        // 文本
                        EnglishClickTextView clickTextView = EnglishClickTextView.this;
                        int offset = clickTextView.getOffsetForPosition(event.getX(), event.getY());
                        String clickText = clickTextView.getText().toString();

                        // A touch past the last character gives an offset equal to the length,
                        // which would make charAt throw.
                        if (clickText.length() <= offset) {
                            return true;
                        }

                        char start = clickText.charAt(offset);
                        // Tapping a space or line break reports nothing.
                        if (Character.isWhitespace(start)) {
                            return true;
                        }

                        // Example: in "Hello, world" a tap at offset 8 gives "orld" forward and
                        // "w" backward, so "world" is reported.
                        String subText = clickText.substring(offset);
                        String resultBuffer = clickText.substring(0, offset);

                        StringBuilder start2clickBuffer = new StringBuilder();
                        char[] subTextArray = subText.toCharArray();
                        for (char c : subTextArray) {
                            // If the tapped character is itself a separator such as ',', this part
                            // stays empty and only the word before it is reported.
                            if (containsChar(c)) {//是否包含了切割字符
                                break;
                            }
                            start2clickBuffer.append(c);
                        }

                        StringBuilder resultBufferBuffer = new StringBuilder();
                        if (!TextUtils.isEmpty(resultBuffer.trim())){
                            // Walks backward from the character before the tap, so the collected
                            // part is reversed afterwards.
                            for (int i = resultBuffer.length() - 1; i >= 0; i--) {
                                char charAt = resultBuffer.charAt(i);
                                if (containsChar(charAt)) {
                                    break;
                                }
                                resultBufferBuffer.append(charAt);
                            }
                        }
                        resultBufferBuffer.reverse();

                        if (mOnSingleWordClick != null){
                            try {
                                // Trimming removes any whitespace that is not in the separator
                                // list.
                                String inputResult = resultBufferBuffer.append(start2clickBuffer).toString().trim();
                                if (!TextUtils.isEmpty(inputResult)){
                                    mOnSingleWordClick.clickWord(inputResult);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return true;
            }
        });
    }


    /**
     * 是否包含切割字符
     */
    public boolean containsChar(char c) {
        for (char d : spiltCharacter) {
            if (c == d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passing null turns word reporting off.
     */
    public void setSingleWordClickListener(OnSingleWordClick onSingleWordClick) {
        mOnSingleWordClick = onSingleWordClick;
    }

    public interface OnSingleWordClick {

        void clickWord(String result);

    }

}
