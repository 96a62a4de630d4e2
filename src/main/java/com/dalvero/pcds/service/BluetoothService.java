/*
 * Runs a bound Android service that keeps a partial wake lock, reuses or creates the app-wide BLE
 * manager, connects to the controller by device name and turns its status frames into stored
 * settings. connectDevice drives the flow: success triggers service discovery, and discovery sends
 * a status request on the main thread. On the home page it first enables notifications, whose
 * chunks are joined by CByte.PopData into checked frames that readBleCharacterCallback parses into
 * two ControllerInfor objects. Progress and results leave as EventBus ConnectEvent and
 * ReadStatusEvent posts, and link state is shared through PcdsApplication's isConnect flag.
 */
package com.dalvero.pcds.service;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.baoyz.treasure.Treasure;
import com.clj.fastble.BleManager;
import com.clj.fastble.bluetooth.BleGattCallback;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;
import com.dalvero.pcds.Enum.BikeStyle;
import com.dalvero.pcds.Enum.ControllerModel;
import com.dalvero.pcds.R;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.ble.impl.BleController;
import com.dalvero.pcds.messagevent.ConnectEvent;
import com.dalvero.pcds.messagevent.ReadStatusEvent;
import com.dalvero.pcds.model.ControllerInfor;
import com.dalvero.pcds.utils.CByte;
import com.dalvero.pcds.utils.ToByteUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Started from onStart and bound through MyBinder; the BLE manager and controller it uses are
 * shared through PcdsApplication, so they outlive this service instance.
 */
public class BluetoothService extends Service {
    /**
     * Holds the full runtime class name, used as the log tag for this service's messages.
     */
    private String TAG = getClass().getName();
    /**
     * Filled in onCreate from PcdsApplication, so every screen that talks to the controller goes
     * through the same manager and connection.
     */
    private BleManager bleManager;
    //申请电源锁
    PowerManager.WakeLock wakeLock;


    ////////////////////////////// 绑定服务 ///////////////////////////////////////////////////////
    public class MyBinder extends Binder {
        /**
         * Gives bound clients the live service instance, so they can call connectDevice on it
         * directly.
         */
        public BluetoothService getMyService() {
            return BluetoothService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service.
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager mManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, so BLE callbacks keep
        // arriving; it is released in onDestroy.
        wakeLock = mManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BluetoothService.class.getName());
        wakeLock.acquire();  //加夜锁 屏幕黑屏时仍运行

        // Only when the application holds no manager yet is one created, initialised with this
        // service as context, and registered with a BleController wrapping it; otherwise the
        // existing pair is reused, so init runs once.
        bleManager=PcdsApplication.getInstance().getBleManager();
        if (bleManager == null) {
            bleManager = BleManager.getInstance();
            // 蓝牙初始化
            bleManager.init(this);
            PcdsApplication.getInstance().setBleManager(bleManager);
            PcdsApplication.getInstance().setBleController(new BleController(bleManager));
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // 启动时连接蓝牙
        if(bleManager!=null){
            // A new connect attempt starts only while the link is down, so a repeated start does
            // not open a second connection.
            if (!bleManager.isConnected()) {
                Log.i(TAG,"tb1 connectDevice()star");
                connectDevice();
                Log.i(TAG,"tb1 connectDevice()");
            }
        }else{
            // This branch first fetches the manager from PcdsApplication, then applies the same
            // connected check.
            bleManager = PcdsApplication.getInstance().getBleManager();
            if (!bleManager.isConnected()) {
                connectDevice();
            }
        }


    }


