/*
 * Places the inherited BaseWXEntryActivity behavior under this package's wxapi path, adding
 * nothing.
 */
package com.bradaria.android.quickGameBox.wxapi;

import com.bradaria.sdkplay.wxapi.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}
