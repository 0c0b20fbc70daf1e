/*
 * Hosts the app's web pages in a WebView that draws a thin green progress bar and sends every link
 * through its own routing. The WebViewClient hands each link to a native screen, a file download,
 * the dialer, a mail app, a payment app or the login screen, or loads it, sometimes with extra
 * query parameters. The WebChromeClient drives the progress bar, the title, the file pickers and
 * the location prompts, and calls back into the host, so the construction context must be a
 * BaseActivity. Page JavaScript reaches native code through "androidObj", and long-pressing an
 * image saves it in the background. Other helpers build an HTML head template and rewrite article
 * HTML before loading it.
 */
package com.ixtalor.qingkcloud.general.commonview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ixtalor.qingkcloud.bean.ShareBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.listener.NetStateListener;
import com.ixtalor.qingkcloud.general.stat.PageNavigator;
import com.ixtalor.qingkcloud.helper.AppConfig;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.DownLoadFile;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.helper.ToaskShow;
import com.ixtalor.qingkcloud.mvc.login.LoginActivity;
import com.ixtalor.qingkcloud.mvc.search.CustomScanActivity;
import com.ixtalor.qingkcloud.mvc.video.VideoPlayActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaseWebView extends WebView {

	private static final String TAG = "BaseWebView";
	/**
	 * Context passed at construction. Many methods cast it to Activity or BaseActivity, so those
	 * calls fail with any other context.
	 */
	private Context context;
	/**
	 * Child view added in the constructor. onScrollChanged moves it and onProgressChanged shows,
	 * fills or hides it.
	 */
	private ProgressBar progressbar;
	private NetStateListener netListener;
	/**
	 * Only read in onProgressChanged. While it is false, the bar stays hidden and webLoadCallback
	 * is never told anything.
	 */
	private Boolean isShowProgress = true;
	/**
	 * Set by shouldOverrideUrlLoading before any parameters are appended. Then
	 * doUpdateVisitedHistory overwrites it with each URL the view actually commits.
	 */
	private String currentUrl;
	/**
	 * Stays null until page script calls govWebShare, which creates it once and then overwrites
	 * its fields.
	 */
	private ShareBean shareBean;
	/**
	 * Request code used when shouldOverrideUrlLoading starts LoginActivity for a result.
	 */
	public static final int INTENT_REQUEST_CODE = 0;
	private DownDPXListener downDPXListener;
	/**
	 * Receives loadSuccess(true) at 100% progress and loadSuccess(false) for every lower value.
	 * Neither call is made while isShowProgress is false.
	 */
	WebLoadCallback webLoadCallback;
	private WindowManager windowManager;
	/**
	 * Link handling reads this. For "topicDetailPage", "newsDetail" or "mixLive", links open on a
	 * new web page through PageNavigator and are not loaded in this view.
	 */
	public String pageType;
	/**
	 * Created in setWebView together with listener; the listener only logs focus changes.
	 */
	private AudioManager audioManager;
	private AudioManager.OnAudioFocusChangeListener listener;

	/**
	 * Set from the mallRedirect or govRedirect query value just before LoginActivity is started.
	 * Otherwise it keeps its earlier value.
	 */
	public String reditUrl = "";
	/**
	 * 是否从更多页面进来
	 */
	public boolean fromMore = false;

	public ShareBean getShareBean() {
		return shareBean;
	}

	/**
	 * 设置从 更多页面进来
	 * 
	 * @param fromMore
	 */
	public void setFromMore(boolean fromMore) {
		this.fromMore = fromMore;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	/**
	 * Builds the progress bar before setWebView runs and installs the chrome client last. The bar
	 * exists before any client callback can touch it.
	 */
	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// A ClipDrawable clipped horizontally from the left shows a green strip whose width
		// follows the bar's level, which is how the progress shows.
		progressbar.setProgressDrawable(new ClipDrawable(new ColorDrawable(
				Color.parseColor("#44b549")), Gravity.LEFT,
				ClipDrawable.HORIZONTAL));
		// WebView is an AbsoluteLayout, so these params place the bar, full width and 2dp high, at
		// x and y. onScrollChanged changes those same x and y.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(
				context, 2.0F), 0, 0));
		addView(progressbar);

		if (context instanceof Activity) {
			windowManager = ((Activity) context).getWindowManager();
		}
		setWebView();
		setWebChromeClient(new WebChromeClient());

	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	/**
	 * 从网络上下载文件
	 * 
	 * @param context
	 */
	private void loadFileFromNet(final Context context,
			final String downLoadUrl, final String fileName,
			boolean isNeedConfirm) {
		// With confirmation, the network check runs only when the user taps confirm, and an
		// offline device gets a toast. Without it, a toast is shown and the download starts at
		// once.
		if (isNeedConfirm) {
			new AlertDialog.Builder(context)
					.setTitle("提示：")
					.setMessage("是否要下载该文件？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!CommonUtils.isNetOk(context)) {
								ToaskShow.showToast(context, "网络已断开", Toast.LENGTH_SHORT);
							} else {
								downLoadFile(downLoadUrl, fileName);
							}
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} else {
			Toast.makeText(context, "文件下载中...", Toast.LENGTH_SHORT).show();
			downLoadFile(downLoadUrl, fileName);
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param downLoadUrl
	 */
	private void downLoadFile(String downLoadUrl, String fileName) {
		// Wraps DownLoadFile and forwards success or failure to downDPXListener when one is set.
		// The total-size callback is ignored.
		DownLoadFile downLoadFile = new DownLoadFile(context,
				new DownLoadFile.DownloadFileListener() {
					@Override
					public void downFail() {
						PrintLog.printDebug("ImagePagerAdapter", "===下载文件失败==");
						if (downDPXListener != null) {
							downDPXListener.downFail();
						}
					}

					@Override
					public void downFileTotalSizeBack() {
					}

					@Override
					public void downComplete() {
						PrintLog.printDebug("ImagePagerAdapter", "===下载文件成功==");
						if (downDPXListener != null) {
							downDPXListener.downComplete();
						}
					}
				});
		downLoadFile.downLoadFile(downLoadUrl, fileName);
	}

	private class MyDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(final String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			String downLoadUrl = url.replace("?app_flag=true", "")
					.replace("&app_flag=true", "").trim();
			String fileName = downLoadUrl.substring(
					downLoadUrl.lastIndexOf('/') + 1, downLoadUrl.length());
			loadFileFromNet(context, downLoadUrl, fileName, true);
		}

	}

	/**
	 * Called once from the constructor. It applies the shared settings, registers the script
	 * bridge and sets up audio focus, the download listener, the link router and the long-press
	 * image saver.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void setWebView() {
		CommonUtils.setBasicProperties(context, this);
		// AndroidObj becomes visible to page script as window.androidObj, and its annotated
		// methods become callable from the page.
		addJavascriptInterface(new AndroidObj(), "androidObj");
		// 获取音频管理器
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// 监听焦点改变
		listener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
				PrintLog.printError(TAG, "onAudioFocusChange: " + focusChange);
			}
		};

		setDownloadListener(new MyDownLoadListener());
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The order of checks matters. Native-screen links come first, unless fromMore is
				// set. File downloads come next, then the URL is tagged, then cookies, login,
				// tel:, mailto: and payment schemes, and finally the page-type and plain-load
				// cases. An earlier match returns before later checks run.
				LogUtils.d(TAG, "-页面开始跳转 ======= -shouldOverrideUrlLoading--"
						+ url);
				// 判断是不是插入的 直播 直接跳转到 activity
				if (!fromMore && changeToActivity(url)) {
					PrintLog.printDebug(TAG, "webview中插入的直播 点播 直接跳转到 activity");
					return true;
				}

				/**
				 * 判断是否是 apk 或者 文档等 点击 就加载
				 */
				if (checkCanDownLoad(url, true))
					return true;

				// Recorded before app_flag and app_v are added, so it holds the URL the page asked
				// for.
				currentUrl = url;
				/**
				 * 判断 URL 后面是孩子带参数
				 */
				if (!url.contains("app_flag")
						&& ((url.contains("newsportal.example") || url
								.contains("newsportal-video.example") || url
								.contains("newsportal-main.example") || url
								.contains("newsportal-staging.example")))
						&& !url.endsWith("newsportal-main.example/")) {
					if (!url.contains("alipay.com")) {
						if (url != null && url.contains("?")) {
							url = url + "&app_flag=true";
						} else {
							url = url + "?app_flag=true";
						}
					}

					/**
					 * 判断是不是 抽奖的 页面 是否要传入 app_v 参数
					 */
					if ((url.contains("/lottery-") || url
							.contains("/activity-vote"))) {
						// Lottery and vote pages also get app_v, joined with "&" or "?" in the
						// same way as app_flag.
						if (url.contains("?")) {
							url = url + "&app_v=6.1.0.0";
						} else {
							url = url + "?app_v=6.1.0.0";
						}
					}

				}

				// 只读取本应用接口服务器上的登录结果页的 cookie
				if (url != null
						&& url.contains("independent/entry/appjudge.jsp")
						&& Uri.parse(AppConfig.getApiUrl(context)).getHost()
								.equalsIgnoreCase(Uri.parse(url).getHost())) {
					// Runs only for appjudge.jsp on the same host as the API URL, compared without
					// regard to case. getCookieInfo then stores the login fields and finishes the
					// host activity, yet this method still goes on to the checks below.
					CookieManager cookieManager = CookieManager.getInstance();
					String cookieStr = cookieManager.getCookie(url);
					PrintLog.printDebug(TAG, "cookieStr received");
					if (cookieStr != null)
						getCookieInfo(cookieStr);
				}

				// 政务 对接 单独登录 在我们app 上正常登陆
				if (url.contains("login")
						&& (url.contains("app_flag") || url
								.contains("mall_flag")) && !url.contains("judge") && !fromMore) {
					// Covers login links tagged app_flag or mall_flag, without "judge", when not
					// opened from the more page. When logged out, it saves the redirect value,
					// starts LoginActivity for a result and swallows the link. When logged in,
					// mall links other than home.do?copID get cookies and are loaded directly.
					boolean isLogin = CommonUtils.isLogin(context);
					if (!isLogin) {
						if (url.contains("mall_flag")) {
							reditUrl = CommonUtils.getValueByName(url,
									"mallRedirect");
						} else if (url.contains("gov_flag")) {
							reditUrl = CommonUtils.getValueByName(url,
									"govRedirect");
						}
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("page_from",
								"webView");
						((BaseActivity) context).startActivityForResult(intent,
								INTENT_REQUEST_CODE);
						return true;
					} else {
						if (url.contains("mall_flag=true")
								&& !url.contains("home.do?copID")) {
							CommonUtils.setWebViewCookie(context, url);
							view.loadUrl(url);
							return true;
						}
					}
				} else if (url.contains("tel:")) {
					// The dialog's positive button only dismisses it and the negative button
					// places the call. The call goes out only if CALL_PHONE is already granted;
					// otherwise the tap does nothing. The link is swallowed either way.
					int index = url.indexOf("tel:");
					if (index >= 0) {
						final String callUrl = url;
						new AlertDialog.Builder(context).setCancelable(false)
								.setTitle("友情提示：").setMessage("您确定要拨打该电话么？")
								.setPositiveButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
								.setNegativeButton("确认", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent intentCall = new Intent(
												Intent.ACTION_CALL, Uri
														.parse(callUrl));
										if (ActivityCompat
												.checkSelfPermission(
														context,
														Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
											context.startActivity(intentCall);
										}
									}
								}).show();
						return true;
					}
				} else if (url != null && url.startsWith("mailto:")) {
					// Any exception here, such as no app for the mailto URI, shows a failure
					// toast. The link is swallowed in both cases.
					try {
						Intent email = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						if (email != null) {
							context.startActivity(email);
						} else {
							ToaskShow.showToast(context, "尚未安装邮箱客户端",
									Toast.LENGTH_SHORT);
						}
					} catch (Exception e) {
						ToaskShow.showToast(context, "打开邮箱失败",
								Toast.LENGTH_SHORT);
					}
					return true;
				}
				/**
				 * 判断 UrL 是不是 微信或支付宝支付
				 */
				else if (url != null
						&& (url.startsWith("weixin://wap/pay?")
								|| url.startsWith("alipays:") || url
									.startsWith("alipay"))) {
					Intent intent;
					try {
						// A bad URI or no installed handler returns false, so the WebView handles
						// the URL itself. Clearing the component and selector makes the system
						// resolve the intent from its data and the browsable category, not from a
						// target named in the URL.
						intent = Intent.parseUri(url,
								Intent.URI_INTENT_SCHEME);
					} catch (URISyntaxException e) {
						return false;
					}
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					try {
						context.startActivity(intent);
						return true;
					} catch (ActivityNotFoundException e) {
						return false;
					}
				}
				// 如果 当前页面是 话题详情页 或者资讯详情页 直接跳转到原生态的 h5
				if ("topicDetailPage".equals(pageType)
						|| "newsDetail".equals(pageType)
						|| "mixLive".equals(pageType)) {

					PrintLog.printDebug(TAG,"==话题详情页  或者资讯中的  中的==");
					// The URL is UTF-8 encoded into the "url" entry. If encoding fails, the entry
					// is null. Every link on these page types opens a new page.
					Map<String, String> urlMap = new HashMap<String, String>();
					String encodeUrl = null;
					try {
						encodeUrl = URLEncoder.encode(url, "utf-8");
					} catch (UnsupportedEncodingException e) {
						PrintLog.printDebug(TAG,"erroeInfo " + e);
					}
					urlMap.put("url", encodeUrl);
					PageNavigator.openPage(context, "webView", urlMap, true);
					return true;
				} else {
					// Only http and https are loaded explicitly. Any other scheme that reaches
					// here is swallowed, because the method returns true.
					if (url != null
							&& (url.toLowerCase().startsWith("http://") || url
									.toLowerCase().startsWith("https://"))) {
						view.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				PrintLog.printError(TAG, "onPageStarted:" + url);
				// Calls super only for a non-null URL; the log line runs either way.
				if (url != null) {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				// Keeps currentUrl in step with redirects and back navigation, which never pass
				// through shouldOverrideUrlLoading.
				currentUrl = url;
				PrintLog.printDebug(TAG, "--当前实际的URL--" + url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so such pages never show.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				/**
				 * 恢复加载网络图片
				 */
				if (view != null) {
					// Unblocks network images after the page finishes. It then tells the
					// BaseActivity that loading is done and passes it the page title.
					view.getSettings().setBlockNetworkImage(false);
				}
				((BaseActivity) context).setWebViewOnLoadFinish();
				((BaseActivity) context).setWebViewActivityTitle(view
						.getTitle());
				super.onPageFinished(view, url);

			}

		});
		/**
		 * 长按　图片保存到sd卡
		 */
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returns false for a missing hit result, an unknown type or a text field, which
				// leaves default handling in place. Every other type is consumed, even when it is
				// not an image.
				boolean longClickHand = false;
				WebView webView = (WebView) v;
				HitTestResult result = webView.getHitTestResult();
				if (result == null) {
					return longClickHand;
				}
				int type = result.getType();
				// 未知类型和输入框不拦截长按
				if (type == HitTestResult.UNKNOWN_TYPE
						|| type == HitTestResult.EDIT_TEXT_TYPE) {
					return longClickHand;
				}
				switch (type) {
				case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
				case HitTestResult.IMAGE_TYPE:
					String url = result.getExtra();
					// Uses the last path segment. The base name takes up to 32 characters and
					// drops the last four. Example: "photo123.jpg" (length 12) gives substring(0,
					// 8), which is "photo123". A segment shorter than four characters gives an
					// empty base, saved as ".png".
					String name = url.substring(url.lastIndexOf('/') + 1);
					String tempUrl = name.substring(Math.max(0, name.length() - 36),
							Math.max(0, name.length() - 4));
					PrintLog.printError(TAG, "imageUrl:" + url);
					// params[0] is the image URL and params[1] is the base file name.
					new SaveImageToGalleryTask().execute(url, tempUrl);
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Returns true when the URL has been handed to a native screen, and the caller then swallows
	 * the link. An empty URL returns false.
	 */
	public boolean changeToActivity(String url) {
		LogUtils.d(TAG, "changeToActivity: ");
		/**
		 * 判断是不是插入的 直播 直接跳转到 activity
		 */
		if (CommonUtils.isEmpty(url))
			return false;

		// A live path is matched while paths containing the "infolive-info" form are excluded. The
		// path alone is passed to converToTargetUrl.
		if (url.contains("live-info/pfcppaqpffxdsrboxtvvcxxtosxfrdfa")
				&& !url.contains("infolive-info/pfcppaqpffxdsrboxtvvcxxtosxfrdfa")) {
			CommonUtils.converToTargetUrl(context, Uri.parse(url).getPath());
			return true;
		}
		// stringToHtml's script adds videoflag=android to clicked videos. isFastClick debounces
		// repeat taps, and even a debounced tap returns true, so the link is still swallowed.
		if (url.contains("videoflag=android")) {
			if (!CommonUtils.isFastClick()) {
				Intent intent = new Intent(context,
						VideoPlayActivity.class);
				intent.putExtra("videoUrl", url);
				context.startActivity(intent);
			}
			return true;
		} else if (url.contains("circle-topic-info/pfcppaqpffxdsrboxtvvcxxtosxfrdfa")
				|| url.contains("classifyvideo-info/pfcppaqpffxdsrboxtvvcxxtosxfrdfa")
				|| url.contains("photograph-info/pfcppaqpffxdsrboxtvvcxxtosxfrdfa")
				|| url.contains("video-info/pfcppaqpffxdsrboxtvvcxxtosxfrdfa")
				|| url.contains("topic-info/pfcppaqpffxdsrboxtvvcxxtosxfrdfa")
				|| url.contains("site-app-info/pfcppaqpffxdsrboxtvvcxxtosxfrdfa")
				|| url.contains("audio-info/pfcppaqpffxdsrboxtvvcxxtosxfrdfa")
				|| url.contains("comprehensivelive-info/pfcppaqpffxdsrboxtvvcxxtosxfrdfa")
				|| (url.contains("http://z.newsportal.example/information-info/") || url
						.contains("http://z.newsportal-main.example/information-info/"))
				&& ("aoduawtvvuqcspcsbdcupprxxpprqbcu".equals("pfcppaqpffxdsrboxtvvcxxtosxfrdfa"))
				|| (url.contains("/information-info/") && (url
						.contains("pfcppaqpffxdsrboxtvvcxxtosxfrdfa") && !"pfcppaqpffxdsrboxtvvcxxtosxfrdfa"
						.equals("aoduawtvvuqcspcsbdcupprxxpprqbcu")))) {
			// The remaining content path markers are also routed natively by path only, with no
			// host or query.
			CommonUtils.converToTargetUrl(context, Uri.parse(url).getPath());
			return true;
		}
		return false;
	}

	public void setDownDPXListener(DownDPXListener downDPXListener) {
		this.downDPXListener = downDPXListener;
	}

	/**
	 * Result codes: 0 means the fetch or write failed, 1 means saved, and 2 means a file with that
	 * name already exists. onPostExecute turns each code into a toast.
	 */
	class SaveImageToGalleryTask extends AsyncTask<String, String, Integer> {
		@Override
		protected Integer doInBackground(String[] params) {
			String url = params[0];
			Bitmap bitmap = null;
			Integer result = 0;
			try {
				// Picasso's get() blocks, which is allowed here because doInBackground runs off
				// the main thread. An IOException leaves the bitmap null, which gives result 0.
				bitmap = Picasso.with(context).load(url).get();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap == null) {
				return result;
			} else {
				File outDir = new File(Environment.getExternalStorageDirectory(),
						"DownLoad");
				if (!outDir.exists()) {
					// mkdir creates only the last folder, and its result is not checked. A failed
					// create surfaces later as a write exception and result 0.
					outDir.mkdir();
				}
				String fileName = params[1] + ".png";
				File outFile = new File(outDir, fileName);
				// An existing file is never overwritten.
				if (outFile.exists()) {
					return 2;
				}
				try {
					FileOutputStream outStream = new FileOutputStream(outFile);
					try {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
						outStream.flush();
					} finally {
						outStream.close();
					}
					// Also adds a copy to the media store, then broadcasts a scan so gallery apps
					// see the written file.
					MediaStore.Images.Media.insertImage(
							context.getContentResolver(), outFile
									.getAbsolutePath(), fileName, null);
					Intent mediaScanIntent = new Intent(
							"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
							Uri.parse("file://" + outFile.getAbsolutePath()));
					context.sendBroadcast(mediaScanIntent);
					result = 1;
					return result;
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				ToaskShow.showToast(context, "保存失败", Toast.LENGTH_LONG);
				break;
			case 1:
				File outDir = new File(Environment.getExternalStorageDirectory(),
						"DownLoad");
				ToaskShow.showToast(context, "成功保存至" + outDir.getAbsolutePath(),
						Toast.LENGTH_LONG);
				break;
			case 2:
				ToaskShow.showToast(context, "图片已经存在", Toast.LENGTH_LONG);
				break;
			}
		}
	}

	public void setNetListener(NetStateListener netListener) {
		this.netListener = netListener;
	}

	public void setWebLoadCallback(WebLoadCallback webLoadCallback) {
		this.webLoadCallback = webLoadCallback;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onBackPressed() {

	}

	// 全屏容器界面
	static class FullscreenHolder extends FrameLayout {

		/**
		 * Black full-size container that swallows every touch, so nothing beneath it reacts.
		 */
		public FullscreenHolder(Context ctx) {
			super(ctx);
			setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			return true;
		}

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Moves the bar to the scroll offset so it stays at the top of the visible area. The
		// params must be set again for the new position to apply.
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) progressbar
				.getLayoutParams();
		params.x = l;
		params.y = t;
		progressbar.setLayoutParams(params);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private void setStatusBarVisibility(boolean visible) {
		// The mask limits the change to FLAG_FULLSCREEN, so 0 clears that flag and leaves all
		// other window flags unchanged.
		int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if (context instanceof Activity) {
			((Activity) context).getWindow().setFlags(flag,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@SuppressWarnings("deprecation")
	private void fullScreen(View mCustomView) {
		if (context != null && context instanceof Activity) {
			CommonUtils.changeScreenOrientation(
					(Activity) context, true);
		}
		// IMMERSIVE_STICKY exists only from KitKat onward, so older versions get the same flags
		// without it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else {
			mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	private View fullScreenView = null;

	public class WebChromeClient extends android.webkit.WebChromeClient {
		/**
		 * Shows a dialog that lets the user allow or refuse location for this origin. The last
		 * argument, false, means the choice is not remembered.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// 由用户决定是否允许该网页获取位置，不记住选择
			new AlertDialog.Builder(context).setCancelable(false)
					.setTitle("友情提示：").setMessage(origin + " 想要获取您的位置，是否允许？")
					.setPositiveButton("允许", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					}).show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Hides the bar at 100 and shows it again for any lower value. This covers reloads and
			// later navigations as well as the first load.
			if (isShowProgress) {
				if (newProgress == 100) {
					progressbar.setVisibility(GONE);
					if (webLoadCallback != null) {
						webLoadCallback.loadSuccess(true);
					}
				} else {
					if (progressbar.getVisibility() == GONE)
						progressbar.setVisibility(VISIBLE);
					progressbar.setProgress(newProgress);
					if (webLoadCallback != null) {
						webLoadCallback.loadSuccess(false);
					}
				}
			} else {
				progressbar.setVisibility(GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			PrintLog.printError(TAG, "-----title :" + title);
			((BaseActivity) context).setWebViewActivityTitle(title);
		}

		// 扩展浏览器上传文件
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			((BaseActivity) context).openFileChooserImpl(uploadMsg);
		}

		/**
		 * These overloads are not overrides. Older WebView versions find them by signature, and
		 * all of them hand the single-file callback to the BaseActivity.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			((BaseActivity) context).openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			PrintLog.printError(TAG, "4.0以上版本调用openFileChooser");
			((BaseActivity) context).openFileChooserImpl(uploadMsg);
		}

		// Android 5.0+
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
			PrintLog.printError(TAG, "5.0以上版本调用openFileChooser");
			((BaseActivity) context)
					.openFileChooserImplForAndroid5(uploadMsg);
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public View getVideoLoadingProgressView() {

			// Supplies an empty full-size frame as the loading view while a video buffers.
			FrameLayout loadingLayout = new FrameLayout(context);
			loadingLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			return loadingLayout;
		}

	}

	/**
	 * Makes up to ten back-to-back requests for transient music focus with no delay, and returns
	 * silently if none is granted. Only success is logged.
	 */
	public void requestAudioFocus() {
		// 请求音频焦点
		int tries = 0;
		while (audioManager.requestAudioFocus(listener,
				// Use the music stream.
				AudioManager.STREAM_MUSIC,
				// Request transient focus.
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			tries++;
			if (tries >= 10) {
				return;
			}
		}
		PrintLog.printError(TAG, "I get Audio right: ");
	}

	/**
	 * Splits "k=v" pairs on ";" and trims both sides. A pair with no value or a second "=" inside
	 * is dropped, and a missing key stores null. A login_type that is not numeric makes parseInt
	 * throw.
	 */
	private void getCookieInfo(String cookieStr) {
		PrintLog.printDebug(TAG, "获取cookie中的信息");
		String[] cookStrs = cookieStr.split(";");
		int length = cookStrs.length;
		Map<String, String> valueMap = new HashMap<String, String>();
		for (int i = 0; i < length; i++) {
			String[] values = cookStrs[i].split("=");
			if (values.length == 2 && !CommonUtils.isEmpty(values[0])) {

				valueMap.put(values[0].trim(), values[1].trim());
				PrintLog.printDebug(TAG, "key :" + values[0]);
			}
		}
		String customerName = valueMap.get("customer_name");
		if (!CommonUtils.isEmpty(customerName)) {
			try {
				customerName = URLDecoder.decode(customerName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		SharedPreUtils.setStringToPre(
				context, "user_token",
				valueMap.get("customer_token"));
		SharedPreUtils.setStringToPre(
				context, "user_customerId",
				valueMap.get("customerId"));
		SharedPreUtils.setStringToPre(
				context, "user_customerName",
				customerName);
		String customerImg = valueMap.get("customer_img");
		if (!CommonUtils.isEmpty(customerImg)) {
			try {
				customerImg = URLDecoder.decode(customerImg, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				PrintLog.printDebug(TAG, "erroeInfo " + e);
			}
		}
		SharedPreUtils.setStringToPre(
				context, "user_customerImg",
				customerImg);
		SharedPreUtils.setStringToPre(context, "userName",
				valueMap.get("customer_key"));
		SharedPreUtils.setStringToPre(context, "userPass",
				valueMap.get("customer_pas"));
		SharedPreUtils.setStringToPre(context, "thirdToken",
				valueMap.get("thirdToken"));
		SharedPreUtils.setIntToPre(context, "loginType",
				CommonUtils.isEmpty(valueMap.get("login_type")) ? 0
						: Integer.parseInt(valueMap.get("login_type")));
		// 标记登录状态已改变
		SharedPreUtils.setBooleanToPre(context,
				"changeLoginState", true);
		// RESULT_OK is set only when a LoginActivity instance exists. The host activity is
		// finished either way.
		if (LoginActivity.instance != null) {
			Intent intent = new Intent(context, LoginActivity.class);
			((Activity) context).setResult(Activity.RESULT_OK, intent);
		}
		((Activity) context).finish();
	}

	/**
	 * The WebView calls these methods on its own background thread, not the UI thread.
	 */
	public class AndroidObj {

		@JavascriptInterface
		public boolean checkNet() {
			// Returns the network state to the page and also notifies netListener with the
			// matching callback when one is set.
			boolean isNetAvailable = CommonUtils.isNetOk(context);
			if (isNetAvailable) {
				if (netListener != null)
					netListener.onNetAvailable();
				return true;
			} else {
				if (netListener != null)
					netListener.onNetUnavailable();
				return false;
			}
		}

		/**
		 * 扫一扫
		 */
		@JavascriptInterface
		public void toScan() {
			// The context must be an Activity. The scan result comes back to that activity's
			// onActivityResult.
			IntentIntegrator scanIntegrator = new IntentIntegrator(
					(Activity) context);
			scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
			scanIntegrator.setPrompt("将二维码/条码放入框内，即可自动扫描");// 底部的提示文字，设为""可以置空
			scanIntegrator.setOrientationLocked(false);// 是否锁定屏幕方向
			scanIntegrator.setCaptureActivity(CustomScanActivity.class);// 设置自定义的扫描activity为CustomScanActivity
			scanIntegrator.initiateScan();
		}

		/**
		 * 政务 对接 点击分享 保存分享信息
		 */
		@JavascriptInterface
		public void govWebShare(String title, String descrip, String icon,
								String shareUrl) {
			// Each call replaces all four share fields. getShareBean returns null until the page
			// calls this at least once.
			if (shareBean == null) {
				shareBean = new ShareBean();
			}
			shareBean.setTitle(title);
			shareBean.setDiscrip(descrip);
			shareBean.setIcon(icon);
			shareBean.setShareUrl(shareUrl);
		}

	}

	public boolean checkCanDownLoad(String url, Boolean needConfirm) {
		try {
			url = URLDecoder.decode(url, "UTF-8");
		} catch (Exception e) {
			PrintLog.printDebug(TAG, "erroeInfo " + e);
		}
		String tempUrl = url.replace("?app_flag=true", "")
				.replace("&app_flag=true", "").trim();
		if (tempUrl.contains(".apk?")) {
			tempUrl = tempUrl.substring(0, tempUrl.indexOf("?"));
		}
		PrintLog.printDebug(TAG, "==tempUrl==" + tempUrl + " \n "
				+ tempUrl.endsWith(".apk"));
		if (tempUrl.endsWith(".doc") || tempUrl.endsWith(".pdf")
				|| tempUrl.endsWith(".xls") || tempUrl.endsWith(".docx")
				|| tempUrl.endsWith(".xlsx") || tempUrl.endsWith(".apk")) {
			String fileName = tempUrl.substring(tempUrl.lastIndexOf('/') + 1,
					tempUrl.length());
			loadFileFromNet(context, tempUrl, fileName, needConfirm);
			return true;
		}
		return false;

	}

	/**
	 * Told when a download started by this view completes or fails.
	 */
	public interface DownDPXListener {
		void downComplete();
		void downFail();
	}

	/**
	 * 获取 要解析网页的自持
	 *
	 * @return
	 */
	public String stringToHtml() {
		// Returns only the head and the opening body tag, and the caller appends the content.
		// After load, a script waits 200ms and sizes each video to body width minus 28 at 16:9;
		// for example, 388 gives 360 by 202.5. Playing a video pauses it and goes to its src with
		// videoflag=android, which changeToActivity catches. Starting one audio pauses the others.
		StringBuffer source = new StringBuffer();
		source.append("<!DOCTYPE HTML> <html><head>\n");
		source.append("<meta name=\"format-detection\" content=\"telephone=no\">\n");
		source.append("\t<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\">\n");
		source.append("<script type=\"text/javascript\">\n");
		source.append("                                 function initEditorMedia(){ \n");
		source.append("setTimeout(function(){\n");
		source.append("\t\t\n");
		source.append("\t\tvar videoNodes = document.getElementsByTagName(\"video\");\n");
		source.append("\t\tvar audioNodes = document.getElementsByTagName(\"audio\");\n");
		source.append("\t\tif(videoNodes && videoNodes.length > 0){\n");
		source.append("\t\t\tfor(var i = 0;i < videoNodes.length;i++){\n");
		source.append("\t\t\t\tvar videoNode = videoNodes[i];\n");
		source.append("\t\t\t\tvideoNode.preload = \"none\";\n");
		source.append("\t\t\t\tvar winWidth = document.body.offsetWidth;\n");
		source.append("\t\t\t\twinWidth = winWidth -28;\n");
		source.append("\t\t\t\tvar containerWidth = winWidth;\n");
		source.append("\t\t\t\tvar containerHeight = winWidth*(9/16);\n");
		source.append("\t\t\t\tvideoNode.width = containerWidth;\n");
		source.append("\t\t\t\tvideoNode.height = containerHeight;\n");
		source.append("\t\t\t\tvideoNode.parentNode.style.height = containerHeight+\"px\";\n");
		source.append("\t\t\t\tvideoNode.addEventListener(\"play\",function(event){\n");
		source.append("\t\t\t\t\t\tthis.pause();\n");
		source.append("\t\t\t\t\t\tvar playSrc = this.src;\n");
		source.append("\t\t\t\t\t\tif(playSrc){\n");
		source.append("\t\t\t\t\t\t\tif(playSrc.indexOf(\"?\")>0){\n");
		source.append("\t\t\t\t\t\t\t\tplaySrc += \"&videoflag=android\";\n");
		source.append("\t\t\t\t\t\t\t}else{\n");
		source.append("\t\t\t\t\t\t\t\tplaySrc += \"?videoflag=android\";\n");
		source.append("\t}\n");
		source.append("}\n");
		source.append("\t\t\t\t\t\twindow.location.href = playSrc;\n");
		source.append("\t\t\t\t\tfor(var j = 0;j < videoNodes.length;j++){\n");
		source.append("\t\t\t\t\t\tvar videoNodeInner =  videoNodes[j];\n");
		source.append("\t\t\t\t\t\tif(videoNodeInner != this){\n");
		source.append("\t\t\t\t\t\t\tif(!videoNodeInner.paused){\n");
		source.append("\t\t\t\t\t\t\t\tvideoNodeInner.pause();\n");
		source.append("\t\t");
		source.append("}");
		source.append("}\n");
		source.append("\t");
		source.append("}\n");
		source.append("\t\t\t\t\tif(audioNodes && audioNodes.length > 0){\n");
		source.append("\t\t\t\t\t\tfor(var k = 0;k < audioNodes.length;k++){\n");
		source.append("\t\t\t\t\t\t\tvar audioNodeInner =  audioNodes[k];\n");
		source.append("\t\t\t\t\t\t\tif(!audioNodeInner.paused){\n");
		source.append("\t\t\t\t\t\t\t\taudioNodeInner.pause();\n");
		source.append("}");
		source.append("}\n");

		source.append("\t\t\t}\n");
		source.append("\t\t\t\t});\n");

		source.append("\t\t\t\t}\n");
		source.append("\t\t}\n");
		source.append("\t\t\n");
		source.append("\t\tif(audioNodes && audioNodes.length > 0){\n");
		source.append("\t\t\t\n");
		source.append("\t\t\tfor(var i = 0;i < audioNodes.length;i++){\n");
		source.append("\t\t\t\tvar audioNode = audioNodes[i];\n");
		source.append("\t\t\t\taudioNode.addEventListener(\"play\",function(){\n");
		source.append("\t\t\t\t\t\n");
		source.append("\t\t\t\t\tfor(var j = 0;j < audioNodes.length;j++){\n");
		source.append("\t\t\t\t\t\tvar audioNodeInner =  audioNodes[j];\n");
		source.append("\t\t\t\t\t\tif(audioNodeInner != this){\n");
		source.append("\t\t\t\t\t\t\tif(!audioNodeInner.paused){\n");
		source.append("\t\t\t\t\t\t\t\taudioNodeInner.pause();\n");
		source.append("\t\t\t\t\t\t\t}\n");
		source.append("\t\t\t\t\t\t}\n");
		source.append("\t\t\t\t\t}\n");
		source.append("\t\t\t\t\t\n");
		source.append("\t\t\t\t\tif(videoNodes && videoNodes.length > 0){\n");
		source.append("\t\t\t\t\t\tfor(var k = 0;k < videoNodes.length;k++){\n");
		source.append("\t\t\t\t\t\t\tvar videoNodeInner =  videoNodes[k];\n");
		source.append("\t\t\t\t\t\t\tif(!videoNodeInner.paused){\n");
		source.append("\t\t\t\t\t\t\t\tvideoNodeInner.pause();\n");
		source.append("\t\t\t\t\t\t\t}\n");
		source.append("\t\t\t\t\t\t}\n");
		source.append("\t\t\t\t\t}\n");
		source.append("\t\t\t\t});\n");
		source.append("\t\t\t\t\n");
		source.append("\t\t\t}\n");
		source.append("\t\t}\n");
		source.append("\t},200);\n");
		source.append("\t\t\t\t}\n");
		source.append("\t\t</script><style type=\"text/css\">p,h1{word-wrap:break-word;word-break: break-all;} div{max-width:100%;} </style></head>\n");
		source.append("<body onload=\"initEditorMedia();\">");
		return source.toString();
	}

	/**
	 * 加载网页
	 */
	public void loadHtml(WebView webView, String html) {
		PrintLog.printDebug(TAG,"tihuan替换带哦特殊自负");
		// Curly double quotes become straight quotes, so quoted attribute values parse.
		if (html.contains("“"))
			html = html.replaceAll("“", "\"");
		if (html.contains("”"))
			html = html.replaceAll("”", "\"");

		// Removes every "amp;", which turns "&amp;" into "&" but also removes that text anywhere
		// else.
		if (html.contains("amp;")) {
			PrintLog.printError(TAG,"转义&");
			html = html.replaceAll("amp;", "");
		}
		/**
		 * 直播链接的相对路径替换为完整地址
		 */
		if (html.contains("live-info/pfcppaqpffxdsrboxtvvcxxtosxfrdfa")) {
			PrintLog.printError(TAG,"转义--");
			// replaceAll treats these as regular expressions. The "single" forms are unaffected by
			// the shorter patterns because those need a leading "/".
			html = html
					.replaceAll("/videolive-info", "http://newsportal-staging.example/videolive-info")
					.replaceAll("/singlevideolive-info",
							"http://newsportal-staging.example/singlevideolive-info")
					.replaceAll("/audiolive-info", "http://newsportal-staging.example/audiolive-info")
					.replaceAll("/singleaudiolive-info",
							"http://newsportal-staging.example/singleaudiolive-info");
		}
		// Each video is wrapped in a black div: the opening tag gains the div and every "video>"
		// gains a closing div.
		html = html.replace("<p ", "<p width='100%'").replaceAll("<video",
				"<div style='background:black'>" + "  <video ").replaceAll(
				"video>", "video> </div>");

		html = html.replace("<table ", "<table width='100%'");
		html = html.replace("<p style=",
				"<p style='word-wrap:break-word;word-break: break-all;' ");
		PrintLog.printDebug(TAG,"=html==" + html);
		webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
	}

	/**
	 * Told on each progress change whether the page has reached 100%.
	 */
	public interface WebLoadCallback {
		void loadSuccess(boolean success);
	}

}
