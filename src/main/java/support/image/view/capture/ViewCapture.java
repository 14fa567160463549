package support.image.view.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

public class ViewCapture {

    /**
     * Draws the view into a new bitmap of its size. A view with no size yet, or with a layout still
     * pending after a change, is measured and laid out first: at its layout width (else its current
     * width) and its layout height (else as tall as its content).
     */
    public static Bitmap toBitmap(View view) {
        // isLayoutRequested catches a view changed since its last layout, such as one with new
        // text, which would otherwise be drawn at its old size.
        if (view.getWidth() == 0 || view.getHeight() == 0 || view.isLayoutRequested()) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int width = lp != null && lp.width > 0 ? lp.width : view.getWidth();
            // spec turns 0 into UNSPECIFIED, so the view takes the height of its content.
            int height = lp != null && lp.height > 0 ? lp.height : 0;
            view.measure(spec(width), spec(height));
            view.layout(view.getLeft(), view.getTop(),
                    view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight());
        }
        // A view still 0 wide or 0 tall here makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int spec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
