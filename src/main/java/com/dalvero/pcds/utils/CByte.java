package com.dalvero.pcds.utils;

import com.clj.fastble.utils.HexUtil;

public class CByte {

    /**
     * CacheByte holds one frame being reassembled from notifications; Position is the count of
     * bytes already in it. Both are static, so every caller shares one buffer.
     */
    private static byte[] CacheByte=new byte[64];//定义缓存大小为64B
    private static int Position=0;

    private static void ReceivedDataToCache(byte[] data){
        LogUtil.e("收到的蓝牙回执："+ String.valueOf(HexUtil.encodeHex((data))));
        int len = Math.min(data.length, CacheByte.length);
        // An incoming chunk that would not fit after the bytes already held is written from index
        // 0 instead, overwriting the partial frame. A chunk longer than 64 bytes is cut to its
        // first 64.
        if (Position < 0 || Position + len > CacheByte.length) {
            Position = 0;//缓冲区已满，丢弃旧数据
        }
        System.arraycopy(data, 0, CacheByte, Position, len);//把data数组的内容拷贝到CacheByte，起始位置从Position开始
        Position += len;
    }

    public static void clearData(){
        Position=0;
        CacheByte =new byte[64];
    }


    /**
     * Appends the chunk, realigns the buffer on the first 'K' or 'Z', and returns one complete
     * frame, or null while the frame is incomplete, its length byte is out of range, or its XOR
     * check fails.
     */
    public synchronized static byte[] PopData(byte[] data) {
        ReceivedDataToCache(data);
        byte[] OutData=null;
        int index=0;

        // Every byte held is searched; with no start byte index stays 0.
        for (int i = 0; i < Position; i++) {
            if (CacheByte[i] == 'K' ||  CacheByte[i] == 'Z') {
                index=i;
                break;
            }
        }
        shiftleft(CacheByte, index);//左移缓冲区
        // The shift rotates; it does not discard. The skipped bytes wrap to the tail, and only
        // Position marks where valid data ends.
        Position = Position - index;//此为缓冲区长度
        // Until the length byte has arrived, byte 3 is stale too.
        if (Position < 4) return null;
        // Frame layout: byte 3 is the payload length n, and the whole frame is n+6 bytes, with the
        // XOR check at n+4 and 0x0D at n+5. For example, n=30 gives a 36-byte frame with the check
        // at 34 and the terminator at 35.
        int effectDataLength=CacheByte[3];//有效数据长度
        // A signed byte above 127 reads as negative, and n+6 above 64 cannot fit, so either case
        // resets the buffer. Without this, index n+5 could fall outside the array.
        if (effectDataLength < 0 || effectDataLength + 6 > CacheByte.length) {
            clearData();//长度超出缓冲区，丢弃数据
            return null;
        }
        byte[] ReceivedBytes=new byte[1];
        ReceivedBytes[0]=CacheByte[effectDataLength+5];//获取校验结束位
        // Bytes at or past Position are stale, so the end byte counts only once the whole frame
        // has arrived.
        if (Position >= effectDataLength+6 && ReceivedBytes[0] == 0x0D){//判断结束位

            OutData=new byte[effectDataLength+6];
            System.arraycopy(CacheByte, 0, OutData, 0, effectDataLength+6);
            // The frame bytes are cleared and dropped whether or not the check matches, so a
            // corrupt frame is not retried; the bytes after it, the start of the next frame, are
            // moved to the front and kept.
            if (createCheckValue(OutData)!=OutData[OutData.length-2]) OutData=null;//此命令要返回的值为异或效验，须加效验值
                for (int i = 0; i < effectDataLength+6; i++) {
                    CacheByte[i]=0;
                }
                shiftleft(CacheByte, effectDataLength+6);
                Position -= effectDataLength+6;

        }
        return OutData;
    }


    /**
     * Rotates the array left by n places, one place per pass, so the cost is n times the array
     * length.
     */
    private static void shiftleft(byte[] array, int n) {
        for (int i = n%array.length; i>0; i--) {
            byte temp = array[0];
            for (int j = 0; j < array.length-1; j++) {
                array[j] = array[j+1];
            }
            array[array.length-1] = temp;
        }
    }
    /**
     * 校验指令执行结果
     * @param data
     * @return
     */
    public static boolean checkCommandStatus(byte[] data){
        boolean result=false;
        if(data.length>= 3){
            byte commandStatus=data[data.length- 3];
            result= commandStatus == 1;
        }
        return result;
    }


    /**
     * 异或校验
     * @param bytes
     * @return
     */
    private static byte createCheckValue(byte[] bytes){
        int temp = bytes[0]^bytes[1];
        for (int i = 2; i < bytes.length-2; i++) {
            temp = temp^bytes[i];
        }
        return (byte) temp;
    }
}
