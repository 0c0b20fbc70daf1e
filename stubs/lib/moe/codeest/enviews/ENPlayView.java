// Stand-in for moe.codeest.enviews.ENPlayView.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;
    private int duration;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Length of the change between the icons, in milliseconds.
     */
    public void setDuration(int duration) {
        // The duration is only stored: this stub swaps the icons at once on the next draw, where
        // the library animates the change over this time.
        this.duration = duration;
    }

    /**
     * Shows the pause icon (playing).
     */
    public void play() {
        if (!playing) {
            playing = true;
            invalidate();
        }
    }

    /**
     * Shows the play icon (not playing).
     */
    public void pause() {
        if (playing) {
            playing = false;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h) / 2f;
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        if (playing) {
            float bar = size / 3f;
            canvas.drawRect(left, top, left + bar, top + size, paint);
            canvas.drawRect(left + 2 * bar, top, left + size, top + size, paint);
        } else {
            path.reset();
            path.moveTo(left, top);
            path.lineTo(left + size, top + size / 2f);
            path.lineTo(left, top + size);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
