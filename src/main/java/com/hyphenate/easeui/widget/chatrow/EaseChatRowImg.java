/*
 * Shows an image chat message row: it picks the received or sent layout, sizes the image view from
 * the message's "width" and "height" attributes within a 500 by 333 pixel box, and loads the
 * "ext_img_url" attribute through Glide at that size. onFindViewById sets the caps before calling
 * initImageView. initImageView fills the width and height fields that both Glide loads pass to
 * override. onViewUpdate recomputes the size, hides the progress views when they are no longer
 * needed, and reloads the image.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

public class EaseChatRowImg extends EaseChatRowFile{

	protected ImageView imageView;
	private int MAX_WIDTH;
	private int mOneMaxHeight;

	int width;
	int height;

	public EaseChatRowImg(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflateView() {
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
				R.layout.ease_row_received_img : R.layout.ease_row_sent_img, this);
	}

	@Override
	protected void onFindViewById() {
		percentageView = (TextView) findViewById(R.id.percentage);
		imageView = (ImageView) findViewById(R.id.image);
		//单张图片显示时的最大宽度和高度
		MAX_WIDTH = 500;
		// Integer division makes the height cap 333 for a width cap of 500.
		mOneMaxHeight = (MAX_WIDTH * 2) / 3;
		initImageView();
	}

	//初始化图片view
	private void initImageView() {
		// If either attribute is missing or zero, the view falls back to WRAP_CONTENT sizing
		// below.
		int w = message.getIntAttribute("width", 0);
		int h = message.getIntAttribute("height", 0);

		int imageW ;
		int imageH ;

		if(w!=0 && h!=0){
			imageW = w;
			imageH = h;
			// When both sides are too large, the larger ratio decides. For example, 1000x500 gives
			// ratios 2.0 and about 1.5, so the image becomes 500x250.
			if (imageW > MAX_WIDTH && imageH > mOneMaxHeight) {
				float widthRatio = (float) imageW / MAX_WIDTH;
				float heightRatio = (float) imageH / mOneMaxHeight;

				if (widthRatio > heightRatio) {
					imageW = MAX_WIDTH;
					imageH = (int) (imageH / widthRatio);
				} else {
					imageW = (int) (imageW / heightRatio);
					imageH = mOneMaxHeight;
				}
			}else if (imageH > mOneMaxHeight) {
				//等比例缩放
				imageW = imageW * mOneMaxHeight / imageH;
				imageH = mOneMaxHeight;
			} else if (imageW > MAX_WIDTH) {
				//等比例缩放
				imageH = imageH * MAX_WIDTH / imageW;
				imageW = MAX_WIDTH;
			}

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageW, imageH);
			imageView.setLayoutParams(layoutParams);
			// In the WRAP_CONTENT branch these fields are not reset, so they keep values from an
			// earlier call or take the 360 fallback.
			width = imageW;
			height = imageH;
		}else{
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(layoutParams);
		}
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setMaxHeight(mOneMaxHeight);

		// The fallback keeps Glide's override from receiving a zero size when a message has no
		// dimensions.
		if (width == 0) {
			width = 360;
		}
		if (height == 0){
			height = 360;
		}
	}


	@Override
	protected void onSetUpView() {
		// Received rows are not loaded here. They are loaded when onViewUpdate runs.
		if (message.direct() == EMMessage.Direct.RECEIVE) {
			return;
		}
		String file = message.getStringAttribute("ext_img_url","");
		Glide.with(context).load(file).override(width, height).placeholder(R.drawable.ease_default_image).into(imageView);
	}

	/**
	 * 以px得到的dp
	 */
	public static int px2dp(Context context, float pxValue) {
		// Adding 0.5 before truncating rounds to the nearest dp. For example, 300 px at density
		// 2.0 gives 150.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}


	@Override
	protected void onViewUpdate(EMMessage msg) {
		super.onViewUpdate(msg);
		initImageView();//重置显示view
		if (msg.direct() == EMMessage.Direct.SEND) {
			// For sent messages, the progress and status views stay visible while the send is in
			// progress or has failed.
			if (msg.status() != EMMessage.Status.INPROGRESS && msg.status() != EMMessage.Status.FAIL) {
				progressBar.setVisibility(View.GONE);
				percentageView.setVisibility(View.GONE);
				if (statusView != null) {
					statusView.setVisibility(View.GONE);
				}
			}
		}else {
			progressBar.setVisibility(View.GONE);
			percentageView.setVisibility(View.GONE);
		}

		//重新加载图片
		String imgUrl =message.getStringAttribute("ext_img_url","");
		Glide.with(context).load(imgUrl).override(width, height).placeholder(R.drawable.ease_default_image).into(imageView);
	}
}
