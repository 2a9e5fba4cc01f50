package com.example.hmo.bns.tools;

import android.webkit.WebChromeClient;

/**
 * The app's WebChromeClient; screens override onProgressChanged to drive their progress bars.
 */
public class MyWebChromeClient extends WebChromeClient {
}
