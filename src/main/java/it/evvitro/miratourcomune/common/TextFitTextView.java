/*
 * Shrinks the font until the text fits the available width, by repeating a proportional estimate
 * over several passes. On API 15 and below, onDraw runs shrinkToFit for up to 10 passes; on newer
 * APIs, onMeasure runs up to 5. Both share num_Draw and the size array. Each setTextSize call asks
 * for a new layout and redraw, and that drives the next pass. The final pass applies the smallest
 * usable estimate.
 */
package it.evvitro.miratourcomune.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/* ridefinisco la textview per farla riscalare*/
public class TextFitTextView extends TextView{
	final static String TAG="TextFitTextView";
	final float min_font_size = 9;
	final float max_font_size = 19;
	/**
	 * Counts the passes done. Once it reaches the limit, no more resizing happens for the life of
	 * the view.
	 */
	int num_Draw = 0;
	float [] size = new float[10];
	int textWidth = 0;
	boolean fit = false;



	public TextFitTextView(Context context) {
		super(context);
	}
	public TextFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TextFitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFitTextToBox(Boolean bool) {
		fit = bool;
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw(canvas);
		if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 )
			shrinkToFit();
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.d("measure", "si");
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) {
			textWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			if ( num_Draw < 5 ) {
				Rect bounds = new Rect();
				// getText is cast, so the text must be a plain String and not a styled
				// CharSequence.
				String text = (String)getText();

				// The first pass starts from max_font_size; each later pass refines the previous
				// estimate.
				float current_size = num_Draw > 0 ? size[num_Draw - 1] : max_font_size;

				int tw = textWidth - getPaddingLeft() - getPaddingRight();
				TextPaint tp = getPaint();
				tp.getTextBounds(text, 0, text.length(), bounds);
				textWidth = bounds.width();

				// Scales the size by available width over measured width. For example, 19 sp with
				// 200 px available and 400 px measured gives 9.5.
				size[num_Draw] = (current_size * tw / textWidth);

				setSingleLine(true);
				setMinLines(1);

				size[num_Draw] = Math.min( max_font_size, size[num_Draw] );
				setTextSize( size[num_Draw] );
				fit = false;
				num_Draw++;

				// On the last pass, estimates of 2.5 or less are ignored, the result is raised to
				// at least 9, and two lines are allowed.
				if ( num_Draw == 5 ) {
					float font_size = 9999999;
					for ( int i = 0; i < 5; i++ ) {
						if ( size[i] > 2.5f ) 
							font_size = Math.min(font_size, size[i]);
					}
					font_size = Math.max(min_font_size, font_size);
					setSingleLine(false);
					setMinLines(2);
					setTextSize(font_size);
				}

			}
		}
	}


	public void shrinkToFit() {
		if ( num_Draw < 10 ) {
			Rect bounds = new Rect();
			String text = (String)getText();
			// getTextSize is in pixels; setTextSize below takes scaled pixels.
			float current_size = getTextSize() / getResources().getDisplayMetrics().scaledDensity;

			int tw = getWidth() - getPaddingLeft() - getPaddingRight();
			TextPaint tp = getPaint();
			tp.getTextBounds(text, 0, text.length(), bounds);
			int textWidth = bounds.width();

			size[num_Draw] = (current_size * tw / textWidth);

			setSingleLine(true);
			setMinLines(1);

			size[num_Draw] = Math.min( max_font_size, size[num_Draw] );
			setTextSize( size[num_Draw] );
			fit = false;
			num_Draw++;

			// Two lines are enabled here only when the smallest estimate falls below 9 and is
			// raised to it.
			if ( num_Draw == 10 ) {
				float font_size = 9999999;
				for ( int i = 0; i < 10; i++ ) {
					if ( size[i] > 0.05f ) 
						font_size = Math.min(font_size, size[i]);
				}
				if ( font_size < min_font_size ) {
					font_size = min_font_size;
					setSingleLine(false);
					setMinLines(2);
				}
				setTextSize(font_size);
			}
		}
	}

}
