/*
 * Connects a WebView's file-input requests to Android activities. Each entry point, the three
 * legacy openFileChooser overloads and onShowFileChooser, stores the page's callback and calls
 * pickFile. pickFile parses the accept types and capture hint, checks runtime permissions, and
 * then either launches a camera, recorder or chooser intent or asks for permissions. The host
 * activity must forward its onActivityResult and onRequestPermissionsResult calls here, and those
 * methods finish the pick by passing URIs to the stored callback. Per-pick state lives in fields
 * that each new pick overwrites, so only one pick is tracked at a time.
 */
package com.android.ttcjpaysdk.base.h5;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import bytedance.io.FileUriHelper;

import com.bytedance.helios.sdk.ApiCallInterceptor;
import com.bytedance.permissions.annotation.PermissionsRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CJPayJsBridgeWebChromeClient extends WebChromeClient {

    /**
     * Request code given to startActivityForResult; onActivityResult ignores results carrying any
     * other code.
     */
    private static final int TT_CJ_PAY_PICK_FILE_REQUEST_CODE = 2048; //0x800

    /**
     * Key looked for in "key=value" accept-type entries; for example "capture=camera" sets the
     * media source when no capture argument was given.
     */
    private static final String TT_CJ_PAY_MEDIA_SOURCE_KEY = "capture";
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMERA = "camera";
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMORDER = "camcorder";
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_MICROPHONE = "microphone";


    /**
     * Default media source used when capture is null or empty; only in that case are the accept
     * types scanned for a capture entry.
     */
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_FILESYSTEM = "filesystem";

    private static final String TT_CJ_PAY_VIDEO_MIME_TYPE = "video/*";
    private static final String TT_CJ_PAY_AUDIO_MIME_TYPE = "audio/*";
    private static final String TT_CJ_PAY_IMAGE_MIME_TYPE = "image/*";

    /**
     * Callback from the legacy openFileChooser path; it takes a single URI and is set to null once
     * answered.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Callback from onShowFileChooser; on API 21 and above onActivityResult checks it before
     * mUploadMessage.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Output URI that createCameraIntent prepares for the camera to write into; pickFile clears it
     * first, so a non-null value means a camera intent was built during the current pick.
     */
    private Uri mUri;
    private String mCameraFileName;

    /**
     * Permission request code; onRequestPermissionsResult acts only on results carrying it.
     */
    private static final int TT_CJ_PAY_PERMISSION_REQUEST_CODE = 103;

    private static final int TT_CJ_PAY_CHOOSE_MEDIA_FROM_ALBUM = 9981;

    private static final int TT_CJ_PAY_CHOOSE_MEDIA_FROM_CAMERA = 3721;

    /**
     * MIME type and media source of the latest pick, kept so onRequestPermissionsResult can resume
     * the same branch after the permission dialog.
     */
    private String mFinalMimeType;
    private String mFinalMediaSource;

    /**
     * Set when onPermissionGranted falls back to the default chooser; cleared when the pick's
     * activity result arrives.
     */
    private boolean mCaughtActivityNotFoundException;

    /**
     * Weak reference, so getContext returns null and startActivity does nothing once the activity
     * has been collected.
     */
    private WeakReference<Activity> mActivityRef;

    public CJPayJsBridgeWebChromeClient(Activity webViewContext) {
        mActivityRef = new WeakReference<>(webViewContext);
    }

    // Legacy file chooser callbacks invoked by older WebView versions
    @SuppressWarnings({"unused", "deprecation"})
    public void openFileChooser(ValueCallback<Uri> uploadMessage,
                                String acceptType, String capture) {
        // Stored before picking because the answer arrives later, through onActivityResult.
        this.mUploadMessage = uploadMessage;
        pickFile(acceptType, capture);
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMessage,
                                String acceptType) {
        this.mUploadMessage = uploadMessage;
        // An empty capture makes pickFile use the filesystem source and scan the accept string for
        // a capture entry.
        pickFile(acceptType, "");
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMessage) {
        this.mUploadMessage = uploadMessage;
        // An empty accept type splits into one empty entry, which sends the pick to the generic
        // chooser branch.
        pickFile("", "");
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Returns null once the activity has been collected.
        Context context = getContext();
        if (context != null) {
            FrameLayout frameLayout = new FrameLayout(context);
            // A full-size frame with the spinner centered inside it.
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ProgressBar progressBar = new ProgressBar(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(progressBar, layoutParams);
            return frameLayout;
        }
        return null;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        // Returning true tells WebView the callback will be answered later, by onActivityResult or
        // onPermissionDenied.
        if (Build.VERSION.SDK_INT >= 21) {
            mFilePathCallback = filePathCallback;
            // Capture is always empty here, so a "capture=..." entry among the accept types
            // decides the source.
            pickFile(fileChooserParams.getAcceptTypes(), "");
            return true;
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * Must be called from the host activity's onActivityResult with the values it received.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == TT_CJ_PAY_PICK_FILE_REQUEST_CODE) {
            // A cancelled result after falling back to the default chooser is answered like any other cancel
            if (resultCode == Activity.RESULT_CANCELED && mCaughtActivityNotFoundException) {
                mCaughtActivityNotFoundException = false;
            }
            if (Build.VERSION.SDK_INT >= 21 && null != mFilePathCallback) {
                // parseResult gives null on cancel and when the intent carries no data, which is
                // what a camera that wrote to EXTRA_OUTPUT returns.
                Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);

                if (result == null) {
                    // If the pick did not succeed or no camera URI was prepared in this pick, the
                    // page gets null and all per-pick state is cleared.
                    if (resultCode != Activity.RESULT_OK || mCameraFileName == null || (mUri == null)) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                        mCaughtActivityNotFoundException = false;
                        return;
                    }

                    //录制照片或视频，mUri 肯定不为空，因此可以插入到当前媒体库
                    if (getContext() != null) {
                        // Asks the media scanner to index the captured file so that it shows up in
                        // media listings.
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri));
                    }
                    // Example: a photo taken from the default chooser returns RESULT_OK with no
                    // data; mUri was set while building that chooser, so the page receives {mUri}.
                    result = new Uri[] {mUri};
                }

                mFilePathCallback.onReceiveValue(result);
                mFilePathCallback = null;
            } else if (null != mUploadMessage) {
                // Cancellation or a missing intent gives null here.
                Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
                // A camera that wrote to EXTRA_OUTPUT returns RESULT_OK with no intent. The file
                // is scanned and the prepared camera URI is passed on.
                if (result == null && intent == null && resultCode == Activity.RESULT_OK) {
                    if (null != mUri && getContext() != null) {
                        //save photo uri to system
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri));
                    }
                    // This stays null when no camera intent was built in this pick, for example in
                    // a video pick, and the page then receives null.
                    result = mUri;
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            // Cleared on every pick result, whichever callback was answered.
            mCaughtActivityNotFoundException = false;
        }
    }

    private void pickFile(String _acceptType, String capture) {
        String acceptType = _acceptType == null ? "" : _acceptType;
        pickFile(acceptType.split(";"), capture);
    }

    private void pickFile(String[] acceptTypes, String capture) {
        try {
            // Only the first entry decides the MIME branch; the later entries matter only as
            // capture hints.
            String acceptType = acceptTypes[0];
            String mediaSource = TextUtils.isEmpty(capture) ? TT_CJ_PAY_MEDIA_SOURCE_VALUE_FILESYSTEM : capture;

            /*
                如果 mediaSource 是 "filesystem"，则判断 acceptTypes 是否包含 capture，将 mediaSource 赋值为用户选择的类型
             */
            if(mediaSource.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_FILESYSTEM)){
                for(String acceptTypeTemp:acceptTypes){
                    String[] acceptTypeTempArray = acceptTypeTemp.split("=");
                    if(acceptTypeTempArray.length == 2){
                        if(TT_CJ_PAY_MEDIA_SOURCE_KEY.equals(acceptTypeTempArray[0])){
                            mediaSource = acceptTypeTempArray[1];
                        }
                    }
                }
            }

            //Reset the value of temporary parameters
            mCameraFileName = null;
            // Reset so that a camera URI from an earlier pick can't be returned for this one.
            mUri = null;

            mFinalMimeType = acceptType;
            mFinalMediaSource = mediaSource;

            // Only these three exact wildcard types get media-specific handling; any other first
            // entry, such as "application/pdf" or "", goes to the generic chooser.
            if(acceptType.equals(TT_CJ_PAY_IMAGE_MIME_TYPE) || acceptType.equals(TT_CJ_PAY_VIDEO_MIME_TYPE) || acceptType.equals(TT_CJ_PAY_AUDIO_MIME_TYPE)){
                // Runtime permissions exist from API 23; below that the pick goes straight to
                // launching.
                if (Build.VERSION.SDK_INT >= 23) {
                    if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                            && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
                        onPermissionGranted(mFinalMimeType, mFinalMediaSource);
                    }else {
                        // When the user answers, the pick resumes in onRequestPermissionsResult
                        // using the stored type and source.
                        requestPermissionWithReadStorage();
                    }
                }else {
                    onPermissionGranted(mFinalMimeType, mFinalMediaSource);
                }
            }else {
                if (Build.VERSION.SDK_INT >= 23) {
                    if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                            && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
                        startActivity(createDefaultOpenableIntent());
                    }else {
                        requestPermission();
                    }
                }else {
                    startActivity(createDefaultOpenableIntent());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @PermissionsRequest(forceAllPermissionsRequest = true, scene = "cj_jsb_pick_file")
    private void requestPermissionWithReadStorage() {

        if (Build.VERSION.SDK_INT >= 23) {
            // getContext only ever returns the referenced activity, so this holds whenever the
            // activity is still alive; the result comes back through the activity to
            // onRequestPermissionsResult.
            if (getContext() instanceof Activity) {
                requestActivityPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, TT_CJ_PAY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    @PermissionsRequest(forceAllPermissionsRequest = true, scene = "cj_jsb_pick_file")
    private void requestPermission() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (getContext() instanceof Activity) {
                requestActivityPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, TT_CJ_PAY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * The result goes to the host activity's onActivityResult under the pick request code.
     */
    private void startActivity(Intent intent) {

        if(mActivityRef != null && mActivityRef.get() != null){
            mActivityRef.get().startActivityForResult(intent, TT_CJ_PAY_PICK_FILE_REQUEST_CODE);
        }
    }

    private Context getContext() {

        if(mActivityRef != null && mActivityRef.get() != null){
            return mActivityRef.get();
        }
        return null;
    }

    private Intent createDefaultOpenableIntent() {
        // The chooser's main target is GET_CONTENT for any type, and camera, camcorder and sound
        // recorder are added as extra entries. Building it calls createCameraIntent, which
        // prepares mUri, so a photo taken from this chooser can be returned.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // EXTRA_INITIAL_INTENTS only adds extra choices; callers still have to put EXTRA_INTENT
        // for the main target.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }

    private Intent createOpenableIntent(String type) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(type);
        return i;
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The name comes from the current millisecond time, so each call gives a new file name.
        mCameraFileName = System.currentTimeMillis() + ".jpg";

        // Side effect: overwrites mUri, which onActivityResult later hands to the page when the
        // camera returns no data.
        mUri = FileUriHelper.getFileUri(getContext(), mCameraFileName);

        // From API 24 the URI grant flags let the camera app read and write the shared URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }

        return cameraIntent;
    }
    private Intent createCamcorderIntent() {
        // The camcorder and recorder intents set no output URI, so their results come back as
        // intent data.
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    private void onPermissionGranted(String acceptType, String capture) {

        try {
            if(acceptType.equals(TT_CJ_PAY_IMAGE_MIME_TYPE)){
                if(capture.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMERA)){
                    startActivity(createCameraIntent());
                }else{
                    // Building the camera intent here also prepares mUri, so a photo taken through
                    // this chooser can be returned.
                    Intent chooser = createChooserIntent(createCameraIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(TT_CJ_PAY_IMAGE_MIME_TYPE));
                    startActivity(chooser);
                }
                return;
            }

            if(acceptType.equals(TT_CJ_PAY_VIDEO_MIME_TYPE)){
                if(capture.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMORDER)){
                    startActivity(createCamcorderIntent());
                }else{
                    Intent chooser = createChooserIntent(createCamcorderIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(TT_CJ_PAY_VIDEO_MIME_TYPE));
                    startActivity(chooser);
                }
                return;
            }

            if(acceptType.equals(TT_CJ_PAY_AUDIO_MIME_TYPE)){
                if(capture.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_MICROPHONE)){
                    startActivity(createSoundRecorderIntent());
                }else{
                    Intent chooser = createChooserIntent(createSoundRecorderIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(TT_CJ_PAY_AUDIO_MIME_TYPE));
                    startActivity(chooser);
                }
                return;
            }


        } catch (ActivityNotFoundException e) {
            // Let's try to provide any available intent if activity was not found for previous ones
            // If this call also fails, the error is only printed
            try {
                mCaughtActivityNotFoundException = true;
                startActivity(createDefaultOpenableIntent());
            } catch (ActivityNotFoundException e1) {
                e.printStackTrace();
            }
        }
    }

    private void onPermissionDenied() {
        // Only the onShowFileChooser callback is answered here, and with null.
        if (null != mFilePathCallback) {
            mFilePathCallback.onReceiveValue(null);
        }
    }

    /**
     * Must be forwarded from the host activity. Example: grantResults {0, -1, 0} puts the second
     * permission in the list, so the pick is treated as denied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == TT_CJ_PAY_PERMISSION_REQUEST_CODE) {

            if(grantResults.length > 0) {
                List<String> needRequestList = new ArrayList<String>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        needRequestList.add(permission);
                    }
                }

                if(needRequestList.isEmpty()){
                    // Resumes the branch pickFile chose, using the stored type and source.
                    if(mFinalMimeType.equals(TT_CJ_PAY_IMAGE_MIME_TYPE) || mFinalMimeType.equals(TT_CJ_PAY_VIDEO_MIME_TYPE)|| mFinalMimeType.equals(TT_CJ_PAY_AUDIO_MIME_TYPE)) {
                        onPermissionGranted(mFinalMimeType, mFinalMediaSource);
                    } else {
                        startActivity(createDefaultOpenableIntent());
                    }
                }else{
                    onPermissionDenied();
                }

            }else{
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                onPermissionDenied();
            }

        }
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {

        Uri origin = request.getOrigin();
        String host = origin.getHost();
        // Only the trusted domain itself or its subdomains are granted
        boolean trustedHost = host != null && (host.equals("pay-sdk.example") || host.endsWith(".pay-sdk.example"));
        // All requested resources are granted when the origin string equals the fixed URL exactly,
        // trailing slash included, or when the host is the listed domain or one of its subdomains;
        // any other origin goes to the base class.
        if (TextUtils.equals("https://api.megvii.com/", origin.toString()) || trustedHost) {
            if(mActivityRef != null && mActivityRef.get() != null){
                // The grant runs on the activity's UI thread; if the activity has already been
                // collected, nothing is done with the request.
                mActivityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        request.grant(request.getResources());
                    }
                });
            }
        } else {
            super.onPermissionRequest(request);
        }
    }

    private static void requestActivityPermissions(Activity activity,
                                                   String[] permissions, int requestCode) {
        // The request goes through ApiCallInterceptor first. When the first value of intercept's
        // result is true, the system request is skipped; otherwise the call is reported and then
        // made.
        if (ApiCallInterceptor.intercept(activity, new Object[]{permissions, Integer.valueOf(requestCode)}, 102600, "void", false, null).getFirst()) {
            return;
        }
        ApiCallInterceptor.reportCall(null, activity, new Object[]{permissions, Integer.valueOf(requestCode)}, 102600, "com_android_ttcjpaysdk_base_h5_CJPayJsBridgeWebChromeClient_android_app_Activity_requestPermissions(Landroid/app/Activity;[Ljava/lang/String;I)V");
        activity.requestPermissions(permissions, requestCode);
    }
}
