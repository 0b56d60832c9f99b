package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Sends touches outside the dialog's content area on to the dialog, so that a tap there counts as
 * a touch outside the dialog.
 */
public class DialogOutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    public DialogOutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        // This is the window touch slop scaled to screen density. It sets how far outside the
        // window the synthetic events below are placed.
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View content = v.findViewById(android.R.id.content);
        // The content bounds are shifted by the rect origin. For example, rect.left 20 and content
        // left 10 give a left edge of 30.
        int left = this.left + content.getLeft();
        int right = left + content.getWidth();
        int top = this.top + content.getTop();
        int bottom = top + content.getHeight();
        RectF rectF = new RectF(left, top, right, bottom);
        // если попали на содержимое
        if (rectF.contains(event.getX(), event.getY())) {
            // Returning false leaves touches on the content to the normal view handling.
            return false;
        }
        // все остальное - отправим в диалог
        MotionEvent motionEvent = MotionEvent.obtain(event);
        // Если был отпущен тап, отправляем событие ACTION_OUTSIDE диалогу.
        // Таким образом диалог понимает, что кликнули вне него.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Below API 28 this action is later replaced with ACTION_DOWN at (-slop-1, -slop-1).
            // For example, a slop of 16 gives (-17, -17), just past the slop margin, so the point
            // is still outside.
            motionEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Для совместимости до 28 апи
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // заменяем оригинальный тип события на нажатие
            motionEvent.setAction(MotionEvent.ACTION_DOWN);
            // установим координаты нажатия вне окна
            motionEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        // Runs for every outside event, not only ACTION_UP.
        v.performClick();
        // Отправляем MotionEvent
        return dialog.onTouchEvent(motionEvent);
    }
}
