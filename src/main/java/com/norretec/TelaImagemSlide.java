package com.norretec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norretec.control.ControleFotoProduto;
import com.norretec.interfaces.PageIndicator;
import com.norretec.model.FotoProduto;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Slide of pictures. With TIPO "IMG_PRODUTO" it shows the FotoProduto rows of PRODUTO_ID, the
 * default photo first, from the local JPEG each row's endereco names; the indicator below marks
 * the photo in view. A product without photos, or a photo whose file cannot be read, shows the
 * placeholder naoencontrado.
 */
public class TelaImagemSlide extends Activity {

	private ViewPager viewPager;
	private PageIndicator indicator;
	private List<String> enderecos = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vp_image);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicator = (PageIndicator) findViewById(R.id.indicator);

		if (getIntent().getStringExtra("TIPO").equals("IMG_PRODUTO")) {
			ArrayList<AtributosWhere> where = new ArrayList<AtributosWhere>();
			where.add(new AtributosWhere("produtoId", getIntent().getStringExtra("PRODUTO_ID"), AtributosWhere.Where.IGUAL));
			Iterator<FotoProduto> fotos = ControleFotoProduto.getInstance().getListarWhere(where, "padrao", false, Util.getWhereCtrl());
			if (fotos != null) {
				while (fotos.hasNext()) {
					enderecos.add(fotos.next().getEndereco());
				}
			}
		}

		viewPager.setAdapter(new ImagemAdapter());
		indicator.setViewPager(viewPager);
	}

	/**
	 * One page per photo, or a single page with the placeholder when there is none.
	 */
	private class ImagemAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return enderecos.isEmpty() ? 1 : enderecos.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = getLayoutInflater().inflate(R.layout.image, container, false);
			ImageView imagem = (ImageView) v.findViewById(R.id.image_display);
			Bitmap bitmap = enderecos.isEmpty() ? null : BitmapFactory.decodeFile(enderecos.get(position));
			if (bitmap != null) {
				imagem.setImageBitmap(bitmap);
			} else {
				imagem.setImageResource(R.drawable.naoencontrado);
			}
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
