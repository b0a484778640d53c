// Small replacement for the pie chart view that no registry here serves, written from its callers:
// it draws one slice a share, starting at three o'clock and going clockwise, and reports the index
// of a touched slice to its listener.
package net.kenyang.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PieChart extends View {

	public interface OnSelectedLisenter {
		void onSelected(int iSelectedIndex);
	}

	private static final int[] COLORS = { 0xFF1E6EC8, 0xFF2EA043, 0xFFD32F2F, 0xFFF9A825 };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private ArrayList<Float> shares = new ArrayList<Float>();
	private OnSelectedLisenter listener;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the shares, in percent; they must total 100. */
	public void setAdapter(ArrayList<Float> alPercentage) throws Exception {
		float total = 0;
		for (Float share : alPercentage) {
			total += share;
		}
		if (total != 100) {
			throw new Exception("NOT_EQUAL_TO_100");
		}
		shares = alPercentage;
		invalidate();
	}

	public void setOnSelectedListener(OnSelectedLisenter listener) {
		this.listener = listener;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
		oval.set(cx - r, cy - r, cx + r, cy + r);
		float start = 0;
		for (int i = 0; i < shares.size(); i++) {
			float sweep = shares.get(i) * 360 / 100;
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
		if (listener == null || dx * dx + dy * dy > radius() * radius()) {
			return true;
		}
		double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
		float end = 0;
		for (int i = 0; i < shares.size(); i++) {
			end += shares.get(i) * 360 / 100;
			if (angle < end) {
				listener.onSelected(i);
				break;
			}
		}
		return true;
	}
}
