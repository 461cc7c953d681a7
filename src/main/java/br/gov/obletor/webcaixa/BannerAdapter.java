/*
 * Backs a pager with two fixed banners. instantiateItem builds an ImageView per page, adds it to
 * the container and returns the view itself as the page key, which isViewFromObject compares by
 * identity and destroyItem removes. A tap starts UrlPageActivity with the banner's target in the
 * extraUrl extra that screen reads.
 */
package br.gov.obletor.webcaixa;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.gov.obletor.webcaixa.beans.Loteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home screen banner: each shows an image and opens its target in UrlPageActivity
 * when tapped.
 */
public class BannerAdapter extends PagerAdapter {

	private final Context mContext;
	/**
	 * One of the Configuration.ORIENTATION_* values, fixed at construction; it picks the scale
	 * type of every page image.
	 */
	private final int mOrientation;
	private final List<Loteria> mBanners = new ArrayList<Loteria>();

	public BannerAdapter(Context context, int orientation) {
		mContext = context;
		mOrientation = orientation;
		mBanners.add(new Loteria(R.drawable.banner_mega, "http://www.obletor.gov.br/loterias"));
		mBanners.add(new Loteria(R.drawable.banner_conta, "http://www.obletor.gov.br/conta"));
	}

	@Override
	public int getCount() {
		return mBanners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Final so the click listener can capture it; position must be below getCount, so here 0
		// or 1.
		final Loteria banner = mBanners.get(position);
		ImageView image = new ImageView(mContext);
		image.setImageResource(banner.getImageId());
		// Landscape pages are wide and short, so the image fills them; portrait keeps its ratio.
		image.setScaleType(mOrientation == Configuration.ORIENTATION_LANDSCAPE
				? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UrlPageActivity.class);
				intent.putExtra("extraUrl", banner.getTarget());
				mContext.startActivity(intent);
			}
		});
		container.addView(image);
		return image;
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
