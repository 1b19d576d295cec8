/*
 * Lays out a string as a row of one-character CircleTextView children that fan out in an arc.
 * setText rebuilds the children, then walks the first half from the left and the second half from
 * the right, giving each character a rotation and a bottom margin. Rotation runs from
 * totalDegrees1 toward zero on the left chain and from totalDegrees2 toward zero on the right
 * chain, while the bottom margin grows by a fixed step toward the middle. The middle character, or
 * middle pair, is drawn in midColor. All layout state is rebuilt on each call, and offsetY and
 * degrees only carry values from one loop step to the next.
 */
package com.dorrobex.A6977052155909.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorrobex.A6977052155909.R;

import java.util.ArrayList;
import java.util.List;

public class CircleLinearLayout extends LinearLayout {

    // 单个TextView的纵向偏移 内部使用，非xml指定
    private int offsetY;

    // 当前角度，内部使用，非xml指定
    private float degrees;

    // TextView集合，内部使用，非xml指定
    private List<CircleTextView> tvList = new ArrayList<CircleTextView>();

    // 文本总高度
    private int totalHeight = 40;

    // 第一条链上 第一个TextView的角度
    private float totalDegrees1 = -15.0f;

    // 第二条链上 第一个TextView的角度
    private float totalDegrees2 = 15.0f;

    // TextView之间的间隔 left和right
    private int tvMargins = 0;

    // 文字中间Text颜色，默认是#a4000a
    private String midColor = "#a4000a";

    public CircleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Does nothing for null or empty text, which leaves the previous characters in place. The
     * activity supplies the inflater, and R.layout.circle_textview must inflate to a
     * CircleTextView or the cast throws.
     */
    public void setText(Activity activity, String text) {
        if (!TextUtils.isEmpty(text)) {
            // Children and tvList are cleared together so that index i in tvList always matches
            // the i-th character.
            removeAllViews();
            tvList.clear();

            // 获取文本长度
            int length = text.length();


            // 遍历文本 生成TextView对象 并且将TextView存在集合中进行管理
            for (int i = 0; i < length; i++) {
                CircleTextView tv = (CircleTextView) activity.getLayoutInflater().inflate(R.layout.circle_textview, null);
                tv.setText(text.substring(i, i + 1));
                addView(tv);
                tvList.add(tv);
            }

            // 总个数是否是偶数
            if (length % 2 == 0) {
                offsetY = 0;
                degrees = totalDegrees1;
                for (int i = 0; i < length / 2; i++) {
                    // The last left character takes back one step, so its margin equals its
                    // neighbour's instead of being one step more.
                    if (i == length / 2 - 1) {
                        offsetY -= totalHeight / (length / 2);
                        tvList.get(i).setTextColor(Color.parseColor(midColor));
                    }
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(tvMargins, 0, tvMargins, offsetY);
                    tvList.get(i).setLayoutParams(layoutParams);
                    offsetY += totalHeight / (length / 2);
                    tvList.get(i).setDegrees(degrees);

                    // Dividing the start angle into (length/2)-1 steps makes the last character of
                    // the chain land on 0 degrees. With length 2 the divisor is 0, but the value
                    // is overwritten before it is read.
                    degrees -= totalDegrees1 / ((length / 2) - 1);
                }

                offsetY = 0;
                degrees = totalDegrees2;
                // The right chain runs from the last index inward, so its outermost character gets
                // totalDegrees2 and a zero margin, mirroring the left chain.
                for (int i = length - 1; i >= length / 2; i--) {
                    if (i == length / 2) {
                        offsetY -= totalHeight / (length / 2);
                        tvList.get(i).setTextColor(Color.parseColor(midColor));
                    }
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(tvMargins, 0, tvMargins, offsetY);
                    tvList.get(i).setLayoutParams(layoutParams);
                    offsetY += totalHeight / (length / 2);
                    tvList.get(i).setDegrees(degrees);

                    degrees -= totalDegrees2 / ((length / 2) - 1);
                }

            } else {
                // Odd length, e.g. 5: the height step is 40/3 = 13 and the angle step is 15/2 =
                // 7.5. Indexes 0,1 get margins 0,13 and angles -15,-7.5; indexes 4,3,2 get 0,13,13
                // and 15,7.5,0; only index 2 takes midColor.
                offsetY = 0;
                degrees = totalDegrees1;
                // 第一条链上
                for (int i = 0; i < length / 2; i++) {
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(tvMargins, 0, tvMargins, offsetY);
                    tvList.get(i).setLayoutParams(layoutParams);
                    // Odd lengths divide by (length/2)+1 because the right chain holds that many
                    // characters, including the centre one.
                    offsetY += totalHeight / ((length / 2) + 1);
                    tvList.get(i).setDegrees(degrees);

                    degrees -= totalDegrees1 / (length / 2);
                }

                // 第二条链上
                offsetY = 0;
                degrees = totalDegrees2;
                for (int i = length - 1; i >= length / 2; i--) {

                    // The centre belongs to the right chain here, so only this chain pulls back
                    // one step and applies midColor.
                    if (i == length / 2) {
                        offsetY -= totalHeight / ((length / 2) + 1);
                        tvList.get(i).setTextColor(Color.parseColor(midColor));
                    }

                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(tvMargins, 0, tvMargins, offsetY);
                    tvList.get(i).setLayoutParams(layoutParams);
                    offsetY += totalHeight / ((length / 2) + 1);
                    tvList.get(i).setDegrees(degrees);
                    degrees -= totalDegrees2 / (length / 2);
                }

            }
        }
    }

}
