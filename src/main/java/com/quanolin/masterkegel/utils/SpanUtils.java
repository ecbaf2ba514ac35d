/*
 * Collects styled text piece by piece. Each append does not add its text at once: it flushes the
 * previous piece, applying whatever styles were set since that append, and then holds the new text
 * as pending. Style setters therefore act on the most recently appended piece and must be called
 * before the next append or create. flush clears every style after each piece, so nothing carries
 * over. create flushes the last pending piece and returns the builder, setting it on the TextView
 * when there is one.
 */
package com.quanolin.masterkegel.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * Builds styled text for a TextView piece by piece. Each append starts a new piece; the set*
 * calls that follow style that piece. create() puts the text into the TextView.
 */
public final class SpanUtils {
    /** Line height alignments: the added height goes below (top), around (center) or above. */
    private static final int ALIGN_CENTER = 2;
    /**
     * Any other align value, such as 0, puts the added height above the text.
     */
    private static final int ALIGN_TOP = 3;

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Text waiting for flush; null when nothing is pending.
     */
    private CharSequence piece;
    /**
     * Extra spans for the pending piece; only appendSpace fills this.
     */
    private Object[] pieceSpans = new Object[0];
    private int foregroundColor;
    private boolean hasForegroundColor;
    /**
     * -1 means no size was set; flush resets it to -1.
     */
    private int fontSize = -1;
    private boolean fontSizeIsDp;
    private int lineHeight = -1;
    private int lineHeightAlign;
    private ClickableSpan clickSpan;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        flush();
        piece = text;
        return this;
    }

    public SpanUtils appendLine(CharSequence text) {
        // The concatenation produces a String, so spans already on text do not carry over.
        return append(text + "\n");
    }

    public SpanUtils newLine() {
        return append("\n");
    }

    /** A blank gap of the given width in pixels. */
    public SpanUtils appendSpace(int width) {
        flush();
        piece = " ";
        pieceSpans = new Object[]{new SpaceSpan(width)};
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        hasForegroundColor = true;
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        fontSize = size;
        fontSizeIsDp = isDp;
        return this;
    }

    /** Line height in pixels; align is 3 (top), 2 (center) or 0 (bottom). */
    public SpanUtils setLineHeight(int height, int align) {
        lineHeight = height;
        lineHeightAlign = align;
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan span) {
        clickSpan = span;
        // A ClickableSpan only receives taps under LinkMovementMethod. An existing movement method
        // is left in place, and the transparent highlight stops a coloured box from showing on
        // press.
        if (textView != null && textView.getMovementMethod() == null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        return this;
    }

    public SpannableStringBuilder create() {
        // Flushes first so the last appended piece and its styles are included.
        flush();
        if (textView != null) {
            textView.setText(builder);
        }
        return builder;
    }

    /** Adds the pending piece with its styles and resets the styles for the next piece. */
    private void flush() {
        // An empty or null piece adds nothing, but its styles are still cleared below.
        if (piece != null && piece.length() > 0) {
            int start = builder.length();
            builder.append(piece);
            int end = builder.length();
            for (Object span : pieceSpans) {
                setSpan(span, start, end);
            }
            if (hasForegroundColor) setSpan(new ForegroundColorSpan(foregroundColor), start, end);
            if (fontSize != -1) setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end);
            if (lineHeight != -1) setSpan(new LineHeight(lineHeight, lineHeightAlign), start, end);
            if (clickSpan != null) setSpan(clickSpan, start, end);
        }
        piece = null;
        pieceSpans = new Object[0];
        hasForegroundColor = false;
        fontSize = -1;
        lineHeight = -1;
        clickSpan = null;
    }

    private void setSpan(Object span, int start, int end) {
        // EXCLUSIVE_EXCLUSIVE: text inserted later at either edge of the piece does not take on
        // the style.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static final class SpaceSpan extends ReplacementSpan {
        private final int width;

        SpaceSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Reports the fixed pixel width whatever the text is; draw paints nothing, so only a
            // blank gap shows.
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        }
    }

    private static final class LineHeight implements LineHeightSpan {
        private final int height;
        private final int align;

        LineHeight(int height, int align) {
            this.height = height;
            this.align = align;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
            // For example, a target of 60 with ascent -30 and descent 8 (height 38) gives extra
            // 22.
            int extra = height - (fm.descent - fm.ascent);
            // Lines are only made taller, never shorter.
            if (extra <= 0) {
                return;
            }
            if (align == ALIGN_TOP) {
                fm.descent += extra;
            } else if (align == ALIGN_CENTER) {
                // For extra 22, descent grows by 11 and ascent by 11; for an odd 23, descent grows
                // by 11 and ascent by 12.
                fm.descent += extra / 2;
                fm.ascent -= extra - extra / 2;
            } else {
                fm.ascent -= extra;
            }
            // top and bottom are widened so they still cover the enlarged ascent and descent.
            fm.top = Math.min(fm.top, fm.ascent);
            fm.bottom = Math.max(fm.bottom, fm.descent);
        }
    }
}
