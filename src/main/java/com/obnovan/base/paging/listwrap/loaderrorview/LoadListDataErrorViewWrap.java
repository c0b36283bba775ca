/*
 * Builds the views a paged list shows when its first page fails to load or a load returns nothing,
 * and hands them to a delegate to place. Each view is inflated once and kept in a field, so
 * repeated failures reuse the same error, loading and empty views. On a first-page failure it sets
 * the error image, adds the error view through the delegate and shows a failure toast. Tapping
 * that error view starts the loading animation and asks the delegate to show the loading view
 * instead. For an empty result it fills in the text and image, installs the view as the list
 * footer and lets the delegate bind its events.
 */
package com.obnovan.base.paging.listwrap.loaderrorview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.obnovan.base.paging.interfacePaging.LoadListDataErrorViewWrapDelegate;
import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;

public class LoadListDataErrorViewWrap {
	
	/**网络错误头部**/
	private View netErroView;
	/**加载数据加载的头部**/
	private View loadingView;
	/**数据为空时的底部**/
	private View emptyView;
	
	/**
	 * Receives every view built here; both public methods call it without a null check, so it must
	 * be non-null.
	 */
	private LoadListDataErrorViewWrapDelegate loadListDataErrorViewWrapDelegate;
	
	public LoadListDataErrorViewWrap(LoadListDataErrorViewWrapDelegate loadListDataErrorViewWrapDelegate){
		this.loadListDataErrorViewWrapDelegate = loadListDataErrorViewWrapDelegate;
	}
	
	/**第一次加载数据失败监听*/
	public void setLoadFirstPageDataFailureView(Context context, LayoutInflater inflater, int netErroImgid){
		if(netErroView == null){
			// Inflated with no parent, so where and how the view is placed is left to the
			// delegate.
			netErroView = inflater.inflate(R.layout.load_error_view, null);
		}
		
		if(loadingView == null){
			loadingView = inflater.inflate(R.layout.load_view, null);
		}
		
		// The image and click listener are set again on each call, and the new listener replaces
		// the one from the previous failure.
		ImageView load_error_img = (ImageView) netErroView.findViewById(R.id.load_error_img);
		load_error_img.setImageResource(netErroImgid);
		netErroView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if(null != loadingView){
					ImageView imageView = (ImageView)loadingView.findViewById(R.id.wait_pb);
					if (null != imageView) {	
						// The wait_pb image in the loading layout must hold an AnimationDrawable,
						// or this cast throws ClassCastException.
						AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
						if(null != animationDrawable){
							animationDrawable.start();
						}
					}
				}
			loadListDataErrorViewWrapDelegate.addFirstPageReloadingView(loadingView);
		    }
		});
		
		//加头部失败提示
		loadListDataErrorViewWrapDelegate.addLoadFirstPageDataFailureView(netErroView);
		ToastTools.showToast(context, context.getResources().getString(R.string.request_failure));
	}

	/**加载数据后返回空*/
	public void setLoadDataResponseEmptyView(PagingListViewWrapBase pagingListViewWrap, LayoutInflater inflater,String tip,int imgID){
		if(emptyView == null){
			emptyView = inflater.inflate(R.layout.load_empty_view, null);
		}
		TextView textview = (TextView)emptyView.findViewById(R.id.emty_tv);		
		ImageView emty_view = (ImageView)emptyView.findViewById(R.id.emty_img);
		TextView tv_go_envet =(TextView) emptyView.findViewById(R.id.tv_go_envet);
		emty_view.setImageResource(imgID);
		textview.setText(tip);
		// The footer is installed before the delegate is called, so initViewEnvent receives a view
		// that is already in the list.
		pagingListViewWrap.setFooterEmptyView(inflater, emptyView);
		// The action button is hidden on every call; the delegate gets the whole view and can show
		// it again in initViewEnvent.
		tv_go_envet.setVisibility(View.GONE);
		loadListDataErrorViewWrapDelegate.initViewEnvent(emptyView);
	}
}
