/*
 * Enforces play-time limits for one session: when forced mode is on and the age is under 18,
 * start() runs a one-second countdown for a guest (age 0 or less) or, for a minor, first refuses
 * during hours 22 to 7 and then asks the server whether today is a holiday to choose the daily
 * allowance. Remaining milliseconds are written to preferences on every tick, so a restart resumes
 * from the saved value, and -1 marks an allowance as used up. The minor's saved value is reset
 * whenever the stored date differs from today. The network callback and the minor's timers post to
 * a main-looper Handler, which starts the countdown, shows the 30-second warning and rechecks
 * curfew.
 */
package com.bradaria.antiaddiction.open;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bradaria.antiaddiction.network.ApiRequest;
import com.bradaria.antiaddiction.network.callback.Callback;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.sdkplay.net.OkHttpUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷定时器 mini版
 * 1 游客 体验时长用完后强制下线
 * 2 未成年人 每日在线时长用完后强制下线
 * 3 未成年人，每天 22点到次日 8点 不可登录
 */
public final class IceAntiAddictionMiniTimer {

    /**
     * Message codes handled by mHandler: elapsed-time report from the minor's countdown, request
     * to start that countdown, and the per-tick curfew check.
     */
    private final int MSG_UNDER_AGE_COUNT_DOWN_TIMER = 0x10000;
    private final int MSG_START_UNDER_AGE_TIMER = 0x10001;
    private final int MSG_UNDER_AGE_CURFEW = 0x10002;

    /**
     * Minor's allowance on a non-holiday, 90 000 ms; it is also the starting value of totalTime,
     * kept when the holiday check fails.
     */
    private final long DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS      = 1000 * 90L;       //未成年人 默认1.5分钟
    /**
     * Chosen when the holiday check returns is_legal true: 180 000 ms.
     */
    private final long DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS      = 1000 * 60 * 3L;   //未成年人节假日 默认3分钟
    /**
     * Guest allowance: 60 000 ms, set as totalTime when the guest timer starts.
     */
    private final long DEFAULT_TOURIST_ONLINE_TIME_MILLS        = 1000 * 60 * 1L;   //游客     默认1分钟
    /**
     * Tick interval given to every CountDownTimer through countTime, so preferences are rewritten
     * about once a second.
     */
    private final long COUNT_TIME_INTERVAL_MILLS                = 1000 * 1L;        //定时器定时间隔 1秒
    /**
     * Compared with the remaining whole seconds in the handler, so the warning is tied to the tick
     * where exactly 30 seconds are left.
     */
    private final long UNDER_AGE_SHOW_DIALOG_30_MINUTES         = 30 * 1L;          //未成年人 剩余时长为30时，进行弹框提示
    private final long HOUR = 1000 * 60;
    private final long MINUTE = 1000;


    private String mGameId;
    private String mGameSecret;
    /**
     * start() does nothing unless this is true.
     */
    private boolean mForced;
    /**
     * Selects the path in start(): 18 or more runs no timer, 0 or less runs the guest timer,
     * anything between runs the minor's timer.
     */
    private int mAge;
    /**
     * Appended to the per-user preference keys built by the three key helpers at the end of the
     * class.
     */
    private String mUserId;
    /**
     * Holiday flag from the server response; it decides which allowance goes into totalTime.
     */
    private boolean mIsLegal;


    /**
     * The two timer keys hold remaining milliseconds: a positive value resumes, 0 is treated as no
     * saved value, and -1 means the allowance is used up.
     */
    private final String KEY_UNDER_AGE_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.under.age.online.timer.mills";
    private final String KEY_TOURIST_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.tourist.online.timer.mills";
    /**
     * Holds the yyyy-MM-dd date of the last daily reset of the minor's allowance.
     */
    private final String KEY_UNDER_AGE_ONLINE_TIMER_DATE = "com.bradaria.antiaddiction.online.timer.date";

    private Context mContext;
    /**
     * Bound to the main looper, so handleMessage and the dialogs it shows run on the UI thread
     * even when a message comes from the network callback.
     */
    private Handler mHandler;

    /**
     * The countdown started by the latest start method; each of the three timer methods assigns a
     * new one here.
     */
    private CountDownTimer mCDT;
    /**
     * Full allowance in ms for the current mode; it is used to derive elapsed time and the minutes
     * shown in the dialogs.
     */
    private long totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
    private long countTime = COUNT_TIME_INTERVAL_MILLS;

