/*
 * Builds the fixed-format byte frames sent to a Bluetooth board, one builder per setting, and
 * leaves SetID and GetStatus to subclasses. Every frame has the same shape: sync bytes 0x4A and
 * 0x01, a command byte, a length byte equal to the number of data bytes, the data, a checksum from
 * CreateCheckValue, and the terminator 0x0D. A frame is therefore always the length value plus six
 * bytes. The builders share no state: each allocates a fresh array, computes the checksum into the
 * second-to-last slot and then writes the terminator.
 */
package com.dalvero.pcds.ble;

import com.dalvero.pcds.utils.ToByteUtils;

public abstract class Controller {
    //设置蓝牙板ID
    public abstract void SetID(long id);
    /**
     * Delegates to ToByteUtils.longToByte. CreateSetIDByte reads indexes 0 through 7 of the
     * result, so it relies on that array holding at least eight bytes.
     */
    public byte[] GetBytesID(long id)
    {
        byte[] cid = ToByteUtils.longToByte(id);
        return cid;
    }
    public byte[] CreateSetIDByte(long id) {
        byte[] cid = GetBytesID(id);
        // Command 0x71 carries eight data bytes, giving 14 bytes in all. The ID bytes are copied
        // in reverse index order, cid[7] into slot 4 down to cid[0] into slot 11, so the
        // highest-index byte of the converted array is sent first.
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
        // The checksum is taken while slots 12 and 13 are still zero. CreateCheckValue skips the
        // last two slots anyway, so the order only matters for readability.
        bytesSetIDInstruction[12] = CreateCheckValue(bytesSetIDInstruction);
        bytesSetIDInstruction[13] = (byte) 0x0D;
        return bytesSetIDInstruction;
    }

    //获取手机蓝牙板信息
    public abstract void GetStatus();

