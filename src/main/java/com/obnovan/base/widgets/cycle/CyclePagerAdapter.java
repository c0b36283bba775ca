/*
 * Supplies pages for a looping banner ViewPager. With more than one banner it reports
 * Integer.MAX_VALUE pages and maps each position back to a banner by modulo. Each page is
 * inflated, shows the banner URL, and routes taps by the banner's type.
 */
package com.obnovan.base.widgets.cycle;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.vo.banner.BannerVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.utils.OnClickLimitListener;

import java.util.ArrayList;

public class CyclePagerAdapter extends PagerAdapter {
	Activity mActvity;
	ArrayList<BannerVo> mList; 
	LayoutInflater inflater;
	public CyclePagerAdapter(Activity mActivity,ArrayList<BannerVo> mList){
		mActvity= mActivity;
		this.mList = mList;
		inflater = LayoutInflater.from(mActivity);
	}
	
	@Override
	public int getCount() {
		// With a single banner the count is 1, so the pager does not scroll.
		return mList.size()>1?Integer.MAX_VALUE:1;
	}
	public int getRealcount(){
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Pages are the views returned by instantiateItem.
		return view == obj;
	}
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 banners, position 7 becomes 7 % 3 = 1.
		position%=getRealcount();
		final BannerVo bean = mList.get(position);
		// Inflated without a parent; it is added to the container explicitly below.
		View view = LayoutInflater.from(mActvity).inflate(R.layout.item_banner_pic, null);
		
		SimpleImageView banner_image = (SimpleImageView) view.findViewById(R.id.banner_image);
		banner_image.setImageURI(bean.getUrl());
		
		banner_image.setOnClickListener(new OnClickLimitListener(){

		@Override
		public void onClickLimit(View v) {
			// Type "1" opens a web page, "2" an activity page and "4" a user's home; any other
			// type does nothing.
			switch(bean.getType()){
				case "1":
					PublicUtils.goWebViewPage(mActvity, bean.getForwordurl(), bean.getTitle());
					break;
				case "2":
					PublicUtils.goActivitePage(mActvity, bean);
					break;
				case "4":
					PublicUtils.goUserHome(mActvity, bean.getUserid());
					break;
			}
		}
				
		});
		container.addView(view);
		return view;
	}


}
