/*
 * Draws its image clipped to the largest circle centred in the view: onSizeChanged rebuilds the
 * circle path for each new size, and onDraw clips the canvas to that path before ImageView draws.
 */
package llbt.ccb.com.ccbsmea.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按控件内切圆裁剪显示
 */
public class CircleImageView extends ImageView {
    private final Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // For a 200×100 view the circle is centred at (100, 50) with radius 50, the smaller side
        // halved.
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
