package com.games37.h5gamessdk;

/** Stand-in for the 37 games SDK, which no registry serves: not the real service. */
public abstract class BaseGameSDKCallback implements SQSDKCallback {
}
