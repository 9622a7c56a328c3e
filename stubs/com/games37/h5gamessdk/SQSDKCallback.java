package com.games37.h5gamessdk;

import android.os.Bundle;

/** Stand-in for the 37 games SDK, which no registry serves: not the real service. */
public interface SQSDKCallback {

    void onSuccess(int code, Bundle bundle);

    void onFailure(int code, String msg);
}
