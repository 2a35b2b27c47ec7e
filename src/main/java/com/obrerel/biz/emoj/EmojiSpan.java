/*
 * Draws one emoji resource inline in text, scaled to a fixed height and centred vertically in its
 * line. getDrawable loads and sizes the drawable and keeps it only through a weak reference. draw
 * fetches it through getCachedDrawable, which reloads it once that reference has been cleared.
 */
package com.obrerel.biz.emoj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

class EmojiSpan extends DynamicDrawableSpan {

	private final int containerHeight;
	private final int emojiSize;
	private final int emojiResId;
	private WeakReference<Context> contextRef;
	private WeakReference<Drawable> drawableRef;

	private int scaledWidth;
	private int scaledHeight;
	private int verticalOffset;

	public EmojiSpan(Context context, int emojiResId, int emojiSize,
			int textSize) {
		// 1 is ALIGN_BASELINE, so draw always takes its centring branch.
		super(1);
		this.contextRef = new WeakReference<>(context);
		this.emojiResId = emojiResId;
		this.emojiSize = emojiSize;
		scaledHeight = this.emojiSize;
		scaledWidth = this.emojiSize;
		containerHeight = textSize;
	}

	private Drawable getCachedDrawable() {
		if (drawableRef == null || drawableRef.get() == null) {
			Drawable drawable = getDrawable();
			drawableRef = new WeakReference<>(drawable);
		}
		return drawableRef.get();
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {

		Drawable drawable = getCachedDrawable();
		if (drawable != null) {
			canvas.save();
			int transY = bottom - drawable.getBounds().bottom;

			if (mVerticalAlignment == ALIGN_BASELINE) {
				// With top 0, bottom 60 and bounds 0,-4,54,44, transY = 30 - 24 + 4 = 10. The
				// bounds' top of -4 then puts the image at 6..54, centred on the line's middle at
				// 30.
				transY = (top + ((bottom - top) / 2) - ((drawable.getBounds().bottom - drawable.getBounds().top) / 2))
						- verticalOffset;
			} else {
				transY = bottom - drawable.getBounds().bottom;
			}
			canvas.translate(x, transY);
			drawable.draw(canvas);
			canvas.restore();
			drawable = null;
		}
	}

	@Override
	public Drawable getDrawable() {
		if ((drawableRef == null || drawableRef.get() == null)) {
			// A collected context, a missing resource or a zero intrinsic height throws here. The
			// exception is dropped and the weak reference's content is returned, possibly null, in
			// which case draw paints nothing.
			try {
				if (contextRef != null) {
					Context context = contextRef.get();
					Resources res = context.getResources();
					Drawable drawable = res.getDrawable(emojiResId);
					scaledHeight = emojiSize;
					scaledWidth = (scaledHeight * drawable.getIntrinsicWidth())
							/ drawable.getIntrinsicHeight();

					// For example, emojiSize 48, text size 40 and an intrinsic 72x64 image give
					// width 48*72/64 = 54, offset (40-48)/2 = -4 and bounds 0,-4,54,44.
					verticalOffset = (containerHeight - scaledHeight) / 2;
					drawable.setBounds(0, verticalOffset, scaledWidth,
							(verticalOffset + scaledHeight));
					drawableRef = new WeakReference<>(drawable);
					return drawable;
				}
			} catch (Exception e) {
			}
		} 
		
		if (drawableRef != null) {
			return drawableRef.get();
		}
		return null;
	}
}
