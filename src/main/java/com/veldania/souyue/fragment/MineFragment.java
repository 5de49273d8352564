/*
 * Builds the "Mine" tab: a ListView whose header shows the user's avatar, name and a square
 * background picture, and whose rows come from a MineBean list. The list is first filled from the
 * cached MINE_JSON and then replaced by the response to request 100, which is cached again.
 * Requests 100, 210030 and 800 all report back through onHttpResponse. Tapping a row dispatches on
 * the item's category string, sending logged-out users to login and setting loginPending so that
 * onResume re-fetches user info. Tapping the background runs capture or pick (request codes 2 and
 * 4), then crop (3), upload, uploadSuccess and the profile update (50001), ending in
 * updateProfileSuccess.
 */
package com.veldania.souyue.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.souyue.business.activity.MineInfoActivity;
import com.tuita.sdk.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.GreenChina.MyAccountActivity;
import com.veldania.souyue.GreenChina.TemplateWebActivity;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.Mine_ItemActivity;
import com.veldania.souyue.activity.Mine_PurseActivity;
import com.veldania.souyue.activity.SettingActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.model.PersonPageParam;
import com.veldania.souyue.circle.ui.CircleSubscribeHelper;
import com.veldania.souyue.huiai.MyCrowdFundingActivity;
import com.veldania.souyue.im.services.IMServiceManager;
import com.veldania.souyue.live.LiveManager;
import com.veldania.souyue.live.activity.LiveFanceActivity;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.MessageDialog;
import com.veldania.souyue.uikit.DialogUtils;
import com.veldania.souyue.utils.ImageLoaderHelper;
import com.veldania.souyue.utils.ImageUtils;
import com.veldania.souyue.utils.IntentUtils;
import com.veldania.souyue.utils.LoginHelper;
import com.veldania.souyue.utils.Logger;
import com.veldania.souyue.utils.MallConfig;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ThreadPoolHelper;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.MineOverScrollView;
import com.veldania.souyue.ydypt.activity.My_PurseActivity;
import com.veldania.souyue.ydypt.activity.SuperChainWalletActivity;
import com.veldania.souyue.ydypt.module.MineBean;
import com.veldania.souyue.ydypt.utils.DrawableUtils;
import com.veldania.souyue.ydypt.utils.ThemeUtils;
import com.zs.zssdk.ZSClickAgent;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import em.UploadHelper;

import ez.MineAdapter;

import channel.ChannelChecker;

import login.LoginState;

import fy.LoginManager;

import gn.UpdateProfileRequest;

import http.HttpRequest;
import http.RequestManager;

import gx.LayoutUtils;

import hh.BlurUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 首页 - 我
 */
