/*
 * Sets up process-wide services when the app starts and holds shared state that other components
 * read through this application object. onCreate records the static instance, skips the rest
 * inside LeakCanary's analysis process, and otherwise installs leak watching, registers the icon
 * font and calls initBugly. initBugly reads the device language, starts crash reporting and then
 * runs the update chain. That chain goes checkUpdate, then getLanguageByBaiTrans, then
 * showUpdateDialog, passing the release notes, version name and force flag through fields. The
 * class also keeps a stack of weak activity references and plain holders for the Bluetooth
 * manager, service connection, service and controller.
 */
package com.dalvero.pcds.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;

import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.joanzapata.iconify.Iconify;
import com.dalvero.pcds.Constant;
import com.dalvero.pcds.ble.impl.BleController;
import com.dalvero.pcds.icon.FontEcModule;
import com.dalvero.pcds.model.AppVersion;
import com.dalvero.pcds.service.BluetoothService;
import com.dalvero.pcds.utils.AppManager;
import com.dalvero.pcds.utils.AppUtil;
import com.dalvero.pcds.utils.LogUtil;
import com.dalvero.pcds.utils.UpdateAppHttpUtil;
import com.dalvero.pcds.utils.baidutranslate.TransApi;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class PcdsApplication extends Application {

    /**
     * Set at the very start of onCreate, so getInstance returns this object even in the analysis
     * process, where the rest of startup is skipped.
     */
    private static PcdsApplication mContext = null;

    public BleManager bleManager;
    public ServiceConnection mServiceConnection;

    /**
     * Package-private, unlike the neighbouring holders; it is written and read here only through
     * setBluetoothService and getBluetoothService.
     */
    BluetoothService myService;
    public BleController bleController;
    public boolean isConnect = false;
    public boolean isFlagHomePage = true;
    /**
     * Holds WeakReferences so the stack never keeps a destroyed activity alive. Entries can
     * therefore read as null once their activity is collected.
     */
    private final Stack<WeakReference<Activity>> activitys = new Stack<>();

    /**
     * Created only after initBugly returns, so it is null inside the analysis process and until
     * onCreate reaches that step.
     */
    private static Handler mMainThreadHanler;
    /**
     * Filled by the update response and possibly replaced by the translation. showUpdateDialog
     * later reads it together with versionName and isForce.
     */
    private String updateDesc = "";
    private String versionName = "";
    private boolean isForce = false;
    private String userCountry;
    /**
     * 获取LeakCanary的RefWatcher
     */
    public static RefWatcher getRefWatcher(Context context) {
        // The cast assumes the application context is this class. refWatcher is null when onCreate
        // returned early in the analysis process.
        PcdsApplication application = (PcdsApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public RefWatcher refWatcher;



    /**
     * 内存泄漏-LeakCanary
     * SDK
     * BugLy
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        // The analysis process runs its own copy of this Application. Returning here keeps it from
        // installing the watcher, starting crash reporting or sending the update request.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        refWatcher = LeakCanary.install(this);
        Iconify.with(new FontEcModule());
        initBugly();
        // 初始化主线程handler
        mMainThreadHanler = new Handler();
    }

    /**
     * 提供给外部获取主线程handler
     *
     * @return 主线程handler
     */
    public static Handler getMainHandler() {
        return mMainThreadHanler;
    }

    /**
     * 统一程序异常捕获处理类
     */
    private void initBugly() {

        /* Bugly SDK初始化
         * 参数1：上下文对象
         * 参数2：APPID，平台注册时得到,注意替换成你的appId
         * 参数3：是否开启调试模式，调试模式下会输出'CrashReport'tag的日志
         */
        String packageName = this.getPackageName();
        // Upload is enabled only when the process name equals the package name, that is in the
        // main process, or when the name cannot be read.
        String processName = AppUtil.getProcessName(this, android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        getLocalLanguage();
        Bugly.init(this, Constant.BUGLY_APPID, false, strategy);
        String usertype;
        // The label only tags crash reports: "en" gives an English-user tag, "vie" a
        // Vietnamese-user tag, and anything else, including "zh", a Chinese-user tag.
        if (userCountry.equals("en")) {
            usertype = "英文用户";
        } else if (userCountry.equals("vie")) {
            usertype = "越南用户";
        } else {
            usertype = "中文用户";
        }

        CrashReport.setUserId(usertype);
        checkUpdate();
    }

    private void checkUpdate() {
        // Held final so the callback can compare the server's code with the installed one.
        final int code = AppUtil.getAppVersionCode(this);
        // The body sent looks like {"type":"pcds","platform":"android","code":"57"}, with the code
        // sent as a string.
        JSONObject json = new JSONObject();
        try {
            json.put("type", "pcds");
            json.put("platform", "android");
            json.put("code", "" + code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url("http://update.example/api.ashx?cla=BAILI.Modules.Systems.BLL.AppVersionAction&fn=getAppVersion")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("更新返回:" + response);
                        // A reply without a release, or without a numeric code, offers no update.
                        try {
                            AppVersion appVersion = new Gson().fromJson(response, AppVersion.class);
                            int lastCode = Integer.valueOf(appVersion.getData().get(0).getCode());
                            // Only a strictly newer code continues the chain. For example,
                            // installed 12 and server 13 proceeds, while 13 and 13 stops here.
                            if (lastCode > code) {
                                    updateDesc = appVersion.getData().get(0).getRemarks();
                                    versionName = appVersion.getData().get(0).getName();
                                    // Only the exact string "1" forces the update; null or any
                                    // other value leaves it optional.
                                    isForce = "1".equals(appVersion.getData().get(0).getForceupdate());
                                    getLanguageByBaiTrans(updateDesc);
                            }
                        } catch (RuntimeException e) {
                            // nothing to offer
                        }
                    }
                });
    }

    private void getLanguageByBaiTrans(String desc) {
        String appid = "YOUR_BAIDU_APP_ID";
        String secretKey = "YOUR_BAIDU_SECRET_KEY";

        TransApi api = new TransApi(appid, secretKey);
        OkHttpUtils.get()
                .url("http://api.fanyi.baidu.com/api/trans/vip/translate")
                .params(api.getTransResult(desc, "auto", userCountry))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed translation still shows the dialog, using the untranslated
                        // notes already in updateDesc.
                        showUpdateDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("翻译：" + response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            // Only the first entry of trans_result is used; any further entries
                            // are ignored.
                            JSONObject getJO = jo.getJSONArray("trans_result").getJSONObject(0);
                            updateDesc = getJO.getString("dst");
                            LogUtil.e("desc; " + updateDesc);
                            showUpdateDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // No translation: the notes are shown as the server gave them.
                            showUpdateDialog();
                        }
                    }
                });
    }

    /**
     * Sent as POST parameters to the update endpoint. The dialog content itself comes from
     * parseJson, not from this request's reply.
     */
    private void showUpdateDialog() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", "" + AppUtil.getAppVersionCode(this));
        // Attaches to whatever activity AppManager reports as current when the update chain
        // finishes, which may be later than startup.
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(AppManager.getInstance().currentActivity())
                //网络请求工具
                .setHttpManager(new UpdateAppHttpUtil())
                //更新地址
                .setUpdateUrl("http://update.example/api.ashx?cla=BAILI.Modules.Systems.BLL.AppVersionAction&fn=getAppVersion")
                .setPost(true)
                .setParams(params)
                .hideDialogOnDownloading(false)
                .build()
                //更新
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        LogUtil.e("apkurl:" + "https://download.example/pcds/" + "pcds-v" + versionName + ".apk");
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        //（必须）是否更新Yes,No
                        updateAppBean.setUpdate("Yes")
                                //（必须）新版本号，
                                .setNewVersion(versionName)
                                //（必须）下载地址
                                .setApkFileUrl("https://download.example/pcds/" + "pcds-v" + versionName + ".apk")
                                //（必须）更新内容
                                .setUpdateLog(updateDesc + "\n")
                                //是否强制更新，可以不设置
                                .setConstraint(isForce);
                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        updateAppManager.showDialogFragment();
                    }
                });
    }

    private void getLocalLanguage() {
        // Only the language part of the locale is used. Any language that does not end in "en",
        // "vi" or "vie" falls back to "zh".
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        userCountry = "";
        if (language.endsWith("en"))
            userCountry = "en";
        else if (language.endsWith("vi") || language.endsWith("vie"))
            userCountry = "vie";
        else
            userCountry = "zh";
        LogUtil.e(userCountry);
    }

    public static final PcdsApplication getInstance() {
        return mContext;
    }


    /**
     * 向activity的堆栈中压入一个新的activity
     *
     * @param task 新的activity
     */
    public void pushTask(WeakReference<Activity> task) {
        // Pushed references are removed only through removeTask; removeToTop and removeAll finish
        // activities but leave their entries on the stack.
        activitys.push(task);
    }

    /**
     * 从activity的堆栈中移除一个特定的activity帧
     *
     * @param task 需要被移除的Activity
     */
    public void removeTask(WeakReference<Activity> task) {
        // WeakReference does not override equals, so this removes an entry only when given the
        // same reference object that was pushed.
        activitys.remove(task);
    }

    /**
     * 移除一个特定索引的activity
     *
     * @param taskIndex 需要被移除Activity的索引
     */
    public void removeTask(int taskIndex) {
        // The guard skips indexes past the end. A negative index is not guarded and reaches
        // Vector.remove, which throws.
        if (activitys.size() > taskIndex) {
            activitys.remove(taskIndex);
        }
    }

    /**
     * 移除所有的activity，除在栈底的第一个activity
     */
    public void removeToTop() {
        int end = activitys.size();
        // Walks from the top down to index 1, so the entry at index 0 is kept. An activity already
        // finishing is not finished again.
        for (int i = end - 1; i >= 1; i--) {
            if (!activitys.get(i).get().isFinishing()) {
                activitys.get(i).get().finish();
            }
        }
    }

    /**
     * 移除所有的activity
     */
    public void removeAll() {
        for (WeakReference<Activity> task : activitys) {
            if (!task.get().isFinishing()) {
                task.get().finish();
            }
        }
    }

    /**
     * 获取栈顶的activity
     *
     * @return top activity
     */
    public Activity getTopActivity() {
        // Throws EmptyStackException when nothing has been pushed. It returns null if the top
        // activity has already been collected.
        return activitys.peek().get();
    }

    public BleManager getBleManager() {
        return bleManager;
    }

    public void setBleManager(BleManager bleManager) {
        this.bleManager = bleManager;
    }


    public void setServiceConnection(ServiceConnection serviceConnection) {
        this.mServiceConnection = serviceConnection;
    }

    public ServiceConnection getServiceConnection() {
        return mServiceConnection;
    }


    public void setBluetoothService(BluetoothService service) {
        this.myService = service;
    }

    public BluetoothService getBluetoothService() {
        return myService;
    }

    public void setBleController(BleController c) {
        this.bleController = c;
    }

    public BleController getBleController() {
        return this.bleController;
    }

}
