/*
 * Shows a host's goods in a popup with a swipeable ViewPager and a row of dot indicators. The
 * constructor inflates the layout, attaches a ShopInfoPagerAdapter and makes the popup focusable
 * over a transparent background. setGoodList feeds the adapter, rebuilds the dots and registers
 * the popup as the pager's page listener. Page changes then recolor the dots. showAtAnchor places
 * the popup so that its bottom edge lands at the given y.
 */
package com.veldania.souyue.live.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.live.utils.DensityUtils;

import adapter.ShopInfoPagerAdapter;

import java.util.ArrayList;

public class ShopInfoPopupWindow extends PopupWindow implements ViewPager.OnPageChangeListener{
	private static final String TAG = ShopInfoPopupWindow.class.getName();
    private Context context;
    private View contentView;
    private ViewPager viewPager;
    private ImageView[] indicators;
    private LinearLayout indicatorLayout;
    
    private ShopInfoPagerAdapter adapter;
    
    private String hostId;

    public ShopInfoPopupWindow(Context context, String hostId, int width, int height) {
        super(width, height);
        this.context = context;
        this.hostId = hostId;
        contentView = View.inflate(this.context, R.layout.dialog_shopinfo, null);
        setContentView(contentView);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        indicatorLayout = (LinearLayout) contentView.findViewById(R.id.ll_indicator);
        adapter = new ShopInfoPagerAdapter(this.context);
        viewPager.setAdapter(adapter);
        // A fully transparent background behind the content.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        // Together with the non-null background, focus lets the popup receive the back key and be
        // dismissed by touches outside it.
        setFocusable(true);
    }

    // The horizontal position is a fixed margin; xOff is not used
    public void showAtAnchor(View anchor, int xOff, int yOff) {
        // With no gravity, offsets are measured from the top-left of the anchor's window. x is
        // always 18dp, so xOff is ignored.
        int xOrigin = DensityUtils.dpToPx(context, 18);
        // Subtracting the popup height puts its bottom at the requested y. For example, yOff 800
        // and height 300 place the top at 500.
        yOff = yOff - getHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, xOrigin, yOff);
    }

    public void setGoodList(ArrayList<HostShopInfo> list) {
        adapter.setData(list);
        
        int size = adapter.getCount();
        // The array is sized to the page count even when no dots are built. With one page it holds
        // a single null, which onPageSelected never touches because of its length check.
        indicators = new ImageView[size];
        // Old dots are removed so that repeated calls do not stack up indicators.
        indicatorLayout.removeAllViews();

        if (size >= 2) {
            for (int i = 0; i < indicators.length; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 10 is in raw pixels, not dp, so the dot spacing varies with screen density.
                layoutParams.leftMargin = 10;
                indicators[i] = imageView;
                imageView.setLayoutParams(layoutParams);
                indicatorLayout.addView(imageView);
            }
        }

        // This replaces any earlier listener on the pager with this popup.
        viewPager.setOnPageChangeListener(this);
        // This only repaints the dots for the first page; it does not change the pager's current
        // item.
        onPageSelected(0);
    }

    /**
     * Returns the display density scale factor from the context's resources.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the default display's size in pixels as {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        int[] size = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);

        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;

        return size;
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// With fewer than two dots there is nothing to repaint. With 3 pages and position 1, dot 1
		// gets icon_point and dots 0 and 2 get icon_point_pre.
		if(indicators != null && indicators.length >=2){
			for(int i = 0; i < indicators.length; i++){
				if(i == position){
					indicators[position].setBackgroundResource(R.drawable.icon_point);
				}else{
					indicators[i].setBackgroundResource(R.drawable.icon_point_pre);
				}
			}
		}
	}
}
