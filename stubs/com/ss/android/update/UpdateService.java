// Stand-in for the update SDK's service interface (com.ss.android.update, not served): only the
// members the app calls. The working check is UpdateServiceStandIn.
package com.ss.android.update;

import android.app.Activity;

public interface UpdateService {
    void checkUpdate(int scene, int source, OnUpdateStatusChangedListener listener, boolean fromUser);

    void setCustomUpdateDialog(i dialog, Object reserved);

    boolean isShowingUpdateAvailDialog();

    void showUpdateDialog(int scene, Activity activity, boolean fromUser, String extra, String ext2);

    boolean isForceUpdate();

    String getUpdateTitle();

    String getWhatsNew();

    String getUpdateButtonText();

    boolean isUpdating();

    void startDownload();

    void clickUpdateButton(boolean scene);

    void clickCloseButton(boolean scene);

    void showUpdateDialogScene(boolean scene);

    int getLatency();

    void exitUpdate();
}
