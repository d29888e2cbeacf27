/*
 * Overlays one WebView and a close button on an activity, driven by static entry points that
 * forward to a single lazily created manager. SetActivity must be called first: it adds two
 * layers, the lower holding the WebView and the upper holding the close button, and creates the
 * WebView itself. View changes are posted to the UI thread, so the static wrappers can be called
 * from other threads. Hiding blanks the page and shrinks the view to 0x0, and IsShowWebWithJava
 * treats a nonzero measured height as shown. File uploads from pages go through a chooser whose
 * result the host activity must forward to onActivityResult.
 */
package com.fensaria.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EncodingUtils;

public class WebviewMgr {
	private static final String LogTag = "WebviewMgr";
	/**
	 * The activity and the WebView are static, while the layers and the button belong to the
	 * instance; the static IsShowWebWithJava reads web directly.
	 */
	private static Activity m_activity = null;
	private static WebView web = null;
	private static WebviewMgr g_webviewMgr = null;
	private RelativeLayout m_webviewLayer = null;
	private RelativeLayout m_buttonviewLayer = null;
	private ImageView closeButton = null;
	/**
	 * Callback for a pending file upload from a page; it is set by openFileChooser and cleared
	 * once a result is delivered.
	 */
	private ValueCallback<Uri> mUploadMessage = null;
	private WebviewMgr() {
	}

	/**
	 * Creates the single manager on first use; the activity still has to be supplied through
	 * SetActivity.
	 */
	public static WebviewMgr GetInstance() {
		if (g_webviewMgr == null)
			synchronized (WebviewMgr.class) {
				if (g_webviewMgr == null) {
					g_webviewMgr =  new WebviewMgr();
					g_webviewMgr.Init();
				}
			}
		return g_webviewMgr;
	}

	private void Init() {

	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void SetActivity(Activity activity) {

		m_activity = activity;
		if(m_webviewLayer == null)
        {
        	m_webviewLayer = new RelativeLayout(m_activity);
        	
        	RelativeLayout.LayoutParams  params =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	params.leftMargin = 0;
        	params.topMargin = 0;

        	m_activity.addContentView(m_webviewLayer, params);
        	
        	params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        	params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        	
        	// The button layer is added after the WebView layer, so it is drawn above it, and
        	// right gravity puts the close button at the right edge.
        	m_buttonviewLayer = new RelativeLayout(m_activity);
        	m_buttonviewLayer.setLayoutParams(params);
        	m_buttonviewLayer.setHorizontalGravity(Gravity.RIGHT);
        	m_activity.addContentView(m_buttonviewLayer, params);
        	
        }
		// Because of the two null checks, later calls only replace the stored activity and keep
		// the existing views.
		if (web == null) {
			
		 	closeButton = new ImageView(m_activity);

			closeButton.setVisibility(View.INVISIBLE);
			
	    	AssetManager am = m_activity.getAssets();
			InputStream is;
			// If the asset cannot be read, the button is still added, just without an image.
			try {
				is = am.open("CommonResource/Activity/ActivityPanel_CloseBtn_Push.png");
				Bitmap bmp = BitmapFactory.decodeStream(is);
				closeButton.setImageBitmap(bmp);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The close button is 100x100 pixels.
			RelativeLayout.LayoutParams  params =new RelativeLayout.LayoutParams(100, 100);
			
			closeButton.setLayoutParams(params);
			closeButton.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Hides the WebView on the touch event that reaches the button; returning
					// false leaves the event unconsumed.
					if(v.equals(closeButton))
					{
						HideWebView();
					}

					return false;
				}
				
			});
			m_buttonviewLayer.addView(closeButton);

			web = new WebView(m_activity);
			m_webviewLayer.addView(web);
			
			web.setWebViewClient(new MyWebViewClient());
			
			// All three openFileChooser overloads lead to the one-argument form, which keeps the
			// callback and launches an image chooser under request code 185120; onActivityResult
			// handles that code.
			web.setWebChromeClient(new WebChromeClient(){
			 
			       public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
			       {
			            openFileChooser(uploadMsg);
			       }
			        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) 
			        {    
			                openFileChooser(uploadFile);    
			        }    
			        public void openFileChooser(ValueCallback<Uri> uploadFile)
			        {    
			                mUploadMessage= uploadFile;    
			                Intent i = new Intent(Intent.ACTION_GET_CONTENT);    
			                i.setType("image/*");    
			                m_activity.startActivityForResult(Intent.createChooser(i, "Image Browser"),185120); 
			        }    
			});
			
