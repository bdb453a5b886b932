/*
 * Builds a tip card for one of four result types, an icon with a text box below it, and animates
 * its vertical offset frame by frame. The constructor resolves text, icon and background through
 * CleanAnimResources and sets valid; only a valid view gets bounds, so callers check valid before
 * setPosition. After start, each draw call takes the current time, positions and paints the card,
 * grows the caller's dirty rectangle and returns true. Once the elapsed time leaves the duration,
 * it stops, calls the listener and returns false.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class CleanTipView {
    
    /**
     * Tip kind from the caller: 0 fail, 1 success, 2 perfect, 3 frequent; it also picks the motion
     * curve in draw and the duration in start.
     */
    private final int type;
    private Drawable icon;
    private String text;
    private Paint titlePaint;
    private int baseY;
    private float offsetX;
    private Rect bounds;
    private Drawable background;
    private float ascent;
    private float padding;
    private float textWidth;
    
    /**
     * 文字高度,有换行时为两行的总高度
     */
    private float textHeight;
    /**
     * -1 means not yet latched; draw sets it from the first frame's time.
     */
    private long startTime = -1;
    private long duration;
    private boolean running = false;
    private AnimationListener listener;
    
    public boolean valid;

    public CleanTipView(CleanAnimResources res, int type, int num, long size, int frequentCount) {
        this.type = type;
        Resources resources = res.getContext().getResources();
        
        // Any other type leaves text and icon null, so valid ends up false.
        switch (type) {
            case 0:
                text = res.getTipText("fail");
                this.icon = res.loadDrawable("fail");
                break;
            case 1:
                // Success text fills the format with the count and the size string from
                // formatSize.
                text = res.formatTip("success", num, formatSize(size));
                this.icon = res.loadDrawable("success");
                break;
            case 2:
                text = res.getTipText("perfect");
                this.icon = res.loadDrawable("perfect");
                break;
            case 3:
                // frequentCount modulo 6 selects one of six strings, and counts below 2 reuse the
                // fail icon: 7 gives frequent_1 with the frequent icon.
                text = res.getTipText("frequent_" + (frequentCount % 6));
                this.icon = res.loadDrawable(frequentCount < 2 ? "fail" : "frequent");
                break;

        }
        
        valid = icon != null && text != null;
        if (valid) {
            // The icon gets 10 extra pixels of width, matching the +10 in the width calculation
            // below.
            icon.setBounds(0, 0, icon.getIntrinsicWidth() + 10, icon.getIntrinsicHeight());
            initPaint(resources);
            background = res.loadDrawable("tip_bg");
            valid &= background != null;
            if (valid) {
                // Card width is the wider of icon plus 10 and text plus three paddings; the
                // background is text height plus 2.5 paddings tall, while bounds is also at least
                // the icon's height.
                float contentWidth = Math.max(icon.getIntrinsicWidth() + 10, textWidth + padding * 3);
                background.setBounds(0, 0, (int)contentWidth, (int)(textHeight + padding * 2.5));
                bounds = new Rect(0, 0, (int)contentWidth, (int)Math.max(textHeight + padding * 2.5, icon.getIntrinsicHeight()));
            }
        }
    }

    /**
     * Treats size as kilobytes and divides by 1024 until it drops below 1024, counting the steps
     * to choose the unit: 5,000,000 becomes 4882 and then 4, two steps, giving "4G". Integer
     * division drops the fraction.
     */
    private String formatSize(long size) {
        if (size < 1024) {
            return size + "K";
        }
        int count = 0;
        while (size >= 1024) {
            size /= 1024;
            count ++;
        }
        switch(count) {
            case 1:
                return size + "M";
            case 2:
                return size + "G";
            case 3:
                return size + "T";
            case 4:
                return size + "P";
            case 5:
                return size + "E";
            case 6:
                return size + "Z";
            case 7:
                return size + "Y";
            case 8:
                return size + "B";
            default:
                return "0";
        }
    }

    private void initPaint(Resources resources) {
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextAlign(Align.LEFT);
        // 15sp text and 12dp padding both scale with the display metrics.
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, resources.getDisplayMetrics()));
        FontMetrics fontMetrics = titlePaint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        ascent = fontMetrics.top;
        
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, resources.getDisplayMetrics());
        
        // Only the first line break splits the text; width is the wider half, and height becomes
        // two line heights plus the font leading.
        int index = text.indexOf('\n');
        if (index == -1) {
            textWidth = titlePaint.measureText(text);
        }else {
            float width1 = titlePaint.measureText(text.substring(0, index));
            float width2 = titlePaint.measureText(text.substring(index + 1));
            textWidth = Math.max(width1, width2);
            textHeight *= 2;
            textHeight += fontMetrics.leading;
        }
        
    }

    public void setPosition(int centerX, int y) {
        baseY = y;
        // The difference is divided as an int before being stored as a float, so odd differences
        // round toward zero: 721 minus 300 gives 210.
        offsetX = (centerX - bounds.width()) / 2; 
    }
    
    public boolean draw(Canvas canvas, long currentTimeMillis, Rect invalidateRect) {
        if (!running) {
            return false;
        }
        // The first frame after start fixes the time origin.
        if (startTime == -1) {
            startTime = currentTimeMillis;
        }
        long offsetTime = currentTimeMillis - startTime;
        // Stops when time runs past the duration or goes backwards; running is cleared first, so
        // the listener fires once per start.
        if (offsetTime < 0 || offsetTime > duration) {
            running = false;
            if (listener != null) {
                listener.onFinished();
            }
            return false;
        }

        float offsetY = 0;
        float progress = offsetTime * 1f / duration;
        
        // Type 0 moves up linearly by 1.5 card heights during the first half, then holds: at 375
        // of 1500 ms, progress 0.25 maps to 0.5, so offsetY is baseY minus 0.75 heights.
        if (type == 0) {
            if (progress > 0.5f) {
                progress = 1;
            } else {
                progress = progress / 0.5f;
            }
            offsetY = baseY - progress * (bounds.height() * 1.5f);
        } else {
            // Other types ease along a half cosine from minus one to plus one card height in the
            // first 10 percent, then dip along a sine to 0.75 heights at the midpoint and return
            // to one height at the end; baseY is not used in this branch.
            if (progress < 0.1f) {
                offsetY = (((float) (Math.cos((progress / 0.1f + 1) * Math.PI) / 2) + 0.5f) * 2 - 1) * bounds.height();
            } else {
                offsetY = (1 - (float)Math.sin(Math.PI * (progress - 0.1f) / 0.9f) * 0.25f) * bounds.height();
            }
        }
        
        float iconOffset;
        float iconX = icon.getIntrinsicWidth();
        iconOffset = (bounds.width() - iconX) / 2;
        
        canvas.save();
        // The icon is centred over the card only when it is narrower than the card.
        if (iconOffset > 0) {
            canvas.translate(iconOffset + offsetX, offsetY);
        }else {
            canvas.translate(offsetX, offsetY);
        }
        icon.draw(canvas);
        canvas.restore();
        
        // These translations are outside save/restore, so the canvas is still shifted when draw
        // returns.
        canvas.translate(offsetX, offsetY);
        // Drops the background below the icon by half the spare height plus four paddings.
        canvas.translate(0, (bounds.height() - textHeight) / 2 + padding * 4);
        background.draw(canvas);

        // ascent is negative, so subtracting it puts the first baseline a full ascent below the
        // inner top edge.
        canvas.translate(padding, padding - ascent);
        
        drawText(canvas, text);
        
        // Grows the dirty area by the card bounds at this frame's offset, rounded outward by half
        // a pixel.
        invalidateRect.union((int)(offsetX - 0.5f), (int)(offsetY - 0.5f),
                (int)(offsetX + bounds.width() + 0.5f), (int)(offsetY + bounds.height() + 0.5f));

        return true;
    }

    private void drawText(Canvas canvas, String text2) {
        int index = text2.indexOf('\n');
        if (index == -1) {
            canvas.drawText(text2, padding, 0, titlePaint);
        }else {
            // The second baseline is textHeight/2 + 5, and half of the two-line height is one line
            // plus half the leading.
            canvas.drawText(text2.substring(0, index), padding, 5, titlePaint);
            canvas.drawText(text2.substring(index + 1), padding, textHeight / 2 + 5, titlePaint);
        }
    }

    public void start() {
        // Calling start while running changes nothing; otherwise it clears the time origin for the
        // next draw.
        if (!running) {
            running = true;
            startTime = -1;
        } else {
            return;
        }
        duration = type == 0 ? 1500 : 2500;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

}
