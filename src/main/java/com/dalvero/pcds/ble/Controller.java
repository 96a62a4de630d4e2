package com.dalvero.pcds.ble;

import com.dalvero.pcds.utils.ToByteUtils;

public abstract class Controller {
    //设置蓝牙板ID
    public abstract void SetID(long id);
    public byte[] GetBytesID(long id)
    {
        byte[] cid = ToByteUtils.longToByte(id);
        return cid;
    }
    public byte[] CreateSetIDByte(long id) {
        byte[] cid = GetBytesID(id);
        byte[] bytesSetIDInstruction = new byte[14];
        bytesSetIDInstruction[0] = (byte) 0x4A;
        bytesSetIDInstruction[1] = (byte) 0x01;
        bytesSetIDInstruction[2] = (byte) 0x71;
        bytesSetIDInstruction[3] = (byte) 0x08;
        bytesSetIDInstruction[4] = cid[7];
        bytesSetIDInstruction[5] = cid[6];
        bytesSetIDInstruction[6] = cid[5];
        bytesSetIDInstruction[7] = cid[4];
        bytesSetIDInstruction[8] = cid[3];
        bytesSetIDInstruction[9] = cid[2];
        bytesSetIDInstruction[10] = cid[1];
        bytesSetIDInstruction[11] = cid[0];
        bytesSetIDInstruction[12] = CreateCheckValue(bytesSetIDInstruction);
        bytesSetIDInstruction[13] = (byte) 0x0D;
        return bytesSetIDInstruction;
    }

    //获取手机蓝牙板信息
    public abstract void GetStatus();

    public byte[] bytesGetStatusInstruction = new byte[]{
            (byte) 0x4A,         //0 同步1
            (byte) 0x01,         //1 同步2
            (byte) 0x70,         //2 指令
            (byte) 0x01,         //3 长度
            (byte) 0x55,         //4 数据
            (byte) 0x6F,         //5 校验
            (byte) 0x0D          //6 结束
    };

