/*
 * Enforces play-time limits for minors and guests during a session. The path depends on the age
 * passed in: nothing happens unless the forced flag is set and age is under 18, an age of zero or
 * below runs a guest countdown, and a positive age goes through a holiday check and then polls the
 * time. Countdowns store the remaining milliseconds in preferences on every tick. A positive
 * stored value resumes, -1 marks the budget as used up, and 0 starts a full budget. The fields
 * totalTime, currentTime, mCDT, isHoliday, isStart and timeMillis are shared between the start
 * methods, the network callbacks and mHandler.
 */
package com.bradaria.antiaddiction.open;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.bradaria.antiaddiction.network.ApiRequest;
import com.bradaria.antiaddiction.network.callback.Callback;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.antiaddiction.view.GuestMessageDialog;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.sdkplay.activity.BindGuestActivity;
import com.bradaria.sdkplay.net.OkHttpUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class IceAntiAddictionTimer {
    /**
     * Values of Message.what that mHandler switches on: an elapsed-time tick, starting the
     * under-age countdown, and a curfew tick.
     */
    private final int MSG_UNDER_AGE_COUNT_DOWN_TIMER = 0x10000;
    private final int MSG_START_UNDER_AGE_TIMER = 0x10001;
    private final int MSG_UNDER_AGE_CURFEW = 0x10002;
    /**
     * Daily budgets in milliseconds: 90 minutes (5,400,000) normally, 180 minutes (10,800,000)
     * when the day is flagged legal, and 60 minutes (3,600,000) for guests.
     */
    private final long DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS = 90 * 60 * 1000;
    private final long DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS = 180 * 60 * 1000;
    private final long DEFAULT_TOURIST_ONLINE_TIME_MILLS = 60 * 60 * 1000;
    /**
     * Tick interval passed to every CountDownTimer, so stored remainders and tick messages update
     * about once a minute.
     */
    private final long COUNT_TIME_INTERVAL_MILLS = 1 * 60 * 1000;
    /**
     * Compared against whole remaining minutes in mHandler, not against milliseconds.
     */
    private final long UNDER_AGE_SHOW_DIALOG_30_MINUTES = 30;
    private final long HOUR = 60 * 60 * 1000;
    private final long MINUTE = 60 * 1000;

    /**
     * The under-age remainder key is prefixed with mUserId, so each user has a separate value. The
     * guest key and the date key are shared by all users.
     */
    private final String KEY_UNDER_AGE_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.under.age.online.timer.mills";
    private final String KEY_TOURIST_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.tourist.online.timer.mills";
    private final String KEY_UNDER_AGE_ONLINE_TIMER_DATE = "com.bradaria.antiaddiction.online.timer.date";

    /**
     * Holds the countdown most recently created by one of the start methods.
     */
    private CountDownTimer mCDT;
    /**
     * Full budget for the current mode. It is used to derive elapsed time in onTick and the hour
     * figures shown in dialogs.
     */
    private long totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
    private long countTime = COUNT_TIME_INTERVAL_MILLS;
    /**
     * Remaining milliseconds that the next CountDownTimer is created with.
     */
    private long currentTime = 0;
    private Context mContext;
    private String mGameId;
    private String mGameSecret;
    private String mUserId;
    private boolean mForced;
    private int mAge;
    /**
     * Set from the server's is_legal field or from the local date list. It chooses between the 180
     * and 90 minute budgets.
     */
    private boolean mIsLegal;//是否合法假日
    /**
     * Cleared after the first check that lands in the allowed slot, so the entry tip appears once
     * per instance.
     */
    private boolean isStart = true;//开始

    /**
     * Reads the client id and secret when the object is built. Both go into the JSON body of every
     * holiday-check request.
     */
    public IceAntiAddictionTimer(Context context, String userId, boolean isForced, int age) {
        InitService initService = SDKServicesManager.getInstance().initService();
        mContext = context;
        mGameId = initService.getClientId();
        mGameSecret = initService.getClientSecret();
        mUserId = userId;
        mForced = isForced;
        mAge = age;
    }

    /**
     * Guards run in order: not forced returns, age 18 or above returns, age 0 or below is treated
     * as a guest. For example, age 0 calls startTouristTimer and age 15 calls checkHoliday.
     */
    public void start() {
        if (!mForced)
            return;

        if (mAge >= 18)
            return;

        if (mAge <= 0)
            startTouristTimer();
        else
            checkHoliday();
    }

    /**
     * Bound to the main looper, so tick messages from the countdowns are handled and shown on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_UNDER_AGE_COUNT_DOWN_TIMER:
                    Log.e("IceAntiAddictionTimer", "under age 在线时间: " + msg.arg1);
                    // arg1 carries elapsed milliseconds, and integer division gives whole minutes.
                    // With totalTime 5,400,000 the budget is 90 minutes; an elapsed 1,800,000 ms
                    // gives 30 online and 60 remaining. The warning needs exact equality at 30.
                    long onlineMinutes = msg.arg1 / MINUTE;//已在线分钟
                    long remainTime = totalTime / MINUTE - onlineMinutes;//剩余分钟

                    if (remainTime == UNDER_AGE_SHOW_DIALOG_30_MINUTES) {
                        Log.e("IceAntiAddictionTimer", "show 30 minutes dialog. remain time: " + remainTime + ", online minutes: " + onlineMinutes);
                        String warning = "您今天已经在线" + onlineMinutes + "分钟了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您将在" + remainTime + "分钟后被迫下线！";
                        MessageDialog.InitDialog(mContext, warning, false).show();
                    }

                    break;

                case MSG_START_UNDER_AGE_TIMER:
                    Log.e("IceAntiAddictionTimer", "msg: 未成年人常规时间");
                    // Starts the normal under-age countdown on the main thread.
                    startUnderAgeTimer();
                    break;

                case MSG_UNDER_AGE_CURFEW:
                    Log.e("IceAntiAddictionTimer", "msg: 未成年人宵禁");
                    // Rechecks the local hour on each curfew tick and shows the dialog only
                    // between 22:00 and 08:00.
                    if (isCurfewTime())
                        MessageDialog.InitDialog(mContext, "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！", true).show();

                default:
                    break;
            }
        }
    };

    /**
     * 是否节假日
     */
    boolean isHoliday = false;

    //判断时间
    private boolean isBanUnderAgeTime() {
        // Reads the device hour in 24-hour form (0–23). Hours from 8 to 21 return false. Hour 22
        // or 7, for example, shows the dialog and returns true.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date date = new Date();
        int hour = Integer.parseInt(sdf.format(date));
        if (hour < 22 && hour >= 8) {
            return false;
        }
        MessageDialog.InitDialog(mContext, "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！", true).show();
        return true;
    }

    /**
     * Posts the game id and secret to the holiday endpoint. Every outcome (success, a missing
     * is_legal field, failure or disconnect) continues to startTimeTick(true). Only a successful
     * response can set isHoliday to true.
     */
    private void checkHoliday() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("game_id", mGameId);
            jsonObj.put("game_secret", mGameSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.holidayCheck(RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObj)), new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject data) {
                try {
                    mIsLegal = data.getBoolean("is_legal");
                    isHoliday = mIsLegal;
                    startTimeTick(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    isHoliday = false;
                    startTimeTick(true);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                isHoliday = false;
                startTimeTick(true);
            }

            @Override
            public void onNetworkDisconnect() {
                isHoliday = false;
                startTimeTick(true);
            }
        });
    }

    /**
     * The first call runs at once and later calls run one minute later. Together with
     * checkUnderAgeTime this forms a polling loop. The no-argument Handler binds to the looper of
     * the calling thread.
     */
    private void startTimeTick(boolean isFirst) {
        long startDelay = isFirst ? 0 : MINUTE;
        new Handler().postDelayed(() -> ApiRequest.syncTime(new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject data) {
                try {
                    String time = data.getString("time");
                    // The time field is read as epoch milliseconds. Any error path falls back to
                    // the device clock instead.
                    timeMillis = Long.parseLong(time);
                    Log.i("syncTimeFromService", "onSucc time: " + timeMillis);
                    checkUnderAgeTime();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("syncTimeFromService", "JSONException");
                    timeMillis = System.currentTimeMillis();
                    checkUnderAgeTime();
                }
            }

            @Override
            public void onFailed(String code, String message) {
                Log.i("syncTimeFromService", "onFailed: " + message);
                timeMillis = System.currentTimeMillis();
                checkUnderAgeTime();
            }

            @Override
            public void onNetworkDisconnect() {
                Log.i("syncTimeFromService", "onNetworkDisconnect");
                timeMillis = System.currentTimeMillis();
                checkUnderAgeTime();
            }
        }), startDelay);
    }

    /**
     * Time used by the latest check, taken from either the server or the device.
     */
    long timeMillis;

    /**
     * Formats timeMillis and parses it back into a Calendar in the default time zone. DAY_OF_WEEK
     * counts Sunday as 1, Friday as 6 and Saturday as 7, so the weekend flag covers Friday to
     * Sunday.
     */
    final void checkUnderAgeTime() {
        // 周五、周六、周日和法定节假日每日20时至21时之外为健康保护时段。此时段本游戏将无法为未成年人用户提供任何形式的游戏服务
        int weekend = 0, playHour = 0;
        int minutesLeft = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = simpleDateFormat.format(new Date(timeMillis));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(simpleDateFormat.parse(date));
            String dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK)) + "";
            weekend = (dayOfWeek.equals("6")) || (dayOfWeek.equals("7")) || (dayOfWeek.equals("1")) ? 1 : 0;
            playHour = calendar.get(Calendar.HOUR_OF_DAY) == 20 ? 1 : 0;
            // Minutes left until 21:00 when the hour is 20. For example, 20:45 gives 60 - 45 = 15.
            // A ParseException leaves all three values at 0.
            minutesLeft = 60 - calendar.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if ((isHoliday == false) && (weekend == 0) || (playHour == 0)) {
            MessageDialog.InitDialog(mContext, "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，每周五、周六、周日和法定节假日每日晚20时至21时之外为健康保护时段。此时段本游戏将无法为未成年人用户提供任何形式的游戏服务。", true).show();
        } else {
            // This branch needs hour 20 and either a weekend day or a holiday.
            if (isStart) { //未成年人防打扰，登录时弹窗
                String tips = "您目前为未成年账号，已被纳入防沉迷系统。根据国家新闻出版署《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，仅每周五、周六、周日和法定节假日每日20时至21时提供1小时网络游戏服务。您今日游戏剩余时间" + minutesLeft + "分钟。";
                MessageDialog.InitDialog(mContext, tips, false).show();
                isStart = false;
            }

            // Polling continues only from this branch, so the loop stops once the dialog branch is
            // taken.
            startTimeTick(false);
        }
    }

    /**
     * Sets totalTime from is_legal to 180 minutes if true, otherwise 90, and then asks the main
     * handler to start the countdown. On failure or disconnect totalTime keeps its previous value,
     * 90 minutes by default.
     */
    private void initUnderAgeTimer() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("game_id", mGameId);
            jsonObj.put("game_secret", mGameSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.holidayCheck(RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObj)), new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject data) {
                try {
                    mIsLegal = data.getBoolean("is_legal");
                    totalTime = mIsLegal ? DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS : DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
                }
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }

            @Override
            public void onFailed(String code, String message) {
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }

            @Override
            public void onNetworkDisconnect() {
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }
        });
    }

    /**
     * 使用本地时间判断是否特例假日
     */
    private void initUnderAgeTimerByLocalTime() {
        // Builds the date without zero padding to match the list's format. Time's month is
        // 0-based, hence the +1, so month 0 becomes "1".
        Time now = new Time();
        now.setToNow(); // 取得系统时间。
        String date = now.year + "-" + (now.month + 1) + "-" + now.monthDay;
        List<String> legalHolidays = Arrays.asList(
                "2021-1-1", "2021-1-2", "2021-1-3",
                "2021-2-11", "2021-2-12", "2021-2-13", "2021-2-14", "2021-2-15", "2021-2-16", "2021-2-17",
                "2021-4-3", "2021-4-4", "2021-4-5",
                "2021-5-1", "2021-5-2", "2021-5-3", "2021-5-4", "2021-5-5",
                "2021-6-12", "2021-6-13", "2021-6-14",
                "2021-9-19", "2021-9-20", "2021-9-21",
                "2021-10-1", "2021-10-2", "2021-10-3", "2021-10-4", "2021-10-5", "2021-10-6", "2021-10-7");
        // Only ever sets the flag to true. A false value from earlier is left unchanged when the
        // date is not listed.
        if (legalHolidays.contains(date)) {
            mIsLegal = true;
        }

        // Same budget choice as in initUnderAgeTimer, then hands off to the main handler.
        totalTime = mIsLegal ? DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS : DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
        mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
    }

    private void startTouristTimer() {
        // A stored value above 0 resumes, below 0 means the guest hour is used up, and 0 starts a
        // full hour. Nothing in this class resets this value by date.
        long remainTime = PreferencesStorageUtil.getLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS);
        totalTime = DEFAULT_TOURIST_ONLINE_TIME_MILLS;
        if (remainTime > 0) {
            currentTime = remainTime;
            // The "#" pattern rounds to whole minutes. For example, 1,500,000 ms is 25.0 minutes
            // and shows as "25". Only this resume branch opens BindGuestActivity.
            String msg = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您是游客，还剩" + new DecimalFormat("#").format(currentTime / ((float) MINUTE)) + "分钟的体验时间。";
            MessageDialog.InitDialog(mContext, msg, false).show();
            Intent intent = new Intent();
            intent.setClass(mContext, BindGuestActivity.class);
            mContext.startActivity(intent);
        } else if (remainTime < 0) {
            // The "#.0" pattern keeps one decimal, so 3,600,000 / 3,600,000 shows as "1.0".
            // Returning here starts no countdown.
            String msg = "您的游客时长已经达到了" + new DecimalFormat("#.0").format((totalTime / ((float) HOUR))) + "个小时，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！";
            GuestMessageDialog.InitDialog(mContext, msg, true).show();
            return;
        } else {
            String msg = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您是游客，将有" + new DecimalFormat("#.0").format((totalTime / ((float) HOUR))) + "个小时的体验时间，如要继续体验游戏，请实名认证！";
            MessageDialog.InitDialog(mContext, msg, false).show();
            currentTime = totalTime;
            // Saves the full hour at once, so the next start takes the resume branch even if no
            // tick has fired yet.
            PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, currentTime);
        }

        // onTick saves the remaining time each minute. onFinish writes -1 so that later starts
        // take the used-up branch.
        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("IceAntiAddictionTimer", "tourist 剩余在线时长: " + millisUntilFinished);
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, -1);
                String msg = "您的游客时长已经达到了" + new DecimalFormat("#.0").format(totalTime / ((float) HOUR)) + "个小时，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！";
                GuestMessageDialog.InitDialog(mContext, msg, true).show();
            }
        };
        mCDT.start();
    }

    /**
     * Counts down the given remainder, and each tick asks mHandler to recheck the curfew hour.
     * Unlike the normal countdown, it does not update the stored remainder.
     */
    private void startCurfewTimer(long remainTime) {
        MessageDialog.InitDialog(mContext, "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，请合理安排游戏时间！", false).show();

        currentTime = remainTime;

        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                mHandler.sendEmptyMessage(MSG_UNDER_AGE_CURFEW);
            }

            @Override
            public void onFinish() {
                MessageDialog.InitDialog(mContext, "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！", true).show();
            }
        };
        mCDT.start();
    }

    private void startUnderAgeTimer() {
        // On the first run of a new device-local day, stamps the date and resets this user's
        // remainder to totalTime. The date stamp is shared by all users, while the remainder is
        // kept per user.
        if (isNewDate()) {
            refreshCacheDate();
            PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, totalTime);
        }

        long remainTime = PreferencesStorageUtil.getLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS);
        Log.e("IceAntiAddictionTimer", "under age online time: " + remainTime);
        //remainTime大于0.说明有剩余游玩时间 小于0.说明超过限度被强制下线.....等于.说明今天是第一次登录
        if (remainTime > 0) {
            currentTime = remainTime;
            String msg = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您是未成年人，今日还剩" + new DecimalFormat("#").format(currentTime / ((float) MINUTE)) + "分钟的游戏时间。";
            MessageDialog.InitDialog(mContext, msg, false).show();
        } else if (remainTime < 0) {
            String msg = "您今天已经在线" + new DecimalFormat("#.0").format((totalTime / ((float) HOUR))) + "个小时了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！";
            MessageDialog.InitDialog(mContext, msg, true).show();
            return;
        } else {
            // Reached when the stored remainder is 0. The full budget is saved before the
            // countdown starts.
            currentTime = totalTime;
            PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, currentTime);
            String msg = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您是未成年人，今日还剩90分钟的游戏时间。";
            MessageDialog.InitDialog(mContext, msg, false).show();
        }


        // Chooses the curfew countdown when the predicted end time falls in the night window. For
        // example, at 21:00 with 90 minutes left the end is 22:30, hour 22, so the curfew timer
        // runs.
        if (isShouldStartCurfewTimer(currentTime)) {
            startCurfewTimer(currentTime);
        } else {
            mCDT = new CountDownTimer(currentTime, countTime) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("IceAntiAddictionTimer", "under age 剩余在线时长: " + millisUntilFinished);
                    // Elapsed time is totalTime minus the remainder. For example, 5,400,000 -
                    // 3,600,000 = 1,800,000, which fits in an int because budgets are at most
                    // 10,800,000.
                    long timerCountValue = totalTime - millisUntilFinished;

                    Message msg = new Message();
                    msg.what = MSG_UNDER_AGE_COUNT_DOWN_TIMER;
                    msg.arg1 = (int) timerCountValue;
                    mHandler.sendMessage(msg);

                    // Saving every tick lets a restart resume within about one interval of where
                    // the session stopped.
                    PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // -1 blocks further play until isNewDate sees a new day and resets the value.
                    PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, -1);
                    String msg = "您今天已经在线" + new DecimalFormat("#.0").format((totalTime / ((float) HOUR))) + "个小时了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！";
                    MessageDialog.InitDialog(mContext, msg, true).show();
                }
            };
            mCDT.start();
        }


    }

    /**
     * Stores today's device-local date as yyyy-MM-dd under the shared date key.
     */
    private void refreshCacheDate() {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date now = new Date();
        PreferencesStorageUtil.setStringPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_DATE, sdf.format(now));
    }

    /**
     * Returns true whenever the stored string differs from today, including the empty default
     * before any date has been stored.
     */
    private boolean isNewDate() {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String todayDateStr = sdf.format(new Date());
        String cacheDateStr = PreferencesStorageUtil.getStringPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_DATE, "");
        Log.e("IceAntiAddictionTimer", "todayDateStr: " + todayDateStr + "cacheDateStr: " + cacheDateStr + "..." + todayDateStr.equals(cacheDateStr));
        return !todayDateStr.equals(cacheDateStr);
    }

    /**
     * Uses the same 22:00–08:00 window as isBanUnderAgeTime but shows no dialog.
     */
    private boolean isCurfewTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date date = new Date();
        int hour = Integer.parseInt(sdf.format(date));
        if (hour >= 22 || hour < 8) {
            return true;
        }
        return false;
    }

    /**
     * Adds remainTime to the current device time and checks the hour at that predicted end. For
     * example, 07:00 plus 30 minutes gives hour 7, which returns true.
     */
    private boolean isShouldStartCurfewTimer(long remainTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date date = new Date();
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        date.setTime((System.currentTimeMillis() + remainTime));
        int hour = Integer.parseInt(sdf.format(date));
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        if (hour >= 22 || hour < 8) {
            return true;
        }
        return false;
    }


}
