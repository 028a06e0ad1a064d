/*
 * A byte FIFO over a fixed 5 KiB array, with live bytes in slots 1..rear, so rear is also the
 * length. put appends after rear, while get takes slot 1 and shifts every later byte down one
 * place.
 */
package com.fentalix.ring.logic.msg;

import com.fentalix.ring.utils.LogFactory;

import org.slf4j.Logger;

public class BLEMessageQueue {

    private Logger logger = LogFactory.getLogger("BLEMessageQueue");
    /**
     * Capacity is 5119 bytes: the 5119th put sets rear to 5119 and marks the queue full.
     */
    private static final int LENGTH = 5 * 1024;

    private byte[] messageSendQueue;
    private int rear;
    private boolean isFull;
    private boolean isEmpty;

    public BLEMessageQueue() {
        QueueInit();
    }

    private void QueueInit() {

        messageSendQueue = new byte[LENGTH];
        rear = 0;
        isEmpty = true;
        isFull = false;
    }

    public void QueueClear() {

        for (int cnt = 0; cnt < LENGTH; cnt++) {
            messageSendQueue[cnt] = 0;
        }

        rear = 0;
        isEmpty = true;
        isFull = false;
    }

    public void put(byte[] datas) {
        if (datas == null || datas.length == 0) {
            return;
        }
        // Stops at the first byte that does not fit. The rest are dropped after one log line, and
        // the caller is not told how many were stored.
        for (byte b : datas) {
            if (this.isFull) {
                this.logger.error(" message queue is full!!!!");
                break;
            }
            this.put(b);
        }
    }

    public boolean put(byte dat) {
        boolean succ = false;

        if (!isFull) {
            rear++;
            messageSendQueue[rear] = dat;

            if (isEmpty) {
                isEmpty = false;
            }

            // index 0 is unused, so the last usable slot is LENGTH - 1
            if (rear >= LENGTH - 1) {
                isFull = true;
            }

            succ = true;
        }

        return succ;
    }

    public byte get() {
        // On an empty queue this returns 0, because slot 1 is zero after init, after QueueClear,
        // or after the get that emptied it.
        byte temp = messageSendQueue[1];

        for (int ii = 1; ii < rear; ii++) {
            messageSendQueue[ii] = messageSendQueue[ii + 1];
        }

        messageSendQueue[rear] = 0;

        if (rear > 0) {
            rear--;
        }

        if (rear == 0) {
            isEmpty = true;
        }

        if (isFull) {
            isFull = false;
        }

        return temp;
    }

    public boolean isFull() {
        return this.isFull;
    }

    public boolean isEmpty() {
        return this.isEmpty;
    }

    public int getlength() {
        return rear;
    }

}
