package com.games37.h5gamessdk;

import android.app.Application;

/** Stand-in for the 37 games SDK, which no registry serves: not the real service. */
public class GameSDKApplication extends Application {
}
