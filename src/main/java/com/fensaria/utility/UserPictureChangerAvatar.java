/*
 * Changes an avatar picture through system activities and reports each outcome to native code.
 * PickAndClipImage offers camera or album. The camera writes to a temporary file and the album
 * returns a URI, and either one then goes through a square crop whose output file path is handed
 * to picSavedCallBack. PickImageFromGallery is a separate path: it resolves the chosen image to a
 * file path, shrinks anything over 512 pixels into the temporary file and calls onImagePick. Init
 * must run first to set the activity, and the host activity must forward its results to
 * OnActivityResult.
 */
package com.fensaria.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A single shared instance keeps the activity and the clip size between the call that starts a
 * system activity and the result that comes back later.
 */
public class UserPictureChangerAvatar {
	private static final String LogTag = "UserPictureChangerAvatar";

	/**
	 * Default edge length in pixels of the cropped output, used until PickAndClipImage sets
	 * another size.
	 */
	private static final int AVATAR_MAX_SIZE = 150;
	/**
	 * Picked images larger than this on either side are downsampled before onImagePick sees them.
	 */
	private static final int PIC_MAX_HEIGHT = 512;
	private static final int PIC_MAX_WIDTH = 512;
	private static final int COMPRESS_QUALITY = 90;
	/**
	 * Both file names sit in the same folder under public Pictures. The capture file is reused
	 * both as camera output and as the downsampled copy in the PICK_PICTURE path, so each use
	 * overwrites the last.
	 */
	private static final String IMAGE_FILE_CAPTURE_OUTPUT = "tempPhoto.png";
	private static final String IMAGE_FILE_NAME = "myPhoto.png";
	private static final String OUTPUT_DIR_NAME = "TMD";

	private static UserPictureChangerAvatar s_instance = null;
	private Activity m_activity = null;
	private int m_clipWidth = AVATAR_MAX_SIZE;
	private int m_clipHeight = AVATAR_MAX_SIZE;

	/**
	 * Request codes that OnActivityResult switches on; they must not match other codes the host
	 * activity passes to startActivityForResult.
	 */
	public final static int PICK_PICTURE = 939;
	public final static int CAMERA_REQCODE = 989;
	public final static int CROP_CAMERA_REQCODE = 949;
	public static final int ALBUM_REQCODE = 999;
	public static final int CROP_ALBUM_REQCODE = 959;
	public static final int CANCEL_REQCODE = 969;
	public static final int CLEAR_REQCODE = 979;

	/**
	 * Creates the instance on first use under the class lock; a new instance has no activity until
	 * Init is called.
	 */
	public static UserPictureChangerAvatar getInstance() {
		synchronized (UserPictureChangerAvatar.class) {
			if (s_instance == null) {
				s_instance = new UserPictureChangerAvatar();
			}
		}
		return s_instance;
	}

	/**
	 * After this the next getInstance builds a fresh object, so Init and the clip size must be set
	 * again.
	 */
	public static void destroyInstance() {
		synchronized (UserPictureChangerAvatar.class) {
			s_instance = null;
		}
	}

