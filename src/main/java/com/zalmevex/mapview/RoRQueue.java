/*
 * A fixed-size ring buffer of Objects where head is the next slot to read and tail the next slot
 * to write. One slot always stays empty so that head == tail means empty, so a queue built with
 * cap holds at most cap - 1 items.
 */
package com.zalmevex.mapview;

/**
 * 线性存储，空位置利用。缓冲内存不会动态改变
 */
class RoRQueue {

    private Object[] data; // 数据
    private int head; // 头
    private int tail; // 尾
    private int length; // 数组长度

    public RoRQueue(int cap) {
        length = cap;
        data = new Object[length];
        head = tail = 0;
    }

    /**
     * 添加新数据，队列已满时返回 false
     */
    public boolean add(Object obj) {
        // The slot after tail wraps to 0 at the end. If it would land on head, the buffer is full
        // and obj is refused.
        int newTail = tail + 1; // 移动尾
        if (newTail == length) {
            newTail = 0;
        }
        if (newTail == head) { // 如果满了
            return false;
        } else { // 可以添加数据
            data[tail] = obj;
            tail = newTail;
        }
        return true;
    }

    /**
     * 从头部移除数据
     */
    public Object remove() {
        if (tail == head) { // 没有数据
            return null;
        } else {
            Object o = data[head]; // 移除点置空,方便GC。虽然不必要
            data[head] = null;
            head++; // 移动头
            head = head % length;
            return o;
        }
    }

    /**
     * 清空队列，并返回尾部最后一个有效数据
     */
    public Object removeToLast() {
        if (tail == head) { // 空队列
            return null;
        } else { // 非空队列
            // The newest item sits just before tail. For example, with cap 4 and tail 0 after a
            // wrap, remove becomes -1 + 4 = 3. Setting head to tail then empties the queue in one
            // step.
            int remove = tail - 1;
            if (remove < 0) {
                remove = remove + length;
            }
            head = tail;
            return data[remove];
        }
    }
}
