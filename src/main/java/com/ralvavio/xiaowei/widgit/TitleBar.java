/*
 * Builds a title bar in code: a centred single-line title, a clickable left group holding an icon
 * and text, and a right-hand row that grows as text actions are added. onMeasure forces the height
 * to barHeight plus statusBarHeight, and setImmersive sets statusBarHeight and mirrors it as top
 * padding, so the content always sits in the 48dp strip below the status bar. The left icon and
 * text start hidden and appear only once they are set.
 */
package com.ralvavio.xiaowei.widgit;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavio.xiaowei.R;

/**
 * The bar at the top of a screen: a title in the middle, an image and text on the left (the back
 * button, as a rule) and text actions on the right. Immersive, it also covers the status bar.
 */
public class TitleBar extends FrameLayout {

    /**
     * 48dp in pixels, rounded; at density 3 this is 144 px.
     */
    private final int barHeight;
    /**
     * Stays 0 unless setImmersive(true) found the system's status bar dimension; added to
     * barHeight in onMeasure.
     */
    private int statusBarHeight;
    private final LinearLayout left;
    private final ImageView leftImage;
    private final TextView leftText;
    private final TextView title;
    private final LinearLayout right;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = Math.round(48 * density);
        int padding = Math.round(12 * density);
        setBackgroundColor(ContextCompat.getColor(context, R.color.global));

        title = new TextView(context);
        title.setTextSize(18);
        title.setTextColor(Color.WHITE);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        title.setMaxWidth(Math.round(200 * density));
        // The title is added before the left and right groups, so they are drawn above it wherever
        // a long title reaches them; the 200dp maximum width limits that overlap.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.setPadding(padding, 0, padding, 0);
        leftImage = new ImageView(context);
        leftImage.setVisibility(GONE);
        left.addView(leftImage, new LinearLayout.LayoutParams(Math.round(24 * density), Math.round(24 * density)));
        leftText = new TextView(context);
        leftText.setTextSize(15);
        leftText.setTextColor(Color.WHITE);
        leftText.setVisibility(GONE);
        left.addView(leftText);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored: at density 3 with a 72 px status bar the bar is
        // exactly 144 + 72 = 216 px tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(barHeight + statusBarHeight, MeasureSpec.EXACTLY));
    }

    /**
     * When the screen draws under the status bar, the bar grows by its height and keeps its
     * content below it.
     */
    public void setImmersive(boolean immersive) {
        // Reset first, so calling with false after true removes both the extra height and the
        // extra padding.
        statusBarHeight = 0;
        if (immersive) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when no such resource exists, leaving the bar at its plain
            // height.
            if (id > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(id);
            }
        }
        // Top padding equal to the added height pushes all children below the status bar;
        // requestLayout makes onMeasure run again with the new height.
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        requestLayout();
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(VISIBLE);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
        // Empty or null text hides the view, so the left group shrinks to the icon alone.
        leftText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    /**
     * Adds the action at the right end; tapping it calls its performAction.
     */
    public void addAction(final TextAction action) {
        // Each call appends one more TextView after the earlier ones, and nothing removes actions,
        // so adding the same action twice shows it twice.
        TextView view = new TextView(getContext());
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15);
        view.setTextColor(Color.WHITE);
        view.setText(action.getText());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        right.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public abstract static class TextAction {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public abstract void performAction(View view);
    }
}