    ///////////////////////////////////////// 连接管理 //////////////////////////////////////////////////
    public void connectDevice() {
        // Posting a not-connected event first lets listeners show the connecting state before any
        // callback runs.
        EventBus.getDefault().post(new ConnectEvent(false, getString(R.string.bluetooth_connect)));
        Log.i(TAG,"开始蓝牙连接");
        // The target is chosen by BleController.DEVICE_NAME and bounded by BleController.TIME_OUT;
        // the three callbacks below carry the rest of the connect flow.
        bleManager.connectDevice(BleController.DEVICE_NAME, BleController.TIME_OUT, false, new BleGattCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                // The link is reported as up before discovery; service discovery must finish
                // before the status request or notifications can use the service UUIDs.
                EventBus.getDefault().post(new ConnectEvent(true,getString(R.string.bluetooth_connect)));
                gatt.discoverServices();
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                Log.i(TAG,"tb1 服务被发现！Status=" + status);
                EventBus.getDefault().post(new ConnectEvent(true,getString(R.string.control_reading)));
                // isConnect is set only once services are found, and onConnectFailure clears it
                // again.
                PcdsApplication.getInstance().isConnect=true;
                // Only on the home page are notifications enabled on FFE1, so status frames reach
                // readBleCharacterCallback; they are enabled before the status request, so that
                // its reply is not missed. Elsewhere GetStatus1 is sent without a listener.
                if (PcdsApplication.getInstance().isFlagHomePage) {
                    PcdsApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.notifyDevice(BleController.UUID_SERVICE
                                    ,BleController.UUID_WRITE, readBleCharacterCallback);
                            PcdsApplication.getInstance().getBleController().GetStatus1();
                        }
                    });
                }else{
                    PcdsApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            PcdsApplication.getInstance().getBleController().GetStatus1();

                        }
                    });
                }

            }

            @Override
            public void onConnectFailure(BleException exception) {
                // Clearing the frame cache drops any partial frame from the old link, so its bytes
                // cannot join a frame from the next connection.
                CByte.clearData();
                PcdsApplication.getInstance().isConnect=false;
                EventBus.getDefault().post(new ConnectEvent(false,getString(R.string.bluetooth_connect_failed)));
                Log.e(TAG,"tb1 连接失败或连接中断：" + exception.toString());
                // The failure toast text depends on whether the home page is showing; it is posted
                // to the main handler because this callback may arrive off the UI thread.
                if(!PcdsApplication.getInstance().isFlagHomePage){
                    PcdsApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),getString(R.string.bluetooth_failed_or_interruption),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    PcdsApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),getString(R.string.bluetooth_connect_failed_check),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        if(bleManager!=null){
            // Closing the GATT here ends the connection along with the service; the wake lock is
            // then released exactly once and nulled.
            bleManager.closeBluetoothGatt();
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    ///////////////////////////////////////// 读蓝牙数据 //////////////////////////////////////////////////
    private BleCharacterCallback readBleCharacterCallback=new BleCharacterCallback() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            // Each notification chunk is appended to the shared cache; PopData returns a full
            // frame only once a start byte, length, 0x0D end byte and XOR check all match, and
            // null otherwise, so most chunks end here.
            byte[] receivedbuffertemp=CByte.PopData(characteristic.getValue());

            // Only frames starting with 'K' and longer than 35 bytes are parsed, because the reads
            // below go up to index 35.
            if (receivedbuffertemp !=null && receivedbuffertemp.length > 35 && receivedbuffertemp[0] == 'K') {
                // Two ControllerInfor objects are loaded: the main one, cleared and fully
                // refilled, and a second one under key "2" that only receives the ten tunable
                // settings copied at the end.
                ControllerInfor preferences= Treasure.get(getApplicationContext(),ControllerInfor.class);
                ControllerInfor preferencesbak= Treasure.get(getApplicationContext(),ControllerInfor.class,"2");
                preferences.clear();
                //设备编号
                long id=ToByteUtils.bytesToLong(new byte[]{receivedbuffertemp[4],receivedbuffertemp[5],receivedbuffertemp[6]
                        ,receivedbuffertemp[7],receivedbuffertemp[8],receivedbuffertemp[9],receivedbuffertemp[10],receivedbuffertemp[11]});
                // The device id comes from the eight bytes at indexes 4 to 11, passed together to
                // bytesToLong and stored as a decimal string.
                preferences.setId(String.valueOf(id));
                //电流比
                preferences.setCurrentRatio(String.valueOf(receivedbuffertemp[12] & 0xff));
                //EABS强度
                preferences.setEabsStrength(String.valueOf(receivedbuffertemp[13] & 0xff));
                //上坡加力强度
                preferences.setUphillAfterburnerStrength(String.valueOf((int)((receivedbuffertemp[14] & 0xff)*0.4)));


                // Byte 15 is mapped as 1-(b-15)/20 and rounded to 2 decimals, so b=15 gives 1.0
                // and b=25 gives 0.5. Byte 17 uses the same scheme with (45,40); byte 18 is
                // (b-80)/20, the inverse of the 80+20*r the function settings send.
                preferences.setSteepSlowIntensity(String.valueOf(Math.round((1-(((receivedbuffertemp[15] & 0xff)-15)/(float)20))*100)/(double)100));
                // Start time is byte 16 in tenths, so a byte of 15 is stored as 1.5.
                preferences.setStartTime(String.valueOf((receivedbuffertemp[16] & 0xff)*0.1));
                preferences.setLowSpeedRatio(String.valueOf(Math.round((1-(((receivedbuffertemp[17] & 0xff)-45)/(float)40))*100)/(double)100));
                preferences.setHighSpeedRatio(String.valueOf(Math.round((((receivedbuffertemp[18] & 0xff)-80)/(float)20)*100)/(double)100));
                // Overspeed ratio is byte 19 minus 100, so 110 is stored as 10 and bytes below 100
                // give negative values.
                preferences.setOverspeedRatio(String.valueOf(((receivedbuffertemp[19] & 0xff)-100)));
                preferences.setChildlockDelayTime(String.valueOf(receivedbuffertemp[20] & 0xff));
                //推车助力强度
                preferences.settrolleyPower(String.valueOf(receivedbuffertemp[14] & 0xff));
                //当前电压
                preferences.setCurrentVoltage(String.valueOf((int)(ToByteUtils.bytesToInt(new byte[]{0,0,receivedbuffertemp[21],receivedbuffertemp[22]})*0.1)));

                //电池类型
                preferences.setBatteryType(String.valueOf(receivedbuffertemp[29] & 0xff));

                // Byte 30 holds the enable flags; entries 0 to 6 are read and entry 7 is ignored.
                // Byte 31 below holds the matching on/off states in the same order.
                boolean[] switch1= ToByteUtils.getBooleanArray(receivedbuffertemp[30]);

                preferences.setSafetyChildLockEnabled(switch1[0]);
                preferences.setIntelligentSteepSlowEnable(switch1[1]);
                preferences.setDoubleSpeedEnable(switch1[2]);
                preferences.setOverspeedEnabled(switch1[3]);
                preferences.setAutomaticCruiseEnable(switch1[4]);
                preferences.setSuperPowerSavingEnable(switch1[5]);
                preferences.setTrolleyPowerBoost(switch1[6]);

                boolean[] switch2= ToByteUtils.getBooleanArray(receivedbuffertemp[31]);

                preferences.setSafeChildLockOpen(switch2[0]);
                preferences.setIntelligentSteepSlowOpen(switch2[1]);
                preferences.setDoubleSpeed(switch2[2]);
                preferences.setOverspeedOn(switch2[3]);
                preferences.setAutomaticCruiseOn(switch2[4]);
                preferences.setSuperEnergySavingOpen(switch2[5]);
                preferences.setTrolleyPowerOn(switch2[6]);


                // The controller model byte is lowered by one before the getEnum lookup, so a byte
                // of 1 asks for index 0; the drive mode on byte 33 is handled the same way.
                ControllerModel controllerModel=ToByteUtils.getEnum(ControllerModel.class ,receivedbuffertemp[32]-1);
                preferences.setControllerMode(controllerModel.name());

                BikeStyle bikeStyle=ToByteUtils.getEnum(BikeStyle.class ,receivedbuffertemp[33]-1);
                preferences.setDriveMode(bikeStyle.name());

                // The voltage mode byte is mapped to a fixed label by getVoltageModeName.
                preferences.setVoltageMode(getVoltageModeName(receivedbuffertemp[34] & 0xff));

                // Byte 35 holds fault and protection flags, and all eight entries are read.
                boolean[] Byte35= ToByteUtils.getBooleanArray(receivedbuffertemp[35]);

                preferences.setControllerFailure(Byte35[0]);
                preferences.setMotorPhaseLoss(Byte35[1]);
                preferences.setMotorHallFailure(Byte35[2]);
                preferences.setTurnFault(Byte35[3]);
                preferences.setUndervoltageProtection(Byte35[4]);
                preferences.setAntiCoasterProtection(Byte35[5]);
                preferences.setOvercurrentProtection(Byte35[6]);
                preferences.setStallProtection(Byte35[7]);

                // Only the adjustable settings are mirrored into the second object. Note that
                // trolleyPower holds raw byte 14, while uphill strength holds byte 14 times 0.4,
                // truncated, so 50 gives 20.
                preferencesbak.setCurrentRatio(preferences.getCurrentRatio());
                preferencesbak.setEabsStrength(preferences.getEabsStrength());
                preferencesbak.setUphillAfterburnerStrength(preferences.getUphillAfterburnerStrength());
                preferencesbak.setSteepSlowIntensity(preferences.getSteepSlowIntensity());
                preferencesbak.setStartTime(preferences.getStartTime());
                preferencesbak.setLowSpeedRatio(preferences.getLowSpeedRatio());
                preferencesbak.setHighSpeedRatio(preferences.getHighSpeedRatio());
                preferencesbak.setOverspeedRatio(preferences.getOverspeedRatio());
                preferencesbak.setChildlockDelayTime(preferences.getChildlockDelayTime());
                preferencesbak.settrolleyPower(preferences.gettrolleyPower());
                Log.d("preferences",preferences.toString());
                // Success is announced only after a whole status frame has been parsed and stored;
                // incomplete or rejected frames post nothing.
                EventBus.getDefault().post(new ReadStatusEvent(true,getString(R.string.control_reading_success)));
            }



        }

        @Override
        public void onFailure(BleException exception) {
            // A failed notification is only logged; there is no retry here.
            Log.e(TAG,"read: "+exception.toString());
        }

        // Maps voltage mode codes 1 to 8 to fixed labels; any other code yields an empty string.
        public String getVoltageModeName(int data) {

            String name = "";

            switch (data) {
                case (1):
                    name = "48v60v通配车款";
                    break;
                case (2):
                    name = "60v72v通配车款";
                    break;
                case (3):
                    name = "72v84v通配车款";
                    break;
                case (4):
                    name = "48v单模";
                    break;
                case (5):
                    name = "60v单模";
                    break;
                case (6):
                    name = "72v单模";
                    break;
                case (7):
                    name = "84v单模";
                    break;
                case (8):
                    name = "96v单模";
                    break;
            }

            return name;
        }

    };


}