	/**
	 * Stores the activity used by every dialog and startActivityForResult call, so it must come
	 * before all other instance methods, and makes sure the output folder exists.
	 */
	public void Init(Activity activiy) {
		m_activity = activiy;
		File tempTMDFile = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				OUTPUT_DIR_NAME);
		if (!(tempTMDFile.exists() && tempTMDFile.isDirectory())) {
			tempTMDFile.mkdirs();
		}
	}

	/**
	 * The clip size is stored now because StartPhotoCrop reads it only later, once the camera or
	 * album result arrives.
	 */
	public void PickAndClipImage(int clipWidth, int clipHeight) {
		m_clipWidth = clipWidth;
		m_clipHeight = clipHeight;
		// The dialog is built on the UI thread, so this method may be called from any thread.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(m_activity).setTitle("更換頭像")
						.setCancelable(true)
						.setItems(new String[] { "拍照", "取用相片" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which)
							{
								// Item 0 launches the camera and item 1 the album; the chosen
								// activity reports back through OnActivityResult.
								if (which == 0)
								{
									OnClickCamera();
								}
								else if (which == 1)
								{
									OnClickAlbum();
								}
								dialog.dismiss();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {

							// Backing out or touching outside the dialog tells native code the
							// capture was cancelled; choosing an item calls dismiss, which does
							// not fire this listener.
							@Override
							public void onCancel(DialogInterface dialog) {
								cancelCapturePic();
							}
						}).show();
			}
		});
	}

	/**
	 * Returns true only when a crop activity was started or a cropped picture was reported.
	 * Cancelled or failed results return false, and so does PICK_PICTURE even after onImagePick
	 * has run. Any exception is caught and turned into the matching native cancel call.
	 */
	public boolean OnActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(LogTag, "UserPictureChangerAvatar onActivityResult: "+ requestCode + " " + resultCode);
		try {
			switch (requestCode) {
			case PICK_PICTURE:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						Uri imageUri = data.getData();
						String path = getPathFromUri(imageUri);
						BitmapFactory.Options option = new BitmapFactory.Options();
						option.inJustDecodeBounds = true;
						// With inJustDecodeBounds set, this pass only fills in the dimensions of
						// option and allocates no pixels.
						BitmapFactory.decodeFile(path, option);
						int imageHeight = option.outHeight;
						int imageWidth = option.outWidth;
						if (imageHeight > PIC_MAX_HEIGHT
								|| imageWidth > PIC_MAX_WIDTH) {
							// Example: a 1200x900 image gives max(ceil(2.34), ceil(1.76)) = 3,
							// which the next line rounds up to 4, so the reported size is 300x225.
							// Both ratios are at least 2 here because one side exceeds 512.
							int scaleSize = (int) Math.max(Math
									.ceil((float) imageWidth
											/ (float) PIC_MAX_WIDTH), Math
									.ceil((float) imageHeight
											/ (float) PIC_MAX_HEIGHT));
							// the decoder takes a power of two only: round it up
							scaleSize = Integer.highestOneBit(scaleSize - 1) << 1;
							// The reported size is the original size divided by the sample size,
							// using integer division.
							imageHeight = imageHeight / scaleSize;
							imageWidth = imageWidth / scaleSize;
							option.inJustDecodeBounds = false;
							option.inSampleSize = scaleSize;
							option.inPurgeable = true;
							Bitmap bitmap = BitmapFactory.decodeFile(path,
									option);
							// The smaller copy replaces the source so native code gets a path to
							// an image at the reduced size; the stream is closed even if compress
							// throws.
							File tmpImageFile = GetTempPhotoFile();
							FileOutputStream outputStream = new FileOutputStream(
									tmpImageFile);
							try {
								bitmap.compress(Bitmap.CompressFormat.PNG,
										COMPRESS_QUALITY, outputStream);
							} finally {
								outputStream.close();
							}
							// Once written to the file the bitmap is not needed, so its pixel
							// memory is released right away.
							bitmap.recycle();
							Log.d(LogTag, "UserPictureChangerAvatar onImagePick Path: "
											+ tmpImageFile.getAbsolutePath());
							onImagePick(tmpImageFile.getAbsolutePath(),
									imageWidth, imageHeight);
						}
						else {
							Log.d(LogTag, "UserPictureChangerAvatar onImagePick Path: "+ path);
							// Images already within 512x512 are passed by their original path and
							// size without copying.
							onImagePick(path, imageWidth, imageHeight);
						}
					} else {
						onCancelPickImage();
					}
				} else {
					onCancelPickImage();
				}
				break;
			case UserPictureChangerAvatar.CAMERA_REQCODE:
			{
				if (resultCode == Activity.RESULT_OK) 
				{
					// The camera result carries no image. The picture was written to the temporary
					// file given as EXTRA_OUTPUT in OnClickCamera, so that same file feeds the
					// crop.
					Uri outputUri = Uri.fromFile(GetTempPhotoFile());
					StartPhotoCrop(outputUri,UserPictureChangerAvatar.CROP_CAMERA_REQCODE);
					return true;
				}
				else
				{
					cancelCapturePic();
					return false;
				}
			}
			case UserPictureChangerAvatar.ALBUM_REQCODE:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					// The chosen album image arrives as a content URI, which the crop activity
					// reads directly.
					Uri selectedImageUri = data.getData();
					if (selectedImageUri != null) {
						StartPhotoCrop(selectedImageUri,UserPictureChangerAvatar.CROP_ALBUM_REQCODE);
						return true;
					}
					else 
					{
						cancelCapturePic();
						return false;
					}
				}
				else {
					cancelCapturePic();
					return false;
				}
			}
			// Both crop codes end the same way: the cropped picture is in the output file named in
			// StartPhotoCrop, and its absolute path goes to picSavedCallBack.
			case UserPictureChangerAvatar.CROP_CAMERA_REQCODE:
			case UserPictureChangerAvatar.CROP_ALBUM_REQCODE:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					if (data != null)
					{
						Log.d(LogTag, "UserPictureChangerAvatar GetOutputPhotoFile().getAbsolutePath() Path: "+ GetOutputPhotoFile().getAbsolutePath());
						picSavedCallBack(GetOutputPhotoFile().getAbsolutePath());
						return true;
					}
					else
					{
						cancelCapturePic();
						return false;
					}
				}
				else
				{
					cancelCapturePic();
					return false;
				}
			}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// The cancel callback matches the flow that failed: onCancelPickImage for the gallery
			// pick, and cancelCapturePic for camera, album and crop.
			if (requestCode == PICK_PICTURE)
				onCancelPickImage();
			else
				cancelCapturePic();
		}
		// Reached after the PICK_PICTURE branch, after an exception, and for any request code not
		// handled above.
		return false;
	}

	void OnClickAlbum()
	{
		// ACTION_PICK on the external image collection returns the chosen item's content URI under
		// ALBUM_REQCODE.
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		m_activity.startActivityForResult(intent, UserPictureChangerAvatar.ALBUM_REQCODE);
	}
	
	void OnClickCamera()
	{
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Which set of extras is attached depends on whether a back-facing camera exists.
		if (HasBackCamera()) 
		{
			camera.putExtra("aspectX", 1);
			camera.putExtra("aspectY", 1);
		} 
		else 
		{
			camera.putExtra("cameraswnsensortype", 2);
			camera.putExtra("fullScreen", false);
			camera.putExtra("showActionIcons", false);
		}
		
		File tempImageFile = GetTempPhotoFile();
		Log.d(LogTag, "[UserPictureChangerAvatar] [onClickCamera] --> "+ tempImageFile.getAbsolutePath());
		// Supplying EXTRA_OUTPUT makes the camera write the full picture to this file instead of
		// returning it in the result.
		camera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempImageFile));
		m_activity.startActivityForResult(camera, UserPictureChangerAvatar.CAMERA_REQCODE);
	}

	// removes the saved picture and tells the game it has none
	void OnClickClear()
	{
		GetOutputPhotoFile().delete();
		picSavedCallBack("");
	}

	/**
	 * Requests a square crop whose output size is the clip size from PickAndClipImage. With
	 * return-data false the result is written as PNG to the output file rather than sent back in
	 * the intent, so the crop branch of OnActivityResult reads it from there. REQCODE tells that
	 * branch whether the source was the camera or the album.
	 */
	private void StartPhotoCrop(Uri inputUri,int REQCODE)
	{
				
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(inputUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", m_clipWidth);
		intent.putExtra("outputY", m_clipHeight);
		File outputFile = GetOutputPhotoFile();
		Log.d(LogTag, "[UserPictureChangerAvatar] [StartPhotoCrop] --> "+ outputFile.getAbsolutePath());
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		m_activity.startActivityForResult(intent, REQCODE);
	}

	/**
	 * Both file getters recreate the folder if it is missing before each use; they return a path,
	 * and the file itself may not exist yet.
	 */
	private File GetOutputPhotoFile() 
	{
		File tempTMDFile = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				OUTPUT_DIR_NAME);
		if (!(tempTMDFile.exists() && tempTMDFile.isDirectory())) 
		{
			tempTMDFile.mkdirs();
		}
		return new File(tempTMDFile, IMAGE_FILE_NAME);
	}

	private File GetTempPhotoFile() 
	{
		File tempTMDFile = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				OUTPUT_DIR_NAME);
		if (!(tempTMDFile.exists() && tempTMDFile.isDirectory()))
		{
			tempTMDFile.mkdirs();
		}
		return new File(tempTMDFile, IMAGE_FILE_CAPTURE_OUTPUT);
	}

	/**
	 * Stops at the first back-facing camera; with zero cameras the loop never runs and the result
	 * is false.
	 */
	private boolean HasBackCamera() 
	{
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		boolean isHasBackCamera = false;
		for (int i = 0; i < numberOfCameras; i++) 
		{
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) 
			{
				isHasBackCamera = true;
				break;
			}
		}
		return isHasBackCamera;
	}
	
	@SuppressWarnings("unused")
	private boolean HasCamera() 
	{
		int numberOfCameras = Camera.getNumberOfCameras();
		return (numberOfCameras > 0) ? true : false;
	}
    /**
     * Separate from the dialog flow: asks any content provider for a PNG through a chooser, and
     * the result comes back under PICK_PICTURE.
     */
    public void PickImageFromGallery()
    {
    	Intent intent = new Intent();
    	intent.setType("image/png");
    	intent.setAction(Intent.ACTION_GET_CONTENT);
    	m_activity.startActivityForResult(Intent.createChooser(intent,"請選一張照片"),UserPictureChangerAvatar.PICK_PICTURE);
    }
    
    /**
     * Turns a picked URI into a file-system path for BitmapFactory. A null URI gives an empty
     * string, and so do document URIs from an unrecognised authority or from non-primary storage.
     * An unknown media type, or a scheme other than content or file, gives null.
     */
    @SuppressLint("NewApi") 
	private String getPathFromUri(Uri uri)
    {

    	String imagePath = "";
    	if (uri == null)
    	{
    		return imagePath;
    	}
    	// Document URIs exist only from KitKat on; older releases and plain URIs go to the scheme
    	// check in the else branch.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&& DocumentsContract
    			.isDocumentUri(m_activity, uri)) 
    	{
    		String path = uri.getAuthority();
    		if ("com.android.externalstorage.documents".equals(path)) 
    		{
    			// Example: the id "primary:DCIM/a.png" splits into "primary" and "DCIM/a.png",
    			// which gives the external storage root plus "/DCIM/a.png".
    			String[] split = DocumentsContract.getDocumentId(uri)
    	    				.split(":");
    			String type = split[0];
    			if ("primary".equals(type)) 
    			{
    				return Environment.getExternalStorageDirectory() + "/"+ split[1];
    			}
    		} 
    		else if ("com.android.providers.downloads.documents"
    				.equals(path)) 
    		{
    				// The document id is parsed as a long; a non-numeric id throws
    				// NumberFormatException, which the catch in OnActivityResult handles.
    				String id = DocumentsContract.getDocumentId(uri);
    				Uri contentUri = ContentUris.withAppendedId(Uri
    						.parse("content://downloads/public_downloads"), Long
    						.parseLong(id));
    				return queryAbsolutePath(m_activity, contentUri);
    		} 
    		else if ("com.android.providers.media.documents"
    				.equals(path)) 
    		{
    			// Example: the id "image:42" selects the external image collection and appends 42
    			// as the row id before the query.
    			String[] split = DocumentsContract.getDocumentId(uri)
    	    				.split(":");
    			String type = split[0];
    			Uri contentUri = null;
    			if ("image".equals(type)) 
    			{
    				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    			} 
    			else if ("video".equals(type)) 
    			{
    				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    			}
    			else if ("audio".equals(type)) 
    			{
    				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    			}
    			else
    			{
    				return null;
    			}
    			contentUri = ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
    				return queryAbsolutePath(m_activity, contentUri);
    		}
    	}
    	else 
    	{
    		// Content URIs are looked up in the media DATA column, while file URIs already hold
    		// the path.
    		String path = uri.getScheme();
    		if ("content".equals(path)) 
    		{
    			return queryAbsolutePath(m_activity, uri);
    		}
    		else if ("file".equals(path)) 
    		{
    			return uri.getPath();
    		}
    		return null;
    	}
    	return imagePath;
    }
    
    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor, returns no
     * rows or throws; the cursor is closed in every case.
     */
    public String queryAbsolutePath(Context context,Uri contentUri) 
    {
    	String filePath = null;
    	String[] filePathColumn = { MediaStore.Images.Media.DATA };
    	Cursor cursor = null;
    	try 
    	{
    		ContentResolver resolver = context.getContentResolver();
    		cursor = resolver.query(contentUri, filePathColumn, null, null,null);
	    		if (cursor != null && cursor.moveToFirst()) 
	    		{
	    			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    			filePath = cursor.getString(columnIndex);
	    		}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	finally
    	{
    		if (cursor != null)
    		{
    			cursor.close();
    		}
    	}
    	return filePath;
    }
    /**
     * Implemented in native code; these four calls are how each outcome of the flows above is
     * reported back.
     */
    private native void onImagePick(String imgPath, int imageWidth,int imageHeight);
    private native void picSavedCallBack(String imageUri);
    private native void onCancelPickImage();
    private native void cancelCapturePic();
}