public class MineFragment extends BaseTabFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Parallel arrays of nine entries, matched by index. Indices 2 and 6 hold an empty title, a
	 * clickable flag of 0 and icon 0. Within this class only titles[7] is read, as part of a
	 * statistics event id in the stofriend branch.
	 */
	private final String[] titles = new String[] { "个人信息", "我的首页", "", "安全中心", "钱包", "阅读", "", "推荐给好友",
			"设置" };
	private final String[] subtitles = new String[] { "", "向小伙伴展示风采", "", "", "积分兑换", "原创、收藏", "", "", "" };
	private final int[] clickableFlags = new int[] { 1, 1, 0, 1, 1, 1, 0, 1, 1 };
	private final int[] iconIds = new int[] { R.drawable.mine_icon_personinfo, R.drawable.mine_icon_myhomepager, 0,
			R.drawable.mine_icon_security, R.drawable.mine_icon_purse, R.drawable.mine_icon_read, 0,
			R.drawable.mine_icon_friend, R.drawable.mine_icon_settings };

	/**
	 * Set only by the 210030 response when is_open is "1". The "myorder" row does nothing until
	 * this is true.
	 */
	boolean mallEnabled = false;
	private ListView listView = null;
	private ArrayList<MineBean.MineInfo> mineInfos;
	private MineAdapter mineAdapter;
	/**
	 * Set whenever the user is sent away, mostly to login. onResume then re-requests user info
	 * (800) once the user is logged in, and clears the flag.
	 */
	private boolean loginPending = false;
	private MineOverScrollView overScrollView;
	private RequestManager requestHelper;

	/**
	 * Taken from mall_key in the 210030 response. It replaces the "mallkey" placeholder segment in
	 * the order-list URL opened by the "myorder" row.
	 */
	private String mallKey = "";
	/**
	 * Used as the camera's EXTRA_OUTPUT, as the crop output for both the camera and the album
	 * path, and as the source read back in request code 3. uploadSuccess deletes the file behind
	 * it.
	 */
	Uri tempImageUri = Uri.parse("file:///sdcard/temp.jpg");
	ImageView bgImage;

	/** 上传相关 */
	private File photoFile;
	/**
	 * Created in onCreateView and shown only in request code 3. It is dismissed by
	 * updateProfileSuccess, onHttpError, uploadSuccess on an empty URL, or the early exits in
	 * request code 3.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the URL last passed to uploadSuccess. updateProfileSuccess copies it into the saved
	 * User.
	 */
	private String bgUrl;
	/**
	 * The decoded crop, held from request code 3 until the profile update succeeds. Only then is
	 * it shown in bgImage.
	 */
	private Drawable pendingDrawable;
	/**
	 * The drawable whose copy feeds the blurred activity background after a successful update.
	 */
	private Drawable uploadedDrawable;
	private ImageView headImage;
	private TextView headText;
	private Context context;

	/**
	 * Inflates the layout, builds and attaches the header (and, for Huiai, a dial footer), and
	 * fills the list from the cache. It then starts the network requests and wires the background
	 * picker. The progress dialog and photoFile are created here, so the upload path depends on
	 * this having run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.context = getActivity();
		View view = inflater.inflate(LayoutUtils.getLayout(R.layout.mine), container, false);
		overScrollView = (MineOverScrollView) view.findViewById(R.id.mineoverscrollview);
		listView = (ListView) view.findViewById(R.id.mine_listview);

		View headView = LayoutInflater.from(context).inflate(R.layout.mine_head, null);
		RelativeLayout headLayout = (RelativeLayout) headView.findViewById(R.id.mine_head_layout);
		headLayout.setOnClickListener(this);

		headImage = (ImageView) headView.findViewById(R.id.mine_head_img);
		headText = (TextView) headView.findViewById(R.id.mine_head_txt);
		// 设置我的首页头部背景高度
		bgImage = (ImageView) (headView.findViewById(R.id.img_mine_bg));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
		// The background is a square as wide as the screen. On a 1080-pixel-wide display, for
		// example, it becomes 1080x1080.
		layoutParams.height = context.getResources().getDisplayMetrics().widthPixels;
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
		bgImage.setLayoutParams(layoutParams);

		// 添加头部view
		if (ChannelChecker.isHuiaiApp())
		{
			// Only the Huiai channel shows this settings icon in the header. This matches the
			// removal of "setting" rows from the Huiai list in response 100.
			ImageView tvRight = (ImageView) headView.findViewById(R.id.ydy_dp_set);
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setOnClickListener(this);
			headView.findViewById(R.id.huiai_heart).setVisibility(View.VISIBLE);
			headView.findViewById(R.id.huiai_mine_head_txt).setVisibility(View.VISIBLE);
		}

		// refreshUserInfo sets the default theme background at once. After 100 ms the posted
		// runnable overrides it with the League or Huiai picture, or with the default plus the
		// blurred activity background.
		refreshUserInfo();
		bgImage.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (ChannelChecker.isLeagueApp())
				{
					bgImage.setImageResource(R.drawable.ydy_league_user_info_bg);
				} else if (ChannelChecker.isHuiaiApp())
				{
					bgImage.setImageResource(R.drawable.ydy_huiai_mine_bg);
				} else
				{
					ThemeUtils.setDefaultBackground(bgImage);
					setBlurBackground();
				}
			}
		}, 100);
		// The header becomes list position 0, which is why onItemClick subtracts one. Older
		// ListView versions also require headers to be added before setAdapter is called.
		listView.addHeaderView(headView);

		if (ChannelChecker.isHuiaiApp())
		{
			View footView = LayoutInflater.from(context).inflate(R.layout.mine_foot, null);
			TextView textView = (TextView) footView.findViewById(R.id.tv_huiai_dial);
			textView.setOnClickListener(new DialFooterClickListener(textView));
			listView.addFooterView(footView);
		}

		// With nothing cached, MallConfig returns "" and Gson yields null for empty input. The
		// list then stays without an adapter until request 100 answers.
		Gson gson = new Gson();
		String mineJson = MallConfig.getString("MINE_JSON", "");
		MineBean mineItem = gson.fromJson(mineJson, MineBean.class);
		if (null != mineItem)
		{
			mineInfos = mineItem.getMineInfo();
			mineAdapter = new MineAdapter(context, mineInfos);
			listView.setAdapter(mineAdapter);
		}
		listView.setOnItemClickListener(this);
		// Each request passes this fragment as its callback, and the ids 100, 210030 and 800
		// choose the branch in onHttpResponse. User info is fetched only when logged in.
		requestHelper = RequestManager.getInstance();
		requestHelper.requestMineList(100, UserManager.getInstance().getToken(), this);
		requestHelper.requestMallCheck(210030, this);
		if (LoginHelper.isLogin())
		{
			requestHelper.requestUserInfo(800, UserManager.getInstance().getToken(), this);
		}

		// Tapping the background does nothing unless logged in. Otherwise a list dialog offers the
		// camera (item 0) or the album (item 1).
		bgImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (LoginHelper.isLogin())
				{
					String tip = getString(R.string.pick_dialog_title);
					DialogUtils.showListDialog(MineFragment.this.getContext(), tip, getResources()
							.getStringArray(R.array.picks_item), null, new DialogUtils.OnItemClickListener()
					{
						@Override
						public void onClick(int whichButton)
						{
							switch (whichButton)
							{
							// The camera writes straight to tempImageUri and returns with request
							// code 2. If no activity can handle the intent, or starting it throws,
							// a message dialog is shown instead.
							case 0:
								try
								{
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
									if (IntentUtils.isIntentAvailable(MineFragment.this.getActivity(), intent))
									{
										startActivityForResult(intent, 2);
									} else
									{
										MessageDialog.makeText(MineFragment.this.getContext(),
												getString(R.string.dont_have_camera_app), 0);
										MessageDialog.show();
									}
								} catch (Exception e)
								{

									MessageDialog.makeText(MineFragment.this.getContext(),
											getString(R.string.cant_insert_album), 0);
									MessageDialog.show();
								}
								break;
							// Album pick returns with request code 4. The chosen URI arrives in
							// the result intent's data.
							case 1:
								Intent intent = new Intent(Intent.ACTION_PICK);
								intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
								startActivityForResult(intent, 4);
								break;
							}
						}
					});

				}
			}

		});

		// Built with getContext(), so it belongs to the hosting activity's window and can only be
		// shown while the fragment is attached.
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setMessage("正在上传 ");
		progressDialog.setCanceledOnTouchOutside(false);

		// Holds the JPEG written in request code 3 before upload. uploadSuccess deletes it again.
		photoFile = new File(getContext().getCacheDir(), "headphoto_");

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Blurs the theme's default background onto the activity. It is used whenever no custom
	 * background URL applies.
	 */
	final void setBlurBackground()
	{
		Drawable blurDrawable = ThemeUtils.getDefaultBackground();
		BlurUtils.setBlurBackground(getActivity(), blurDrawable);
	}

	/**
	 * Re-fetches user info only when a login or navigation flagged earlier has completed. It then
	 * redraws the header and, after 100 ms, resets the over-scroll position.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (loginPending && LoginHelper.isLogin())
		{
			requestHelper.requestUserInfo(800, UserManager.getInstance().getToken(), this);
			loginPending = false;
		}
		refreshUserInfo();
		// The delay lets the list lay out before resetScroll runs.
		overScrollView.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				overScrollView.resetScroll();
			}
		}, 100);
	}

	/**
	 * Whenever the tab is shown or hidden, the over-scroll view is reset after the same 100 ms
	 * delay as in onResume.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		overScrollView.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				overScrollView.resetScroll();
			}
		}, 100);
	}

	/**
	 * Shows the user's avatar, or the default head image when there is no user, no image or no
	 * view yet. It shows the name when logged in and the "立即登录" prompt when not. For the League
	 * channel while logged out it keeps the League background and returns; in every other case it
	 * resets bgImage to the theme default.
	 */
	private void refreshUserInfo()
	{
		User user = UserManager.getInstance().getUser();

		if ((user != null) && (user.image() != null) && (headImage != null))
		{// 加载头像
			ImageLoaderHelper.imageLoader.displayImage(user.image(), headImage, ImageLoaderHelper.headOptions);
		} else
		{
			headImage.setImageResource(R.drawable.mine_head_defaultimg);
		}
		if (LoginHelper.isLogin())
		{
			if (headText != null)
			{
				headText.setText(user.name());
			}
		} else
		{
			if (headText != null)
			{
				headText.setText("立即登录");
			}
			if (ChannelChecker.isLeagueApp())
			{
				bgImage.setImageResource(R.drawable.ydy_league_user_info_bg);
				return;
			}
		}
		ThemeUtils.setDefaultBackground(bgImage);
	}

	/**
	 * Handles the header and the Huiai settings icon. A logged-in header tap opens a one-item
	 * gallery of the user's own picture, and a logged-out tap goes to login.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.mine_head_layout:// 我的头部
			if (LoginHelper.isLogin())
			{
				Intent intent = new Intent();
				intent.setClass(context, TouchGalleryActivity.class);
				TouchGallerySerializable pohotoSet = new TouchGallerySerializable();
				List<String> photopaths = new ArrayList<String>();
				String url = UserManager.getInstance().getUser().getBigImage();
				// getBigImage is preferred. When it is empty, the gallery falls back to the normal
				// avatar URL.
				photopaths.add(StringUtils.isEmpty(url) ? UserManager.getInstance().getUser().image() : url);
				pohotoSet.setItems(photopaths);
				pohotoSet.setClickIndex(0);
				Bundle bundle = new Bundle();
				bundle.putSerializable("touchGalleryItems", pohotoSet);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}
			break;
		case R.id.ydy_dp_set:// 设置
			LoginHelper.openActivity(context, "", SettingActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a list row to its MineInfo category and opens the matching screen. Most categories
	 * require login; when the user is logged out they call toLogin and, in most branches, set
	 * loginPending.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Row 0 is the header view added in onCreateView, so it is ignored, as is Huiai's footer
		// row after the list, and the rows between are shifted down by one to index mineInfos.
		// mineInfos is null until either the cached MINE_JSON or the request 100 response has been
		// parsed.
		if (null == mineInfos || position <= 0 || position > mineInfos.size())
			return;
		position = position - 1;

		// Category values the server sends in MineInfo. The first branch whose value equals the
		// row's category wins, and unknown categories do nothing.
		String QrCode = "userinfo";
		String PersonCenter = "personcenter";
		String safeCenter = "safecenter";
		String newWallet = "new_wallet";
		String wallet = "wallet";
		String reader = "reader";
		String stbWallet = "stb_wallet";
		String stofriend = "stofriend";
		String transaction = "transaction";
		String dissapply = "dissapply";
		String h5 = "h5";
		String balance = "mybalance";
		String myproject = "myproject";
		String h5Nohead = "h5_nohead";
		String signin = "signin";
		String myLive = "mylive";
		String live = "live";
		String invite_blockchain = "invite_blockchain";
		String myFans = "myfans";
		String myPost = "mypost";
		String mySetting = "setting";

		// position is now zero-based. For example, tapping list position 3 reads mineInfos.get(2).
		String category = mineInfos.get(position).getCategory();
		if (QrCode.equals(category))
		{
			if (LoginState.isLoggedIn())
			{
				Intent intent = new Intent(context, Mine_ItemActivity.class);
				startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}

		} else if ("userinfo_shangmai".equals(category))// 我的个人信息（变色龙的）
		{
			if (LoginState.isLoggedIn())
			{
				MineInfoActivity.startMineInfoActivity(getActivity(), "MINE");
				((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}
		} else if (PersonCenter.equals(category))
		{
			// loginPending is set even when already logged in, so returning from the person page
			// also makes onResume refresh user info.
			if (LoginState.isLoggedIn())
			{
				loginPending = true;
				User user = UserManager.getInstance().getUser();
				PersonPageParam param = new PersonPageParam();
				param.setViewerUid(user.userId());
				param.setFrom(0);
				CircleSubscribeHelper.openPersonPage((MainActivity) context, param); // 我的首页
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}

		} else if (safeCenter.equals(category))// 安全中心
		{
			if (LoginState.isLoggedIn())
			{
				if (ChannelChecker.isSecurityWebApp())
				{
					LoginHelper.openTitledWeb(context, "", UrlConfig.SecurityCenter, "interactWeb", 1);
				} else
				{
					LoginHelper.openWebUrl(context, UrlConfig.SecurityCenter, "interactWeb", 1);
				}
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}
		} else if (newWallet.equals(category))
		{// 新钱包
			if (LoginState.isLoggedIn())
			{// 已登录
				String title = mineInfos.get(position).getTitle();
				Intent intent = new Intent();
				intent.setClass(context, My_PurseActivity.class);
				intent.putExtra("title", title);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}

		} else if (wallet.equals(category))
		{// 钱包（老）
			if (LoginState.isLoggedIn())
			{
				String title = mineInfos.get(position).getTitle();
				Intent intent = new Intent();
				intent.setClass(context, Mine_PurseActivity.class);
				intent.putExtra("title", title);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}

		} else if (reader.equals(category))// 阅读设置
		{
			LoginHelper.openReader(context);

		} else if (mySetting.equals(category))// 设置
		{
			LoginHelper.openActivity(context, "", SettingActivity.class);

		} else if (stbWallet.equals(category))// 搜投宝钱包
		{

			if (LoginState.isLoggedIn())
			{
				// The wallet URL gets the app name appended as the pfAppName query parameter. This
				// branch does not set loginPending.
				LoginHelper.openWeb(context, mineInfos.get(position).getTitle(), UrlConfig.stbWalletUrl
						+ "?pfAppName="
						+ AppUtils.getAppName(MainApplication.getInstance()), "interactWeb", 1);
			} else
			{
				LoginHelper.toLogin(context);
			}
		} else if (stofriend.equals(category))
		{// 分享
			MobclickAgent.onEvent(context, "my_recommend_click");
			/** 统计 分享推荐给好友 */
			String text = titles[7];// 分享推荐给好友
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("object_id", "dev.my.item." + text);
			ZSClickAgent.onEvent(context, "click", params);
			LoginHelper.recommendToFriends(context);
		} else if (transaction.equals(category))
		{// 交易记录
			if (LoginState.isLoggedIn())
			{
				LoginHelper.openWebUrl(context,
						UrlConfig.transactionHistory + "?pfAppName="
								+ AppUtils.getAppName(MainApplication.getInstance()),
						"interactWeb", 1);
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}
		} else if (dissapply.equals(category))
		{// 纠纷中心
			if (LoginState.isLoggedIn())
			{
				LoginHelper.openWebUrl(context,
						UrlConfig.ResolutionCenter + "?pfAppName="
								+ AppUtils.getAppName(MainApplication.getInstance()), "interactWeb",
						1);
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}
		} else if (h5.equals(category))
		{
			if (LoginState.isLoggedIn())
			{
				// Generic web rows are special-cased by channel and by the exact title text; any
				// other h5 row opens its URL with its title.
				if (ChannelChecker.isHuiaiApp() && mineInfos.get(position).getTitle().equals("我的乐捐"))
				{ // 乐捐
					Intent intent = new Intent();
					intent.setClass(context, MyCrowdFundingActivity.class);
					startActivity(intent);
				} else
				{
					if (ChannelChecker.isProjectApp() && "我的项目".equals(mineInfos.get(position).getTitle()))
					{  // 我的项目
						// On the project channel, the row titled "我的项目" is deliberately inert.
						return;
					}
					if (ChannelChecker.isSuperChainApp() && "增值钱包".equals(mineInfos.get(position).getTitle()))
					{
						// 超级链
						Intent intent = new Intent();
						intent.setClass(context, SuperChainWalletActivity.class);
						startActivity(intent);
					} else if(ChannelChecker.isSuperChainApp() && "钱包".equals(mineInfos.get(position).getTitle())) {
						String title = mineInfos.get(position).getTitle();
						String url = mineInfos.get(position).getUrl();
						String urlDesc = UrlConfig.getChaoJiHongLian()
								+ "user/pinkbeansdetail";
						Intent intent = new Intent(context, WebSrcViewActivity.class);
						intent.putExtra("source_url", url);
						intent.putExtra("page_type", "interactWeb");
						intent.putExtra("right_desc", "粉豆明细");
						intent.putExtra("right_desc_url", urlDesc);
						intent.putExtra("web_title", title);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
					}else 
					{
						// 普通h5
						LoginHelper.openWeb(context, mineInfos.get(position).getTitle(), mineInfos
								.get(position).getUrl(), "interactWeb", 1);
					}

				}
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}
		} else if (balance.equals(category))
		{ // 我的账户
			if (LoginState.isLoggedIn())
			{
				Intent intent = new Intent();
				intent.setClass(context, MyAccountActivity.class);
				startActivity(intent);
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}
		} else if (myproject.equals(category))
		{ // 我的项目
			if (LoginState.isLoggedIn())
			{
				TemplateWebActivity.invoke(context, mineInfos.get(position).getTitle(), mineInfos.get(position)
						.getUrl());
			} else
			{
				LoginHelper.toLogin(context);
			}
		} else if (h5Nohead.equals(category))
		{
			if (LoginState.isLoggedIn())
			{
				LoginHelper.openNoHeadWeb(context, mineInfos.get(position).getUrl(), null);
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}
		} else if (signin.equals(category))
		{ // 签到
			if (LoginState.isLoggedIn())
			{
				LoginHelper.openSignIn(context, mineInfos.get(position).getTitle());
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}
		} else if (myLive.equals(category))
		{ // 我的直播
			if (LoginState.isLoggedIn())
			{
				LiveManager.getInstance().openMyLive(getContext());
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}
		} else if (live.equals(category))
		{

		} else if (invite_blockchain.equals(category))
		{ // 区块链邀请函
			if (LoginState.isLoggedIn())
			{
				LoginHelper.openWeb(context, "", mineInfos.get(position).getUrl() + "&userid="
						+ UserManager.getInstance().getUser().userId(), "interactWeb", 1);
			} else
			{
				LoginHelper.toLogin(context);
			}
		} else if (myFans.equals(category))
		{ // 我的粉丝
			if (LoginState.isLoggedIn())
			{
				LiveFanceActivity.invoke(context, LoginManager.userId());
			} else
			{
				LoginHelper.toLogin(context);
			}
		} else if (myPost.equals(category))
		{ // 我的帖子
			if (LoginState.isLoggedIn())
			{
				LoginHelper.openMyPosts(getActivity(), 2);
			} else
			{
				LoginHelper.toLogin(context);
			}
		} else if ("myorder".equals(category) && mallEnabled)
		{// 我的订单
			if (LoginHelper.isLogin())
			{// 已登录

				// The literal text "mallkey" in the URL template is replaced by the key from
				// response 210030.
				String url = "http://mall.shop.example/ptmall/mallkey/m/user/allorders".replace("mallkey", mallKey);
				LoginHelper.openWebUrl(context, url, "souyue3.5pay", 1);
			} else
			{
				LoginHelper.toLogin(context);
				loginPending = true;
			}
		}
	}

	/**
	 * Re-requests user info (when logged in) and the item list, then redraws the header from the
	 * stored user.
	 */
	@Override
	public final void refresh()
	{
		super.refresh();
		if (LoginState.isLoggedIn())
		{
			requestHelper.requestUserInfo(800, UserManager.getInstance().getToken(), this);
		}
		requestHelper.requestMineList(100, UserManager.getInstance().getToken(), this);
		refreshUserInfo();
	}

	/**
	 * Dispatches on the request id. 50001 is the profile update, 100 the item list, 800 user info
	 * and 210030 the mall check.
	 */
	@Override
	public void onHttpResponse(HttpRequest request)
	{
		super.onHttpResponse(request);

		HttpResponse res = (HttpResponse) request.getResponse();

		switch (request.getRequestId())
		{
		// Reached after uploadSuccess sent UpdateProfileRequest. Only a successful update shows
		// the new background.
		case 50001:
			updateProfileSuccess();
			break;
		// The whole body is parsed into MineBean and replaces both the list data and the adapter.
		case 100:
			String json = res.body.toString();
			Gson gson = new Gson();
			MineBean gouSouMine;
			gouSouMine = gson.fromJson(json, MineBean.class);
			mineInfos = gouSouMine.getMineInfo();
			// Huiai drops every row whose category is "setting", using the iterator so rows can be
			// removed during the walk.
			if (ChannelChecker.isHuiaiApp())
			{
				Iterator<MineBean.MineInfo> iterator = mineInfos.iterator();
				while (iterator.hasNext())
				{
					if (iterator.next().getCategory().equals("setting"))
					{
						iterator.remove();
					}
				}
			}

			mineAdapter = new MineAdapter(context, mineInfos);
			listView.setAdapter(mineAdapter);
			mineAdapter.notifyDataSetChanged();

			// The ids of the reader and setting rows are kept in MallConfig; if a category appears
			// more than once, the last one wins.
			for (MineBean.MineInfo info : mineInfos)
			{
				String category = info.getCategory();
				if ("reader".equals(category))
				{
					MallConfig.putString("READER_ID", info.getId());
				} else if ("setting".equals(category))
				{
					MallConfig.putString("SETTING_ID", info.getId());
				}
			}
			// The raw body is cached, so the next onCreateView can show this list before the
			// network answers.
			MallConfig.putString("MINE_JSON", json);
			break;
		case 800:// 我的账号
			String obj = res.body.toString();
			// Only bodies whose text contains "bg_img" touch the background. League and Huiai
			// always keep their fixed pictures.
			if (obj.contains("bg_img"))
			{
				if (ChannelChecker.isLeagueApp())
				{
					bgImage.setImageResource(R.drawable.ydy_league_user_info_bg);
					return;
				}
				if (ChannelChecker.isHuiaiApp())
				{
					bgImage.setImageResource(R.drawable.ydy_huiai_mine_bg);
					return;
				}
				// 获得个人中心背景图
				String bgUrl = res.getBodyObject().get("bg_img").getAsString();
				// An empty bg_img falls back to the default theme background plus blur. A
				// non-empty one is loaded twice: once into bgImage and once as a bitmap for the
				// blur.
				if (StringUtils.isEmpty(bgUrl))
				{
					ThemeUtils.setDefaultBackground(bgImage);
					setBlurBackground();
				} else
				{
					// 设置图片
					ImageLoaderHelper.imageLoader.displayImage(bgUrl, bgImage,
							ImageLoaderHelper.bgOptions);
					// 设置背景模糊
					ImageLoader.getInstance().loadImage(bgUrl, new ImageLoadingListener()
					{
						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
						}

						// The blurred activity background is applied only when the bitmap loads;
						// cancel and failure leave it unchanged.
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
						{
							Drawable drawable = DrawableUtils.fromBitmap(bitmap);
							BlurUtils.setBlurBackground(getActivity(), drawable);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
						}

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
						}
					});
				}
			}
			break;
		case 210030:// 判断是否开通电商
			// is_open must be the string "1" for the mall to be enabled. Any other value disables
			// it and leaves mallKey unchanged.
			if (res.getBodyObject().get("is_open").getAsString().equals("1"))
			{
				mallEnabled = true;
				mallKey = res.getBodyObject().get("mall_key").getAsString();
			} else
			{
				mallEnabled = false;
			}
			break;
		}
	}

	/**
	 * Any failed request dismisses the upload dialog, so a failed upload or profile update does
	 * not leave it spinning.
	 */
	@Override
	public void onHttpError(HttpRequest request)
	{
		super.onHttpError(request);
		if (progressDialog != null)
		{
			this.progressDialog.dismiss();
		}
	}

	/**
	 * Routes the picker results: 2 is the camera, 4 the album, and both go to crop; 3 is the
	 * finished crop, which is uploaded.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		// A cancelled or failed picker, camera or crop ends the flow here with nothing uploaded.
		if (resultCode != activity.RESULT_OK)
		{
			return;
		}
		Bitmap bitmap = null;
		switch (requestCode)
		{
		// The captured file's path is resolved from tempImageUri, and cropping starts on that
		// file. The crop's output goes back to tempImageUri.
		case 2:
			if (tempImageUri != null)
			{
				Uri fileUri = tempImageUri;
				String url = IntentUtils.getPath(fileUri, getActivity());
				int rotate = 0;
				if (!StringUtils.isEmpty(url))
				{
					rotate = ImageUtils.readPictureDegree(url);
				}
				Matrix matrix = new Matrix();
				if (0 != rotate)
				{
					matrix.preRotate(rotate);
				}
				Uri path = Uri.fromFile(new File(url));
				startCrop(path, tempImageUri);
			} else
			{
				MessageDialog.makeText(this.getContext(), "图片获取异常", 0);
				MessageDialog.show();
			}
			break;
		// The crop writes to tempImageUri rather than into the intent, so the image is read from
		// there. data only needs to be non-null.
		case 3:
			if (data != null)
			{
				Uri imageUri = tempImageUri;
				// With no network the flow stops before the dialog is shown.
				if (!RequestManager.isNetworkAvailable(getContext()))
				{
					MessageDialog.makeText(getContext(), getString(R.string.nonetworkerror), 0);
					MessageDialog.show();
					return;
				}
				// The dialog stays up through upload and profile update. It is dismissed in
				// updateProfileSuccess or onHttpError, or where the upload stops short.
				progressDialog.show();
				try
				{
					InputStream in = getContext().getContentResolver().openInputStream(imageUri);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// A crop that doesn't decode leaves no file, like one that can't be opened.
					if (bitmap == null)
						throw new FileNotFoundException("no image in " + imageUri);
					// Each side is raised to at least 100 pixels on its own, so the aspect ratio
					// can change. For example, 80x150 becomes 100x150, while a 250x250 crop is
					// left as is.
					int photoWidth = bitmap.getWidth() >= 100 ? bitmap.getWidth() : 100;
					int photoHeight = bitmap.getHeight() >= 100 ? bitmap.getHeight() : 100;
					if (bitmap.getWidth() < 100 || bitmap.getHeight() < 100)
					{
						bitmap = Bitmap.createScaledBitmap(bitmap, photoWidth, photoHeight, false);
					}
					// Kept for updateProfileSuccess, which shows it only after the server confirms
					// the profile update.
					pendingDrawable = new BitmapDrawable(bitmap);
					FileOutputStream out = new FileOutputStream(photoFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				// The existence of photoFile decides whether to upload. Any IOException above,
				// including the undecodable case, is treated as a failure here.
				boolean haveTempFile = photoFile.exists();
				Logger.debug("FAN", "setPicToView URL: " + photoFile.getAbsolutePath());
				if (!haveTempFile)
				{
					progressDialog.dismiss();
					showToast(R.string.upload_photo_fail);
					return;
				}
				// 上传图片

				User user = UserManager.getInstance().getUser();
				if (null != user)
				{
					// UploadHelper receives this fragment along with the user id and photoFile.
					UploadHelper.uploadImage(this, user.userId(), photoFile);
				} else
				{
					progressDialog.dismiss();
					showToast(R.string.token_error);
				}
			}
			break;
		// The album's content URI is cropped into tempImageUri, and the result returns as request
		// code 3.
		case 4:
			if (data != null)
			{
				Uri fileUri = data.getData();
				startCrop(fileUri, tempImageUri); // 选择相册中图片进行截图
			}
			break;
		}
	}

	/**
	 * Requests a 1:1 crop scaled to 250x250. With return-data false, the image is written to
	 * tempUri instead of being returned in the result intent. The result comes back as request
	 * code 3.
	 */
	private void startCrop(Uri orgUri, Uri tempUri)
	{
		Intent cropImageintent = new Intent("com.android.camera.action.CROP");
		cropImageintent.setDataAndType(orgUri, "image/*");
		cropImageintent.putExtra("crop", "true");
		cropImageintent.putExtra("aspectX", 1);
		cropImageintent.putExtra("aspectY", 1);
		cropImageintent.putExtra("outputX", 250);
		cropImageintent.putExtra("outputY", 250);
		cropImageintent.putExtra("return-data", false);
		cropImageintent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		startActivityForResult(cropImageintent, 3);
	}

	/**
	 * Shows the pending crop as the background and blurs a copy onto the activity. It stores bgUrl
	 * on the saved user, tells the IM service on a pool thread, then confirms and dismisses the
	 * dialog.
	 */
	public void updateProfileSuccess()
	{
		Logger.debug("FAN", "drawable=" + pendingDrawable);
		uploadedDrawable = pendingDrawable;
		bgImage.setImageDrawable(pendingDrawable);
		Drawable drawable = DrawableUtils.fromDrawable(uploadedDrawable);
		BlurUtils.setBlurBackground(getActivity(), drawable);

		User user = UserManager.getInstance().getUser();
		// bgUrl is the URL from the preceding uploadSuccess call.
		user.bgUrl_$eq(bgUrl);
		Log.i("bgUrl", "bgUrl:" + bgUrl);
		// 存user信息
		UserManager.getInstance().saveUser(user);

		// The IM update runs on the ThreadPoolHelper executor, not on the thread that delivered
		// the response.
		ThreadPoolHelper.getExecutor().execute(new Runnable()
		{
			@Override
			public void run()
			{
				IMServiceManager.getInstance().sendUserUpdate(4, 0L, UserManager.getInstance().getUserId());
			}
		});
		MessageDialog.makeText(getContext(), "上传图片成功", 0);
		MessageDialog.show();
		if (progressDialog != null)
		{
			this.progressDialog.dismiss();
		}
	}

	/**
	 * Receives the uploaded image URL and sends the profile update as request 50001 on httpQueue.
	 * Its response arrives in onHttpResponse.
	 */
	public void uploadSuccess(String imageurl)
	{
		// Both local temp files are deleted before the URL is checked, so they are removed on
		// failure as well.
		if (photoFile.exists())
		{
			photoFile.delete();
		}
		File defaultCameraUrl = new File(tempImageUri.getPath());
		if (defaultCameraUrl.exists())
		{
			defaultCameraUrl.delete();
		}
		Logger.debug("FAN", "onFinish URL: " + imageurl);
		Log.i("uploadSuccess", "uploadSuccess:" + imageurl);
		bgUrl = imageurl;
		User _user = UserManager.getInstance().getUser();
		// An empty URL ends the flow with a failure message, and no profile request is sent.
		if (TextUtils.isEmpty(imageurl))
		{
			progressDialog.dismiss();
			MessageDialog.makeText(getContext(), "上传图片失败", 0);
			MessageDialog.show();
			return;
		}
		if (_user != null)
		{
			// The token, the current name and the new image URL are sent, with null for the other
			// two parameters.
			UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(
					50001, this);
			updateProfileRequest.setParams(_user.token(), null, _user.name(), imageurl,
					null);
			httpQueue.addRequest(updateProfileRequest);
		}
	}

	/**
	 * Click handler for the Huiai footer text view. It dials whatever number that view is showing.
	 */
	private class DialFooterClickListener implements View.OnClickListener
	{
		private final TextView dialView;

		DialFooterClickListener(TextView dialView)
		{
			this.dialView = dialView;
		}

		@Override
		public void onClick(View view)
		{
			// The number is read from the view at click time. ACTION_DIAL only opens the dialer
			// with it filled in.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialView.getText()));
			startActivity(intent);
		}
	}
}