    //安全童锁模式
   public byte[] CreateSafetyChildLock(boolean isOpen,byte time)
    {
        byte[] bytesSafetyChildLock = new byte[8];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x75;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x02;          //3 长度
        if(isOpen)
        {
            bytesSafetyChildLock[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesSafetyChildLock[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesSafetyChildLock[5] = time;
        bytesSafetyChildLock[6] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[7] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }

    //智能陡坡
    public byte[] CreateIntelligentAndSteep(boolean isOpen,byte uphillForceStrength,byte steepStrength)
    {
        byte[] bytesSafetyChildLock = new byte[9];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x72;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x03;          //3 长度
        if(isOpen)
        {
            bytesSafetyChildLock[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesSafetyChildLock[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesSafetyChildLock[5] = uphillForceStrength;
        bytesSafetyChildLock[6] = steepStrength;
        bytesSafetyChildLock[7] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[8] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte[] CreateDoubleSpeed(boolean isOpen,byte lowSpeed,byte highSpeed)
    {
        byte[] bytesSafetyChildLock = new byte[9];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x73;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x03;          //3 长度
        if(isOpen)
        {
            bytesSafetyChildLock[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesSafetyChildLock[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesSafetyChildLock[5] = lowSpeed;
        bytesSafetyChildLock[6] = highSpeed;
        bytesSafetyChildLock[7] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[8] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte[] CreatSuperSpeed(boolean isOpen,byte SuperSpeed)
    {
        byte[] bytesSafetyChildLock = new byte[8];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x74;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x02;          //3 长度
        if(isOpen)
        {
            bytesSafetyChildLock[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesSafetyChildLock[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesSafetyChildLock[5] = SuperSpeed;
        bytesSafetyChildLock[6] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[7] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte[] creatSuperPowerSaving(boolean isOpen,byte MaxSpeed)
    {
        byte[] bytesSafetyChildLock = new byte[8];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x73;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x02;          //3 长度
        if(isOpen)
        {
            bytesSafetyChildLock[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesSafetyChildLock[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesSafetyChildLock[5] = MaxSpeed;
        bytesSafetyChildLock[6] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[7] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte[] createBoosterTrolley(boolean isOpen,byte cartTorque)
    {
        byte[] bytesSafetyChildLock = new byte[8];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x78;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x02;          //3 长度
        if(isOpen)
        {
            bytesSafetyChildLock[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesSafetyChildLock[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesSafetyChildLock[5] = cartTorque;
        bytesSafetyChildLock[6] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[7] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte[] createAutomaticCycle(boolean isOpen,byte cruiseTime)
    {
        byte[] bytesSafetyChildLock = new byte[8];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x79;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x02;          //3 长度
        if(isOpen)
        {
            bytesSafetyChildLock[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesSafetyChildLock[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesSafetyChildLock[5] = cruiseTime;
        bytesSafetyChildLock[6] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[7] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte[] createMildEdition(byte version,byte CurrentimitingRatio,byte EABS,byte StartUpTime)
    {
        byte[] bytesSafetyChildLock = new byte[10];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x7A;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x04;          //3 长度
        bytesSafetyChildLock[4] = version;
        bytesSafetyChildLock[5] = CurrentimitingRatio;
        bytesSafetyChildLock[6] = EABS;
        bytesSafetyChildLock[7] = StartUpTime;
        bytesSafetyChildLock[8] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[9] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte[] createDriveMode(byte version)
    {
        byte[] bytesSafetyChildLock = new byte[7];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x7B;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x01;          //3 长度
        bytesSafetyChildLock[4] = version;
        bytesSafetyChildLock[5] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[6] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    //限流比
    public byte[] CreateSetCurrentRatioByte(byte value)
    {
        byte[] bytesSafetyChildLock = new byte[7];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x72;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x01;          //3 长度
        bytesSafetyChildLock[4] = value;
        bytesSafetyChildLock[5] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[6] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte[] CreateSetSetEABSStrengthByte(byte value)
    {
        byte[] bytesSafetyChildLock = new byte[7];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x73;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x01;          //3 长度
        bytesSafetyChildLock[4] = value;
        bytesSafetyChildLock[5] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[6] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte[] CreateSetForceStrengthByte(byte value)
    {
        byte[] bytesSafetyChildLock = new byte[7];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x74;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x01;          //3 长度
        bytesSafetyChildLock[4] = value;
        bytesSafetyChildLock[5] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[6] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte[] CreateSetSteepStrengthByte(byte value)
    {
        byte[] bytesSafetyChildLock = new byte[7];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x75;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x01;          //3 长度
        bytesSafetyChildLock[4] = value;
        bytesSafetyChildLock[5] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[6] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte[] CreateSetStartDurationByte(byte value)
    {
        byte[] bytesSafetyChildLock = new byte[7];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x76;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x01;          //3 长度
        bytesSafetyChildLock[4] = value;
        bytesSafetyChildLock[5] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[6] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    //电池类型
    public byte[] createBatteryType(byte batteryType)
    {
        byte[] bytesSafetyChildLock = new byte[7];
        bytesSafetyChildLock[0] = (byte) 0x4A;          //0 同步1
        bytesSafetyChildLock[1] = (byte) 0x01;          //1 同步2
        bytesSafetyChildLock[2] = (byte) 0x7C;          //2 指令
        bytesSafetyChildLock[3] = (byte) 0x01;          //3 长度
        bytesSafetyChildLock[4] = batteryType;
        bytesSafetyChildLock[5] = CreateCheckValue(bytesSafetyChildLock);
        bytesSafetyChildLock[6] = (byte) 0x0D;
        return  bytesSafetyChildLock;
    }
    public byte CreateCheckValue(byte[] bytes) {
        int resValue = 0;
        byte result;
        resValue = bytes[0] ^ bytes[1];
        for (int g = 2; g < bytes.length - 2; g++) {
            resValue ^= bytes[g];
        }
        result = (byte) resValue;
        return result;
    }
}