    /**
     * Remaining ms from which the next countdown starts, taken from preferences or from totalTime.
     */
    private long currentTime = 0;

    /**
     * Only stores settings and builds the handler; no timer runs until start() is called.
     */
    public IceAntiAddictionMiniTimer(Context context, String gameId, String gameSecret, boolean isForced, int age) {

        this.mContext = context;
        this.mGameId = gameId;
        this.mGameSecret = gameSecret;
        this.mForced = isForced;
        this.mAge = age;

        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_UNDER_AGE_COUNT_DOWN_TIMER:
                        Log.e("IceAntiAddictionTimer", "under age 在线时间: " + msg.arg1);
                        long onlineSeconds = msg.arg1/1000;

                        // msg.arg1 holds elapsed milliseconds, so onlineSeconds and remainSeconds are
                        // whole seconds. With totalTime 90000 and arg1 60000, remainSeconds is 90 - 60
                        // = 30 and the warning shows.
                        long remainSeconds = totalTime /1000 - onlineSeconds;

                        // Example: totalTime 90 000 and arg1 60 500 give 60 whole seconds online
                        // and 90 - 60 = 30 left, so the dialog shows on that tick.
                        if (remainSeconds == UNDER_AGE_SHOW_DIALOG_30_MINUTES) {
                            Log.e("IceAntiAddictionTimer", "show 30 minutes dialog. remain time: " + remainSeconds + ", online minutes: " + onlineSeconds);
                            String warning = "您今天已经在线" + onlineSeconds + "分钟了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您将在30分钟后被迫下线！";
                            MessageDialog messageDialog = MessageDialog.InitDialog(mContext, warning, false);
                            messageDialog.show();
                        }
                        break;
                    case MSG_START_UNDER_AGE_TIMER:
                        Log.e("IceAntiAddictionTimer", "msg: 未成年人常规时间");
                        // Posted from every branch of the holiday-check callback, so the minor's
                        // countdown is always started on the main thread.
                        startUnderAgeTimer();
                        break;
                    case MSG_UNDER_AGE_CURFEW:
                        Log.e("IceAntiAddictionTimer", "msg: 未成年人宵禁");
                        // Rechecks the current local hour; outside 22:00 to 07:59 the tick does
                        // nothing.
                        if (isCurfewTime()) {
                            MessageDialog messageDialog = MessageDialog.InitDialog(mContext, "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！", true);
                            messageDialog.show();
                        }

                        break;

                }
            }
        };


    }

    /**
     * 只有强制走防沉迷，并且年龄小于 18 岁时才会启动定时器；年龄不大于 0 时按游客处理
     */
    public void start() {

        if (!mForced) return;

        if (mAge >= 18){
            return;
        }

        // Age 0 or below is handled as a guest, which skips both the curfew check and the holiday
        // request.
        if (mAge <= 0){
            startTouristTimer();
            return;
        }

        // Minors are stopped before any network call during curfew; the blocking dialog is shown
        // inside the check.
        if (isBanUnderAgeTime()) {
            return;
        }

        // Asynchronous: the countdown begins only when the callback posts
        // MSG_START_UNDER_AGE_TIMER.
        initUnderAgeTimer();

    }

    /**
     * Reads the device's local hour with pattern HH; for example 23 or 7 show the dialog and
     * return true, while 8 through 21 return false.
     */
    private boolean isBanUnderAgeTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        String hour = formatter.format(new Date());
        int h = Integer.parseInt(hour);
        if (h >= 22 || h < 8){
            String stopStr = "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！";
            MessageDialog messageDialog = MessageDialog.InitDialog(mContext, stopStr, true);
            messageDialog.show();
            return true;
        }
        return false;
    }


    private void initUnderAgeTimer(){


        // A failure to build the JSON is only printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", mGameId);
            jsonObject.put("game_secret", mGameSecret);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObject));
        // Success, parse failure, server error and lost network all post the start message; only a
        // successful is_legal read changes totalTime, otherwise its previous value is used.
        ApiRequest.holidayCheck(requestBody, new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject data) {

                try {
                    // getBoolean throws when is_legal is absent or not a boolean, which leaves
                    // totalTime as it was.
                    mIsLegal = data.getBoolean("is_legal");
                    if (mIsLegal) {
                        //如果是节假日/休息日
                        totalTime = DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS;
                    }else {
                        //如果是工作日
                        totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
                    }

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
                    return;
                }

                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }

            @Override
            public void onNetworkDisconnect() {
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }
        });
    }


    /**
     * Tourist Timer
     */
    private void startTouristTimer(){
        // The saved value picks one of three cases: positive resumes, negative shows the timeout
        // dialog and starts nothing, and zero is a first run.
        long cacheTime = PreferencesStorageUtil.getLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS);

        totalTime = DEFAULT_TOURIST_ONLINE_TIME_MILLS;
        if (cacheTime > 0) {
            currentTime = cacheTime;
        } else if (cacheTime < 0){
            DecimalFormat df = new DecimalFormat("#.0");
            // Allowance in minutes with one decimal: 60 000 / 60 000 formats as "1.0".
            String timeHour = df.format(totalTime/(1000.0f * 60.0f));
            String timeOutStr = "您的游客时长已经达到了" + timeHour + "个小时，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！";
            MessageDialog messageDialog = MessageDialog.InitDialog(mContext, timeOutStr, true);
            messageDialog.show();
            return;
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            String timeHour = df.format(totalTime/(1000.0f * 60.0f));
            String timeOnlineStr = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您是游客，将有"+ timeHour + "个小时的体验时间，如要继续体验游戏，请实名认证！";
            MessageDialog messageDialog = MessageDialog.InitDialog(mContext, timeOnlineStr, false);
            messageDialog.show();
            // The full allowance is saved at once, so leaving before the first tick still resumes
            // from a stored value.
            currentTime = totalTime;
            PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, currentTime);
        }



        // Counts down from currentTime; a saved 42 000 resumes with 42 seconds left.
        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("IceAntiAddictionTimer", "tourist 剩余在线时长: " +  millisUntilFinished);
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Storing -1 makes every later start take the negative branch and show the timeout
                // dialog without a countdown.
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, -1);

                DecimalFormat df = new DecimalFormat("#.0");
                String timeHour = df.format(totalTime/(1000.0f * 60.0f));
                String timeOutStr = "您的游客时长已经达到了"+ timeHour +"个小时，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！";
                MessageDialog messageDialog = MessageDialog.InitDialog(mContext, timeOutStr, true);
                messageDialog.show();
            }
        };
        mCDT.start();
    }

    /**
     * 未成年人宵禁 Timer
     * @param remainTime
     */
    private void startCurfewTimer(long remainTime) {

        // Used in place of the normal countdown when the allowance would end during curfew;
        // instead of elapsed-time reports, each tick posts a curfew check.
        String stopStr = "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时不可登录游戏，请合理安排游戏时间！";
        MessageDialog messageDialog = MessageDialog.InitDialog(mContext, stopStr, false);
        messageDialog.show();


        // Counts down the same saved allowance, so curfew ticks also use it up.
        currentTime = remainTime;
        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick rechecks the clock. Once the hour is 22 or later, or before 8, a
                // blocking dialog is shown again every second.
                mHandler.sendEmptyMessage(MSG_UNDER_AGE_CURFEW);
                PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Marks the allowance as used, the same as the normal countdown does when it
                // finishes.
                PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, -1);
                String stopStr = "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！";
                MessageDialog messageDialog = MessageDialog.InitDialog(mContext, stopStr, true);
                messageDialog.show();
            }
        };
        mCDT.start();
    }

    /**
     * UnderAge Timer
     */
    private void startUnderAgeTimer(){
        // When the stored date differs from today, including first use, today's date is stored and
        // the saved time is reset to the allowance the holiday check has just chosen.
        if (isNewDate()) {
            refreshCacheDate();
            PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, totalTime);
        }

        // Example: a saved 45 000 resumes the day with 45 seconds left.
        long cacheMills = PreferencesStorageUtil.getLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS);
        Log.e("IceAntiAddictionTimer", "under age online time: " + cacheMills);

        // Same three-way split as the guest timer: positive resumes, -1 blocks for the rest of the
        // day, zero starts fresh.
        if (cacheMills > 0) {
            currentTime = cacheMills;
        } else if (cacheMills < 0){

            DecimalFormat df = new DecimalFormat("#.0");
            String timeHour = df.format(totalTime/(1000.0f * 60.0f));
            String msg = "您今天已经在线"+ timeHour +"个小时了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！";
            MessageDialog messageDialog = MessageDialog.InitDialog(mContext, msg, true);
            messageDialog.show();
            return;
        } else {
            currentTime = totalTime;
            PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, currentTime);
        }

        /**
         * 检查是否开启宵禁 计时器
         * 晚上22点到早上8点宵禁
         */
        if (isShouldStartCurfewTimer(currentTime)) {
            // The check looks at the hour when the remaining time would end; at 21:59 with 90 000
            // ms left the end falls at 22:00, hour 22, so the curfew timer is used.
            startCurfewTimer(currentTime);
            return;
        }


        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("IceAntiAddictionTimer", "under age 剩余在线时长: " +  millisUntilFinished);
                // Elapsed time is measured from totalTime, not currentTime, so a resumed timer
                // reports the day's total: total 90 000 and remaining 30 000 give 60 000.
                long elapsedMillis = totalTime - millisUntilFinished;

                Message msg = new Message();
                msg.what = MSG_UNDER_AGE_COUNT_DOWN_TIMER;
                // The int cast holds because the allowances are at most 180 000 ms.
                msg.arg1 = (int) elapsedMillis;
                mHandler.sendMessage(msg);
                PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // -1 keeps the minor blocked until isNewDate sees a different day and resets the
                // value.
                PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, -1);
                DecimalFormat df = new DecimalFormat("#.0");
                String timeHour = df.format(totalTime/(1000.0f * 60.0f));
                String msg = "您今天已经在线" + timeHour + "个小时了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！";
                MessageDialog messageDialog = MessageDialog.InitDialog(mContext, msg, true);
                messageDialog.show();
            }
        };
        mCDT.start();
    }


    /**
     * 缓存当天日期
     */
    private void refreshCacheDate() {

        // Stores today's local date in the same yyyy-MM-dd form that isNewDate compares against.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate =new Date();
        String today = formatter.format(curDate);
        PreferencesStorageUtil.setStringPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_DATE, today);
    }

    private boolean isNewDate(){

        // Formats today the same way refreshCacheDate stores it; true means the daily allowance
        // must be reset.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate =new Date();
        String todayDateStr = formatter.format(curDate);

        String cacheDateStr = PreferencesStorageUtil.getStringPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_DATE, "");

        Log.e("IceAntiAddictionTimer", "todayDateStr: " + todayDateStr+ "cacheDateStr: "+ cacheDateStr+ "..." + todayDateStr.equals(cacheDateStr));

        return !todayDateStr.equals(cacheDateStr);

    }

    /**
     * 判断当前是否在 22点到 早上8点 之间
     * @return 当前 是 true /  否 false
     */
    private boolean isCurfewTime() {
        // Same hour test as isBanUnderAgeTime but without a dialog; the handler calls it on each
        // curfew tick.
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        String hour = formatter.format(new Date());
        int h = Integer.parseInt(hour);
        if  (h >= 22 || h < 8){
            return true;
        }
        return false;
    }

    /**
     * 判断定时器是否应该开启 宵禁 定时器
     * @return true 开启
     */
    private boolean isShouldStartCurfewTimer(long remainTime) {

        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        Date date = new Date();
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        // Moves the date to now plus the remaining milliseconds, and only that end instant's hour
        // is tested against 22 and 8.
        date.setTime(System.currentTimeMillis() + remainTime);
        String hour = formatter.format(date);
        int h = Integer.parseInt(hour);
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        if (h >= 22 || h < 8){
            return true;
        }
        return false;

    }

    private String getUnderAgeOnlineTimerDateKey(){
        // Adds ".userid:" and mUserId to the base key; for example mUserId "42" gives the suffix
        // ".userid:42".
        return KEY_UNDER_AGE_ONLINE_TIMER_DATE+".userid:"+mUserId;
    }

    private String getUnderAgeOnlineTimerMillsKey(){
        return KEY_UNDER_AGE_ONLINE_TIMER_MILLS+".userid:"+mUserId;
    }

    private String getTouristOnlineTimerMillsKey(){
        return KEY_TOURIST_ONLINE_TIMER_MILLS+".userid:"+mUserId;
    }

}
