/*
 * Turns AISNewDialog2's static image list into ViewPager pages. Each page is a new ImageView, and
 * a tap on any page goes to showMoreAd. The page count is read live from imageList, so it reflects
 * whatever setupDialog last stored.
 */
package com.obnerix.dialog;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page per image of AISNewDialog2.imageList. ViewPager never calls performClick, so each page
 * takes the tap itself and opens the more-games link.
 */
public class MorePagerAdapter2 extends PagerAdapter {

	private final Context context;

	public MorePagerAdapter2(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return AISNewDialog2.imageList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		// FIT_XY stretches each bitmap to the page without keeping its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageBitmap(AISNewDialog2.imageList.get(position));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AISNewDialog2.showMoreAd();
			}
		});
		// The adapter must add the view itself. Returning the view as the page's key lets
		// isViewFromObject match by identity.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the view itself, so removing it undoes the addView in instantiateItem.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
