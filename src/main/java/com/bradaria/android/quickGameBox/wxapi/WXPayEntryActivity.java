/*
 * Places the inherited BaseWXPayEntryActivity behavior under this package's wxapi path, adding
 * nothing.
 */
package com.bradaria.android.quickGameBox.wxapi;

import com.bradaria.sdkplay.wxapi.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {

}
