/*
 * Renders the product photo slide with Robolectric's native graphics, so bitmaps and the page
 * indicator are actually drawn. Photos are stored as JPEG files plus FotoProduto rows, and the
 * slide is opened with the same extras the product screens send. The tests then read back the
 * bitmap on each pager page and the pixels of the indicator.
 */
package com.norretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norretec.control.ControleFotoProduto;
import com.norretec.model.FotoProduto;
import com.norretec.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The product photo slide (TelaImagemSlide), opened as the product screens' "Fotos" opens it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FotosProdutoTest extends AppTest {

	/**
	 * Context passed to Util.SaveImage when the photo files are written.
	 */
	private Activity launcher;

	@Before
	public void configurar() {
		launcher = Nav.launch();
		Dados.configuracao("http://127.0.0.1:9");
	}

	/** Stores a photo as FotoProdutoJSON does: the JPEG saved by Util.SaveImage, its path in a row. */
	private void foto(String id, String produto, String padrao, int largura, int altura) {
		// A solid red bitmap whose width identifies it later in the pager.
		Bitmap bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FotoProduto f = new FotoProduto();
		f.setIdFoto(id + Util.getEmpresaLogada());
		f.setFotoId(id);
		f.setProdutoId(produto);
		f.setPadrao(padrao);
		f.setEmpresaId(Dados.EMPRESA);
		f.setEndereco(Util.SaveImage(bitmap, "IMG_PRODUTOS", produto + "-" + id, launcher));
		ControleFotoProduto.getInstance().inserirOuAtualizar(f);
	}

	private static Activity slide(String produto) {
		Intent i = new Intent(Nav.launch(), TelaImagemSlide.class);
		i.putExtra("TIPO", "IMG_PRODUTO");
		i.putExtra("PRODUTO_ID", produto);
		return Nav.open(i);
	}

	private static Bitmap imagem(ViewPager pager, int pagina) {
		ImageView v = (ImageView) pager.getChildAt(pagina).findViewById(R.id.image_display);
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** Mean x of the indicator's pixels in the fill colour: where the current photo is marked. */
	private static float marcado(View indicator) {
		// Draws the indicator into an offscreen bitmap and averages the x of pixels that exactly
		// match the fill colour. The assert keeps the division from running when nothing is
		// marked.
		Bitmap b = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(b));
		int cor = indicator.getResources().getColor(R.color.default_circle_indicator_fill_color);
		float soma = 0;
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				if (b.getPixel(x, y) == cor) {
					soma += x;
					n++;
				}
		assertTrue(n > 0);
		return soma / n;
	}

	@Test
	public void slideShowsTheProductPhotosDefaultFirstAndMarksTheOneInView() {
		// Photo 2 is product 10's default ("S") and photo 3 belongs to product 11. Product 10's
		// slide therefore has two pages: the 60-wide default first, then the 40-wide photo.
		foto("1", "10", "N", 40, 30);
		foto("2", "10", "S", 60, 20);
		foto("3", "11", "S", 50, 50);

		Activity tela = slide("10");
		ViewPager pager = (ViewPager) tela.findViewById(R.id.view_pager);
		View indicator = tela.findViewById(R.id.indicator);

		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(60, imagem(pager, 0).getWidth());
		assertEquals(40, imagem(pager, 1).getWidth());
		// The mark sits in the left half on page 0 and must move to the right half after paging to
		// 1.
		assertTrue(marcado(indicator) < indicator.getWidth() / 2f);

		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		assertTrue(marcado(indicator) > indicator.getWidth() / 2f);
	}

	@Test
	public void aProductWithoutPhotosShowsThePlaceholder() {
		foto("3", "11", "S", 50, 50);

		ViewPager pager = (ViewPager) slide("10").findViewById(R.id.view_pager);

		// With no photos for product 10 the pager still has one page, and it shows the
		// naoencontrado drawable.
		assertEquals(1, pager.getAdapter().getCount());
		Bitmap naoEncontrado = BitmapFactory.decodeResource(pager.getResources(), R.drawable.naoencontrado);
		assertTrue(imagem(pager, 0).sameAs(naoEncontrado));
	}
}
