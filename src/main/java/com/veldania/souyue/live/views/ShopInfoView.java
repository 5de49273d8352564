/*
 * Shows up to two goods side by side, each with a name, a price in the theme color, a themed buy
 * button and a square image. setFirstShop fills the first slot, and setSecondShop fills the second
 * or hides it when given null. Tapping a slot opens the stored good's URL through Navigator, and a
 * slot with no shop ignores taps.
 */
package com.veldania.souyue.live.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageView;
import com.facebook.drawee.uil.PlaceholderOptions;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.live.utils.ThemeUtils;

import common.Navigator;

public class ShopInfoView extends FrameLayout implements View.OnClickListener {

	public ShopInfoView(Context context) {
		super(context);
		// Kept for the theme color lookups, the image placeholders and the Navigator URL opening.
		this.context = context;
		inflate(getContext(), R.layout.view_shopinfo, this);

		firstNameView = (TextView) findViewById(R.id.goodName);
		firstPriceView = (TextView) findViewById(R.id.goodPrice);
		firstImageView = (ZSImageView) findViewById(R.id.goodImage);
		firstBuyView = (TextView) findViewById(R.id.buy);

		secondNameView = (TextView) findViewById(R.id.goodName1);
		secondPriceView = (TextView) findViewById(R.id.goodPrice1);
		secondImageView = (ZSImageView) findViewById(R.id.goodImage1);
		secondBuyView = (TextView) findViewById(R.id.buy1);

		secondContainer = findViewById(R.id.secondview);
		secondContainer.setOnClickListener(this);

		findViewById(R.id.firstView).setOnClickListener(this);
		findViewById(R.id.secondview).setOnClickListener(this);

		// A ratio of 1.0 keeps both product images square whatever their source size.
		firstImageView.setAspectRatio(1.0F);
		secondImageView.setAspectRatio(1.0F);
	}

	private TextView firstNameView;
	private TextView firstPriceView;
	private ZSImageView firstImageView;
	private TextView firstBuyView;

	private TextView secondNameView;
	private TextView secondPriceView;
	private ZSImageView secondImageView;
	private TextView secondBuyView;

	private View secondContainer;

	private HostShopInfo firstShop;
	private HostShopInfo secondShop;
	private Context context;

    public static void doNothing() {
    }

	/**
	 * data must be non-null because it is dereferenced at once; only the second slot accepts null.
	 * The price is the raw value behind a yen sign, so "12.5" shows as "￥12.5".
	 */
	public final void setFirstShop(HostShopInfo data) {
		firstShop = data;
		firstNameView.setText(data.getGoodName());
		firstPriceView.setText("￥" + data.getGoodPrice());
        firstPriceView.setTextColor(ThemeUtils.getThemeColor(context));
        // The buy button's background is built from the current theme color, so it matches the
        // price text.
        firstBuyView.setBackgroundDrawable(ThemeUtils.createBackground(ThemeUtils.getThemeColor(context), ThemeUtils.getThemeColor(context), 10));
		firstImageView.displayImage(data.getGoodImgSmall(), PlaceholderOptions.build(context, R.drawable.live_gray_holder_shape));
	}

	public final void setSecondShop(HostShopInfo data) {
		if (data != null) {
			secondShop = data;
			secondNameView.setText(data.getGoodName());
			secondPriceView.setText("￥" + data.getGoodPrice());
            secondPriceView.setTextColor(ThemeUtils.getThemeColor(context));
            secondBuyView.setBackgroundDrawable(ThemeUtils.createBackground(ThemeUtils.getThemeColor(context), ThemeUtils.getThemeColor(context), 10));
			secondImageView.displayImage(data.getGoodImgSmall(), PlaceholderOptions.build(context, R.drawable.live_gray_holder_shape));
			secondContainer.setVisibility(View.VISIBLE);
		} else {
			secondShop = null;
            secondContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks are told apart by view id, and a slot whose shop is null ignores the tap.
		if (id == R.id.firstView && firstShop != null) {
            openGoodUrl(firstShop.getGoodUrl());
		} else if (id == R.id.secondview && secondShop != null) {
            openGoodUrl(secondShop.getGoodUrl());
		}
	}
    private void openGoodUrl(String url){
        // A null or empty URL does nothing; otherwise the page opens with a fixed title string.
        if (!TextUtils.isEmpty(url)) {
            Navigator.openUrl(context, url, "商品");
        }
    }
}