    /**
     * A prebuilt status request: command 0x70 with the single data byte 0x55. Its checksum is
     * stored as a literal and matches the rule: 0x4A^0x01^0x70^0x01^0x55 = 0x6F. The same array
     * object is returned to every reader of this field, so a write into it changes every later
     * use.
     */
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
        // Command 0x75 with two data bytes, the on/off flag and the time value copied unchanged,
        // making an 8-byte frame. It shares command byte 0x75 with CreateSetSteepStrengthByte and
        // differs from it only in length and payload.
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
        // Command 0x72 with three data bytes. For example, open with strengths 0x05 and 0x03 gives
        // a checksum of 0x4A^0x01^0x72^0x03^0x01^0x05^0x03 = 0x3D, then 0x0D.
        // CreateSetCurrentRatioByte uses the same command byte 0x72 with length 1.
        byte[] bytesIntelligentAndSteep = new byte[9];
        bytesIntelligentAndSteep[0] = (byte) 0x4A;          //0 同步1
        bytesIntelligentAndSteep[1] = (byte) 0x01;          //1 同步2
        bytesIntelligentAndSteep[2] = (byte) 0x72;          //2 指令
        bytesIntelligentAndSteep[3] = (byte) 0x03;          //3 长度
        if(isOpen)
        {
            bytesIntelligentAndSteep[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesIntelligentAndSteep[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        // Both strength bytes are passed through unchecked; any range limit must be applied by the
        // caller.
        bytesIntelligentAndSteep[5] = uphillForceStrength;
        bytesIntelligentAndSteep[6] = steepStrength;
        bytesIntelligentAndSteep[7] = CreateCheckValue(bytesIntelligentAndSteep);
        bytesIntelligentAndSteep[8] = (byte) 0x0D;
        return  bytesIntelligentAndSteep;
    }
    public byte[] CreateDoubleSpeed(boolean isOpen,byte lowSpeed,byte highSpeed)
    {
        // Command 0x73 with three data bytes: the flag, then the low and high speed values in that
        // order. The same command byte appears in creatSuperPowerSaving with length 2 and in
        // CreateSetSetEABSStrengthByte with length 1.
        byte[] bytesDoubleSpeed = new byte[9];
        bytesDoubleSpeed[0] = (byte) 0x4A;          //0 同步1
        bytesDoubleSpeed[1] = (byte) 0x01;          //1 同步2
        bytesDoubleSpeed[2] = (byte) 0x73;          //2 指令
        bytesDoubleSpeed[3] = (byte) 0x03;          //3 长度
        if(isOpen)
        {
            bytesDoubleSpeed[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesDoubleSpeed[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesDoubleSpeed[5] = lowSpeed;
        bytesDoubleSpeed[6] = highSpeed;
        bytesDoubleSpeed[7] = CreateCheckValue(bytesDoubleSpeed);
        bytesDoubleSpeed[8] = (byte) 0x0D;
        return  bytesDoubleSpeed;
    }
    public byte[] CreatSuperSpeed(boolean isOpen,byte SuperSpeed)
    {
        // Command 0x74 with two data bytes: the flag and the speed value.
        // CreateSetForceStrengthByte also uses 0x74, with length 1.
        byte[] bytesSuperSpeed = new byte[8];
        bytesSuperSpeed[0] = (byte) 0x4A;          //0 同步1
        bytesSuperSpeed[1] = (byte) 0x01;          //1 同步2
        bytesSuperSpeed[2] = (byte) 0x74;          //2 指令
        bytesSuperSpeed[3] = (byte) 0x02;          //3 长度
        if(isOpen)
        {
            bytesSuperSpeed[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesSuperSpeed[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesSuperSpeed[5] = SuperSpeed;
        bytesSuperSpeed[6] = CreateCheckValue(bytesSuperSpeed);
        bytesSuperSpeed[7] = (byte) 0x0D;
        return  bytesSuperSpeed;
    }
    public byte[] creatSuperPowerSaving(boolean isOpen,byte MaxSpeed)
    {
        // Built with command byte 0x73 and length 2. Its bytes differ from a CreateDoubleSpeed
        // frame only in length, payload size and checksum.
        byte[] bytesSuperPowerSaving = new byte[8];
        bytesSuperPowerSaving[0] = (byte) 0x4A;          //0 同步1
        bytesSuperPowerSaving[1] = (byte) 0x01;          //1 同步2
        bytesSuperPowerSaving[2] = (byte) 0x73;          //2 指令
        bytesSuperPowerSaving[3] = (byte) 0x02;          //3 长度
        if(isOpen)
        {
            bytesSuperPowerSaving[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesSuperPowerSaving[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesSuperPowerSaving[5] = MaxSpeed;
        bytesSuperPowerSaving[6] = CreateCheckValue(bytesSuperPowerSaving);
        bytesSuperPowerSaving[7] = (byte) 0x0D;
        return  bytesSuperPowerSaving;
    }
    public byte[] createBoosterTrolley(boolean isOpen,byte cartTorque)
    {
        // Command 0x78 with two data bytes: the flag and the torque value, copied unchanged into
        // slot 5.
        byte[] bytesBoosterTrolley = new byte[8];
        bytesBoosterTrolley[0] = (byte) 0x4A;          //0 同步1
        bytesBoosterTrolley[1] = (byte) 0x01;          //1 同步2
        bytesBoosterTrolley[2] = (byte) 0x78;          //2 指令
        bytesBoosterTrolley[3] = (byte) 0x02;          //3 长度
        if(isOpen)
        {
            bytesBoosterTrolley[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesBoosterTrolley[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesBoosterTrolley[5] = cartTorque;
        bytesBoosterTrolley[6] = CreateCheckValue(bytesBoosterTrolley);
        bytesBoosterTrolley[7] = (byte) 0x0D;
        return  bytesBoosterTrolley;
    }
    public byte[] createAutomaticCycle(boolean isOpen,byte cruiseTime)
    {
        // Command 0x79 with two data bytes: the flag and the cruise time value, copied unchanged
        // into slot 5.
        byte[] bytesAutomaticCycle = new byte[8];
        bytesAutomaticCycle[0] = (byte) 0x4A;          //0 同步1
        bytesAutomaticCycle[1] = (byte) 0x01;          //1 同步2
        bytesAutomaticCycle[2] = (byte) 0x79;          //2 指令
        bytesAutomaticCycle[3] = (byte) 0x02;          //3 长度
        if(isOpen)
        {
            bytesAutomaticCycle[4] = (byte) 0x01;      //4 数据0x01开、0x00关
        }
        else {
            bytesAutomaticCycle[4] = (byte) 0x00;      //4 数据0x01开、0x00关
        }
        bytesAutomaticCycle[5] = cruiseTime;
        bytesAutomaticCycle[6] = CreateCheckValue(bytesAutomaticCycle);
        bytesAutomaticCycle[7] = (byte) 0x0D;
        return  bytesAutomaticCycle;
    }
    public byte[] createMildEdition(byte version,byte CurrentimitingRatio,byte EABS,byte StartUpTime)
    {
        // Command 0x7A with four data bytes and no on/off flag: version, current-limiting ratio,
        // EABS value and start-up time, in that order. This gives a 10-byte frame.
        byte[] bytesMildEdition = new byte[10];
        bytesMildEdition[0] = (byte) 0x4A;          //0 同步1
        bytesMildEdition[1] = (byte) 0x01;          //1 同步2
        bytesMildEdition[2] = (byte) 0x7A;          //2 指令
        bytesMildEdition[3] = (byte) 0x04;          //3 长度
        bytesMildEdition[4] = version;
        bytesMildEdition[5] = CurrentimitingRatio;
        bytesMildEdition[6] = EABS;
        bytesMildEdition[7] = StartUpTime;
        bytesMildEdition[8] = CreateCheckValue(bytesMildEdition);
        bytesMildEdition[9] = (byte) 0x0D;
        return  bytesMildEdition;
    }
    public byte[] createDriveMode(byte version)
    {
        // Command 0x7B with one data byte. For example, version 0x02 gives
        // 0x4A^0x01^0x7B^0x01^0x02 = 0x33 as the checksum, so the frame is 4A 01 7B 01 02 33 0D.
        byte[] bytesDriveMode = new byte[7];
        bytesDriveMode[0] = (byte) 0x4A;          //0 同步1
        bytesDriveMode[1] = (byte) 0x01;          //1 同步2
        bytesDriveMode[2] = (byte) 0x7B;          //2 指令
        bytesDriveMode[3] = (byte) 0x01;          //3 长度
        bytesDriveMode[4] = version;
        bytesDriveMode[5] = CreateCheckValue(bytesDriveMode);
        bytesDriveMode[6] = (byte) 0x0D;
        return  bytesDriveMode;
    }
    //限流比
    public byte[] CreateSetCurrentRatioByte(byte value)
    {
        // The single-value builders below share one 7-byte layout with length 1. Only the command
        // byte changes, running 0x72 through 0x76.
        byte[] bytesSetCurrentRatio = new byte[7];
        bytesSetCurrentRatio[0] = (byte) 0x4A;          //0 同步1
        bytesSetCurrentRatio[1] = (byte) 0x01;          //1 同步2
        bytesSetCurrentRatio[2] = (byte) 0x72;          //2 指令
        bytesSetCurrentRatio[3] = (byte) 0x01;          //3 长度
        bytesSetCurrentRatio[4] = value;
        bytesSetCurrentRatio[5] = CreateCheckValue(bytesSetCurrentRatio);
        bytesSetCurrentRatio[6] = (byte) 0x0D;
        return  bytesSetCurrentRatio;
    }
    public byte[] CreateSetSetEABSStrengthByte(byte value)
    {
        byte[] bytesSetEABSStrength = new byte[7];
        bytesSetEABSStrength[0] = (byte) 0x4A;          //0 同步1
        bytesSetEABSStrength[1] = (byte) 0x01;          //1 同步2
        bytesSetEABSStrength[2] = (byte) 0x73;          //2 指令
        bytesSetEABSStrength[3] = (byte) 0x01;          //3 长度
        bytesSetEABSStrength[4] = value;
        bytesSetEABSStrength[5] = CreateCheckValue(bytesSetEABSStrength);
        bytesSetEABSStrength[6] = (byte) 0x0D;
        return  bytesSetEABSStrength;
    }
    public byte[] CreateSetForceStrengthByte(byte value)
    {
        byte[] bytesSetForceStrength = new byte[7];
        bytesSetForceStrength[0] = (byte) 0x4A;          //0 同步1
        bytesSetForceStrength[1] = (byte) 0x01;          //1 同步2
        bytesSetForceStrength[2] = (byte) 0x74;          //2 指令
        bytesSetForceStrength[3] = (byte) 0x01;          //3 长度
        bytesSetForceStrength[4] = value;
        bytesSetForceStrength[5] = CreateCheckValue(bytesSetForceStrength);
        bytesSetForceStrength[6] = (byte) 0x0D;
        return  bytesSetForceStrength;
    }
    public byte[] CreateSetSteepStrengthByte(byte value)
    {
        byte[] bytesSetSteepStrength = new byte[7];
        bytesSetSteepStrength[0] = (byte) 0x4A;          //0 同步1
        bytesSetSteepStrength[1] = (byte) 0x01;          //1 同步2
        bytesSetSteepStrength[2] = (byte) 0x75;          //2 指令
        bytesSetSteepStrength[3] = (byte) 0x01;          //3 长度
        bytesSetSteepStrength[4] = value;
        bytesSetSteepStrength[5] = CreateCheckValue(bytesSetSteepStrength);
        bytesSetSteepStrength[6] = (byte) 0x0D;
        return  bytesSetSteepStrength;
    }
    public byte[] CreateSetStartDurationByte(byte value)
    {
        // Command 0x76 is used only by this builder among those here.
        byte[] bytesSetStartDuration = new byte[7];
        bytesSetStartDuration[0] = (byte) 0x4A;          //0 同步1
        bytesSetStartDuration[1] = (byte) 0x01;          //1 同步2
        bytesSetStartDuration[2] = (byte) 0x76;          //2 指令
        bytesSetStartDuration[3] = (byte) 0x01;          //3 长度
        bytesSetStartDuration[4] = value;
        bytesSetStartDuration[5] = CreateCheckValue(bytesSetStartDuration);
        bytesSetStartDuration[6] = (byte) 0x0D;
        return  bytesSetStartDuration;
    }
    //电池类型
    public byte[] createBatteryType(byte batteryType)
    {
        // Command 0x7C with one data byte, the battery type value copied unchanged.
        byte[] bytesBatteryType = new byte[7];
        bytesBatteryType[0] = (byte) 0x4A;          //0 同步1
        bytesBatteryType[1] = (byte) 0x01;          //1 同步2
        bytesBatteryType[2] = (byte) 0x7C;          //2 指令
        bytesBatteryType[3] = (byte) 0x01;          //3 长度
        bytesBatteryType[4] = batteryType;
        bytesBatteryType[5] = CreateCheckValue(bytesBatteryType);
        bytesBatteryType[6] = (byte) 0x0D;
        return  bytesBatteryType;
    }
    /**
     * XORs every byte from index 0 up to index length-3, leaving out the checksum and terminator
     * slots. Bytes are sign-extended to int, but XOR keeps the low eight bits equal to the XOR of
     * the raw bytes, and the cast back keeps only those bits. An array shorter than two bytes
     * throws on bytes[1]. Lengths 2 and 3 return bytes[0]^bytes[1], because the loop never runs.
     */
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
