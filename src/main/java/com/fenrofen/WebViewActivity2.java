/*
 * Shows a web page in a WebView and reports outcomes back to the launching screen through activity
 * results. onCreate reads the page address, a display name and a logo flag from the launching
 * intent, configures the WebView, then attaches PageClient for load state, the error panel and
 * external links, ChromeClient for title, alerts and file picking, DownloadHandler for downloads,
 * and a JsBridge. loadingView, errorLayout and errorState are shared by these clients and the
 * reload button. The bridge relies on ownPage, which is recomputed against launchUrl at the start
 * of every page load.
 */
package com.fenrofen;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.mjzxs.mig.R;

import app.util.LogUtils;
import app.router.NavigationParams;
import app.download.task.DownloadTaskManager;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity { 
	public TextView reloadButton;
	public int progress;
	public WebView webView;
	/**
	 * Request code that onActivityResult matches to the file picker's answer (0x9001 is 36865).
	 */
	private static final int REQUEST_FILE_CHOOSER = 0x9001;
	/**
	 * Handed over by the WebView in onShowFileChooser and held until onActivityResult answers it
	 * and clears it.
	 */
	public ValueCallback<Uri[]> fileCallback;
	public RelativeLayout errorLayout;
	public View loadingView=null;
	/**
	 * Set to 1 by either onReceivedError and reset to 0 only by the reload button, so
	 * onPageFinished keeps showing the error panel after a failure until a reload.
	 */
	public int errorState=0;//0载入中 1加载失败
	/**
	 * Set in onCreate before the first load so that the first onPageStarted has an address to
	 * compare against.
	 */
	public String launchUrl;
	// the bridge answers only pages of the scheme, host and port this screen was opened on
	public volatile boolean ownPage=true;
	public boolean isOwnPage(String url)
	{
		Uri page=Uri.parse(url), own=Uri.parse(launchUrl);
		return page.getPort()==own.getPort() && String.valueOf(page.getScheme()).equalsIgnoreCase(String.valueOf(own.getScheme()))
				&& String.valueOf(page.getHost()).equalsIgnoreCase(String.valueOf(own.getHost()));
	}
	/**
	 * Keeps the loading indicator and the error panel in step with page loads and hands some links
	 * to other apps.
	 */
	public class PageClient extends WebViewClient {
		public 	PageClient(){}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)//页面加载前
		{
			super.onPageStarted(view, url, favicon);
			// Recomputed on every navigation, so after the page moves to another scheme, host or
			// port, the bridge ignores calls until a matching page loads again.
			ownPage=isOwnPage(url);
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 60));
			// Only hides the panel; errorState is left as it is, so a load after a failure still
			// ends with the panel shown in onPageFinished.
			errorLayout.setVisibility(View.GONE);
			if(loadingView!=null)
			loadingView.setVisibility(View.VISIBLE);
		}
		@Override
		public void onPageFinished(WebView view, String url)//页面加载后
		{
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 183));

			if(loadingView!=null)
			loadingView.setVisibility(View.GONE);
			if(errorState==1){//加载错误
				if(errorLayout!=null)	
				errorLayout.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 251) + description);
			errorState=1;//加载失败
			if(loadingView!=null)
				loadingView.setVisibility(View.GONE);	
			if (view != null) {
				view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 214));
				webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 54) + HexDecryptUtils.decrypt(new byte[]{}, 192));
			}
			if(errorLayout!=null)
				errorLayout.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Newer overload from API 23. It reports every failed resource, so the check below drops
		 * everything except the main document.
		 */
		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 77) + error);
			if(!request.isForMainFrame())//只有页面本身加载失败才显示错误页
				return;
			errorState=1;//加载失败
			if(loadingView!=null)
				loadingView.setVisibility(View.GONE);		
			if (view != null) {
				view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 39));
				webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 59) + Base64DecryptUtils.decrypt(new byte[]{}, 97));
			}
			if(errorLayout!=null)
				errorLayout.setVisibility(View.VISIBLE);
		}
		@Override
		//当网页中的链接A被触发时，WebView获取它要打开的URL，回调该方法
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 220));
			
			errorLayout.setVisibility(View.GONE);
			// 添加处理跳转到其它应用事件
			if (!url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 248)) && !url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 249))) {
				try {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 228), uri);  
					startActivity(it);
					return true;
				} catch (Exception e) {
					return false;
				}
			}
			return false;
		}
	}
	public class ChromeClient extends WebChromeClient {
		public ChromeClient(){}
		@Override
        public void onProgressChanged(WebView view,int newProgress)//进度改变时
        {
            super.onProgressChanged(view, newProgress);
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 188) + newProgress);	
			
            // Holds the latest load progress from 0 to 100.
            progress=newProgress;
        }
        
        @Override
        public void onReceivedTitle(WebView view, String title) {//网页标题成功自动获取
			super.onReceivedTitle(view, title);
			Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 33) + title);
		
			// The page title replaces the header text only when the intent's name extra is missing
			// or empty, so a name given by the caller always wins.
			Intent intent = getIntent();
			String name = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 122));
			TextView title1 = (TextView)findViewById(R.id.qke);
			if(name==null||name.length()==0)
			{
				title1.setText(title);
			}
		}
        
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result){
			String msg = HexDecryptUtils.decrypt(new byte[]{}, 22) + message;
			Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 222), msg);

				//弹出告警框
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			String title=HexDecryptUtils.decrypt(new byte[]{}, 142);
			String positiveButton=Base64DecryptUtils.decrypt(new byte[]{}, 233);
			
			Configuration config = getResources().getConfiguration();
			String language = config.locale.getLanguage();
			if(!language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 41))){
				title=Base64DecryptUtils.decrypt(new byte[]{}, 50);
				positiveButton=Base64DecryptUtils.decrypt(new byte[]{}, 187);
				
			}
			b.setTitle(title).setMessage(message)
				.setPositiveButton(positiveButton, null);
			b.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
					public boolean onKey(DialogInterface dlgInterface, int keyCode, android.view.KeyEvent keyEvent)
					{
						Log.v(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 104) + keyCode + Base64DecryptUtils.decrypt(new byte[]{}, 248)+keyEvent);
						return true;
					}
				});
			b.setCancelable(false);
			b.create().show();
			result.confirm();
			return true;
		};
		/**
		 * Returning true commits this screen to answering filePathCallback later, which
		 * onActivityResult does. fileChooserParams is not read, so the picker always uses the
		 * fixed type from openFileChooser.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 56));
			WebViewActivity2.this.fileCallback = filePathCallback;
			WebViewActivity2.this.openFileChooser();
			return true;
		}
	}
	
	/**
	 * The WebView calls these methods on one of its own background threads, not the UI thread,
	 * which is why ownPage is volatile.
	 */
	public final class JsBridge {
		@JavascriptInterface	
		public void jumpTo(final String url) {
			if(!ownPage) return;
			Intent data=new Intent();
			data.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 13), url);
			// Only records result code 3 with the URL. The activity stays open, and the result
			// reaches the caller when it finishes.
			setResult(3,data);
		}
		@JavascriptInterface
		public void goback() {
			if(!ownPage) return;
					// Ends the screen through onBackPressed, which finishes it.
					WebViewActivity2.this.onBackPressed();
		}
		@JavascriptInterface
		public void giveReward(String reward) {
			if(!ownPage) return;
			Intent data=new Intent();
			data.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 172), reward);
			// Result code 2 with the reward text. A later setResult replaces it, so the last one
			// set before finishing is the one delivered.
			setResult(2,data);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();//关闭此activity
	}
	public void onCloseButtonClick(View v)
	{
		this.onBackPressed();
	}

	/**
	 * Result code 2 with no data, unlike the bridge's giveReward, which attaches an extra.
	 */
	public void onFreegetButtonClick(View v)
	{
		setResult(2);
		finish();
	}

	/**
	 * Builds a picker intent from a decrypted action, category and MIME type and wraps it in a
	 * system chooser, so the user can choose the app.
	 */
	public final void openFileChooser() {
		Intent i = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 25));
		i.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 140));
		i.setType(Base64DecryptUtils.decrypt(new byte[]{}, 183));
		startActivityForResult(Intent.createChooser(i, HexDecryptUtils.decrypt(new byte[]{}, 48)), REQUEST_FILE_CHOOSER);
	}
	/**
	 * On RESULT_OK for the picker, the callback gets a one-element array whose element is null
	 * when no data came back. On RESULT_CANCELED the callback gets null, whatever the request
	 * code. Any other result code, or RESULT_OK with another request code, returns early and
	 * leaves fileCallback set. The other paths clear it, so each callback is answered once.
	 */
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 206)+requestCode+Base64DecryptUtils.decrypt(new byte[]{}, 1));
		switch (resultCode)
		{
			case RESULT_OK:
			{
				switch (requestCode)
				{
					case REQUEST_FILE_CHOOSER:
					{
						if (fileCallback != null)
						{
							Uri uri = (intent == null) ? null : intent.getData();
							fileCallback.onReceiveValue(new Uri[]{uri});//返回file文件
						}
						break;
					}
					default:
					{
						return;
					}
				}
				break;
			}
			case RESULT_CANCELED:
			{
				if (fileCallback != null)
				{
					fileCallback.onReceiveValue(null);//返回取消
				}
				break;
			}
			default:
			{
				return;
			}
		}
		fileCallback = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	// Catching back here means the key always closes the screen, even when the page has
    	// history.
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		onBackPressed();
    		return true;
		}
    	else
		{
			return super.onKeyDown(keyCode, event);
		}		
	}
	
	/**
	 * Turns WebView download events into a confirmation dialog and, when confirmed, a task for
	 * DownloadTaskManager.
	 */
	public class DownloadHandler implements DownloadListener
	{
		public Dialog dialog;
		public String downloadUrl;

		public DownloadHandler()
		{
			
		}

		/**
		 * Only params.title (the URL) and params.extra (a tag chosen by locale language) reach the
		 * task request; sortOrder, flags, priority and version are set but not passed on. The file
		 * name is a fixed prefix plus the current milliseconds, so repeated downloads of one URL
		 * get different names.
		 */
		public final void downloadFile(String url)
		{
			String taskTag;
			int type = 0;
            int priority = 1;
            NavigationParams params = new NavigationParams();
			params.sortOrder = type;
            params.flags = 0;
            params.priority = priority;
			Configuration config = getResources().getConfiguration();
			String language = config.locale.getLanguage();
			if(language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 135))){
				taskTag=Base64DecryptUtils.decrypt(new byte[]{}, 44);
			}
			else{
				taskTag=Base64DecryptUtils.decrypt(new byte[]{}, 28);
			}
            params.extra = taskTag;
			params.title = url;//网址
			params.version = 0;
			
			
			DownloadTaskManager dm = DownloadTaskManager.getInstance(WebViewActivity2.this);
			DownloadTaskManager.TaskRequest outParams = new DownloadTaskManager.TaskRequest(params.title);
            outParams.setTag(params.extra);
            outParams.setFileName(Base64DecryptUtils.decrypt(new byte[]{}, 236) + System.currentTimeMillis());
            dm.start(outParams);
			
		}
		/**
		 * downloadUrl is replaced on every call, but a dialog is built only when none is open. A
		 * second download event while the dialog is up therefore changes which URL its confirm
		 * button fetches. Confirm, cancel and back-cancel all reset dialog to null, so the next
		 * event builds a new dialog.
		 */
		public final void promptDownload(String url)
		{
			this.downloadUrl = url;
			if(this.dialog == null)
			{
				String title=Base64DecryptUtils.decrypt(new byte[]{}, 118);
				String content=HexDecryptUtils.decrypt(new byte[]{}, 253);
				String confirm=Base64DecryptUtils.decrypt(new byte[]{}, 185);
				String cancel=HexDecryptUtils.decrypt(new byte[]{}, 117);

				Configuration config = getResources().getConfiguration();
				String language = config.locale.getLanguage();
				if(!language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 223))){
					title=HexDecryptUtils.decrypt(new byte[]{}, 102);
					content=Base64DecryptUtils.decrypt(new byte[]{}, 71);
					confirm=HexDecryptUtils.decrypt(new byte[]{}, 123);
					cancel=HexDecryptUtils.decrypt(new byte[]{}, 178);

				}
				this.dialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(title).setMessage(content).
						setPositiveButton(confirm,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int button)
						{
							DownloadHandler.this.downloadFile(DownloadHandler.this.downloadUrl);
							DownloadHandler.this.dialog = null;
						}
					}).setNegativeButton(cancel,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int button)
						{
							DownloadHandler.this.dialog = null;
						}
					}).setOnCancelListener(
					new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialog)
						{
							DownloadHandler.this.dialog = null;
						}
					}).show();
				// show() returns the shown dialog, which is why the field can be set from the
				// builder chain.
				this.dialog.setCanceledOnTouchOutside(false);
				
			}
		}
		
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
		{
			this.promptDownload(url);
		}
	}
	@SuppressLint("SetJavaScriptEnabled") 
	@Override 
	public void onCreate(Bundle b){ 
		super.onCreate(b); 
		
		String packageName = getPackageName();
		setContentView(com.yh.mjzxs.mig.R.layout.gb0);
		loadingView=findViewById(R.id.pdl);
		
		errorLayout=findViewById(R.id.vrf);
		reloadButton=findViewById(R.id.iol);
		errorLayout.setVisibility(View.GONE);
		
		TextView freegetButton=(TextView)this.findViewById(R.id.ccp);
		if(freegetButton!=null){
			Configuration config = getResources().getConfiguration();
			String language = config.locale.getLanguage();
			if(!language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 198))){
				freegetButton.setText(Base64DecryptUtils.decrypt(new byte[]{}, 83));
			}
		
		}
		
		webView=(WebView)findViewById(R.id.awd);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 启用js  
		webSettings.setDomStorageEnabled(true); // 允许使用 DOM storage  
		webSettings.setAllowContentAccess(true);  
		webSettings.setAllowFileAccess(true);  
		webSettings.setAllowFileAccessFromFileURLs(true); // 允许 file:// 访问权限  
		webSettings.setUseWideViewPort(true);//自适应屏幕大小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); 
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDisplayZoomControls(false);//默认浏览器放大按钮关闭
		// Mixed content (HTTP resources inside an HTTPS page) is blocked on API 21 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {		
			webView.getSettings().setSafeBrowsingEnabled(true);
		}
		Intent intent=this.getIntent();
		String url = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 61));
		launchUrl = url;
		String logourl = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 239));
		String name = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 60));
		// Built-in zoom is turned on only for two specific names from the intent and is off for
		// every other name.
		if(!TextUtils.isEmpty(name) && (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 182)) || name.equals(HexDecryptUtils.decrypt(new byte[]{}, 25)))){
			webSettings.setBuiltInZoomControls(true);
		}
		else{
			webSettings.setBuiltInZoomControls(false);//隐藏缩放组件
		}
		
		
		int ori = getResources().getConfiguration().orientation;
		switch (ori) {
		case Configuration.ORIENTATION_LANDSCAPE:
			break;

		case Configuration.ORIENTATION_PORTRAIT:
		{
			//按比例计算缩放尺寸 宽度860
			if(!TextUtils.isEmpty(name) && name.equals(HexDecryptUtils.decrypt(new byte[]{}, 114)) ){
			DisplayMetrics dm;
			dm = getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;// 屏幕宽（像素，如：480px）
			
			// Text zoom grows with screen width against an 860-pixel base. Example: 1080 px gives
			// 1080/860 ≈ 1.2558, rounded half-up to 1.26, times 250 is 315, so setTextZoom(315).
			float perW=screenWidth/860.0f;
			BigDecimal decimal=new BigDecimal(perW);
			double scale = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			int txtsize=(int)(scale*250.0);
			webSettings.setTextZoom(txtsize);
			}
		}
			break;
		}		
		
		// Without a URL the screen shows a toast and finishes. finish() does not return from
		// onCreate, so the setup below still runs.
		if( url != null){
			webView.loadUrl(url);
		}
		else{
			Configuration config = getResources().getConfiguration();
			String language = config.locale.getLanguage();
			String err;
			if(language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 46))){
				err=Base64DecryptUtils.decrypt(new byte[]{}, 81);
			}
			else{
				err=Base64DecryptUtils.decrypt(new byte[]{}, 181);
			}
			
			Toast.makeText(WebViewActivity2.this,err, Toast.LENGTH_SHORT).show();
			WebViewActivity2.this.finish();
		}
		
		String info=Base64DecryptUtils.decrypt(new byte[]{}, 61)+url;
		LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 224),info);
		// The reload always loads the address from the intent, not whatever page failed, and
		// resets errorState so onPageFinished stops showing the panel. The button fades in over
		// 300 ms as feedback.
		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//动画，属性动画
				ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
			    anim.setDuration(300);
			    anim.start();
		                  
		        if (webView != null) {
					errorLayout.setVisibility(View.GONE);
					// 重新加载url
					if (!TextUtils.isEmpty(url)) {
						if(loadingView!=null)
		                	loadingView.setVisibility(View.VISIBLE);
						errorState=0;
						webView.loadUrl(url);
					}
				}
				
			}
		});
		
		
		
		// The clients are attached after loadUrl was called above. The load runs asynchronously,
		// so they are in place before its callbacks arrive.
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new ChromeClient());
		webView.setDownloadListener(new DownloadHandler());
			// 这个对象的方法都会被JS调用
			webView.addJavascriptInterface(new JsBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 79));
		
		if(name!=null){
			TextView txtView = (TextView)findViewById(R.id.qke);
			txtView.setText(name);
		}
		// When a logo extra is present, the logo button is removed from its parent and the WebView
		// is resized to fill the space below the view with id xny.
		if(logourl!=null){
			ImageButton logoview = (ImageButton)findViewById(R.id.lis);
			if(logoview!=null){
				  ViewGroup vg = (ViewGroup) (logoview.getParent());
				if (vg != null) {
                    vg.removeView(logoview);
                }
				
					 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);// 宽,高
			    params.addRule(RelativeLayout.BELOW,R.id.xny);//在id:xny的下面
			    params.setMargins(0, 0, 0, 0);//左,上,右,下
			    webView.setLayoutParams(params);
	        
			}
		}
	} 
}