			web.getSettings().setJavaScriptEnabled(true);
			// The new WebView starts at 0x0, which counts as hidden for IsShowWebWithJava.
			ShowWebView(0,0,0,0);
			// Consuming long clicks stops the WebView's default long-press handling.
			web.setOnLongClickListener(new View.OnLongClickListener(){
				@Override
	            public boolean onLongClick(View v) {
	                return true;
	            }
			});
			// Scripts in loaded pages can reach the interface object under the name hippo.
			web.addJavascriptInterface(new JavaScriptInterface(m_activity), "hippo");
		}
	}
	public void LoadWeb(final String url, final boolean isNeedScroll, final boolean fullScreen) {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any URL containing .jpg, .png or .gif anywhere, query string included, is shown
				// in a generated page with the image at full width instead of being loaded
				// directly; for example, a URL ending in a.png?v=2 takes this branch.
				if (url.indexOf(".jpg") != -1 || url.indexOf(".png") != -1
						|| url.indexOf(".gif") != -1) {
					// escape the url before putting it into the src attribute
					String safeUrl = url.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
					String img = "<html>"
							+ "<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">"
							+ "<img id=\"resizeImage\" src=\"" + safeUrl
							+ "\" width=\"100%\" alt=\"\" align=\"middle\" />"
							+ "</body></html>";
					// The image URL is passed as the base URL, so relative references in the
					// generated page resolve against it.
					web.loadDataWithBaseURL(url, img, "text/html", "utf-8", null);

				} else {
					web.loadUrl(url);
				}
				// The scroll flag also turns zoom controls and zoom support on or off.
				web.setVerticalScrollBarEnabled(isNeedScroll);  
        		web.setHorizontalScrollBarEnabled(isNeedScroll);
				web.getSettings().setBuiltInZoomControls(isNeedScroll);
				web.getSettings().setSupportZoom(isNeedScroll);
				// Full screen sets MATCH_PARENT and shows the close button. Otherwise the size and
				// position last set by ShowWebView are kept, and a full-screen size stays until
				// ShowWebView replaces it.
				if(fullScreen)
				{

					RelativeLayout.LayoutParams  params =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					web.setLayoutParams(params);
					closeButton.setVisibility(View.VISIBLE);
				}
				else
				{
					closeButton.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	public void ShowWebView(final int x, final int  y, final int width, final int  height) {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				web.setVisibility(View.VISIBLE);
				// The position is set as margins inside the WebView layer and the size is in
				// pixels; 0,0,0,0 is how the view gets hidden.
				RelativeLayout.LayoutParams  params =new RelativeLayout.LayoutParams(width, height);
		        	params.leftMargin=x;
		        	params.topMargin=y;
		        	m_webviewLayer.updateViewLayout(web, params);

			}
		});
	}

	public void HideWebView() {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view stays VISIBLE; it is blanking the page and shrinking it to 0x0 that
				// hides it.
				web.loadUrl("about:blank");
				web.freeMemory();
				ShowWebView(0,0,0,0);
				closeButton.setVisibility(View.INVISIBLE);
			}
		});
	}
	public void LoadUrlAndPostData(final String url,final String data) throws IOException,ClientProtocolException
	{
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The POST body is the data string converted by EncodingUtils.getBytes with the
				// charset name BASE64.
				web.postUrl(url, EncodingUtils.getBytes(data, "BASE64"));
			}
		});
	}
	public void OpenSclaeFit(final int target)
	{
	}
	public void clearCookie()
	{
		// Removes every cookie in the app's WebView cookie store, on the calling thread rather
		// than through runOnUiThread.
		CookieManager cookieMgr = CookieManager.getInstance();
		cookieMgr.removeAllCookie();
	}


	/**
	 * The host activity must call this. A missing result intent gives the page a null URI, and
	 * clearing the callback lets the next chooser request store a new one.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 185120 && resultCode == Activity.RESULT_OK) {
			if (null == mUploadMessage)
				return;
			Uri result = data == null ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		} else if (requestCode == 185120 && resultCode != Activity.RESULT_OK){
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
	}

	public static void SetJavaScript(String command)
	{
	}
	public static void LoadWebWithJava(String url, boolean isNeedScroll)
	{
		GetInstance().LoadWeb(url, isNeedScroll, false);
	}
	public static void ShowWebViewWithJava(int x,int y,int width,int height) 
	{
		GetInstance().ShowWebView(x,y,width,height);
	}
	
	public static void LoadWebWithJavaFullScreen(String url) 
	{
		GetInstance().LoadWeb(url, false, true);
	}
	
	public static void HideWebViewWithJava() 
	{
		GetInstance().HideWebView();
	}
	
	public static void LoadUrlWithJava(final int direction, String url)
	{
		LogMgr.LogDebug(LogTag,"No Use");
	}

	public static void OpenSclaeFitWithJava(int target)
	{
		GetInstance().OpenSclaeFit(target);
	}
	public static void clearCookieWithJava()
	{
		GetInstance().clearCookie();
	}
	public static boolean IsShowWebWithJava()
	{
		if(web != null)
		{
			// The measured height is read on the calling thread, so right after ShowWebView it can
			// still be 0 until the posted update and a layout pass have run.
			int height = web.getMeasuredHeight();
			if(height > 0)
			{
				return true;
			}
		}
		return false;
	}
	public static void LoadUrlAndPostDataWithJava(String url,String data) 
	{
		try {
			GetInstance().LoadUrlAndPostData(url, data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
