/*
 * Draws one circle per ViewPager page and moves a filled circle to the current page as the pager
 * reports changes. setViewPager registers the indicator as the pager's page-change listener.
 * onPageScrolled and onPageSelected then write paginaAtual and deslocamento, which onDraw reads to
 * place the fill. Each callback is also passed on to the listener given to
 * setOnPageChangeListener, if there is one. Until a pager is set the page count is 0 and onDraw
 * draws nothing; setCurrentItem uses the pager directly, so it must come after setViewPager.
 */
package com.norretec;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norretec.interfaces.PageIndicator;

/**
 * Row (or column) of circles, one per page of the ViewPager, with the current page filled. The
 * look comes from the CirclePageIndicator attributes, and the default_circle_indicator_* values
 * when an attribute is not given. With snap the fill jumps to a page once it is selected;
 * otherwise it also follows the scroll.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint paintPagina = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Stroke-only paint drawn over each page circle; its width also adds to the thickness measured
	 * in onMeasure.
	 */
	private final Paint paintContorno = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Fill for the current page, drawn after all page circles so it covers them.
	 */
	private final Paint paintAtual = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float raio;
	private int orientacao;
	private boolean centralizado;
	private boolean snap;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int paginaAtual;
	/**
	 * Fraction of the scroll from paginaAtual towards the next page, as given by onPageScrolled;
	 * it is reset to 0 on select and ignored by onDraw when snap is on.
	 */
	private float deslocamento;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		// Every read from a must happen before a.recycle() further down.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);

		centralizado = a.getBoolean(R.styleable.CirclePageIndicator_centered, res.getBoolean(R.bool.default_circle_indicator_centered));
		snap = a.getBoolean(R.styleable.CirclePageIndicator_snap, res.getBoolean(R.bool.default_circle_indicator_snap));
		// Only LinearLayout.HORIZONTAL lays the circles out in a row; any other value draws them
		// as a column.
		orientacao = a.getInt(R.styleable.CirclePageIndicator_android_orientation, res.getInteger(R.integer.default_circle_indicator_orientation));
		raio = a.getDimension(R.styleable.CirclePageIndicator_radius, res.getDimension(R.dimen.default_circle_indicator_radius));

		paintPagina.setStyle(Paint.Style.FILL);
		paintPagina.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, res.getColor(R.color.default_circle_indicator_page_color)));
		paintContorno.setStyle(Paint.Style.STROKE);
		paintContorno.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, res.getColor(R.color.default_circle_indicator_stroke_color)));
		paintContorno.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
		paintAtual.setStyle(Paint.Style.FILL);
		paintAtual.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, res.getColor(R.color.default_circle_indicator_fill_color)));

		a.recycle();
	}

	private int getQuantidade() {
		// Once a pager is set, it must have an adapter, since getAdapter() is used with no null
		// check.
		return viewPager == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int quantidade = getQuantidade();
		if (quantidade == 0) {
			return;
		}

		boolean horizontal = orientacao == LinearLayout.HORIZONTAL;
		int comprimento = horizontal ? getWidth() : getHeight();
		int inicio = horizontal ? getPaddingLeft() : getPaddingTop();
		int fim = horizontal ? getPaddingRight() : getPaddingBottom();
		// topo is the padding on the cross axis: top for a row, left for a column.
		int topo = horizontal ? getPaddingTop() : getPaddingLeft();

		// Circles are one diameter apart: centre to centre is three radii.
		float distancia = raio * 3;
		float primeiro = inicio + raio;
		if (centralizado) {
			// The row spans from the first circle's edge to the last one's, (n-1)*3r+2r = 3nr-r.
			// Example: width 200, padding 10 each side, radius 5, 4 pages gives a span of 55 and
			// free space of 180, so primeiro = 15 + (180-55)/2 = 77.5.
			primeiro += ((comprimento - inicio - fim) - (quantidade * distancia - raio)) / 2.0f;
		}
		// The cross-axis centre is one radius in from the padding, so circles sit at the top or
		// left edge rather than centred.
		float eixo = topo + raio;

		for (int i = 0; i < quantidade; i++) {
			desenhar(canvas, horizontal, primeiro + i * distancia, eixo, paintPagina);
			// The outline is drawn after the page fill so the stroke stays visible.
			desenhar(canvas, horizontal, primeiro + i * distancia, eixo, paintContorno);
		}
		// Example: primeiro 77.5, distancia 15, paginaAtual 1, deslocamento 0.4 without snap gives
		// 77.5 + 1.4*15 = 98.5, between the second and third circles.
		float atual = primeiro + (paginaAtual + (snap ? 0 : deslocamento)) * distancia;
		desenhar(canvas, horizontal, atual, eixo, paintAtual);
	}

	private void desenhar(Canvas canvas, boolean horizontal, float posicao, float eixo, Paint paint) {
		if (horizontal) {
			canvas.drawCircle(posicao, eixo, raio, paint);
		} else {
			canvas.drawCircle(eixo, posicao, raio, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int quantidade = getQuantidade();
		// This is the same span onDraw uses, plus 1 pixel, rounded up. For example, 4 pages at
		// radius 5 measure ceil(56) = 56.
		int comprimento = (int) Math.ceil(quantidade * raio * 3 - raio + 1);
		// The thickness is the diameter plus the stroke width plus 1 pixel.
		int espessura = (int) Math.ceil(2 * raio + paintContorno.getStrokeWidth() + 1);
		if (orientacao == LinearLayout.HORIZONTAL) {
			setMeasuredDimension(resolveSize(comprimento + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
					resolveSize(espessura + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		} else {
			setMeasuredDimension(resolveSize(espessura + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
					resolveSize(comprimento + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// This takes the pager's listener slot; other code that wants page events should go
		// through this indicator's setOnPageChangeListener.
		viewPager.setOnPageChangeListener(this);
		paginaAtual = viewPager.getCurrentItem();
		// The page count changes the measured size, so layout is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		paginaAtual = item;
		deslocamento = 0;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		// Call this after the adapter's count changes, so that measure and draw pick up the new
		// number of circles.
		requestLayout();
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// With snap on, only onPageSelected moves the fill.
		if (!snap) {
			paginaAtual = position;
			deslocamento = positionOffset;
			invalidate();
		}
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		paginaAtual = position;
		deslocamento = 0;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
